/*
 * No status flag is checked, so any HTTP success is converted record by record, keeping server
 * order. For each record, the currency label and the amount come from the same ordered chain of
 * optional amount fields. The description defaults to the empty string, and title and creation
 * time are copied as they are. A 401 calls Utils.logout; other codes report the extracted error
 * text.
 */
package app.net.callbacks;

import express.psp.bpm.customer.component.App;

import app.api.ResultCallback;
import app.api.response.TransactionListResponse;
import app.api.response.TransactionListResponse.PaymentRecord;
import app.model.TransactionItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Callback for the wallet transaction list; turns each record into a TransactionItem and delivers the
 * whole list to the view in one call.
 */
public class TransactionListCallback implements retrofit2.Callback<TransactionListResponse> {
    public final ApiClient client;
    public final ResultCallback view;

    public TransactionListCallback(ApiClient client, ResultCallback resultCallback) {
        this.client = client;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<TransactionListResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

   @Override
   public void onResponse(retrofit2.Call<TransactionListResponse> call, retrofit2.Response<TransactionListResponse> response) {
        if (response.isSuccessful()) {
            // An empty data list still reaches the view as an empty list.
            ArrayList arrayList = new ArrayList();
            Iterator<PaymentRecord> it = response.body().data.iterator();

            while (it.hasNext()) {
                PaymentRecord record = it.next();
                String title = record.title;
                if (this.client != null) {
                    // amount starts at "0" and is only replaced when some amount field is
                    // non-null; if every field is null, the label chain also ends on amount, so
                    // both unit and amount are "0".
                    String amount = "0";
                    // Currency label follows the first amount field that is present
                    String unit = record.rial != null ? "ریال" : record.dollar != null ? "دلار" : record.euro != null ? "یورو" : record.yuan != null ? "یوان" : record.urial != null ? "ریال سایر" : record.pound != null ? "پوند" : record.uaeDirham != null ? "درهم" : amount;
                    // A null description becomes ""; any other value is kept as is.
                    String description = java.util.Objects.toString(record.description, "");
                    if (this.client != null) {
                        // Same precedence as the label: rial, then dollar, then euro, then yuan, urial, pound, uaedirham.
                        // For example, null rial with dollar "12" gives "12" under the dollar
                        // label.
                        String present = record.rial;
                        if (present == null) {
                            present = record.dollar;
                            if (present == null) {
                                present = record.euro;
                                if (present == null) {
                                    // Past euro, the fields are tried as yuan, urial, pound, then
                                    // uaeDirham; present stays null only if all seven are null,
                                    // leaving amount at "0".
                                    present = record.yuan != null ? record.yuan : record.urial != null ? record.urial : record.pound != null ? record.pound : record.uaeDirham;
                                    if (present != null) {
                                        amount = present;
                                    }
                                } else {
                                    amount = present;
                                }
                            } else {
                                amount = present;
                            }
                        } else {
                            amount = present;
                        }
                        // Argument order is title, currency label, creation-time title,
                        // description, amount.
                        arrayList.add(new TransactionItem(title, unit, record.timeCreatedTitle, description, amount));
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            }
            this.view.onResult(arrayList);
        } else if (response.code() == 401) {
            app.common.Utils.logout(App.appContext);
        } else {
            try {
                // Error text comes from ApiClient.extractMessage with this callback's client; an
                // unreadable error body falls back to the generic message.
                this.view.onError(ApiClient.extractMessage(this.client, response.errorBody().string()));
            } catch (IOException e) {
                this.view.onError("خطایی رخ داد مجدد تلاش کنید");
                e.printStackTrace();
            }
        }
    }
}
