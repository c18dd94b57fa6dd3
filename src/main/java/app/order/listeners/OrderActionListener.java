/*
 * Routes list item taps to the order screen: onItemSelected asks the fragment to open the selected
 * order's detail, and onClick ignores taps.
 */
package app.order.listeners;

import android.view.View;

import app.model.ItemDetail;
import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

import app.common.widget.ViewCallback;

public final class OrderActionListener implements ViewCallback {
    public final OrderFragment fragment;

    public OrderActionListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(Object item) {
        // The item must be an ItemDetail; anything else throws ClassCastException here.
        fragment.openOrderDetail((ItemDetail) item);
    }

    @Override
    public void onClick(View view, Object item) {
    }
}
