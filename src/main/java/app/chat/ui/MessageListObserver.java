/*
 * Keeps the chat list in step with the message database. Each new list of stored messages is
 * mapped to chat models, diffed against what the adapter shows, copied into the adapter, and then
 * scrolled to the last message.
 */
package app.chat.ui;

import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import express.psp.bpm.customer.view.chat.ChatActivity;

import app.chat.convert.MessageMapper;
import app.chat.model.ChatModel;
import express.psp.bpm.customer.component.room.entity.MessageModel;

import java.util.List;

public class MessageListObserver implements Observer<List<MessageModel>> {

    public final MessageMapper converter;
    public final ChatActivity activity;

    public MessageListObserver(ChatActivity activity, MessageMapper converter) {
        this.activity = activity;
        this.converter = converter;

    }

    @Override
    public void onChanged(List<MessageModel> newMessages) {
        Log.e("TAG", "onMessageList Updated: ");
        for (MessageModel m : newMessages) {
            Log.e("TAG", "onChanged: " + m.status);
        }

        ChatAdapter adapter = activity.adapter;
        List<ChatModel> chatModels = converter.toModels(newMessages);
        // The diff must be computed before the adapter's list is replaced, since it compares the
        // old contents with the new.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ChatDiffCallback(adapter.messages, chatModels));

        adapter.messages.clear();
        adapter.messages.addAll(chatModels);
        result.dispatchUpdatesTo(adapter);

        // Posting defers the scroll until the dispatched updates are laid out. On an empty list
        // the position is -1, and any exception from the scroll is ignored.
        activity.recyclerView.post(() -> {
            try {
                activity.recyclerView.scrollToPosition(newMessages.size() - 1);
            } catch (Exception ignored) {
            }
        });

    }
}
