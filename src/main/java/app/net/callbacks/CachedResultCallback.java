/*
 * Retrofit callback for an order-list request that, on success, stores the body in
 * JsonMessageService.lastResult and then gives it to the listener. Every other outcome ends in
 * listener.onError with a text, except HTTP 401, which logs out instead. An error body becomes a
 * message through JsonMessageService.extractMessage, so a missing or unreadable "msg" field still
 * yields the fixed error text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.OrderListResponse;

import java.io.IOException;

public class CachedResultCallback implements retrofit2.Callback<OrderListResponse> {
    public final JsonMessageService service;
    public final ResultCallback listener;

    public CachedResultCallback(JsonMessageService service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onResponse(retrofit2.Call<OrderListResponse> call, retrofit2.Response<OrderListResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                // Cached before the listener runs, so code the listener triggers already sees the
                // new list; a later success overwrites it.
                service.lastResult = response.body();
                listener.onResult(response.body());
            } else {
                // Unlike the ApiClient callbacks, this ignores the body's message and always
                // sends the generic text.
                listener.onError("خطایی رخ داد مجدد تلاش کنید");
            }
        } else {
            // A code of 401 is handed to Utils.logout, and the listener is left without a call.
            if (response.code() == 401) {
                app.common.Utils.logout(App.appContext);
            } else {
                try {
                    // string() can throw while the error body is read, and that case falls to the
                    // catch below with the fixed text.
                    listener.onError(JsonMessageService.extractMessage(service, response.errorBody().string()));
                } catch (IOException e) {
                    listener.onError("خطایی رخ داد مجدد تلاش کنید");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<OrderListResponse> call, Throwable e) {
        listener.onError("خطایی رخ داد مجدد تلاش کنید");
        e.printStackTrace();
    }
}
