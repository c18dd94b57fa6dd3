package app.neworder.presenter;

import android.app.Dialog;
import android.view.View;

import app.api.response.KeyValueResponse;

import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.api.ResultCallback;
import app.common.widget.ViewCallback;

/**
 * Carries the result callback, sender flag and open dialog through to the activity when a
 * city is picked from a list.
 */
public final class NewOrderPaymentCallback implements ViewCallback {
    public final NewOrderActivity activity;
    public final ResultCallback callback;
    public final Dialog dialog;
    public final boolean senderCity;

    public NewOrderPaymentCallback(NewOrderActivity activity, ResultCallback callback, boolean senderCity, Dialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.senderCity = senderCity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, Object data) {
    }

    @Override
    public final void onItemSelected(Object obj) {
        // The selection must be a KeyValueResponse.KeyValueItem; any other type throws
        // ClassCastException.
        this.activity.onCitySelected(this.callback, this.senderCity, this.dialog, (KeyValueResponse.KeyValueItem) obj);
    }
}
