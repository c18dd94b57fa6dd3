package app.suggest;

import app.model.ReferenceNumber;

import app.net.callbacks.ApiClient;

import app.api.Marker;
import app.base.BasePresenter;

import java.util.List;

/**
 * Its view must provide suggestions and a city display in addition to the base view methods.
 */
public class OrderStatusPresenter extends BasePresenter<OrderStatusPresenter.SuggestionView> {

    public interface SuggestionView extends BasePresenter.BaseView {
        void showSuggestions(List<ReferenceNumber> payload);

        void showCity(String value, String value1);

    }

    /**
     * Public and mutable, so it can be replaced with another Marker.
     */
    public Marker repository = new ApiClient();

}
