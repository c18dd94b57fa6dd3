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
 * Callback for status reasons, read from the reasons list rather than options, and with no
 * caching.
 */
public class ItemListFilterCallback implements m.d_2<PaymentOptionsResponse> {
    public final ApiClient parser;
    public final ResultCallback view;

    public ItemListFilterCallback(ApiClient client, ResultCallback resultCallback) {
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
        if (n.b()) {
            if (n.b.success) {
                List arrayList = new ArrayList();
                Iterator<StatusReasonEntry> it = n.b.reasons.iterator();

                while (it.hasNext()) {
                    StatusReasonEntry next = (StatusReasonEntry) it.next();
                    // Entries keyed "-" are skipped. A null key throws here.
                    if (!next.key.equals("-")) {
                        arrayList.add(new KeyValueItem(next.key, next.value));
                    }
                }
                this.view.onResult(arrayList);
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
