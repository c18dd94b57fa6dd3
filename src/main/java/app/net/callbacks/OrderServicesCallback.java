/*
 * Handles the form-fields response for order services. A false status passes the body's message
 * on. Other non-2xx codes except 401 go through ApiClient.extractMessage, and a network failure or
 * an unreadable error body sends the fixed error text. The listener is called once on every path
 * except 401.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.FormFieldsResponse;
import app.model.KeyValueItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Callback for FormFieldsResponse that collects its order services into key/value items,
 * caches them in ApiClient.orderServices and passes them to the listener.
 */
public class OrderServicesCallback implements retrofit2.Callback<FormFieldsResponse> {
    public final ApiClient service;
    public final ResultCallback listener;

    public OrderServicesCallback(ApiClient service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<FormFieldsResponse> call, retrofit2.Response<FormFieldsResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                ArrayList<KeyValueItem> list = new ArrayList<>();
                for (FormFieldsResponse.ServiceEntry entry : response.body().orderServices) {
                    // Entries keyed "0" are skipped: for keys "0", "3" and "5" the list holds two
                    // items. The test compares strings, so "00" or " 0" would be kept.
                    if (entry.key.equals("0")) {
                        continue;
                    }
                    list.add(new KeyValueItem(entry.key, entry.value));
                }
                // Stored before onResult so anything the listener triggers reads the fresh list.
                // Each success replaces the previous list in full.
                ApiClient.orderServices = list;
                listener.onResult(list);
            } else {
                listener.onError(response.body().message);
            }
        } else {
            // A code of 401 is handed to Utils.logout with the app context, and the listener gets no
            // call at all.
            if (response.code() == 401) {
                app.common.Utils.logout(App.appContext);
            } else {
                try {
                    listener.onError(ApiClient.extractMessage(service, response.errorBody().string()));
                } catch (IOException e) {
                    listener.onError("خطایی رخ داد مجدد تلاش کنید");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<FormFieldsResponse> call, Throwable e) {
        listener.onError("خطایی رخ داد مجدد تلاش کنید");
        e.printStackTrace();
    }
}
