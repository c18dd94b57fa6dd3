/*
 * Retrofit callback for OrderDetailsResponse calls. It checks both the HTTP result and the body's
 * status flag before handing the body on. A 401 logs the user out without calling the callback,
 * and other HTTP errors report the error body's "msg".
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.OrderDetailsResponse;

import java.io.IOException;

/**
 * Returns the raw OrderDetailsResponse when status is true, its message when false.
 */
public class RecordErrorCallback implements retrofit2.Callback<OrderDetailsResponse> {
    public final ApiClient owner;
    public final ResultCallback callback;

    public RecordErrorCallback(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<OrderDetailsResponse> call, retrofit2.Response<OrderDetailsResponse> response) {
        if (response.isSuccessful()) {
            // HTTP success alone is not enough: a false status routes the server's message to
            // onError.
            if (response.body().status)
                callback.onResult(response.body());
            else
                callback.onError(response.body().message);
        } else if (response.code() == 401)
            app.common.Utils.logout(App.appContext);
        else {
            try {
                // Used only for non-2xx codes other than 401; an unparseable body gives the
                // fallback text.
                callback.onError(ApiClient.extractMessage(owner,response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<OrderDetailsResponse> call, Throwable t) {
        // The error is reported before the stack trace is printed; every failure type gets the
        // same generic text.
        callback.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }
}
