/*
 * Applies a cancel reason chosen on the order detail screen. The reason's value is shown in the
 * given TextView and its key is stored in the activity's cancelReason; errors are ignored.
 */
package app.orderdetail.callback;

import android.widget.TextView;

import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;

import app.model.KeyValueItem;
import app.api.ResultCallback;

public class OrderDetailViewBinder implements ResultCallback {



    public OrderDetailViewBinder(OrderDetailActivity activity, TextView reasonView) {
        this.activity = activity;
        this.reasonView = reasonView;
    }

    @Override
    public void onResult(Object keyValueItem) {
        // The result is cast without a check, so it must be a KeyValueItem. The activity keeps the
        // key, not the text that is shown.
        reasonView.setText(((KeyValueItem) keyValueItem).value);
        this.activity.cancelReason = ((KeyValueItem)keyValueItem).key;
    }

    @Override
    public void onError(String message) {

    }

    public final OrderDetailActivity activity;
    public final TextView reasonView;
}
