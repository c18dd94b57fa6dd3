package app.ui.action.binding;

import android.app.Dialog;
import android.view.View;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.common.widget.ViewCallback;
import app.model.KeyValueItem;
import app.api.ResultCallback;

/**
 * Item listener of the delivery type picker: the chosen value goes to the callback and the picker
 * closes.
 */
public class ActionDialogBinder implements ViewCallback<KeyValueItem> {
    public final ResultCallback<String> callback;
    public final Dialog dialog;

    public ActionDialogBinder(ResultCallback<String> callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    /**
     * Row taps are not handled here; only a selection through onItemSelected reaches the callback.
     */
    @Override
    public void onClick(View view, KeyValueItem item) {
    }

    @Override
    public void onItemSelected(KeyValueItem item) {
        // The callback and dialog captured at construction are handed to ActionFragment, so one
        // binder serves one picker.
        ActionFragment.selectItemAndDismiss(callback, dialog, item);
    }
}
