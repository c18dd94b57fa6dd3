package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.SimpleStatusResponse;

import java.io.IOException;

/**
 * Callback for a simple status response; the view gets the message as either the result or the
 * error, depending on the body's success flag.
 */
public class MessageResultCallback implements m.d_2<SimpleStatusResponse> {
    public final ApiClient parser;
    public final ResultCallback view;

    public MessageResultCallback(ApiClient client, ResultCallback resultCallback) {
        this.parser = client;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<SimpleStatusResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<SimpleStatusResponse> b, m.n<SimpleStatusResponse> n) {
        if (n.b()) {
            if (n.b.success) {
                this.view.onResult(n.b.message);
            } else {
                this.view.onError(n.b.message);
            }
        } else if (n.a.d_5 == 401) {
            d.e.a.b.e.r.d_2.b0(App.appContext);
        } else {
            try {
                // The error message is taken from the raw error body.
                this.view.onError(ApiClient.extractMessage(this.parser, n.c.v()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
