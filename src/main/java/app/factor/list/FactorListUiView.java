/*
 * Backs a pay action for one invoice: loading swaps its label for a progress view, results show as
 * toasts, and openWallet sends the user to the invoice's link.
 */
package app.factor.list;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import express.psp.bpm.customer.view.factor_list.FactorListActivity;

import app.model.InvoiceDocument;
import app.model.PaymentItem;

import java.util.List;

public class FactorListUiView implements FactorListPresenter.FactorListView {
	public final FactorListActivity activity;
	public final Dialog dialog;
	/**
	 * Its title is read as the URI that openWallet opens.
	 */
	public final InvoiceDocument invoice;
	public final TextView textView;
	public final View progressView;

	public FactorListUiView(FactorListActivity activity, Dialog dialog, InvoiceDocument invoice, TextView textView, View progressView) {
		this.activity = activity;
		this.dialog = dialog;
		this.invoice = invoice;
		this.textView=textView;
		this.progressView = progressView;
	}

	@Override
	public void showMessageDialog(String message) {

	}

	@Override
	public void openWallet() {
		// The title is parsed as a URI and opened by any app that handles ACTION_VIEW for it; the
		// dialog closes after the activity starts.
		Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(invoice.title));
		activity.startActivity(browserIntent);
		dialog.dismiss();
	}

	@Override
	public void showFactors(List<InvoiceDocument> invoices) {

	}

	@Override
	public void showPaymentList(List<PaymentItem> paymentItems) {

	}

	@Override
	public void showWarning(String message) {

	}

	@Override
	public void showLoading() {
		// The label is hidden, not disabled, while the request runs.
		textView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		textView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {
		// Short toast, so long server messages may be cut off.
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void hideDialog() {
		
	}
}
