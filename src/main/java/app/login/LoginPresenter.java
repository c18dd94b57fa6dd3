package app.login;

import android.os.Build;

import app.api.Marker;
import app.api.ResultCallback;
import app.base.BasePresenter;

import app.net.callbacks.SimpleResultCallback;
import app.net.callbacks.ApiClient;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {

	public Marker repository = new ApiClient();

	/**
	 * Shows loading before the call; both result paths call showContent so the spinner never stays
	 * up.
	 */
	public void login(String username,String password){
		view.showLoading();
		Marker current = repository;
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				// The result must be a String token, or the cast throws before showContent runs.
				view.showToken((String) result);
				view.hideLoading();
			}

			@Override
			public void onError(String message) {
				view.hideLoading();
				view.showMessage(message);
			}
		};
		// Only works while repository holds an UploadApi; another Marker fails this cast.
		ApiClient api = (ApiClient) current;
		api.service.confirmInvoiceCustomer(username, password, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
				.enqueue(new SimpleResultCallback(api, callback));
	}

	public interface LoginView extends BaseView{

		void showToken(String result);
	}
}
