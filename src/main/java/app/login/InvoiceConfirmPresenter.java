package app.login;

import android.os.Build;

import app.api.Marker;
import app.api.ResultCallback;
import app.base.BasePresenter;

import app.net.callbacks.SimpleResultCallback;
import app.net.callbacks.ApiClient;

/**
 * Confirms an invoice for the customer and reports the server's message to the view.
 */
public class InvoiceConfirmPresenter extends BasePresenter<InvoiceConfirmPresenter.InvoiceConfirmView> {

	public Marker repository = new ApiClient();

	/**
	 * Shows loading before the call; both result paths call hideLoading so the spinner never stays
	 * up.
	 */
	public void confirmInvoice(String token,String invoiceId){
		// view must be attached before this call.
		view.showLoading();
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				// The result must be a String message, or the cast throws before hideLoading runs.
				view.showConfirmMessage((String) result);
				view.hideLoading();
			}

			@Override
			public void onError(String message) {
				// Loading is hidden before the error message is shown.
				view.hideLoading();
				view.showMessage(message);
			}
		};
		// Only works while repository holds an ApiClient; another Marker fails this cast.
		ApiClient api = (ApiClient) repository;
		// Sends the device model as "mobile: " followed by Build.MODEL, plus the app's package
		// name.
		api.service.confirmInvoiceCustomer(token, invoiceId, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
				.enqueue(new SimpleResultCallback(api, callback));
	}

	public interface InvoiceConfirmView extends BaseView{

		void showConfirmMessage(String message);
	}
}
