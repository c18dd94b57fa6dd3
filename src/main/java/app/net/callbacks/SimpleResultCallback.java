package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.ActionStatusResponse;

import java.io.IOException;

/**
 * Callback for an action status; on both success and failure the view gets only the message
 * string.
 */
public class SimpleResultCallback implements m.d_2<ActionStatusResponse> {
    public final ApiClient parser;
    public final ResultCallback view;

    public SimpleResultCallback(ApiClient client, ResultCallback resultCallback) {
        this.parser = client;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<ActionStatusResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<ActionStatusResponse> b, m.n<ActionStatusResponse> n) {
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
                // The error text comes from the error body; a read failure falls back to the
                // generic message.
                this.view.onError(ApiClient.extractMessage(this.parser, n.c.v()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
