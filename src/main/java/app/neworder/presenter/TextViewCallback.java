/*
 * Puts a successful String result into whichever TextView was passed in, so one class can serve
 * any field; errors leave the text unchanged.
 */
package app.neworder.presenter;

import android.widget.TextView;

import express.psp.bpm.customer.view.order_new.NewOrderActivity;

import app.api.ResultCallback;

public class TextViewCallback implements ResultCallback {
    public final TextView textView;

    public TextViewCallback(NewOrderActivity activity, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onResult(Object data) {
        String msg = (String) data;
        textView.setText(msg);
    }

    @Override
    public void onError(String message) {

    }
}
