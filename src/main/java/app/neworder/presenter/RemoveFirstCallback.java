package app.neworder.presenter;

import app.api.ResultCallback;

import java.util.List;

/**
 * Consumes the list one item at a time: each successful step drops the head and hands the
 * shortened list back to deleteRemovedProducts.
 */
public class RemoveFirstCallback implements ResultCallback {

    public final NewOrderPresenter presenter;
    public final List productIds;

    public RemoveFirstCallback(NewOrderPresenter presenter, List productIds) {
        this.presenter = presenter;
        this.productIds = productIds;
    }

    // On success the first item is dropped before continuing with the rest.
    @Override
    public void onResult(Object data) {
        productIds.remove(0);
        NewOrderPresenter.deleteRemovedProducts(presenter, productIds);
    }

    /**
     * On error the chain stops and the error is shown; nothing is removed.
     */
    @Override
    public void onError(String message) {
        presenter.view.hideLoading();
        presenter.view.showMessage(message);
        presenter.view.hideProgress();
    }
}
