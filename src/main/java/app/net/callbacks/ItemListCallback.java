/*
 * Turns an inquiry-list response into one InvoiceDocument per inquiry, in server order, for the
 * ResultCallback. Each document gets id, type title, a display date, total price, image and price
 * unit, plus PDF, pay link and paid flag. Non-official inquiries also take the pay button's
 * message and its first two buttons. A 401 logs out without a callback; other error statuses
 * report an extracted or fixed message.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.model.InvoiceDocument;
import app.api.ResultCallback;
import app.api.response.InquiryListResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ItemListCallback implements Callback<InquiryListResponse> {
    public final ApiClient api;
    public final ResultCallback callback;

    public ItemListCallback(ApiClient api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<InquiryListResponse> call, Response<InquiryListResponse> response) {
        if (response.isSuccessful()) {
            List<InvoiceDocument> data = new ArrayList<>();
            for (InquiryListResponse.Inquiry inquiry : response.body().data) {
                // The date falls back to actDate when updateDate is null or blank; for example,
                // updateDate "  " trims to empty, so actDate is shown, and any non-blank
                // updateDate wins.
                InvoiceDocument doc = new InvoiceDocument(
                        inquiry.id,
                        inquiry.inqueryTypeTitle,
                        inquiry.updateDate == null || inquiry.updateDate.trim().isEmpty() ? inquiry.actDate : inquiry.updateDate,
                        inquiry.totalPrice,
                        inquiry.image,
                        inquiry.priceUnitTitle);
                doc.pdfUrl = inquiry.pdf;
                // The pay link is stored in the document's title field.
                doc.title = inquiry.payLink;
                doc.paid = inquiry.isPaid;
                // attachments holds the isOfficial flag; the pay-button block below runs only when
                // it is false.
                doc.attachments = inquiry.isOfficial;

                if (!doc.attachments) {
                    InquiryListResponse.PayButton payButton = inquiry.payButton;
                    doc.extra = payButton.message;
                    // Non-official inquiries rely on payButton being present with at least two
                    // buttons: index 0 becomes imageOption and index 1 becomes pdfOption.
                    doc.imageOption = payButton.buttons.get(0);
                    doc.pdfOption = inquiry.payButton.buttons.get(1);
                }
                data.add(doc);
            }

            // The list keeps the order of response.body().data.
            callback.onResult(data);
        } else if (response.raw().code() == 401)
            app.common.Utils.logout(App.appContext);
        else
            try {
                callback.onError(ApiClient.extractMessage(api, response.errorBody().string()));
            } catch (IOException e) {
                callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
                e.printStackTrace();
            }
    }

    @Override
    public void onFailure(Call<InquiryListResponse> call, Throwable t) {
        callback.onError("\u062e\u0637\u0627\u06cc\u06cc \u0631\u062e \u062f\u0627\u062f \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");
        t.printStackTrace();
    }
}
