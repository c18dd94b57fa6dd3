/*
 * Retrofit callback that turns an OrderDetailsResponse into a flat ItemDetail for one order. It
 * copies the display titles and codes from the response's order, stamps the caller's record id and
 * passes the result on. Unlike the other callbacks, it has no 401 branch, so an unauthorized
 * response is reported through the error-body message.
 */
package app.net.callbacks;

import app.model.ItemDetail;
import app.api.ResultCallback;
import app.api.response.OrderDetailsResponse;

import java.io.IOException;

public class RecordLookupCallback implements retrofit2.Callback<OrderDetailsResponse> {

    public final ApiClient owner;
    /**
     * Supplied by the caller because the order id is not read from the response; it becomes
     * detail.orderId.
     */
    public final String recordId;
    public final ResultCallback callback;

    public RecordLookupCallback(ApiClient owner, String recordId, ResultCallback callback) {
        this.owner = owner;
        this.recordId = recordId;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<OrderDetailsResponse> call, retrofit2.Response<OrderDetailsResponse> response) {
        // Nested if without braces: the first else pairs with the status check and the second with
        // isSuccessful, so a 2xx response with status false reports the body's message.
        if (response.isSuccessful())
            if (response.body().status) {
                ItemDetail detail = new ItemDetail();
                // Title fields hold display text, while statusCode keeps the raw orderStatus for
                // logic that needs the code.
                detail.status = response.body().order.orderStatusTitle;
                detail.serviceType = response.body().order.servicesTitle;
                detail.totalWeight = response.body().order.totalWeight;
                detail.senderCity = response.body().order.senderCityTitle;
                detail.receiverCity = response.body().order.receiverCityTitle;
                detail.createdTime = response.body().order.timeCreatedTitle;
                detail.orderType = response.body().order.orderTypeTitle;
                detail.isOwner = response.body().order.isOwner;
                detail.statusCode = response.body().order.orderStatus;
                detail.orderId = recordId;

                callback.onResult(detail);
            } else
                callback.onError(response.body().message);

        else
            try {
                // Any non-2xx code, 401 included, ends here with the error body's "msg" or the
                // fallback text.
                callback.onError( ApiClient.extractMessage(owner ,response.errorBody().string()));
            } catch (IOException e) {                                        callback.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace(); }
    }

    @Override
    public void onFailure(retrofit2.Call<OrderDetailsResponse> call, Throwable t) {
        callback.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }
}
