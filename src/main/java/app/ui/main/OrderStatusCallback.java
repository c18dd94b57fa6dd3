/*
 * Handles the version response: it offers an update dialog when the Android version code is newer,
 * and always passes the order status list to the view. Errors are ignored.
 */
package app.ui.main;

import app.api.ResultCallback;
import app.api.response.VersionResponse;

public class OrderStatusCallback implements ResultCallback {
    public final MainPresenter presenter;

    public OrderStatusCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final Object data) {
        VersionResponse response = (VersionResponse) data;
        // For example, 42 opens the dialog and 41 does not; the status list is shown either way.
        if (response.versionInfo.android.versionCode > 41) {
            VersionResponse.AndroidVersion version = response.versionInfo.android;
            presenter.view.showUpdateDialog(
                    version.updateText, "بروزرسانی", version.updateLink, version.forced);
        }
        presenter.view.showStatusItems(response.defaultFields.orderStatuses);
    }

    @Override
    public void onError(final String message) {

    }
}
