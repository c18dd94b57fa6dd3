package app.ui.action.binding;

import android.app.Dialog;
import android.view.View;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.api.response.OrderListResponse;
import app.common.widget.ViewCallback;
import app.api.ResultCallback;

/**
 * Item listener of the address picker: the chosen address goes to the callback and the picker
 * closes.
 */
public class CustomerDialogBinder implements ViewCallback<OrderListResponse.OrderItem> {
    public final ResultCallback<OrderListResponse.OrderItem> callback;
    public final Dialog dialog;

    public CustomerDialogBinder(ResultCallback<OrderListResponse.OrderItem> callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, OrderListResponse.OrderItem item) {
    }

    /**
     * Called with the tapped address. The callback and dialog captured at construction go to
     * ActionFragment.selectAddressAndDismiss.
     */
    @Override
    public void onItemSelected(OrderListResponse.OrderItem item) {
        ActionFragment.selectAddressAndDismiss(callback, dialog, item);
    }
}
