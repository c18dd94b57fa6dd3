package app.mobile.client.common.base;

import app.base.BasePresenter;

/**
 * The chat screen's loading actions; the chat shows no loading view, so they do nothing.
 */
public final class ChatNavigator {
    /**
     * Both methods are empty; the receiver is never used.
     */
    public static void showLoading(BasePresenter.BaseView receiver) {
    }

    public static void hideLoading(BasePresenter.BaseView receiver) {
    }
}
