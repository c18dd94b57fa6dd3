package app.chat.convert;

import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.model.ChatListModel;

public class FileMessageMapper extends Mapper<ChatListModel, UserModel> {

    @Override
    public ChatListModel toModel(UserModel src) {
        ChatListModel dest = new ChatListModel(src.id, src.name, src.extra,
                (src.count > 0 ? src.count + "" : ""),
                src.label);

        dest.photo = src.type;
        dest.status = src.hint;

        return dest;
    }


}
