package app.neworder.presenter;

import app.api.ResultCallback;

import java.util.List;

/**
 * Keeps uploading the remaining attachments of the current item after each one succeeds.
 */
public class AttachmentUploadCallback implements ResultCallback {

    public AttachmentUploadCallback(NewOrderPresenter presenter, List files, String fileName) {
        this.presenter = presenter;
        this.files = files;
        this.fileName = fileName;
    }

    @Override
    public void onResult(Object resp1) {
        // The response is ignored; progress lives in the presenter's uploadIndex.
        NewOrderPresenter.uploadAttachments(presenter, this.files, this.fileName);
    }

    @Override
    public void onError(String msg) {
        // An error stops the chain and the loop does not continue.
        presenter.view.hideLoading();
        presenter.view.showMessage(msg);
        presenter.view.hideProgress();
    }

    public final NewOrderPresenter presenter;
    public final List files;
    public final String fileName;
}
