/*
 * Retrofit callback for OperationResponse calls, such as order-product uploads. It passes the
 * operationId string on success, uses the body's message when status is false, logs out on 401
 * without calling the callback, and reports the error body's "msg" on other HTTP errors. Transport
 * failures give file-specific text for FileNotFoundException and generic text otherwise.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.OperationResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

public class TextResultCallback implements retrofit2.Callback<OperationResponse> {
    public final ApiClient owner;
    public final ResultCallback callback;

    public TextResultCallback(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<OperationResponse> call, retrofit2.Response<OperationResponse> response) {

        if (response.isSuccessful()) {

            // status is checked first because a 2xx response can still carry a rejected operation.
            if (response.body().status)
                callback.onResult(response.body().operationId);
            else
                callback.onError(response.body().message);

        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // If reading the error body fails, the generic text is reported instead.
                callback.onError(ApiClient.extractMessage(owner,response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<OperationResponse> call, Throwable throwable) {
        throwable.printStackTrace();

        // FileNotFoundException comes from a chosen file that cannot be read while the upload body
        // is sent.
        if (throwable instanceof FileNotFoundException)
            callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        else callback.onError("خطایی رخ داد مجدد تلاش کنید");

    }
}
