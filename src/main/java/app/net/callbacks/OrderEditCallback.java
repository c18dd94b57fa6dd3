/*
 * Retrofit callback for the order-detail response of an edit request. The body goes to onResult on
 * a true status, and its message goes to onError on a false one. A 401 logs out without telling
 * the listener. Other non-2xx codes are turned into a message by ApiClient.extractMessage, or into
 * the fixed error text when reading the error body throws.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.OrderDetailResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

public class OrderEditCallback implements retrofit2.Callback<OrderDetailResponse> {
    public final ApiClient service;
    public final ResultCallback listener;

    public OrderEditCallback(ApiClient service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<OrderDetailResponse> call, retrofit2.Response<OrderDetailResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                listener.onResult(response.body());
            } else {
                listener.onError(response.body().message);
            }
        } else {
            // A code of 401 is handed to Utils.logout, and the listener is left without a call.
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
    public void onFailure(retrofit2.Call<OrderDetailResponse> call, Throwable e) {
        e.printStackTrace();
        // The type test picks between two fixed texts: a FileNotFoundException yields the
        // file-related one, and anything else yields the generic one. Either way the listener gets
        // exactly one call.
        if (e instanceof FileNotFoundException) {
            listener.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        } else {
            listener.onError("خطایی رخ داد مجدد تلاش کنید");
        }
    }

}
