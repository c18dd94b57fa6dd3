/*
 * Writes a String result straight into the given TextView. Errors are ignored and leave the
 * existing text unchanged.
 */
package app.wallet.presenter;

import android.widget.TextView;

import express.psp.bpm.customer.view.main.ui.wallet.WalletFragment;

import app.api.ResultCallback;

public class TextViewCallback implements ResultCallback {
    public final TextView textView;

    public TextViewCallback(WalletFragment fragment, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResult(Object results) {
        // The result must be a String; anything else throws ClassCastException before the text is
        // set.
        String text = (String) results;
        textView.setText(text);
    }
}
