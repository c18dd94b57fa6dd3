/*
 * Presenter for the main screen. It logs the session out on the panel, sending the stored token
 * and a "mobile: " device label. NavigateCallback then hides loading and either moves on or shows
 * the error.
 */
package app.ui.main;

import android.os.Build;

import java.util.List;

import app.api.Flag;
import app.api.response.VersionResponse;
import app.base.BasePresenter;
import app.common.SessionManager;
import app.net.callbacks.MessageResultCallback;
import app.net.callbacks.JsonMessageService;

public class MainPresenter extends BasePresenter<MainPresenter.MainView> {

    public interface MainView extends BaseView {
        void showUpdateDialog(String text, String buttonText, String updateUrl, boolean isForced);

        void navigateNext();

        void showStatusItems(List<VersionResponse.ConfigEntry> entries);
    }

    public Flag service;

    public MainPresenter() {
        service = new JsonMessageService();
    }

    /**
     * Ends the session on the panel; on success the view moves on to the login screen.
     */
    public void logout() {
        view.showLoading();
        // The cast relies on the constructor having set service to a JsonMessageService.
        JsonMessageService api = (JsonMessageService) service;
        api.api.logout(SessionManager.getInstance().getToken(), "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new MessageResultCallback(api, new NavigateCallback(this)));
    }
}
