/*
 * Shows factor-list feedback inside an existing dialog by toggling its message, OK and progress
 * views, and opens separate message dialogs on top of it. The presenter drives it through the
 * FactorListView methods: showLoading and hideLoading swap the progress view with the text views,
 * while showMessageDialog offers a wallet top-up that closes the parent dialog and restarts the
 * main screen. Several view callbacks have empty bodies, so the presenter's calls to them change
 * nothing here.
 */
package app.factor.list;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.factor_list.FactorListActivity;
import express.psp.bpm.customer.view.main.MainActivity;

import app.common.DialogClickListener;
import app.common.DialogHelper;
import app.common.DismissClickListener;
import app.common.widget.ViewUtils;
import app.model.InvoiceDocument;
import app.model.PaymentItem;

import java.util.List;

public class FactorListDialogView implements FactorListPresenter.FactorListView {
	public final FactorListActivity activity;
	public final Dialog dialog;
	public final TextView messageView;
	public final TextView okView;
	/**
	 * Shown only while a request runs; showLoading and hideLoading keep it and the two text views
	 * in opposite states.
	 */
	public final View progressView;

	public FactorListDialogView(FactorListActivity activity, Dialog dialog, TextView messageView, TextView okView , View progressView) {
		this.activity = activity;
		this.dialog = dialog;
		this.messageView=messageView;
		this.okView=okView;
		this.progressView = progressView;
	}

	@Override
	public void openWallet() {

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

	/**
	 * Builds a second dialog over the one in the field; its OK button closes the parent dialog and
	 * opens MainActivity with a "wallet" extra.
	 */
	@Override
	public void showMessageDialog(String message) {
		DialogHelper helper = new DialogHelper(activity);
		Dialog parentDialog = dialog;
		View.OnClickListener listener = v -> {
			parentDialog.dismiss();
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("wallet","wallet");
			// NEW_TASK with CLEAR_TASK clears the current task, so MainActivity becomes its only
			// activity and back does not return to this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(intent);
		};
		// Built on the helper's context rather than directly on the activity.
		Dialog walletDialog = new Dialog(helper.context);
		walletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		walletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		walletDialog.setContentView(R.layout.dialog_message);
		TextView messageText = (TextView) walletDialog.findViewById(R.id.textViewMessage);
		TextView okButton = (TextView) walletDialog.findViewById(R.id.textViewOk);
		okButton.setText("شارژ کیف پول");
		messageText.setText(message);
		// Back or an outside tap closes this dialog without the navigation that OK triggers.
		walletDialog.setCancelable(true);
		ViewUtils.style(okButton);
		// The navigation listener runs through DialogClickListener, which also gets the dialog and
		// button.
		okButton.setOnClickListener(new DialogClickListener(helper, walletDialog, listener, okButton));
		walletDialog.show();
	}

	@Override
	public void showLoading() {
		messageView.setVisibility(View.GONE);
		okView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		messageView.setVisibility(View.VISIBLE);
		okView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void showMessage(String message) {
		// Each call creates a fresh dialog, so repeated messages stack instead of replacing one
		// another.
		Dialog messageDialog = new Dialog(activity);
		messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		messageDialog.setContentView(R.layout.dialog_message);
		TextView messageText = (TextView) messageDialog.findViewById(R.id.textViewMessage);
		TextView okButton = (TextView) messageDialog.findViewById(R.id.textViewOk);
		messageText.setText(message);
		ViewUtils.style(okButton);
		// OK goes to a DismissClickListener built with this dialog, with no navigation.
		okButton.setOnClickListener(new DismissClickListener(messageDialog));
		messageDialog.show();
	}

	@Override
	public void hideDialog() {
		
	}
}
