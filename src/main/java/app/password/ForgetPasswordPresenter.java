/*
 * Checks a mobile number and simulates a password request with no network call: loading shows,
 * then after a 2000 ms Handler delay it hides and a fixed message appears.
 */
package app.password;

import android.os.Handler;

import app.base.BasePresenter;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordPresenter.PasswordView> {

    public interface PasswordView extends BasePresenter.BaseView {

    }

    public void requestPassword(String mobile) {
        // The trimmed number must have 11 characters and start with "09". For example, "
        // 09123456789 " passes, but "9123456789" fails and shows an error without showing loading.
        if (!(mobile.trim().length() == 11 && mobile.trim().startsWith("09"))) {
            view.showMessage("شماره وارد شده صحیح نیست");
            return;
        }
        view.showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                view.showMessage("یک رمز جدید برای شما ارسال شد");
            }
        }, 2000);
    }
}
