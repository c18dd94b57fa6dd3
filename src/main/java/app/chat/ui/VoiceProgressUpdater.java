/*
 * Posted from the playback thread to the main thread, it moves one voice note's seek bar and time
 * text to a single position reading.
 */
package app.chat.ui;

import app.chat.model.ChatModel;
import app.common.Utils;

public class VoiceProgressUpdater implements Runnable {

    public final ChatModel message;
    public final int progress;

    /**
     * The adapter argument is not stored.
     */
    public VoiceProgressUpdater(ChatAdapter adapter, ChatModel message, int progress) {
        this.message = message;
        this.progress = progress;
    }

    @Override
    public void run() {
        message.voice.seekBar.setProgress(progress);
        message.voice.timeView.setText(Utils.formatDuration(progress));
    }
}
