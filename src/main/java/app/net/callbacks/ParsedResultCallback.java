package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.StatusMessageResponse;

import java.io.IOException;

/**
 * Same flow as SimpleResultCallback, but error bodies are read through JsonMessageService instead
 * of ApiClient.
 */
public class ParsedResultCallback implements m.d_2<StatusMessageResponse> {
    public final JsonMessageService service;
    public final ResultCallback view;

    public ParsedResultCallback(JsonMessageService service, ResultCallback resultCallback) {
        this.service = service;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<StatusMessageResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<StatusMessageResponse> b, m.n<StatusMessageResponse> n) {
        if (n.b()) {
            if (n.b.success) {
                // Only the message text is passed on success, not the body.
                this.view.onResult(n.b.message);
            } else {
                this.view.onError(n.b.message);
            }
        } else if (n.a.d_5 == 401) {
            d.e.a.b.e.r.d_2.b0(App.appContext);
        } else {
            try {
                // An IOException while reading the error body falls back to the fixed message
                // below.
                this.view.onError(JsonMessageService.extractMessage(this.service, n.c.v()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
