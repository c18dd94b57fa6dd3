package app.ui.inquiry;

import app.api.Marker;
import app.api.ResultCallback;
import app.api.response.PathCheckResponse;
import app.base.BasePresenter;
import app.net.callbacks.SingleResponseCallback;
import app.net.callbacks.ApiClient;

/**
 * Validates inquiry fields, submits them through ApiClient and reports the path check result to
 * the view.
 */
public class InquiryPresenter extends BasePresenter<InquiryPresenter.InquiryView> {

    public interface InquiryView extends BaseView {
        void showFailure(String message);

        void showSuccess(String message);
    }

    public final Marker client = new ApiClient();

    public void submitInquiry(String token, String origin, String destination,
                              String weight, String length, String width, String height) {

        // Identifies the sending device, e.g. "mobile: Pixel 7".
        String device = "mobile: " + android.os.Build.MODEL;

        // Only origin, destination and weight are required; the token and the sizes may be
        // empty.
        if (origin.trim().isEmpty()) {
            view.showMessage("مقادیر وارد شده کامل نیست");
            return;
        }

        // Like the other checks this one trims, so a destination of spaces is refused.
        if (destination.trim().isEmpty()) {
            view.showMessage("مقادیر وارد شده کامل نیست");
            return;
        }

        if (weight.trim().isEmpty()) {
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
        // The cast holds because client is always created as ApiClient above.
        ApiClient api = (ApiClient) client;
        api.service.estimateOrderCost(token, origin, destination, weight, "200",
                length, width, height, device, "express.psp.bpm.customer")
                .enqueue(new SingleResponseCallback(api, callback));
    }

}
