/*
 * Runs the wallet screen's server calls. submitDeposit validates the form and uploads a multipart
 * deposit with a document file, requestPaymentLink asks for a link to raise the balance, and
 * loadHistory fetches pages of transactions. Each method builds a ResultCallback that updates the
 * WalletView and wraps it in a response-specific callback that turns the HTTP response into
 * onResult or onError. WalletView's methods all default to doing nothing, so a view overrides only
 * what it displays. Deposits and payment links use showLoading/hideLoading; history uses
 * showProgress/hideProgress.
 */
package app.wallet.presenter;

import android.os.Build;

import app.api.response.StatusResponse;
import app.model.KeyValueItem;
import app.model.BalanceItem;
import app.model.TransactionItem;
import app.net.callbacks.DocumentCallback;
import app.net.callbacks.PayLinkCallback;
import app.net.callbacks.TransactionListCallback;
import app.net.callbacks.ApiClient;
import app.api.Marker;
import app.api.ResultCallback;
import app.base.BasePresenter;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WalletPresenter extends BasePresenter<WalletPresenter.WalletView> {
    public interface WalletView extends BasePresenter.BaseView {
        default void showWalletItems(List<KeyValueItem> items) {
        }

        default void showHistory(List<TransactionItem> transactions) {
        }

        default void showProgress() {
        }

        default void hideProgress() {
        }

        default void showPaymentLink(String link) {
        }

        default void showTransferResult(String transfer) {
        }

        default void showBalances(List<BalanceItem> balances) {
        }
    }

    /**
     * Every request method casts this back to ApiClient to reach its service and toTextBody.
     */
    public Marker repository;

    public WalletPresenter() {
        repository = new ApiClient();
    }

    /**
     * Checks run in the order amount, attachment name, payment type, and stop at the first failure
     * with a single message. An empty amount reports only the amount even if no document is
     * chosen. file itself is not checked and is used directly for the upload part.
     */
    public void submitDeposit(String token, String amount, String type, String attachmentName, String attachmentType, File file, String priceUnit) {
        if (amount.trim().isEmpty()) {
            view.showMessage("مبلغ را وارد کنید");
            return;
        }
        if (attachmentName.trim().isEmpty()) {
            view.showMessage("تصویر سند را انتخاب کنید");
            return;
        }
        // Only this one fixed label is rejected; any other type text passes.
        if (type.trim().equals("انتخاب کنید")) {
            view.showMessage("نوع پرداخت را انتخاب کنید");
            return;
        }
        // Loading appears only after all checks pass, so a rejected form never leaves it showing.
        view.showLoading();
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(Object results) {
                StatusResponse response = (StatusResponse) results;
                // On success the view receives the server's own message from StatusResponse.
                view.showTransferResult(response.message);
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                view.showMessage(message);
                view.hideLoading();
            }
        };
        ApiClient api = (ApiClient) repository;
        // Text fields become plain-text parts through toTextBody. Two parts are sent empty and one
        // is the literal "true". The file goes as part "attachment_file", with its MIME type from
        // Utils.getMimeType. Arguments are positional, so their order must follow the service
        // method.
        api.service.addOrderPaymentCredit(api.toTextBody(token), api.toTextBody(amount), api.toTextBody(type),
                api.toTextBody(""), api.toTextBody(""), RequestBody.create(okhttp3.MediaType.parse("text/plain"), "true"),
                api.toTextBody(attachmentName), api.toTextBody(attachmentType),
                MultipartBody.Part.createFormData("attachment_file", file.getName(), RequestBody.create(okhttp3.MediaType.parse(app.common.Utils.getMimeType(file)), file)),
                api.toTextBody(priceUnit), api.toTextBody("mobile: " + Build.MODEL), api.toTextBody("express.psp.bpm.customer"))
                .enqueue(new DocumentCallback(api, resultCallback));
    }

    /**
     * amount is sent as given, with no local checks.
     */
    public void requestPaymentLink(String token, String amount) {
        view.showLoading();
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(Object results) {
                // PayLinkCallback delivers the link as a String, which goes straight to
                // showPaymentLink.
                String result = (String) results;
                view.showPaymentLink(result);
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                view.showMessage(message);
                view.hideLoading();
            }
        };

        ApiClient api = (ApiClient) repository;
        api.service.increaseUserBalance(token, amount, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new PayLinkCallback(api, resultCallback));
    }

    public void loadHistory(String token, int page) {
        // Any page of 1 or less shows progress, so 0 or a negative page counts as first. Later
        // pages load without it, yet both outcomes still call hideProgress.
        if (page <= 1) {
            view.showProgress();
        }
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(Object results) {
                List<TransactionItem> transactionItems = (List<TransactionItem>) results;
                view.showHistory(transactionItems);
                view.hideProgress();
            }

            @Override
            public void onError(String message) {
                view.showMessage(message);
                view.hideProgress();
            }
        };
        ApiClient api = (ApiClient) repository;
        // History pages hold "10" entries, sent as a string like the other fields.
        api.service.getTransactionsList(token, page, "10", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new TransactionListCallback(api, resultCallback));
    }
}
