package app.net.callbacks;

import app.net.ResultCallback;
import app.api.response.VerifyTokenResponse;

/**
 * Verifies a token. No 401 or error-body handling: any non-success HTTP status shows the generic
 * message.
 */
public class BooleanResultCallback implements m.d_2<VerifyTokenResponse> {
    public final ResultCallback view;

    /**
     * The service argument is not stored.
     */
    public BooleanResultCallback(JsonMessageService service, ResultCallback resultCallback) {
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<VerifyTokenResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<VerifyTokenResponse> b, m.n<VerifyTokenResponse> n) {
        if (n.b()) {
            if (n.b.success) {
                this.view.onResult(n.b);
            } else {
                this.view.onError(n.b.message);
            }
        } else  {
            this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        }
    }
}
