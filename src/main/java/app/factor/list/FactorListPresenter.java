package app.factor.list;

import android.os.Build;

import f.a.a.a.api.Marker;
import f.a.a.a.api.ResultCallback;
import app.base.BasePresenter;

import app.api.response.BalanceCheckResponse;
import app.model.InvoiceDocument;
import app.model.PaymentItem;
import app.net.callbacks.ChatListCallback;
import app.net.callbacks.SimpleResultCallback2;
import app.net.callbacks.UploadApi;

import java.util.List;

public class FactorListPresenter extends BasePresenter<FactorListPresenter.FactorListView> {
	public Marker repository = new UploadApi();

	/**
	 * Requests one page of ten items; despite the name, the callback treats the result as payment
	 * items.
	 */
	public void requestFactors(String token, String code,int page) {
		view.showLoading();
		Marker current = repository;
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				List<PaymentItem> paymentList= (List<PaymentItem>) result;
				view.showPaymentList(paymentList);
				// An empty list shows a notice and closes the dialog, then still restores content.
				if (paymentList.isEmpty()){
					view.showToast("سابقه ی پرداخت یافت نشد");
					view.hideDialog();
				}
				view.showContent();
			}

			@Override
			public void onError(String error) {
				view.showToast(error);
				view.showContent();
				view.hideDialog();
			}
		};
		UploadApi api = (UploadApi) current;
		api.service.getFactors(token, code, page, "10", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
				.enqueue(new ChatListCallback(api, callback));
	}

	public void requestPayment(String token, String code, String message, InvoiceDocument invoicePresenter) {
		view.showLoading();
		Marker current = repository;
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				BalanceCheckResponse response = (BalanceCheckResponse) result;
				view.showContent();
				// An empty message means payment without a code; attachment invoices then stop
				// here, opening the wallet only when the balance is short.
				if (message.isEmpty()){
					if (invoicePresenter.attachments&&!response.isEnough){
						view.openWallet();
					}
					if (invoicePresenter.attachments)
						return;
				}
				else if (!invoicePresenter.attachments&&!response.isEnough) {
					view.showMessageDialog(response.msg);
					return;
				}
				// All remaining cases show the server's message as a toast.
				view.showToast(response.msg);
			}

			@Override
			public void onError(String error) {
				view.showContent();
				view.showToast(error);
			}
		};
		UploadApi api = (UploadApi) current;
		api.service.payWithCode(token, code, message, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
				.enqueue(new SimpleResultCallback2(api, callback));
	}

	public void requestPaymentWithoutCode(String token, String code, InvoiceDocument invoice) {
		// The empty message selects the no-code branch in requestPayment.
		requestPayment(token, code, "", invoice);
	}

	public interface FactorListView extends BaseView {
		void showMessageDialog(String message);

		void openWallet();

		void showFactors(List<InvoiceDocument> chatItems);

		void showWarning(String message);

		void hideDialog();

		void showPaymentList(List<PaymentItem> paymentItems);
	}
}
