package app.ui.main;

import java.util.List;

import f.a.a.a.api.Flag;
import app.api.response.VersionResponse;
import app.base.BasePresenter;
import app.net.callbacks.JsonMessageService;

/**
 * Presents the main screen: update prompts, navigation and status entries.
 */
public class MainPresenter extends BasePresenter<MainPresenter.MainView> {

    public interface MainView extends BaseView {
        void showUpdateDialog(String text, String buttonText, String updateUrl, boolean isForced);

        void navigateNext();

        void showStatusItems(List<VersionResponse.ConfigEntry> entries);
    }

    public Flag service;

    public MainPresenter() {
        // Callbacks reach the view through this presenter's view field.
        service = new JsonMessageService();
    }
}
