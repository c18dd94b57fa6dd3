/*
 * Callback for the order items request. A success passes the list to showOrderItems and then hides
 * loading; an error shows the message and then hides loading.
 */
package app.neworder.presenter;

import app.api.ResultCallback;

import java.util.List;

public class OrderListCallback implements ResultCallback {

    @Override
    public void onResult(Object data) {
        List orderTypes = (List) data;
        presenter.view.showOrderItems(orderTypes);
        presenter.view.hideLoading();
    }

    @Override
    public void onError(String msg) {
        presenter.view.showMessage(msg);
        presenter.view.hideLoading();
    }

    public OrderListCallback(NewOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public final NewOrderPresenter presenter;
}
