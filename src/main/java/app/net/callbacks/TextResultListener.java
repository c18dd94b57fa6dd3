/*
 * Retrofit callback for OperationResponse calls with the same outcome mapping as
 * TextResultCallback: the operationId on success, the body's message when status is false, logout
 * on 401 with no callback, and the error body's "msg" for other HTTP errors. Transport failures
 * give file-specific text for FileNotFoundException and generic text otherwise.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.OperationResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

public class TextResultListener implements retrofit2.Callback<OperationResponse> {
    public final ApiClient owner;
    public final ResultCallback callback;

    public TextResultListener(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<OperationResponse> call, retrofit2.Response<OperationResponse> response) {
        if (response.isSuccessful()) {
            // A 2xx response whose status is false is treated as an error and carries the server's
            // own message.
            if (response.body().status)
                callback.onResult(response.body().operationId);
            else
                callback.onError(response.body().message);

        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // extractMessage returns the fallback text when the body has no readable "msg".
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
        // Only FileNotFoundException gets the file message; timeouts and connection errors share
        // the generic text.
        if (throwable instanceof FileNotFoundException)
            callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        else callback.onError("خطایی رخ داد مجدد تلاش کنید");

    }
}
