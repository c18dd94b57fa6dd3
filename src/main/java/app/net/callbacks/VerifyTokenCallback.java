/*
 * Passes a token-verification response to the view: on HTTP success a true status flag delivers
 * the whole response body, and a false one reports its message. Every non-success code, 401
 * included, and every transport failure reports the fixed generic text, with no logout.
 */
package app.net.callbacks;

import app.api.ResultCallback;
import app.api.response.VerifyTokenResponse;

public class VerifyTokenCallback implements retrofit2.Callback<VerifyTokenResponse> {
    public final ResultCallback view;

    public VerifyTokenCallback(JsonMessageService service, ResultCallback resultCallback) {
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<VerifyTokenResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<VerifyTokenResponse> call, retrofit2.Response<VerifyTokenResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                this.view.onResult(response.body());
            } else {
                this.view.onError(response.body().message);
            }
        } else  {
            this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        }
    }
}
