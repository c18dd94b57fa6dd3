package app.chat.ui;

import android.util.Log;

import app.media.download.DownloadListener;
import app.chat.model.ChatModel;

/**
 * Download listener that shows progress as a percentage in the document's size view and clears the
 * document's downloading flag once the download finishes.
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
        // Runs for every progress tick, so the text reads e.g. "42%"; it needs document and its
        // sizeView to be non-null.
        chat.document.sizeView.setText(progress + "%");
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
        // Clearing downloading only takes effect after the refresh below redraws the row.
        chat.document.downloading = false;
        owner.adapter.notifyDataSetChanged();
        Log.e("TAG", "downloadComplete: ");
    }
}
