package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.net.ResultCallback;
import app.api.response.PaymentOptionsResponse;
import app.api.response.PaymentOptionsResponse.StatusReasonEntry;
import app.model.KeyValueItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callback for the payment options; the filtered list is also stored in ApiClient.cachedOptions
 * for later reuse.
 */
public class FilteredListCallback implements m.d_2<PaymentOptionsResponse> {
    public final ApiClient parser;
    public final ResultCallback view;

    public FilteredListCallback(ApiClient client, ResultCallback resultCallback) {
        this.parser = client;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<PaymentOptionsResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<PaymentOptionsResponse> b, m.n<PaymentOptionsResponse> n) {
        if (!n.b()) {
            // Unauthorized is handled before the error body is read and returns early, so the view
            // is not told.
            if (n.a.d_5 == 401) {
                d.e.a.b.e.r.d_2.b0(App.appContext);
                return;
            }
            try {
                this.view.onError(ApiClient.extractMessage(this.parser, n.c.v()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        } else if (n.b.success) {
            List arrayList = new ArrayList();
            Iterator<StatusReasonEntry> it = n.b.options.iterator();

            while (it.hasNext()) {
                StatusReasonEntry next = (StatusReasonEntry) it.next();
                // Options keyed "0" are dropped. A null key would throw here, because equals is
                // called on the key.
                if (!next.key.equals("0")) {
                    arrayList.add(new KeyValueItem(next.key, next.value));
                }
            }
            // The cache is written before the view is notified and is replaced each time, even
            // with an empty list.
            ApiClient.cachedOptions = arrayList;
            this.view.onResult(arrayList);
        } else {
            this.view.onError(n.b.message);
        }
    }
}
