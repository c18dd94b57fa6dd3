/*
 * Handles clicks on chat image messages by opening the image viewer with the image name, message
 * text and time as extras, and animating the clicked view into it.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import express.psp.bpm.customer.view.chat.ChatActivity;
import express.psp.bpm.customer.view.chat.image.ImageViewActivity;

import app.chat.model.ChatModel;

import app.common.widget.ViewCallback;

public class ImageClickHandler implements ViewCallback {
    public final ChatActivity activity;

    public ImageClickHandler(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the image viewer with a shared-element transition named "image"; data must be a
     * ChatModel, and the image comes from its image attachment.
     */
    @Override
    public void onClick(View view, Object data) {
        ChatModel chatModel = (ChatModel) data;

        Intent intent = new Intent(activity, ImageViewActivity.class);

        // Requires a message with an image attachment, because image is dereferenced directly.
        intent.putExtra("image",chatModel.image .name);
        intent.putExtra("text", chatModel.message);
        intent.putExtra("time", chatModel.time);
        // The clicked view and the viewer's element must share the transition name "image" for the
        // shared-element animation to pair them.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "image");

        activity.startActivity(intent, options.toBundle());
    }

    @Override
    public void onItemSelected(Object data) {
        ChatModel chatModel = (ChatModel) data;
    }
}
