package app.ui.inquiry;

import app.api.Marker;
import app.api.ResultCallback;
import app.api.response.PathCheckResponse;
import app.base.BasePresenter;
import app.net.callbacks.SingleResponseCallback;
import app.net.callbacks.ApiClient;

/**
 * Validates inquiry fields, submits them through UploadApi and reports the path check result to
 * the view.
 */
public class InquiryPresenter extends BasePresenter<InquiryPresenter.InquiryView> {

    public interface InquiryView extends BaseView {
        void showFailure(String message);

        void showSuccess(String message);
    }

    public final Marker client = new ApiClient();

    public void submitInquiry(String customerFirstName, String customerLastName, String mobileNumber,
                              String phoneNumber, String senderCityId, String senderCityName, String senderAddress) {

        String build = android.os.Build.MODEL;
        // Identifies the sending device, e.g. "mobile: Pixel 7".
        String senderMobile = "mobile: " + build;

        // Only last name, mobile and phone are required; first name, city and address may be
        // empty.
        if (customerLastName.trim().isEmpty()) {
            view.showMessage("مقادیر وارد شده کامل نیست");
            return;
        }

        // Like the other checks this one trims, so a mobile number of spaces is refused.
        if (mobileNumber.trim().isEmpty()) {
            view.showMessage("مقادیر وارد شده کامل نیست");
            return;
        }

        if (phoneNumber.trim().isEmpty()) {
            view.showMessage("مقادیر وارد شده کامل نیست");
            return;
        }

        view.showLoading();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(final Object data) {
                PathCheckResponse response = (PathCheckResponse) data;
                view.hideLoading();
                // Both branches show the server message; pathExist only picks success or failure
                // styling.
                if (response.pathExist) {
                    view.showSuccess(response.message);
                } else {
                    view.showFailure(response.message);
                }
            }

            @Override
            public void onError(final String message) {
                view.hideLoading();
                view.showMessage(message);
            }
        };
        // The cast holds because client is always created as UploadApi above.
        ApiClient uploadApi = (ApiClient) client;
        uploadApi.service.estimateOrderCost(customerFirstName, customerLastName, mobileNumber, phoneNumber, "200",
                senderCityId, senderCityName, senderAddress, senderMobile, "express.psp.bpm.customer")
                .enqueue(new SingleResponseCallback(uploadApi, callback));
    }

}
