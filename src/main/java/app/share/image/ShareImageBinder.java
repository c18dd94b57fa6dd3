/*
 * Connects list items on the share-image screen to the activity, sharing the image to the chat
 * that was picked.
 */
package app.share.image;

import android.view.View;

import express.psp.bpm.customer.view.chat.share.ShareImageActivity;

import app.chat.model.ChatListModel;

import app.common.ViewBinder;
import app.common.widget.ViewCallback;

public final class ShareImageBinder implements ViewCallback {
    public final ShareImageActivity activity;

    public ShareImageBinder(ShareImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(final Object itemModel) {
        // The selected item must be a ChatListModel, or this cast throws.
        activity.shareToChat((ChatListModel) itemModel);
    }

    @Override
    public void onClick(View itemView, Object itemModel) {
        // Passes itself as the callback so the binder can route item selection back here.
        ViewBinder.bind(this, itemView, itemModel);
    }
}
