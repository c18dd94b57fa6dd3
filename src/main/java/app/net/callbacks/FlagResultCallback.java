package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.PayLinkResponse;

import java.io.IOException;

/**
 * Callback for the pay link request; the view gets the response data on success, otherwise the
 * server's message.
 */
public class FlagResultCallback implements m.d_2<PayLinkResponse> {
    public final ApiClient parser;
    public final ResultCallback view;

    public FlagResultCallback(ApiClient client, ResultCallback resultCallback) {
        this.parser = client;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<PayLinkResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<PayLinkResponse> b, m.n<PayLinkResponse> n) {
        if (n.b()) {
            // HTTP success alone is not enough; the body's success flag decides between the result
            // and the error.
            if (n.b.success) {
                this.view.onResult(n.b.data);
            } else {
                this.view.onError(n.b.message);
            }
        } else if (n.a.d_5 == 401) {
            // A 401 ends here without telling the view.
            d.e.a.b.e.r.d_2.b0(App.appContext);
        } else {
            try {
                this.view.onError(ApiClient.extractMessage(this.parser, n.c.v()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
