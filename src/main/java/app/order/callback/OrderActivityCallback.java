/*
 * Opens the detail of a chosen order list entry: onItemSelected casts the selected object to
 * ItemDetail and passes it to the activity's openDetail. Clicks do nothing.
 */
package app.order.callback;

import android.view.View;

import express.psp.bpm.customer.view.order.OrderActivity;

import app.model.ItemDetail;
import app.common.widget.ViewCallback;

public final class OrderActivityCallback implements ViewCallback {
    @Override
    public  final void onItemSelected(final  Object data) {
        activity.openDetail((ItemDetail)data);
    }
    @Override
     public void onClick(View view, Object data) {
    }

    public OrderActivityCallback(OrderActivity activity) {
        this.activity = activity;
    }

    public final OrderActivity activity;
}
