/*
 * Static helper taking a login view and an order item; it changes neither.
 */
package app.ui.login;

import app.model.ItemDetail;

public final class LoginViewHelper {

    public static void bindOrderStatus(LoginPresenter.LoginView view, ItemDetail item) {
    }
}
