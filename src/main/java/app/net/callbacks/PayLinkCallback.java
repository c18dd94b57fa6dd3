/*
 * Fetches a payment link. On HTTP success with a true status flag, the body's payLink string goes
 * to onResult, and a false flag sends the body's msg field (not message) to onError. A 401 logs
 * out through Utils.logout with no view call; other error codes report what
 * ApiClient.extractMessage derives from the error body.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.PayLinkResponse;

import java.io.IOException;

public class PayLinkCallback implements retrofit2.Callback<PayLinkResponse> {
    public final ApiClient client;
    public final ResultCallback view;

    public PayLinkCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<PayLinkResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<PayLinkResponse> call, retrofit2.Response<PayLinkResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                this.view.onResult(response.body().payLink);
            } else {
                this.view.onError(response.body().msg);
            }
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // If the error body cannot be read as a string, the IOException is caught and the
                // generic text is reported instead.
                this.view.onError(ApiClient.extractMessage(this.client, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
