/*
 * Retrofit callback for BalanceCheckResponse calls. It hands the whole parsed body to the
 * ResultCallback on success, logs out on 401 without calling the callback, and otherwise reports
 * the error body's "msg" or the fallback text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.BalanceCheckResponse;

import java.io.IOException;

public class BalanceCheckCallback implements retrofit2.Callback<BalanceCheckResponse> {
    public final ApiClient owner;
    /**
     * Raw ResultCallback type, so onResult receives the body without a compile-time type check.
     */
    public final ResultCallback callback;

    public BalanceCheckCallback(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<BalanceCheckResponse> call, retrofit2.Response<BalanceCheckResponse> response) {
        if (response.isSuccessful())
            callback.onResult(response.body());
        else if (response.code() == 401)
            app.common.Utils.logout(App.appContext);
        else
            try { callback.onError(ApiClient.extractMessage(owner,response.errorBody().string())); } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace(); }
    }

    @Override
    public void onFailure(retrofit2.Call<BalanceCheckResponse> call, Throwable t) {
        t.printStackTrace();
        // Every transport failure maps to the same generic text; there is no file-specific case
        // here.
        callback.onError("خطایی رخ داد مجدد تلاش کنید");
    }
}
