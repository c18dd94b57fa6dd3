/*
 * Holds the chat activity for voice recorder callbacks and adds no methods of its own.
 */
package app.chat.ui;

import express.psp.bpm.customer.view.chat.ChatActivity;

import app.media.download.VoiceRecorder;

public class ChatCallback implements VoiceRecorder.RecordListener {
    public final ChatActivity activity;

    public ChatCallback(ChatActivity activity) {
        this.activity = activity;
    }
}
