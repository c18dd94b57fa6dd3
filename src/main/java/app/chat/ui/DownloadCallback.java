package app.chat.ui;

import android.util.Log;

import app.chat.model.ChatModel;
import app.media.download.DownloadListener;

public class DownloadCallback implements DownloadListener {

    public final ChatAdapter.MessageViewHolder holder;
    public final ChatModel message;

    public DownloadCallback(ChatAdapter.MessageViewHolder holder, ChatModel message) {
        this.holder = holder;
        this.message = message;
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
    public void onProgress(int progress) {
        Log.e("TAG", "downloadProgress: " + progress);
        message.image.sizeView.setText("در حال بارگیری: "+progress + "%" );
    }

    @Override
    public void onSuccess() {
        // Clearing downloading lets render pick the stored file branch once the image exists
        // locally, replacing the spinner.
        message.image.downloading = false;
        holder.adapter.notifyDataSetChanged();
        Log.e("TAG", "downloadComplete: ");

    }

    @Override
    public void onFailure() {
        Log.e("TAG", "failed: ");
        // The row shows its size and download button again, so the download can be retried.
        message.image.downloading = false;
        holder.adapter.notifyDataSetChanged();
    }

}
