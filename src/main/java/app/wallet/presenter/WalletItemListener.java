/*
 * Hands a payment type chosen from a dialog list to WalletFragment. onItemSelected calls the
 * static onPaymentTypeChosen with the stored callback and dialog; onClick does nothing.
 */
package app.wallet.presenter;

import android.app.Dialog;
import android.view.View;

import express.psp.bpm.customer.view.main.ui.wallet.WalletFragment;

import app.model.KeyValueItem;
import app.api.ResultCallback;
import app.common.widget.ViewCallback;

public final class WalletItemListener implements ViewCallback {
    /**
     * Holds a ResultCallback, not an Android View. It is passed on unchanged together with dialog.
     */
    public final ResultCallback view;
    public final Dialog dialog;

    public WalletItemListener(ResultCallback view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view, Object item) {
    }

    @Override
    public final void onItemSelected(Object item) {
        // The item must be a KeyValueItem, or the cast throws.
        WalletFragment.onPaymentTypeChosen(view, dialog, (KeyValueItem) item);
    }
}
