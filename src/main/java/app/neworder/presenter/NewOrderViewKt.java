package app.neworder.presenter;

import app.api.response.OrderDetailResponse2;
import app.model.ItemDetail;

import java.util.List;

// No-op handlers that NewOrderViewImpl delegates to.
public final class NewOrderViewKt {
    /**
     * Every handler here is empty, so the NewOrderView methods that delegate to this class have no
     * visible effect.
     */
    public static void onStart(NewOrderPresenter.NewOrderView view) {
    }

    public static void showMessage(NewOrderPresenter.NewOrderView view, String orderNumber, ItemDetail orderResponse) {
    }

    public static void showPaymentTypes(NewOrderPresenter.NewOrderView view, List payload) {
    }

    public static void showOrder(NewOrderPresenter.NewOrderView view, OrderDetailResponse2 payload) {
    }

    public static void showProducts(NewOrderPresenter.NewOrderView view, List payload) {
    }

    public static void onStop(NewOrderPresenter.NewOrderView view) {
    }
}
