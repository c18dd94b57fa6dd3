package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import f.a.a.a.api.ResultCallback;
import app.api.response.OperationResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Unwraps an OperationResponse into the operation id or an error message for the wrapped callback.
 */
public class TextResultCallback implements m.d_2<OperationResponse> {
    public final ApiClient owner;
    public final ResultCallback ac_callback;

    public TextResultCallback(ApiClient owner, ResultCallback callback) {
        this.owner = owner;
        this.ac_callback = callback;
    }

    @Override
    public void b(m.b_2<OperationResponse> call, m.n<OperationResponse> response) {

        if (response.b()) {

            // HTTP success alone is not enough; status false reports the server message as an
            // error.
            if (response.b.status)
                ac_callback.onResult(response.b.operationId);
            else
                ac_callback.onError(response.b.message);

        } else if (response.a.d_5 == 401) {
            // A 401 triggers the session handling and the callback is never invoked.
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
    public void a(m.b_2<OperationResponse> call, Throwable throwable) {
        throwable.printStackTrace();

        // File read failures get a distinct message; every other failure uses the generic one.
        if (throwable instanceof FileNotFoundException)
            ac_callback.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        else ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");

    }
}
