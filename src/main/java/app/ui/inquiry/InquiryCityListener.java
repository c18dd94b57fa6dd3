package app.ui.inquiry;

import android.app.Dialog;
import android.view.View;

import express.psp.bpm.customer.view.inquiry.InquiryActivity;

import app.api.ResultCallback;
import app.api.response.KeyValueResponse;
import app.common.widget.ViewCallback;

/**
 * Passes a tapped city row back to InquiryActivity together with the callback, sender flag and
 * search dialog captured when the list was built.
 */
public final class InquiryCityListener implements ViewCallback {
    public final InquiryActivity activity;
    public final ResultCallback callback;
    public final boolean sender;
    public final Dialog dialog;

    public InquiryCityListener(InquiryActivity activity, ResultCallback callback, boolean sender, Dialog dialog) {
        this.activity = activity;
        this.callback = callback;
        this.sender = sender;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view, Object data) {
    }

    @Override
    public final void onItemSelected(Object data) {
        // Throws ClassCastException if the list holds anything but KeyValueItem rows.
        KeyValueResponse.KeyValueItem item = (KeyValueResponse.KeyValueItem) data;
        // All state passed on was captured when the listener was built, so one listener belongs to
        // one search dialog.
        activity.onCitySelected(callback, sender, dialog, item);
    }
}
