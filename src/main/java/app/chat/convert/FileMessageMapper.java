package app.chat.convert;

import app.chat.model2.ChatDraft;
import app.chat.model.ChatListModel;

public class FileMessageMapper extends Mapper<ChatListModel, ChatDraft> {

    @Override
    public ChatListModel toModel(ChatDraft src) {
        ChatListModel dest = new ChatListModel(src.id, src.name, src.extra,
                (src.count > 0 ? src.count + "" : ""),
                src.label);

        dest.photo = src.type;
        dest.status = src.hint;

        return dest;
    }


}
