package app.neworder.presenter;

import android.view.View;

import app.model.OrderProduct;

import express.psp.bpm.customer.adapter.ProductFileAdapter;

import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.common.widget.ViewCallback;

/**
 * Holds the product and its adapter so a page selection can remove an image from that
 * specific product.
 */
public final class NewOrderItemCallback implements ViewCallback {
    public final NewOrderActivity activity;
    public final OrderProduct item;
    public final ProductFileAdapter adapter;

    public NewOrderItemCallback(NewOrderActivity activity, OrderProduct item, ProductFileAdapter adapter) {
        this.activity = activity;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view, Object data) {
    }

    @Override
    public final void onItemSelected(Object obj) {
        // The selected object goes through uncast, so the activity decides what type it accepts.
        this.activity.removeProductImage(this.item, this.adapter, obj);
    }
}
