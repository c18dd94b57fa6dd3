package app.suggest;

import app.model.ReferenceNumber;

import app.api.ResultCallback;

import java.util.List;

public class SuggestionCallback implements ResultCallback {
    public final OrderStatusPresenter view;

    public SuggestionCallback(OrderStatusPresenter presenter) {
        this.view = presenter;
    }

    @Override
    public void onResult(Object data) {
        List<ReferenceNumber> payloads = (List) data;
        // Suggestions are shown only when the first entry's dashed format is not blank.
        if (payloads.size() > 0 && !payloads.get(0).formatWithDashes().trim().isEmpty()) {
            view.view.showSuggestions(payloads);
        }

        // The first entry always fills the city, even when its formatted value is blank.
        if (payloads.size() > 0) {
            view.view.showCity(payloads.get(0).prefix, payloads.get(0).formatWithDashes());
        }

        // The progress indicator is hidden on both success and error.
        view.view.hideLoading();
    }

    @Override
    public void onError(String message) {
        view.view.showMessage(message);
        view.view.hideLoading();
    }
}
