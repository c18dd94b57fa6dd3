/*
 * Each static method receives the view and its data and returns without using either, so the view
 * does not change. showOrderDetail is never called from NewOrderViewImpl, which fills order
 * details itself.
 */
package app.neworder.presenter;

import app.api.response.OrderDetailsResponse;
import app.model.ItemDetail;

import java.util.List;

// No-op handlers that NewOrderViewImpl delegates to.
public final class NewOrderViewKt {
    public static void showProgress(NewOrderPresenter.NewOrderView view) {
    }

    public static void showSummary(NewOrderPresenter.NewOrderView view, String message, ItemDetail orderData) {
    }

    public static void showCities(NewOrderPresenter.NewOrderView view, List payload) {
    }

    public static void showOrderDetail(NewOrderPresenter.NewOrderView view, OrderDetailsResponse payload) {
    }

    public static void showOrderItems(NewOrderPresenter.NewOrderView view, List payload) {
    }

    public static void hideProgress(NewOrderPresenter.NewOrderView view) {
    }
}
