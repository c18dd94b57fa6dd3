/*
 * Callback for the order details request. A success hides loading and hands the
 * OrderDetailsResponse to the view's showOrderDetail; an error hides loading and shows the
 * message.
 */
package app.neworder.presenter;

import app.api.response.OrderDetailsResponse;
import app.api.ResultCallback;

public class OrderDetailCallback implements ResultCallback {

    @Override
    public void onResult(final Object orderDetail) {
        final OrderDetailsResponse info = (OrderDetailsResponse) orderDetail;
        presenter.view.hideLoading();
        presenter.view.showOrderDetail(info);
    }

    @Override
    public void onError(String msg) {
        presenter.view.hideLoading();
        presenter.view.showMessage(msg);
    }

    public OrderDetailCallback(NewOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public final NewOrderPresenter presenter;
}
