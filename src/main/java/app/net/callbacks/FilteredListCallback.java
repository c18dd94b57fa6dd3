/*
 * Loads key/value options from the paymentTypes field of a form-fields response and drops the
 * entry keyed "0". It stores the filtered list in the static ApiClient.cachedOptions and then
 * delivers it to the view. A false status flag reports the body's message, 401 logs out, and other
 * codes report the extracted error text.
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

public class FilteredListCallback implements retrofit2.Callback<FormFieldsResponse> {
    public final ApiClient client;
    public final ResultCallback view;

    public FilteredListCallback(ApiClient client, ResultCallback resultCallback) {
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
        if (!response.isSuccessful()) {
            if (response.code() == 401) {
                app.common.Utils.logout(App.appContext);
                return;
            }
            try {
                this.view.onError(ApiClient.extractMessage(this.client, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        } else if (response.body().status) {
            List arrayList = new ArrayList();
            Iterator<StatusReasonEntry> it = response.body().paymentTypes.iterator();

            while (it.hasNext()) {
                StatusReasonEntry next = it.next();
                // Only the exact string "0" is skipped; for keys "0", "1", "2" the list holds the
                // items for "1" and "2" in their original order.
                if (!next.key.equals("0")) {
                    arrayList.add(new KeyValueItem(next.key, next.value));
                }
            }
            // The cache is written before the view is notified, so code reacting in onResult
            // already sees the new list in ApiClient.cachedOptions.
            ApiClient.cachedOptions = arrayList;
            this.view.onResult(arrayList);
        } else {
            this.view.onError(response.body().message);
        }
    }
}
