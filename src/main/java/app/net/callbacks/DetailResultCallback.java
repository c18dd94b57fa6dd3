package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import f.a.a.a.api.ResultCallback;
import app.api.response.BalanceCheckResponse;
import app.api.response.OrderDetailResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reports success with an empty OrderDetailResponse, so callers learn only that the call
 * succeeded.
 */
public class DetailResultCallback implements m.d_2<BalanceCheckResponse> {
    public final ApiClient owner;
    public final ResultCallback ac_callback;

    public DetailResultCallback(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.ac_callback = callback;
    }

    @Override
    public void b(m.b_2<BalanceCheckResponse> call, m.n<BalanceCheckResponse> response) {
        if (response.b()) {
            OrderDetailResponse temp = new OrderDetailResponse();
            ac_callback.onResult(temp);
        } else if (response.a.d_5 == 401) {
            // A 401 hands off to session handling and leaves the callback uncalled.
            d.e.a.b.e.r.d_2.b0(App.appContext);
        } else {
            try {
                ac_callback.onError(ApiClient.extractMessage(owner,response.c.v()));
            } catch (IOException e) {
                ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(m.b_2<BalanceCheckResponse> call, Throwable throwable) {
        throwable.printStackTrace();

        // An unreadable local file gets its own message; anything else is generic.
        if (throwable instanceof FileNotFoundException)
            ac_callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        else ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");

    }
}
