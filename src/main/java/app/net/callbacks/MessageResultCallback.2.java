package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import f.a.a.a.api.ResultCallback;
import app.api.response.BalanceCheckResponse;

import java.io.IOException;

/**
 * Callback for BalanceCheckResponse that passes on status-true bodies and replaces any other
 * outcome with a message.
 */
public class MessageResultCallback implements m.d_2<BalanceCheckResponse> {
    public final JsonMessageService service;
    public final ResultCallback listener;

    public MessageResultCallback(JsonMessageService service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void b(m.b_2<BalanceCheckResponse> call, m.n<BalanceCheckResponse> response) {
        if (response.b()) {
            if (response.b.status) {
                listener.onResult(response.b);
            } else {
                // The body's own message is not used here; only the generic text is sent.
                listener.onError("خطایی رخ داد مجدد تلاش کنید");
            }
        } else {
            // A code of 401 is handed to b0, and the listener is left without a call.
            if (response.a.d_5 == 401) {
                d.e.a.b.e.r.d_2.b0(App.appContext);
            } else {
                try {
                    listener.onError(JsonMessageService.extractMessage(service, response.c.v()));
                } catch (IOException e) {
                    listener.onError("خطایی رخ داد مجدد تلاش کنید");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void a(m.b_2<BalanceCheckResponse> call, Throwable e) {
        listener.onError("خطایی رخ داد مجدد تلاش کنید");
        e.printStackTrace();
    }
}
