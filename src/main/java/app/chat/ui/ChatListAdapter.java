/*
 * Shows the chat list in a RecyclerView, binding each ChatListModel to one row with its title,
 * unread count, last message, time, avatar and status icon. updateItems diffs the incoming list
 * against the held one and dispatches only the changes. Clicks go to clickListener when one is
 * set. Avatars come from fileCache when a file named after the URL's last path segment exists
 * there; otherwise they load from the URL itself.
 */
package app.chat.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ImageLoader;
import app.common.widget.ViewCallback;
import app.common.widget.ViewUtils;
import app.media.download.MediaStorage;
import app.chat.model.ChatListModel;

import express.psp.bpm.customer.R;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in place by updateItems and read on every bind, so it must match what was last
     * dispatched to the adapter.
     */
    public List<ChatListModel> items = new ArrayList<>();
    public ViewCallback<ChatListModel> clickListener;
    public MediaStorage fileCache = new MediaStorage();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_chat_list, parent, false);
        return new ChatListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatListViewHolder viewHolder = (ChatListViewHolder) holder;
        ChatListModel item = this.items.get(position);

        viewHolder.titleView.setText(item.title);
        viewHolder.unreadView.setText(item.unreadMessage);
        // unreadMessage must be non-null; an empty string hides the badge with INVISIBLE, which
        // keeps the badge's space in the layout.
        if (item.unreadMessage.isEmpty()) {
            viewHolder.unreadView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.unreadView.setVisibility(View.VISIBLE);
        }
        viewHolder.lastMessageView.setText(item.lastMessage);
        // time is parsed as a long for formatTime; a value that is not a plain number, such as
        // "10:23", throws, and the raw text is shown instead.
        try {
            viewHolder.timeView.setText(app.common.Utils.formatTime(Long.parseLong(item.time)));
        } catch (Exception exc) {
            exc.printStackTrace();
            viewHolder.timeView.setText(item.time);
        }
        // The listener is attached only when clickListener is non-null at bind time; otherwise a
        // recycled row keeps whatever listener it had before.
        if (this.clickListener != null) {
            viewHolder.itemView.setOnClickListener(view -> viewHolder.onItemClick(item, view));
        }
        Log.e("TAG", "render: " + item.photo);
        Context context = viewHolder.avatarView.getContext();
        // contentId must be non-null. Id "0" with an empty photo shows the support icon. Id "0"
        // with a null photo falls through to the null branch below.
        if (item.contentId.equals("0") && item.photo != null) {
            if (item.photo.isEmpty()) {
                viewHolder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_customer_support));
            } else {
                // The cache key is the text after the last slash: for example, "avatars/u1.jpg"
                // gives "u1.jpg". With no slash, lastIndexOf returns -1, so the whole string is
                // used.
                String fileName = item.photo.substring(item.photo.lastIndexOf("/") + 1);
                if (fileCache.imageExists(fileName)) {
                    ImageLoader.Request request = ImageLoader.with(context);
                    request.file = fileCache.getImageFile(fileName);
                    request.into(viewHolder.avatarView);
                } else {
                    ImageLoader.Request request = ImageLoader.with(context);
                    request.url = item.photo;
                    request.into(viewHolder.avatarView);
                }
            }
        } else if (item.photo == null) {
            ImageLoader.Request request = ImageLoader.with(context);
            request.url = item.photo;
            request.into(viewHolder.avatarView);
        } else {
            String fileName = item.photo.substring(item.photo.lastIndexOf("/") + 1);
            if (fileCache.imageExists(fileName)) {
                ImageLoader.Request request = ImageLoader.with(context);
                request.file = fileCache.getImageFile(fileName);
                request.into(viewHolder.avatarView);
            } else {
                ImageLoader.Request request = ImageLoader.with(context);
                request.url = item.photo;
                request.into(viewHolder.avatarView);
            }
        }

        // Status codes map to the clock, single-tick and double-tick icons
        switch (item.status) {
            // status must be non-null, because a switch on a String throws NullPointerException on
            // null. "0" and "3" show the same icon, and any unlisted value hides the icon with
            // GONE.
            case "0":
            case "3":
                viewHolder.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_access_time_24));
                viewHolder.statusView.setVisibility(View.VISIBLE);
                break;

            case "1":
                viewHolder.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_done_24));
                viewHolder.statusView.setVisibility(View.VISIBLE);
                break;

            case "2":
                viewHolder.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_done_all_24));
                viewHolder.statusView.setVisibility(View.VISIBLE);
                break;

            default:
                viewHolder.statusView.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The diff runs before the list is cleared because ChatListDiffCallback stores a reference to
     * this.items, not a copy; clearing first would leave nothing to compare. Updates are
     * dispatched only after the new contents are in place, so the rebinds read the new items.
     */
    public void updateItems(List<ChatListModel> items) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ChatListDiffCallback(this.items, items));
        this.items.clear();
        this.items.addAll(items);
        result.dispatchUpdatesTo(this);
    }

    public class ChatListViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView unreadView;
        public TextView lastMessageView;
        public TextView timeView;
        public ImageView avatarView;
        public ImageView statusView;

        public ChatListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textViewTitle);
            unreadView = itemView.findViewById(R.id.textViewUnReadMessage);
            lastMessageView = itemView.findViewById(R.id.textViewLastMessage);
            timeView = itemView.findViewById(R.id.textViewTime);
            avatarView = itemView.findViewById(R.id.profile_image);
            statusView = itemView.findViewById(R.id.imageViewStatus);
            ViewUtils.style(itemView);
        }

        /**
         * Called only from the listener set in onBindViewHolder, which is attached only when
         * clickListener was non-null.
         */
        public void onItemClick(ChatListModel item, View view) {
            clickListener.onItemSelected(item);
        }
    }
}
