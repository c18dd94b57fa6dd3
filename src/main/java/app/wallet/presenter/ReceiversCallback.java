package app.wallet.presenter;

import app.api.ResultCallback;
import app.model.LineItem;

import java.util.List;

public class ReceiversCallback implements ResultCallback {
    public final WalletPresenter presenter;

    public ReceiversCallback(WalletPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object results) {
        List<LineItem> transferItems = (List<LineItem>) results;
        presenter.view.hideLoading();
        presenter.view.showReceivers(transferItems);
    }

    @Override
    public void onError(String message) {
        presenter.view.hideLoading();
        presenter.view.showMessage(message);
    }
}
