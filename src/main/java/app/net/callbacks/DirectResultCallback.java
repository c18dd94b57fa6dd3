/*
 * Turns a version-check call's outcome into one call on a ResultCallback. A 2xx body goes to
 * onResult unchanged. A 401 logs the user out through Utils.logout and calls no view method. Any
 * other status or transport failure goes to onError.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.VersionResponse;

import java.io.IOException;

public class DirectResultCallback implements retrofit2.Callback<VersionResponse> {
    public final JsonMessageService service;
    public final ResultCallback view;

    public DirectResultCallback(JsonMessageService service, ResultCallback resultCallback) {
        this.service = service;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<VersionResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

   @Override
   public void onResponse(retrofit2.Call<VersionResponse> call, retrofit2.Response<VersionResponse> response) {
        // isSuccessful covers codes 200–299, and no status flag is checked here, so the whole
        // VersionResponse is passed on as it arrives.
        if (response.isSuccessful()) {
            this.view.onResult(response.body());
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // Reading the error body can throw IOException; that case falls back to the fixed
                // generic text.
                this.view.onError(JsonMessageService.extractMessage(this.service, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
