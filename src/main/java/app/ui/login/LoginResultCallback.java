/*
 * Result callback for a profile request: on success it hides loading and shows the FormState on
 * the presenter's view. On error it hides loading and shows the message. It reads presenter.view
 * at call time.
 */
package app.ui.login;

import app.api.ResultCallback;
import app.model.FormState;

public class LoginResultCallback implements ResultCallback {
    public final LoginPresenter presenter;

    public LoginResultCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final Object data) {
        final FormState formState = (FormState) data;
        presenter.view.hideLoading();
        presenter.view.showProfile(formState);
    }

    @Override
    public void onError(final String message) {
        presenter.view.hideLoading();
        presenter.view.showMessage(message);
    }
}
