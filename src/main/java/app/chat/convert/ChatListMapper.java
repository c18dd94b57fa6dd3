/*
 * Turns a stored user row into a chat list entry, giving the unread count as text, or an empty
 * string when it is zero or less.
 */
package app.chat.convert;

import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.model.ChatListModel;

public class ChatListMapper extends Mapper<ChatListModel, UserModel> {

    @Override
    public ChatListModel toModel(UserModel src) {
        ChatListModel dest = new ChatListModel(src.contentId, src.name, src.lastMessage,
                (src.unReadCount > 0 ? src.unReadCount + "" : ""),
                src.lastMessageTime);

        dest.photo = src.photo;
        dest.status = src.lastMessageStatus;

        return dest;
    }


}
