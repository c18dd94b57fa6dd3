package app.list;

import app.api.ResultCallback;
import app.model.MediaGallery;

import java.util.List;

public class ListCallback implements ResultCallback {
    public final OrderTracksPresenter view;

    public ListCallback(OrderTracksPresenter presenter) {
        this.view = presenter;
    }

    @Override
    public void onResult(Object data) {
        // Progress is hidden before the items are shown.
        List<MediaGallery> payload = (List<MediaGallery>) data;
        view.view.hideLoading();
        view.view.showItems(payload);
    }

    @Override
    public void onError(String message) {
        view.view.hideLoading();
        view.view.showMessage(message);
    }
}
