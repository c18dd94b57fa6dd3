package app.suggest;

import app.model.TrackingStatus;

import app.api.ResultCallback;

import java.util.List;

public class SuggestionCallback implements ResultCallback {
    public final OrderStatusPresenter presenter;

    public SuggestionCallback(OrderStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object data) {
        List<TrackingStatus> events = (List) data;
        // The events are shown only when the first entry's dashed format is not blank.
        if (events.size() > 0 && !events.get(0).formatWithDashes().trim().isEmpty()) {
            presenter.view.showTrackingEvents(events);
        }

        // The first entry always fills the latest status, even when its formatted value is blank.
        if (events.size() > 0) {
            presenter.view.showLatestStatus(events.get(0).status, events.get(0).formatWithDashes());
        }

        // The progress indicator is hidden on both success and error.
        presenter.view.hideLoading();
    }

    @Override
    public void onError(String message) {
        presenter.view.showMessage(message);
        presenter.view.hideLoading();
    }
}
