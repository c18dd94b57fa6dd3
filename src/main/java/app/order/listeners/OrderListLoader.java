/*
 * Loads pages of orders into an OrderListView. loadOrders prepares the view for page 1, builds a
 * ResultCallback and enqueues the order-list request. ItemMapCallback then turns the response into
 * onResult or onError. The emptyMessagePending flag carries state across calls.
 */
package app.order.listeners;

import android.os.Build;

import app.model.ItemDetail;
import app.net.callbacks.ItemMapCallback;
import app.net.callbacks.ApiClient;
import app.api.Marker;
import app.api.ResultCallback;
import app.base.BasePresenter;

import java.util.List;

public class OrderListLoader extends BasePresenter<OrderListLoader.OrderListView> {
    public interface OrderListView extends BasePresenter.BaseView {
        void showOrders(List<ItemDetail> orders);

        void hideLoadingPage();

        void hideRefresh();

        void showEmptyOrdersMessage(String message);

        void clearOrders();
    }

    public Marker repository;
    /**
     * Stays true until the empty-orders notice has been shown. While it is true, each page-1 load
     * clears the list first; after that, page 1 no longer clears before loading.
     */
    public boolean emptyMessagePending = true;

    public OrderListLoader() {
        // loadOrders casts this back to ApiClient, so any other Marker implementation would fail
        // there.
        repository = new ApiClient();
    }

    public void loadOrders(String accessToken, int page, String serviceId, String search) {
        if (page == 1) {
            view.showLoading();
            if (emptyMessagePending)
                view.clearOrders();
        }
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onResult(Object results) {
                List list = (List) results;
                if (page == 1) {
                    view.hideRefresh();
                    // The empty-orders notice is shown only once
                    if (list.isEmpty() && serviceId.isEmpty() && emptyMessagePending) {
                        emptyMessagePending = false;
                        view.showEmptyOrdersMessage("تاکنون سفارشی ثبت نکرده اید");
                    }
                }
                // Every page, empty or not, goes to showOrders before loading is hidden.
                view.showOrders(list);
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                // The full-page loader is hidden only for page 1; later pages just show the
                // message.
                if (page == 1)
                    view.hideLoadingPage();
                view.showMessage(message);
                view.hideLoading();
            }
        };

        ApiClient api = (ApiClient) repository;
        // serviceId and search are passed in that order, page size is fixed at "50", and the
        // device model is sent with a "mobile: " prefix.
        api.service.getOrderList(accessToken, serviceId, search, page, "50", "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new ItemMapCallback(api, resultCallback));
    }
}
