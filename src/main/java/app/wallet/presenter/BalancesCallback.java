/*
 * Passes a balances result to WalletPresenter's view. On success it hides loading and shows the
 * list; on error it hides loading and shows the message.
 */
package app.wallet.presenter;

import app.api.ResultCallback;
import app.model.BalanceItem;

import java.util.List;

public class BalancesCallback implements ResultCallback {
    public final WalletPresenter presenter;

    public BalancesCallback(WalletPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object results) {
        // The cast is unchecked: a non-List fails here, while wrong element types fail only when
        // the view reads them.
        List<BalanceItem> balances = (List<BalanceItem>) results;
        presenter.view.hideLoading();
        presenter.view.showBalances(balances);
    }

    @Override
    public void onError(String message) {
        presenter.view.hideLoading();
        presenter.view.showMessage(message);
    }
}
