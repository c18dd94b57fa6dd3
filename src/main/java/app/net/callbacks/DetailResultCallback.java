/*
 * Retrofit callback for upload calls typed as BalanceCheckResponse. It signals success with an
 * empty OrderDetailResponse, logs out on 401 without calling the callback, and reports the error
 * body's "msg" on other HTTP errors. Its steps match the inline callback in ApiClient.uploadPhoto.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.BalanceCheckResponse;
import app.api.response.OrderDetailResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DetailResultCallback implements retrofit2.Callback<BalanceCheckResponse> {
    public final ApiClient owner;
    public final ResultCallback callback;

    public DetailResultCallback(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<BalanceCheckResponse> call, retrofit2.Response<BalanceCheckResponse> response) {
        if (response.isSuccessful()) {
            // The server body is ignored; callers learn only that the request succeeded.
            callback.onResult(new OrderDetailResponse());
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // extractMessage falls back to the generic text if the body is not JSON or has no
                // "msg".
                callback.onError(ApiClient.extractMessage(owner,response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<BalanceCheckResponse> call, Throwable throwable) {
        throwable.printStackTrace();

        // A file that cannot be read while the multipart body is being sent surfaces as
        // FileNotFoundException, which gets its own message; every other failure gets the generic
        // text.
        if (throwable instanceof FileNotFoundException)
            callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        else callback.onError("خطایی رخ داد مجدد تلاش کنید");

    }
}
