/*
 * Presenter for the login screen with two separate requests. An order lookup sends the trimmed
 * number and the stored session token through ApiClient and opens the order's status. A
 * mobile-number login goes through JsonMessageService, keeps the returned verify token and shows
 * the code form. Each request shows loading only after validation passes, and hides it in both of
 * its callbacks.
 */
package app.ui.login;

import app.api.Flag;
import app.api.Marker;
import app.api.ResultCallback;
import app.api.response.VerifyTokenResponse;
import app.base.BasePresenter;
import app.common.SessionManager;
import app.model.FormState;
import app.model.ItemDetail;
import app.net.callbacks.VerifyTokenCallback;
import app.net.callbacks.JsonMessageService;
import app.net.callbacks.RecordLookupCallback;
import app.net.callbacks.ApiClient;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {

    public interface LoginView extends BaseView {
        void openOrderStatus(ItemDetail itemDetail);

        void showProfile(FormState formState);

        void showCode(String message);

        void showCodeForm();
    }

    /**
     * Held under the interface types, but the submit methods cast them back to the classes set in
     * the constructor, so assigning any other implementation makes those casts throw.
     */
    public Flag loginService;
    public Marker orderService;
    public String mobileNumber;
    public String verifyToken;

    public LoginPresenter() {
        loginService = new JsonMessageService();
        orderService = new ApiClient();
    }

    public void submitOrderNumber(String orderNumber) {
        // The order number must be exactly 9 characters after trimming, and the trimmed value is
        // what gets sent.
        if (orderNumber.trim().length() != 9) {
            // Returns before showLoading, so a rejected input leaves no loading state to undo.
            view.showMessage("شماره ی سفارش را به درستی وارد کنید");
            return;
        }
        // For example, " 123456789 " passes the length check and "123456789" is sent.
        orderNumber = orderNumber.trim();

        String device = "mobile: " + android.os.Build.MODEL;

        view.showLoading();
        SessionManager sessionManager = SessionManager.getInstance();
        // The lookup is sent with the stored token.
        String token = sessionManager.getToken();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(final Object data) {
                final ItemDetail item = (ItemDetail) data;
                // The session field gets the mobile number stored in SessionManager, not the
                // mobileNumber field of this presenter.
                item.session = SessionManager.getInstance().getMobile();
                view.hideLoading();
                view.openOrderStatus(item);
            }

            @Override
            public void onError(final String message) {
                view.hideLoading();
                view.showMessage(message);
            }
        };
        ApiClient api = (ApiClient) orderService;
        api.service.getOrderDetails(token, orderNumber, true, device, "express.psp.bpm.customer")
                .enqueue(new RecordLookupCallback(api, orderNumber, callback));
    }

    public void submitMobileNumber(String number) {
        if (number.trim().isEmpty()) {
            view.showMessage("برای ادامه لطفا شماره موبایل خود را وارد نمایید");
            return;
        }
        // Sent as the string "1".
        int loginByCode = 1;
        // Stored and sent trimmed.
        mobileNumber = number.trim();

        String device = "mobile: " + android.os.Build.MODEL;

        view.showLoading();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(final Object data) {
                final VerifyTokenResponse response = (VerifyTokenResponse) data;
                // Stored before the form is shown, so it is in place by the time a code can be
                // entered.
                verifyToken = response.verifyToken;
                view.showCodeForm();
                view.hideLoading();
                // Only messages with this fixed prefix go to showCode. Any other success message
                // is not shown, although the code form still opens.
                if (response.message.startsWith("کدی که")) {
                    view.showCode(response.message);
                }
            }

            @Override
            public void onError(final String message) {
                view.showMessage(message);
                view.hideLoading();
            }
        };
        JsonMessageService apiService = (JsonMessageService) loginService;
        apiService.api.login(mobileNumber, String.valueOf(loginByCode), device, "express.psp.bpm.customer")
                .enqueue(new VerifyTokenCallback(apiService, callback));
    }
}
