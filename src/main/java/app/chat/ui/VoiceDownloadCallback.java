package app.chat.ui;

import android.util.Log;

import app.media.download.DownloadListener;
import app.chat.model.ChatModel;

/**
 * Download listener for a voice message; on success it clears the message's downloading flag and
 * asks the outer screen to refresh so the row redraws.
 */
public class VoiceDownloadCallback implements DownloadListener {
    /**
     * The holder is kept only to reach its adapter for the redraw.
     */
    public final ChatAdapter.MessageViewHolder owner;
    public final ChatModel chat;

    public VoiceDownloadCallback(ChatAdapter.MessageViewHolder owner, ChatModel chat) {
        this.owner = owner;
        this.chat = chat;
    }

    /**
     * A failure is only logged; the downloading flag stays true.
     */
    @Override
    public void onFailure() {
        Log.e("TAG", "failed: ");
    }

    @Override
    public void onStart() {
        Log.e("TAG", "preparing: ");
    }

    @Override
    public void onProgress(int progress) {
        Log.e("TAG", "downloadProgress: " + progress);
    }

    @Override
    public void onConnect() {
        Log.e("TAG", "downloadStarted: ");
    }

    @Override
    public void onSuccess() {
        // Assumes chat.voice is set; a message without a VoicePlayer throws here.
        chat.voice.downloading = false;
        // Redraws every row, since this listener does not track the row's position.
        owner.adapter.notifyDataSetChanged();
        Log.e("TAG", "downloadComplete: ");
    }
}
