package app.ui.action.binding;

import android.app.Dialog;
import android.widget.EditText;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.api.response.OrderListResponse;
import app.api.ResultCallback;

/**
 * Fills the delivery form's name, mobile and address from the chosen address.
 */
public class CustomerFormFiller implements ResultCallback<OrderListResponse.OrderItem> {
    public final ActionFragment fragment;
    public final Dialog dialog;

    public CustomerFormFiller(ActionFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Each field is overwritten with the address's value. findViewById returns null, and setText
     * then throws, if the dialog's layout lacks any of these ids.
     */
    @Override
    public void onResult(OrderListResponse.OrderItem item) {
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(item.name);
        ((EditText) dialog.findViewById(R.id.editTextMobile)).setText(item.mobile);
        ((EditText) dialog.findViewById(R.id.editTextAddress)).setText(item.address);
    }

    /**
     * A failed pick leaves the form as it was.
     */
    @Override
    public void onError(String message) {
    }
}
