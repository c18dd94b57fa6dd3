package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import f.a.a.a.api.ResultCallback;
import app.api.response.OrderDetailResponse;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Callback for OrderDetailResponse that passes on status-true bodies and turns failures into
 * messages for the listener.
 */
public class FileSyncCallback implements m.d_2<OrderDetailResponse> {
    public final OrderService service;
    public final ResultCallback listener;

    public FileSyncCallback(OrderService service, ResultCallback listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void b(m.b_2<OrderDetailResponse> call, m.n<OrderDetailResponse> response) {
        if (response.b()) {
            if (response.b.status) {
                listener.onResult(response.b);
            } else {
                listener.onError(response.b.message);
            }
        } else {
            // A code of 401 is handed to b0, and the listener is left without a call.
            if (response.a.d_5 == 401) {
                d.e.a.b.e.r.d_2.b0(App.appContext);
            } else {
                try {
                    listener.onError(OrderService.extractMessage(service, response.c.v()));
                } catch (IOException e) {
                    listener.onError("خطایی رخ داد مجدد تلاش کنید");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void a(m.b_2<OrderDetailResponse> call, Throwable e) {
        e.printStackTrace();
        // A FileNotFoundException gets its own message, separate from the generic one used for
        // other throwables.
        if (e instanceof FileNotFoundException) {
            listener.onError("فایل انتخاب شده قابل پردازش نمی باشد");
        } else {
            listener.onError("خطایی رخ داد مجدد تلاش کنید");
        }
    }
}
