/*
 * Routes clicks on chat list items. A click is handed to ViewBinder along with this handler, and
 * selecting an item opens that chat in the chat list activity.
 */
package app.chat.ui.list;

import android.view.View;

import express.psp.bpm.customer.view.chat.chat_list.ChatListActivity;

import app.chat.model.ChatListModel;

import app.common.ViewBinder;
import app.common.widget.ViewCallback;

public final class ChatListClickHandler implements ViewCallback {

    public final ChatListActivity activity;

    public ChatListClickHandler(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object data) {
        ViewBinder.bind(this, view, data);
    }

    @Override
    public final void onItemSelected(Object data) {
        // data must be a ChatListModel.
        ChatListModel chat = (ChatListModel) data;
        activity.openChat(chat);
    }
}
