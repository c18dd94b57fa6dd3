package app.net.callbacks;

import app.model.ItemDetail;
import f.a.a.a.api.ResultCallback;
import app.api.response.OrderDetailResponse2;

import java.io.IOException;

/**
 * Copies the order fields of a successful lookup into an ItemDetail tagged with the requested
 * recordId.
 */
public class RecordLookupCallback implements m.d_2<OrderDetailResponse2> {

    public final ApiClient owner;
    public final String recordId;
    public final ResultCallback ac_callback;

    public RecordLookupCallback(ApiClient owner, String recordId, ResultCallback ac_callback) {
        this.owner = owner;
        this.recordId = recordId;
        this.ac_callback = ac_callback;
    }

    @Override
    public void b(m.b_2<OrderDetailResponse2> call, m.n<OrderDetailResponse2> response) {
        // A 401 is not special-cased here; it goes through the error-body path like any other
        // failure.
        if (response.b())
            if (response.b.status) {
                ItemDetail detail = new ItemDetail();
                detail.statusTitle = response.b.order.orderStatusTitle;
                detail.servicesTitle = response.b.order.servicesTitle;
                detail.totalWeight = response.b.order.totalWeight;
                detail.senderCityTitle = response.b.order.senderCityTitle;
                detail.receiverCityTitle = response.b.order.receiverCityTitle;
                detail.timeCreatedTitle = response.b.order.timeCreatedTitle;
                detail.orderTypeTitle = response.b.order.orderTypeTitle;
                detail.isOwner = response.b.order.isOwner;
                detail.orderStatus = response.b.order.orderStatus;
                // The id comes from the request, not the response, so the caller can match the
                // reply to its query.
                detail.recordId = recordId;

                ac_callback.onResult(detail);
            } else
                ac_callback.onError(response.b.message);

        else
            try {
                // Uses the body's "msg" when readable, else the generic message.
                ac_callback.onError( ApiClient.extractMessage(owner ,response.c.v()));
            } catch (IOException e) {                                        ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace(); }
    }

    @Override
    public void a(m.b_2<OrderDetailResponse2> call, Throwable t) {
        // The callback is told before the trace is printed; all failures share one message.
        ac_callback.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }
}
