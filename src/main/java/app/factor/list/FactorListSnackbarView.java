/*
 * Presents the payment history as a growing list with snackbar messages and a progress view,
 * closing the hosting dialog when the presenter asks. The presenter feeds pages through
 * showPaymentList and uses hideDialog after an empty page or an error.
 */
package app.factor.list;

import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;

import app.adapter.FactorHistoryAdapter;
import app.model.InvoiceDocument;
import app.model.PaymentItem;

import java.util.List;

public class FactorListSnackbarView implements FactorListPresenter.FactorListView {
	public final FactorListActivity activity;
	public final FactorHistoryAdapter adapter;
	public final Dialog dialog;
	public final View progressView;

	public FactorListSnackbarView(FactorListActivity activity, FactorHistoryAdapter adapter, Dialog dialog, View progressView) {
		this.activity = activity;
		this.adapter = adapter;
		this.dialog = dialog;
		this.progressView = progressView;
	}

	@Override
	public void showMessageDialog(String message) {

	}

	@Override
	public void openWallet() {

	}

	@Override
	public void showFactors(List<InvoiceDocument> invoices) {

	}

	@Override
	public void showPaymentList(List<PaymentItem> paymentItems) {
		// Each loaded page is handed to the adapter as it arrives.
		adapter.addItems(paymentItems);
	}

	@Override
	public void showWarning(String message) {

	}

	@Override
	public void showMessage(String message) {
		// Anchored to the activity's content root, so it shows over whatever layout is active.
		Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
		View view = snackbar.getView();
		TextView text = view.findViewById(R.id.snackbar_text);
		view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorBackgroundSnackBar));
		// On Marshmallow and later the text is centered by alignment; on older releases by
		// horizontal gravity instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		} else {
			text.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		snackbar.show();
	}

	@Override
	public void showLoading() {
		Utils.showView(progressView);
	}

	@Override
	public void hideLoading() {
		Utils.hideView(progressView);
	}

	@Override
	public void hideDialog() {
		// Closes the dialog given at construction; the presenter calls this after an empty history
		// page or an error.
		dialog.dismiss();
	}
}
