/*
 * Result callback for logout: it hides loading on every outcome, then navigates on success or
 * shows the error message on failure.
 */
package app.ui.main;

import app.api.ResultCallback;
import app.api.response.BalanceCheckResponse;

public class NavigateCallback implements ResultCallback {
    public final MainPresenter presenter;

    public NavigateCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final Object data) {
        BalanceCheckResponse response = (BalanceCheckResponse) data;
        presenter.view.hideLoading();
        presenter.view.navigateNext();
    }

    @Override
    public void onError(final String message) {
        presenter.view.hideLoading();
        presenter.view.showMessage(message);
    }
}
