package app.orderdetail.callback;

import android.app.Dialog;
import android.view.View;

import express.psp.bpm.customer.view.order_detail.OrderDetailActivity;

import app.model.KeyValueItem;
import app.api.ResultCallback;
import app.common.widget.ViewCallback;

public final class OrderDetailDialogCallback implements ViewCallback {
    @Override
    public
    final void onItemSelected(final Object keyValueItem) {
        // Hands the chosen cancel reason, the callback and the dialog to the detail activity,
        // which handles the selection.
        OrderDetailActivity.onReasonSelected(callback, dialog, (KeyValueItem)keyValueItem);
    }
    @Override
    public
    void onClick(View view, Object data) {
    }

    public OrderDetailDialogCallback(ResultCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    public final ResultCallback callback;
    public final Dialog dialog;
}
