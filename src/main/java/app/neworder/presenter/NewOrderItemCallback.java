package app.neworder.presenter;

import android.view.View;

import app.model.ChoiceGroup;

import app.client.main.core.adapter.OrderItemAdapter;

import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.client.main.core.listener.ViewBinder;
import app.common.widget.ViewCallback;

/**
 * Holds the product group and its adapter so a page selection can remove an image from that
 * specific product.
 */
public final class NewOrderItemCallback implements ViewCallback {
    public final NewOrderActivity activity;
    public final ChoiceGroup item;
    public final OrderItemAdapter order;

    public NewOrderItemCallback(NewOrderActivity activity, ChoiceGroup item, OrderItemAdapter order) {
        this.activity = activity;
        this.item = item;
        this.order = order;
    }

    @Override
    public void onClick(View view, Object data) {
        ViewBinder.onClick(this, view, data);
    }

    @Override
    public final void onPageSelected(Object obj) {
        // The selected object goes through uncast, so the activity decides what type it accepts.
        this.activity.removeProductImage(this.item, this.order, obj);
    }
}
