/*
 * Passes a transfer-list result for WalletPresenter to its view. Success shows the items and then
 * hides loading; an error shows the message and then hides loading.
 */
package app.wallet.presenter;

import app.api.ResultCallback;
import app.model.KeyValueItem;

import java.util.List;

public class TransfersCallback implements ResultCallback {
    public final WalletPresenter presenter;

    public TransfersCallback(WalletPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object results) {
        List<KeyValueItem> transferItems = (List<KeyValueItem>) results;
        // This uses the same showWalletItems as DepositsCallback, so the view cannot tell from
        // this call which list it received.
        presenter.view.showWalletItems(transferItems);
        presenter.view.hideLoading();
    }

    @Override
    public void onError(String message) {
        presenter.view.showMessage(message);
        presenter.view.hideLoading();
    }
}
