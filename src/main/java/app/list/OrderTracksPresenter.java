/*
 * Presenter whose view must also show a MediaGallery list; its repository field starts as a new
 * ApiClient.
 */
package app.list;

import app.model.MediaGallery;

import app.net.callbacks.ApiClient;

import app.api.Marker;
import app.base.BasePresenter;

import java.util.List;

public class OrderTracksPresenter extends BasePresenter<OrderTracksPresenter.ListView> {

    public interface ListView extends BasePresenter.BaseView {
        void showItems(List<MediaGallery> gallery);
    }

    public Marker repository = new ApiClient();


}
