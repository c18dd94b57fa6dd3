package app.ui.action.binding;

import android.view.View;

import androidx.lifecycle.Observer;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import app.chat.model2.ChatDraft;

import java.util.List;

/**
 * Shows the number of unread messages on the chat card, and hides it when there are none.
 */
public class UnreadCountObserver implements Observer<List<ChatDraft>> {
    public final ActionFragment fragment;

    public UnreadCountObserver(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<ChatDraft> chats) {
        int count = 0;
        for (ChatDraft chat : chats) {
            count += chat.count;
        }
        fragment.chatText.setText(String.valueOf(count));
        fragment.chatText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
