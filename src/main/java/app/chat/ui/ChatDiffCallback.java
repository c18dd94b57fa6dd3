/*
 * Compares an old and a new list of chat messages for DiffUtil. Two entries are the same item when
 * their getContentId values match, and they have the same content when ChatModel.equals holds.
 * Both lists are held by reference, so neither may change while the diff is computed.
 */
package app.chat.ui;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import app.chat.model.ChatModel;

import java.util.List;

public class ChatDiffCallback extends DiffUtil.Callback {
    public final List<ChatModel> oldList;
    public final List<ChatModel> newList;

    public ChatDiffCallback(List<ChatModel> oldList, List<ChatModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }


    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The log line repeats the same comparison that the return statement makes.
        Log.e("TAG", "areItemsTheSame: " + (oldList.get(oldItemPosition).getContentId().equals(newList.get(newItemPosition).getContentId())));
        return oldList.get(oldItemPosition).getContentId().equals(newList.get(newItemPosition).getContentId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatModel old = oldList.get(oldItemPosition);
        ChatModel n = newList.get(newItemPosition);
        Log.e("TAG", "areContentsTheSame: " + (old.equals(n)));
        // ChatModel.equals compares id, text, time and status, so a change in any of them is
        // reported as a content change.
        return old.equals(n);
    }

    /**
     * Returning null means no partial payload, so a changed row is rebound in full.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return null;
    }
}
