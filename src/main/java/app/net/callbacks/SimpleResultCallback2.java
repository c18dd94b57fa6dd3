package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import f.a.a.a.api.ResultCallback;
import app.api.response.BalanceCheckResponse;

import java.io.IOException;

/**
 * Passes the whole BalanceCheckResponse through on success without checking any status field.
 */
public class SimpleResultCallback2 implements m.d_2<BalanceCheckResponse> {
    public final ApiClient owner;
    public final ResultCallback ac_callback;

    public SimpleResultCallback2(ApiClient callback, ResultCallback ac_callback) {
        this.owner = callback;
        this.ac_callback = ac_callback;
    }

    @Override
    public void b(m.b_2<BalanceCheckResponse> call, m.n<BalanceCheckResponse> response) {
        if (response.b())
            ac_callback.onResult(response.b);
        else if (response.a.d_5 == 401)
            d.e.a.b.e.r.d_2.b0(App.appContext);
        else
            try { ac_callback.onError(ApiClient.extractMessage(owner,response.c.v())); } catch (IOException e) {                                        ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace(); }
    }

    @Override
    public void a(m.b_2<BalanceCheckResponse> call, Throwable t) {
        t.printStackTrace();
        // Every transport failure, including file errors, maps to the generic message.
        ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");
    }
}
