/*
 * Builds key/value items from the statusReasons field of a form-fields response, skipping the
 * entry whose key is "-", and delivers them to the view in one onResult call. It reads the same
 * response type as the payment-type callback, but a different list with a different placeholder
 * key, and nothing is cached. A false status flag reports the body's message, 401 logs out, and
 * other codes report the extracted error text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.FormFieldsResponse;
import app.api.response.FormFieldsResponse.StatusReasonEntry;
import app.model.KeyValueItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemListFilterCallback implements retrofit2.Callback<FormFieldsResponse> {
    public final ApiClient client;
    public final ResultCallback view;

    public ItemListFilterCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<FormFieldsResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

   @Override
   public void onResponse(retrofit2.Call<FormFieldsResponse> call, retrofit2.Response<FormFieldsResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                List arrayList = new ArrayList();
                Iterator<StatusReasonEntry> it = response.body().statusReasons.iterator();

                while (it.hasNext()) {
                    StatusReasonEntry next = it.next();
                    // Only an exact "-" key is left out; for keys "-", "3", "5" the view receives
                    // two items, for "3" and "5", in that order.
                    if (!next.key.equals("-")) {
                        arrayList.add(new KeyValueItem(next.key, next.value));
                    }
                }
                this.view.onResult(arrayList);
            } else {
                this.view.onError(response.body().message);
            }
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                this.view.onError(ApiClient.extractMessage(this.client, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
