/*
 * Forwards list selections to the activity to change the order type, and ignores clicks.
 */
package app.neworder.presenter;

import android.view.View;

import app.model.KeyValueItem;

import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.common.widget.ViewCallback;

public final class NewOrderResultCallback implements ViewCallback {
    public final NewOrderActivity activity;

    public NewOrderResultCallback(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object data) {
    }

    @Override
    public final void onItemSelected(Object obj) {
        // Only KeyValueItem selections work here; any other object throws ClassCastException
        // before updateOrderType runs.
        this.activity.updateOrderType((KeyValueItem) obj);
    }
}
