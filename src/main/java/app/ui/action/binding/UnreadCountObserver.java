package app.ui.action.binding;

import android.view.View;

import androidx.lifecycle.Observer;

import express.psp.bpm.customer.view.main.ui.action.ActionFragment;

import express.psp.bpm.customer.component.room.entity.UserModel;

import java.util.List;

/**
 * Shows the number of unread messages on the chat card, and hides it when there are none.
 */
public class UnreadCountObserver implements Observer<List<UserModel>> {
    public final ActionFragment fragment;

    public UnreadCountObserver(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<UserModel> chats) {
        int count = 0;
        // The badge sums the unread messages of all chats, not the number of chats: two chats with
        // 3 and 4 unread show 7.
        for (UserModel chat : chats) {
            count += chat.unReadCount;
        }
        fragment.chatText.setText(String.valueOf(count));
        fragment.chatText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
