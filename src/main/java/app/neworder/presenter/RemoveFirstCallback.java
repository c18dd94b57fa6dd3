package app.neworder.presenter;

import app.api.ResultCallback;

import java.util.List;

/**
 * Consumes the list one item at a time: each successful step drops the head and hands the
 * shortened list back to confirmOrder.
 */
public class RemoveFirstCallback implements ResultCallback {

    public final NewOrderPresenter presenter;
    public final List items;

    public RemoveFirstCallback(NewOrderPresenter presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    // On success the first item is dropped before continuing with the rest.
    @Override
    public void onResult(Object data) {
        items.remove(0);
        NewOrderPresenter.confirmOrder(presenter, items);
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
