/*
 * Reports a status-message call to the view as a single string. On HTTP success the body's message
 * goes to onResult when the status flag is true and to onError when it is false. A 401 calls
 * Utils.logout without notifying the view. Other codes pass the error body through
 * JsonMessageService.extractMessage, and transport failures or unreadable error bodies report the
 * fixed generic text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.StatusMessageResponse;

import java.io.IOException;

public class ParsedResultCallback implements retrofit2.Callback<StatusMessageResponse> {
    public final JsonMessageService service;
    public final ResultCallback view;

    public ParsedResultCallback(JsonMessageService service, ResultCallback resultCallback) {
        this.service = service;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<StatusMessageResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<StatusMessageResponse> call, retrofit2.Response<StatusMessageResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                // Only the message string reaches the view, not the response object.
                this.view.onResult(response.body().message);
            } else {
                this.view.onError(response.body().message);
            }
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                this.view.onError(JsonMessageService.extractMessage(this.service, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
