package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.StatusResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Callback for a document upload status; a FileNotFoundException is shown to the user as an
 * unprocessable-file message.
 */
public class DocumentCallback implements m.d_2<StatusResponse> {
    public final ApiClient parser;
    public final ResultCallback view;

    public DocumentCallback(ApiClient client, ResultCallback resultCallback) {
        this.parser = client;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<StatusResponse> b, Throwable th) {
        th.printStackTrace();
        ResultCallback resultCallback = this.view;
        String str = "خطایی رخ داد مجدد تلاش کنید";
        // Only this exception type gets the file message; every other failure gets the generic
        // retry text.
        if (th instanceof FileNotFoundException) {
            str = "فایل انتخاب شده قابل پردازش نمی باشد";
        }
        resultCallback.onError(str);
    }

    @Override
    public void b(m.b_2<StatusResponse> b, m.n<StatusResponse> n) {
        if (n.b()) {
            if (n.b.success) {
                // The whole response body is passed on, not just its message.
                this.view.onResult(n.b);
            } else {
                this.view.onError(n.b.message);
            }
        } else if (n.a.d_5 == 401) {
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
