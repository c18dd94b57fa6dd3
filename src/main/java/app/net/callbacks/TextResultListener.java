package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import f.a.a.a.api.ResultCallback;
import app.api.response.OperationResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Same handling as TextResultCallback: operation id on status true, message otherwise.
 */
public class TextResultListener implements m.d_2<OperationResponse> {
    public final ApiClient owner;
    public final ResultCallback ac_callback;

    public TextResultListener(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.ac_callback = callback;
    }

    @Override
    public void b(m.b_2<OperationResponse> call, m.n<OperationResponse> response) {
        if (response.b()) {
            if (response.b.status)
                ac_callback.onResult(response.b.operationId);
            else
                ac_callback.onError(response.b.message);

        } else if (response.a.d_5 == 401) {
            // On 401 neither onResult nor onError is called.
            d.e.a.b.e.r.d_2.b0(App.appContext);
        } else {
            try {
                // Falls back to the generic message if the error body cannot be read.
                ac_callback.onError(ApiClient.extractMessage(owner,response.c.v()));
            } catch (IOException e) {
                ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(m.b_2<OperationResponse> call, Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof FileNotFoundException)
            ac_callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        else ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");

    }
}
