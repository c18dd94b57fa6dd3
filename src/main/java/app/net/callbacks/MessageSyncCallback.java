/*
 * Stores a batch of server chat messages in the MessageRepository owned by the given
 * MessageSender. For each result it builds a ChatModel and marks it as from the other side when
 * its creator differs from the session user. It attaches image, document or voice details when
 * present. It then saves the creator's user record with a zero unread count and inserts the mapped
 * message. Nothing is reported to a caller. A non-2xx reply, a false status or a network failure
 * leaves the store unchanged.
 */
package app.net.callbacks;

import app.common.SessionManager;
import app.chat.model.ChatModel;
import app.chat.model.ChatPayload;
import app.chat.model.ImageInfo;
import app.chat.model.DocumentInfo;
import app.chat.model.VoicePlayer;
import app.chat.convert.MessageMapper;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.api.response.ResultListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageSyncCallback implements Callback<ResultListResponse> {
    /**
     * Only the sender's repository is used.
     */
    public final MessageSender sender;

    public MessageSyncCallback(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onResponse(Call<ResultListResponse> call, Response<ResultListResponse> response) {
        if (response.isSuccessful()
                && response.body().status) {
            for (ResultListResponse.ResultItem actionResult : response.body().results) {
                // equals is called on userCreated, so every result needs a non-null creator id;
                // the session must also have a logged-in user.
                boolean isFromTarget = !actionResult.userCreated.equals(SessionManager.getInstance().getUser().id);

                ChatPayload.MessagePayload t = actionResult.result.message;

                ChatModel message = new ChatModel(
                        t.text,
                        isFromTarget
                );
                message.targetContactId = t.userId;
                // Every synced message is stored with seen set to "0", whichever side sent it.
                message.seen = "0";
                if (!isFromTarget)
                    message.messageStatus = actionResult.isRead == null ? ChatModel.MessageStatus.SENT : ChatModel.MessageStatus.SEEN;
                // The server id becomes contentId, which MessageSender also reads through
                // getContentId when sending.
                message.contentId = t.id;
                message.time = t.time;
                if (actionResult.result.message.image != null) {//is image message
                    ChatPayload.ImagePayload p = actionResult.result.message.image;
                    ImageInfo info = new ImageInfo();
                    info.thumb = p.thumb;
                    info.src = p.src;
                    // The panel keeps the width and height the sender sent under those names.
                    info.width = p.width;
                    info.height = p.height;
                    info.name = p.name;
                    info.size = p.size;
                    message.image = info;
                }
                if (actionResult.result.message.document != null) {//is document message
                    ChatPayload.DocumentPayload p = actionResult.result.message.document;
                    DocumentInfo info = new DocumentInfo();
                    info.name = p.name;
                    info.size = p.size;
                    info.showName = p.showName;
                    info.src = p.src;
                    message.document = info;
                }
                if (actionResult.result.message.voice != null) {//is voice message
                    ChatPayload.VoicePayload p = actionResult.result.message.voice;
                    // VoicePlayer is built from the remote src, and duration and name are copied
                    // afterwards.
                    VoicePlayer voice = new VoicePlayer(p.src);
                    voice.duration = p.duration;
                    voice.name = p.name;
                    message.voice = voice;
                }
                //get user
                ChatPayload.UserPayload p = actionResult.result.user;
                UserModel draft = new UserModel();
                draft.contentId = p.id;
                draft.name = p.name;
                draft.photo = p.photo;
                // unReadCount is reset to 0 for each message's creator, so several messages from
                // one user rewrite the same record in turn.
                draft.unReadCount = 0;
                sender.repository.updateUser(draft);
                // The user is saved before its message, so the message counts as unread and shows
                // as the chat's last message, also in a chat new to the store. Image, document and
                // voice are checked independently, so a payload may set several.
                sender.repository.insertMessage(new MessageMapper().toEntity(message));
            }
        }
    }

    /**
     * A network failure is ignored; nothing is stored or reported.
     */
    @Override
    public void onFailure(Call<ResultListResponse> call, Throwable t) {

    }
}
