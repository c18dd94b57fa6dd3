/*
 * Passes a result for WalletPresenter to its view. Success shows the list through showWalletItems
 * and then hides loading; an error shows the message and then hides loading.
 */
package app.wallet.presenter;

import app.api.ResultCallback;
import app.model.KeyValueItem;

import java.util.List;

public class DepositsCallback implements ResultCallback {
    public final WalletPresenter presenter;

    public DepositsCallback(WalletPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object results) {
        // A non-List result throws ClassCastException here, and the loading indicator then stays
        // visible.
        List<KeyValueItem> items = (List<KeyValueItem>) results;
        presenter.view.showWalletItems(items);
        presenter.view.hideLoading();
    }

    @Override
    public void onError(String message) {
        presenter.view.showMessage(message);
        presenter.view.hideLoading();
    }
}
