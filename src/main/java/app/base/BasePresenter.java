package app.base;

/**
 * Base of the presenters: holds the view they drive.
 */
public class BasePresenter<V> {
    /**
     * Public and never set here, so it stays null until a caller assigns it.
     */
    public V view;

    public interface BaseView {
        void showLoading();

        void hideLoading();

        void showMessage(String message);
    }
}
