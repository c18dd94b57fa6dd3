/*
 * Drives the factor-list screens by sending payment-history and balance-payment requests through
 * the shared ApiClient and translating each result into calls on the attached view. Each request
 * shows loading first and hides it on every result or error path. Different FactorListView
 * implementations react to the same calls, so one presenter can feed a snackbar list, a dialog or
 * a pay button depending on which view is attached.
 */
package app.factor.list;

import android.os.Build;

import app.api.Marker;
import app.api.ResultCallback;
import app.base.BasePresenter;

import app.api.response.BalanceCheckResponse;
import app.model.InvoiceDocument;
import app.model.PaymentItem;
import app.net.callbacks.PaymentListCallback;
import app.net.callbacks.BalanceCheckCallback;
import app.net.callbacks.ApiClient;

import java.util.List;

public class FactorListPresenter extends BasePresenter<FactorListPresenter.FactorListView> {
	/**
	 * Both requests cast this to ApiClient, so replacing it with another Marker breaks them at the
	 * cast.
	 */
	public Marker repository = new ApiClient();

	/**
	 * Requests one page of ten payment history items.
	 */
	public void requestPaymentHistory(String token, String trackingNumber,int page) {
		view.showLoading();
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				List<PaymentItem> paymentList= (List<PaymentItem>) result;
				view.showPaymentList(paymentList);
				// An empty page shows a message and closes the dialog; hideLoading below still
				// runs afterwards.
				if (paymentList.isEmpty()){
					view.showMessage("سابقه ی پرداخت یافت نشد");
					view.hideDialog();
				}
				view.hideLoading();
			}

			@Override
			public void onError(String error) {
				view.showMessage(error);
				view.hideLoading();
				view.hideDialog();
			}
		};
		ApiClient api = (ApiClient) repository;
		// The page size is sent as the string "10", alongside a device label built from
		// Build.MODEL.
		api.service.getInvoicePaymentList(token, trackingNumber, page, "10", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
				.enqueue(new PaymentListCallback(api, callback));
	}

	public void requestPayment(String token, String invoiceId, String unit, InvoiceDocument invoice) {
		view.showLoading();
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				BalanceCheckResponse response = (BalanceCheckResponse) result;
				// Loading is hidden before branching, so every result path clears it, including
				// the early returns.
				view.hideLoading();
				// An empty unit means payment without a unit; attachment invoices then stop
				// here only when the balance is short, opening the pay link.
				if (unit.isEmpty()){
					// Example: unit "", attachments true, isEnough false opens the wallet and
					// returns without a message; with isEnough true it falls through to
					// showMessage.
					if (invoice.attachments&&!response.isEnough){
						view.openWallet();
					}
					if (invoice.attachments&&!response.isEnough)
						return;
				}
				else if (!invoice.attachments&&!response.isEnough) {
					view.showMessageDialog(response.msg);
					return;
				}
				view.showMessage(response.msg);
			}

			@Override
			public void onError(String error) {
				view.hideLoading();
				view.showMessage(error);
			}
		};
		ApiClient api = (ApiClient) repository;
		api.service.payInvoiceFromBalance(token, invoiceId, unit, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
				.enqueue(new BalanceCheckCallback(api, callback));
	}

	public void requestPaymentWithoutUnit(String token, String invoiceId, InvoiceDocument invoice) {
		// The empty unit selects the no-unit branch in requestPayment.
		requestPayment(token, invoiceId, "", invoice);
	}

	/**
	 * Each implementation fills only the callbacks its screen needs and leaves the rest empty.
	 */
	public interface FactorListView extends BaseView {
		void showMessageDialog(String message);

		void openWallet();

		void showFactors(List<InvoiceDocument> invoices);

		void showWarning(String message);

		void hideDialog();

		void showPaymentList(List<PaymentItem> paymentItems);
	}
}
