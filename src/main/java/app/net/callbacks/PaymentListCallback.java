/*
 * Delivers payment history as one PaymentItem per record, in server order, built from bank account
 * title, price unit, payment type, creation time and amount. Success has two layers: a 2xx HTTP
 * status, then a true status flag in the body. A 401 calls Utils.logout without any callback.
 * Other HTTP errors report a message from ApiClient.extractMessage, or the fixed text when the
 * error body can't be read. A network failure reports that same fixed text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.model.PaymentItem;
import app.api.ResultCallback;
import app.api.response.PaymentListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Maps payment records to PaymentItem rows; a false status in the body is reported with the server
 * message.
 */
public class PaymentListCallback implements Callback<PaymentListResponse> {
    public final ApiClient api;
    public final ResultCallback callback;


    public PaymentListCallback(ApiClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<PaymentListResponse> call, Response<PaymentListResponse> response) {
        if (response.isSuccessful()) {
            if (response.body().status) {
                List<PaymentItem> data = new ArrayList<>();
                for (PaymentListResponse.PaymentRecord entity : response.body().data) {
                    // The constructor takes account title, unit, payment type, creation time and
                    // amount, in that order.
                    PaymentItem payment = new PaymentItem(entity.bankAccountTitle,
                            entity.priceUnitTitle,
                            entity.paymentTypeTitle,
                            entity.timeCreatedTitle,
                            entity.amount);
                    data.add(payment);
                }
                // An empty data list with status true yields an empty result, not an error.
                callback.onResult(data);
            } else
                callback.onError(response.body().message);
        } else if (response.raw().code() == 401)
            app.common.Utils.logout(App.appContext);
        else
            try {
                // The raw error body is passed to ApiClient for message extraction.
                callback.onError(ApiClient.extractMessage(api, response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
                e.printStackTrace();
            }
    }

    @Override
    public void onFailure(Call<PaymentListResponse> call, Throwable t) {
        // A transport failure reports the fixed text and logs the stack trace.
        callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        t.printStackTrace();
    }
}
