package app.ui.action.binding;

import android.os.Build;

import app.api.response.OrderListResponse;
import app.base.BasePresenter;
import app.model.OrderAction;
import app.model.KeyValueItem;
import app.net.callbacks.ApiClient;
import app.net.callbacks.CachedResultCallback;
import app.net.callbacks.EntryListCallback;
import app.net.callbacks.JsonMessageService;
import app.net.callbacks.MessageResultCallback;
import app.api.Marker;
import app.api.ResultCallback;

import java.util.List;

/**
 * Loads the actions list and the delivery addresses, and sends the delivery request.
 */
public class ActionPresenter extends BasePresenter<ActionPresenter.ActionView> {

    /**
     * Every request method casts this to ApiClient, so assigning any other Marker makes
     * loadActions and submitDelivery throw ClassCastException.
     */
    public Marker repository = new ApiClient();

    public interface ActionView {
        void openOrders();

        void showAddresses(List<OrderListResponse.OrderItem> orderItems);

        void showActions(List<OrderAction> actions);

        void showItems(List<KeyValueItem> keyValueItems);

        void showNoAddresses();

        void showMessageDialog(String message);

        void showProgress();

        void hideProgress();

        /** Shows the reload card after a failed load. */
        void showReload();

        /** Shows the empty state. */
        void showNoActions();

        void showMessage(String message);
    }

    /**
     * One page of ten actions; an empty first page shows the empty state, a failed first page the
     * reload card.
     */
    public void loadActions(String token, int page) {
        view.showProgress();
        ApiClient api = (ApiClient) repository;
        // The page size travels here as the string "10". The device label and the package name go
        // with every request.
        api.service.getOrdersActionList(token, page, "10", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new EntryListCallback(api, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        List<OrderAction> actions = (List<OrderAction>) result;
                        view.hideProgress();
                        // An empty page after the first leaves the list as it is; only an empty
                        // first page shows the empty state.
                        if (actions.isEmpty()) {
                            if (page == 1) view.showNoActions();
                        } else {
                            view.showActions(actions);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.hideProgress();
                        // Only a failed first page shows the reload card; a failed later page
                        // keeps the rows already shown and just shows the message.
                        if (page == 1) view.showReload();
                        view.showMessage(message);
                    }
                }));
    }

    /**
     * One page of ten delivery addresses. A null or empty first page shows the message and the
     * no-addresses state, and an empty later page changes nothing. An error only shows its
     * message, never the reload card.
     */
    public void loadAddresses(String token, int page) {
        view.showProgress();
        JsonMessageService service = new JsonMessageService();
        service.api.getDeliveryAddressList(token, page, 10, "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new CachedResultCallback(service, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The orders may be null; the check below treats null like an empty list.
                        List<OrderListResponse.OrderItem> orders = ((OrderListResponse) result).orders;
                        view.hideProgress();
                        if (orders == null || orders.isEmpty()) {
                            if (page == 1) {
                                view.showMessage("آدرسی ثبت نشده است");
                                view.showNoAddresses();
                            }
                        } else {
                            view.showAddresses(orders);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.hideProgress();
                        view.showMessage(message);
                    }
                }));
    }

    /**
     * Sends the delivery request form. needInvoice goes as "1" or "0", and the fields this form
     * does not collect go as empty strings. On success the server's message arrives as a String.
     */
    public void submitDelivery(String token, String orderId, String date, String type, String name, String mobile, String address, boolean needInvoice) {
        view.showProgress();
        ApiClient api = (ApiClient) repository;
        // The argument order follows the service method, not this method's parameters: the address
        // comes before the name and the mobile.
        api.service.submitDeliveryCallForm(token, orderId, date, address, "", name, mobile, "", type, "", needInvoice ? "1" : "0",
                "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new MessageResultCallback(api, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        view.hideProgress();
                        view.showMessageDialog((String) result);
                    }

                    @Override
                    public void onError(String message) {
                        view.hideProgress();
                        view.showMessage(message);
                    }
                }));
    }
}
