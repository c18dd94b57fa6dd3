/*
 * Switches the send button between a send icon while the chat input holds text and a voice icon
 * while it is empty, keeping the activity's isVoiceMode flag in step with the icon shown.
 */
package app.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.chat.ChatActivity;

public class SendButtonWatcher implements TextWatcher {
    public final ChatActivity activity;

    public SendButtonWatcher(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the length of the activity's messageInput field rather than the Editable passed
        // in.
        if (activity.messageInput.length() > 0) {
            // The icon is swapped only when the mode changes, so typing further characters does
            // not swap it again.
            if (activity.isVoiceMode) {
                Utils.swapIcon(activity.sendButton, activity.getResources().getDrawable(R.drawable.ic_send));
                activity.isVoiceMode = false;
            }
        } else {
            if (!activity.isVoiceMode) {
                Utils.swapIcon(activity.sendButton, activity.getResources().getDrawable(R.drawable.ic_round_keyboard_voice_24));
                activity.isVoiceMode = true;
            }
        }
    }
}
