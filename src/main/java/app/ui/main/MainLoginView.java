/*
 * Lets a dialog shown from MainActivity act as the login presenter's view. While loading, the
 * dialog cannot be cancelled and the loading view replaces the content view; hideLoading reverses
 * both. Messages appear as short toasts, and a found order opens OrderStatusActivity by its id.
 * The code-form, code and profile callbacks do nothing.
 */
package app.ui.main;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.order_status.OrderStatusActivity;

import app.model.FormState;
import app.model.ItemDetail;
import app.ui.login.LoginPresenter;

public class MainLoginView implements LoginPresenter.LoginView {
    public final MainActivity activity;
    public final Dialog dialog;
    public final View loadingView;
    public final TextView contentView;

    public MainLoginView(MainActivity activity, Dialog dialog, View loadingView, TextView contentView) {
        this.activity = activity;
        this.dialog = dialog;
        this.loadingView = loadingView;
        this.contentView = contentView;
    }

    @Override
    public void showCodeForm() {

    }

    @Override
    public void openOrderStatus(final ItemDetail itemDetail) {
        // Only the order id is passed on; the rest of the item is not used here.
        OrderStatusActivity.start(this.activity, itemDetail.orderId);
    }

    @Override
    public void showProfile(final FormState formState) {

    }

    @Override
    public void showCode(final String message) {

    }

    @Override
    public void showLoading() {
        // Stops the dialog from being dismissed while a request runs. hideLoading restores this,
        // which is why the presenters call it on both success and error.
        dialog.setCancelable(false);
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        dialog.setCancelable(true);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
