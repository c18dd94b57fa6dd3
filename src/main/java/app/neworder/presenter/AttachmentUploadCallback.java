/*
 * Continues the photo chain of an item added by NewOrderPresenter. Each successful upload calls
 * uploadAttachments again with the same list and product id, whose uploadIndex already points past
 * the sent file. A failure ends the chain and shows the message.
 */
package app.neworder.presenter;

import app.api.ResultCallback;

import java.util.List;

public class AttachmentUploadCallback implements ResultCallback {

    public AttachmentUploadCallback(NewOrderPresenter presenter, List files, String productId) {
        this.presenter = presenter;
        this.files = files;
        this.productId = productId;
    }

    @Override
    public void onResult(Object response) {
        NewOrderPresenter.uploadAttachments(presenter, this.files, this.productId);
    }

    @Override
    public void onError(String msg) {
        presenter.view.hideLoading();
        presenter.view.showMessage(msg);
        presenter.view.hideProgress();
    }

    public final NewOrderPresenter presenter;
    public final List files;
    public final String productId;
}
