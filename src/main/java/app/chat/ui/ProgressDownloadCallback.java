package app.chat.ui;

import android.util.Log;

import app.media.download.DownloadListener;
import app.chat.model.ChatModel;

/**
 * Download listener that shows progress as a percentage in the reply's name view and hides the
 * reply once the download finishes.
 */
public class ProgressDownloadCallback implements DownloadListener {
    public final ChatAdapter.MessageViewHolder owner;
    public final ChatModel chat;

    public ProgressDownloadCallback(ChatAdapter.MessageViewHolder owner, ChatModel chat) {
        this.owner = owner;
        this.chat = chat;
    }

    @Override
    public void onProgress(int progress) {
        Log.e("TAG", "downloadProgress: " + progress);
        // Runs for every progress tick, so the text reads e.g. "42%"; it needs reply and its
        // nameView to be non-null.
        chat.reply.nameView.setText(progress + "%");
    }

    @Override
    public void onFailure() {
        Log.e("TAG", "failed: ");
    }

    @Override
    public void onStart() {
        Log.e("TAG", "preparing: ");
    }

    @Override
    public void onConnect() {
        Log.e("TAG", "downloadStarted: ");
    }

    @Override
    public void onSuccess() {
        // Clearing visibility only takes effect after the refresh below redraws the row.
        chat.reply.visible = false;
        owner.adapter.notifyDataSetChanged();
        Log.e("TAG", "downloadComplete: ");
    }
}
