/*
 * Forwards a load result to the presenter's view: a list is shown on success, a message is shown
 * on error, and the progress view is hidden in both cases.
 */
package app.ui.action.binding;

import app.model.KeyValueItem;
import app.api.ResultCallback;

import java.util.List;

/**
 * Hands the delivery types, cached or loaded, to the presenter's view.
 */
public class ActionListCallback implements ResultCallback {
    public final ActionPresenter presenter;

    public ActionListCallback(ActionPresenter presenter) {
        this.presenter = presenter;
    }

    public void onItemsLoaded(List<KeyValueItem> items) {
        presenter.view.showItems(items);
        presenter.view.hideProgress();
    }

    @Override
    public void onResult(Object result) {
        // The cast is unchecked, so callers must pass a List of KeyValueItem.
        onItemsLoaded((List<KeyValueItem>) result);
    }

    @Override
    public void onError(String message) {
        // presenter.view must be set by the time either callback fires.
        presenter.view.showMessage(message);
        presenter.view.hideProgress();
    }
}
