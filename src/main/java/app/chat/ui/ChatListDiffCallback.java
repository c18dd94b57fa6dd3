/*
 * Compares old and new chat-list rows for DiffUtil. Rows match when their contentId values are
 * equal. They count as unchanged when ChatListModel.equals holds, so changes to photo or time
 * alone are not reported.
 */
package app.chat.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.chat.model.ChatListModel;

import java.util.List;

public class ChatListDiffCallback extends DiffUtil.Callback {
    public final List<ChatListModel> oldList;
    public final List<ChatListModel> newList;

    public ChatListDiffCallback(List<ChatListModel> oldList, List<ChatListModel> newList) {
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
        // The old row's contentId must be non-null, since equals is called on it.
        return oldList.get(oldItemPosition).contentId.equals(newList.get(newItemPosition).contentId);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatListModel old = oldList.get(oldItemPosition);
        ChatListModel n = newList.get(newItemPosition);
        return old.equals(n);
    }

    /**
     * A null payload makes DiffUtil rebind a changed row in full.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return null;
    }
}
