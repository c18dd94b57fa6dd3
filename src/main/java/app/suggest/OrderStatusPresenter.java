package app.suggest;

import app.model.TrackingStatus;

import app.net.callbacks.ApiClient;

import app.api.Marker;
import app.base.BasePresenter;

import java.util.List;

/**
 * Its view must show the tracking events and the latest status in addition to the base view
 * methods.
 */
public class OrderStatusPresenter extends BasePresenter<OrderStatusPresenter.SuggestionView> {

    public interface SuggestionView extends BasePresenter.BaseView {
        void showTrackingEvents(List<TrackingStatus> events);

        void showLatestStatus(String status, String time);

    }

    /**
     * Public and mutable, so it can be replaced with another Marker.
     */
    public Marker repository = new ApiClient();

}
