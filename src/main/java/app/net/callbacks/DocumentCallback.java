/*
 * Handles a document status call. On HTTP success a true body flag hands the body to the view, and
 * a false flag reports the body's message as an error. A 401 triggers Utils.logout, and other
 * codes report a message that ApiClient.extractMessage derives from the error body.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.StatusResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DocumentCallback implements retrofit2.Callback<StatusResponse> {
    public final ApiClient client;
    public final ResultCallback view;

    public DocumentCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
        t.printStackTrace();
        String message = "خطایی رخ داد مجدد تلاش کنید";
        // A FileNotFoundException reaching the failure path swaps the generic text for a separate
        // fixed message; every other throwable keeps the generic one.
        if (t instanceof FileNotFoundException) {
            message = "فایل انتخاب شده قابل پردازش نمی باشد";
        }
        this.view.onError(message);
    }

    @Override
    public void onResponse(retrofit2.Call<StatusResponse> call, retrofit2.Response<StatusResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                this.view.onResult(response.body());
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
