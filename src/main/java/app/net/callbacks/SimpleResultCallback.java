/*
 * Reports an action-status call to the view as one string: the body's message goes to onResult
 * when the status flag is true and to onError when it is false. A 401 calls Utils.logout and
 * leaves the view uncalled. Other error codes report the text ApiClient.extractMessage returns for
 * the error body, and transport failures report the fixed generic text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.ActionStatusResponse;

import java.io.IOException;

public class SimpleResultCallback implements retrofit2.Callback<ActionStatusResponse> {
    public final ApiClient client;
    public final ResultCallback view;

    public SimpleResultCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<ActionStatusResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<ActionStatusResponse> call, retrofit2.Response<ActionStatusResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                this.view.onResult(response.body().message);
            } else {
                this.view.onError(response.body().message);
            }
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // An IOException while reading the error body replaces the extracted message with
                // the generic text.
                this.view.onError(ApiClient.extractMessage(this.client, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
