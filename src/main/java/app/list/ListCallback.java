/*
 * Receives the result of a gallery request for OrderTracksPresenter. Success casts the data to a
 * MediaGallery list and shows it, and failure shows the error text instead.
 */
package app.list;

import app.api.ResultCallback;
import app.model.MediaGallery;

import java.util.List;

public class ListCallback implements ResultCallback {
    public final OrderTracksPresenter presenter;

    public ListCallback(OrderTracksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object data) {
        // Progress is hidden before the items are shown.
        List<MediaGallery> payload = (List<MediaGallery>) data;
        presenter.view.hideLoading();
        presenter.view.showItems(payload);
    }

    @Override
    public void onError(String message) {
        // Loading is hidden on failure as well, so a failed request does not leave the indicator
        // showing.
        presenter.view.hideLoading();
        presenter.view.showMessage(message);
    }
}
