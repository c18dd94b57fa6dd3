package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.VersionResponse;

import java.io.IOException;

/**
 * Callback for a version check; it has no success-flag check, so any 2xx body goes straight to the
 * view.
 */
public class DirectResultCallback implements m.d_2<VersionResponse> {
    public final JsonMessageService service;
    public final ResultCallback view;

    public DirectResultCallback(JsonMessageService service, ResultCallback resultCallback) {
        this.service = service;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<VersionResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

   @Override
   public void b(m.b_2<VersionResponse> b, m.n<VersionResponse> n) {
        if (n.b()) {
            // The body is passed on as is and may be null.
            this.view.onResult(n.b);
        } else if (n.a.d_5 == 401) {
            // A 401 skips the view callback entirely.
            d.e.a.b.e.r.d_2.b0(App.appContext);
        } else {
            try {
                this.view.onError(JsonMessageService.extractMessage(this.service, n.c.v()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
