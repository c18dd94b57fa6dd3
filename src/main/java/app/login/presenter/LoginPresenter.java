/*
 * Drives a login screen through a LoginView. submitLogin checks the phone number and the code,
 * shows loading, and after a fixed delay onVerificationDone reports a new FormState as logged in.
 * The other entry points only forward navigation to the view. Every method calls the inherited
 * view directly, so a view must be attached before any call.
 */
package app.login.presenter;

import android.os.Handler;

import app.model.FormState;
import app.base.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {
    public interface LoginView extends BasePresenter.BaseView {
        void onLoggedIn(FormState state);

        void openRegister();

        void openForgetPassword();
    }

    public void onForgetPassword() {
        view.openForgetPassword();
    }

    public void onVerificationDone() {
        view.showMessage("وارد شدید");
        view.onLoggedIn(new FormState());
        view.hideLoading();
    }

    public void submitLogin(String number, String code) {
        // After trimming, the number must be exactly 11 characters and begin with 09: "
        // 09123456789 " passes, "9123456789" fails. The code is not trimmed, so a code made only
        // of spaces counts as entered.
        if (number.trim().length() == 11 && number.trim().startsWith("09")) {
            if (code.length() == 0) {
                view.showMessage("رمز عبور وارد نشده است");
                return;
            }
            // The no-argument Handler binds to the calling thread's Looper, so submitLogin has to
            // run on a thread that has one, such as the main thread.
            view.showLoading();
            // Login completes locally after a fixed delay
            new Handler().postDelayed(this::onVerificationDone, 2000);
        } else {
            view.showMessage("شماره وارد شده صحیح نیست");
        }
    }

    public void onRegister() {
        view.openRegister();
    }
}
