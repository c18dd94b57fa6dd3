package app.ui.action.binding;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.api.response.OrderListResponse;
import app.model.OrderAction;
import app.model.KeyValueItem;

import java.util.List;

/**
 * View of the delivery request dialog: the send button gives way to the loading view while the
 * request runs; the server's answer closes the dialog, an error leaves it open and cancellable.
 */
public class ActionViewCallback implements ActionPresenter.ActionView {
    public final ActionFragment fragment;
    public final Dialog dialog;
    public final View loadingView;
    public final TextView payment;

    public ActionViewCallback(ActionFragment fragment, Dialog dialog, View loadingView, TextView payment) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.loadingView = loadingView;
        this.payment = payment;
    }

    @Override
    public void showProgress() {
        // With the send button gone while the request runs, it cannot be tapped a second time to
        // send the form twice.
        payment.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        loadingView.setVisibility(View.GONE);
        payment.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageDialog(String message) {
        // The message goes to the fragment before the dialog closes, so it stays visible
        // afterwards.
        fragment.showMessage(message);
        dialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(dialog.getContext(), message, Toast.LENGTH_SHORT).show();
        // Any message makes the dialog cancellable, so the user can close the form after an error.
        dialog.setCancelable(true);
    }

    /**
     * The remaining callbacks belong to the list screens; they pass this view to ActionViewHelper.
     */
    @Override
    public void openOrders() {
        ActionViewHelper.openOrdersView(this);
    }

    @Override
    public void showAddresses(List<OrderListResponse.OrderItem> orderItems) {
        ActionViewHelper.showAddressesView(this, orderItems);
    }

    @Override
    public void showActions(List<OrderAction> actions) {
        ActionViewHelper.showActionsView(this, actions);
    }

    @Override
    public void showItems(List<KeyValueItem> keyValueItems) {
        ActionViewHelper.showItemsView(this, keyValueItems);
    }

    @Override
    public void showNoAddresses() {
        ActionViewHelper.showNoAddressesView(this);
    }

    @Override
    public void showReload() {
        ActionViewHelper.showReloadView(this);
    }

    @Override
    public void showNoActions() {
        ActionViewHelper.showNoActionsView(this);
    }
}
