package app.chat.convert;

import express.psp.bpm.customer.component.room.entity.MessageModel;
import app.chat.model.ChatModel;
import app.chat.model.FileInfo;
import app.chat.model.ReplyInfo;
import app.chat.model.VoicePlayer;

public class MessageMapper extends Mapper<ChatModel, MessageModel> {


    @Override
    public ChatModel toModel(MessageModel entity) {
        ChatModel dest = new ChatModel();

        dest.setContentId(entity.getTitle());
        dest.setViewType(entity.getRetryCount());
        dest.setText(entity.getPhone());
        dest.setMessage(entity.getEmail());
        dest.setOutgoing(entity.isMuted());
        dest.setTargetContactId(entity.getNickname());
        dest.setTime(entity.getAddress());
        dest.setSourceId(entity.getStatus());


        // The avatar string stores the message status as "0" to "3". Any other value leaves the
        // status unset, and a null avatar throws NullPointerException.
        switch (entity.getAvatar()) {
            case "0":
                dest.setMessageStatus(ChatModel.MessageStatus.SENDING);
                break;
            case "1":
                dest.setMessageStatus(ChatModel.MessageStatus.SENT);
                break;
            case "2":
                dest.setMessageStatus(ChatModel.MessageStatus.SEEN);
                break;
            case "3":
                dest.setMessageStatus(ChatModel.MessageStatus.FAILED);
                break;
        }

        // A sender, reply and voice object is always created, even when all its stored fields are
        // empty.
        FileInfo sender = new FileInfo();
        sender.setId(entity.getCountry());
        sender.setName(entity.getRegion());
        sender.setUrl(entity.getCity());
        sender.setSize(entity.getZipCode());
        sender.setHeight(entity.getLongitude());
        sender.setWidth(entity.getLatitude());
        sender.setLoaded(entity.isVerified());
        dest.setSender(sender);



        ReplyInfo reply = new ReplyInfo();
        reply.setSenderName(entity.getFirstName());
        reply.setMessageId(entity.getLastName());
        reply.setText(entity.getMiddleName());
        reply.setThumbnailUrl(entity.getPrefix());
        reply.setVisible(entity.isActive());
        dest.setReply(reply);



        // The session id becomes the voice path, read back through getPath in toEntity.
        VoicePlayer voice = new VoicePlayer(entity.getSessionId());
        voice.setDurationText(entity.getToken());
        voice.setPosition(entity.getLevel());
        voice.setDuration(entity.getTimeout());
        voice.setReady(entity.isLocked());
        voice.setPlaying(entity.isDeleted());

        dest.setVoice(voice);



        return dest;
    }

    /**
     * Inverse of toModel; nested objects that are null leave their columns at MessageModel
     * defaults.
     */
    public MessageModel toEntity(ChatModel model) {
        MessageModel dest = new MessageModel();
        dest.setTitle(model.getContentId());
        dest.setRetryCount(model.getViewType());
        dest.setPhone(model.getText());
        dest.setEmail(model.getMessage());
        dest.setMuted(model.isOutgoing());
        dest.setNickname(model.getTargetContactId());
        dest.setAddress(model.getTime());
        dest.setStatus(model.getSourceId());

        // A null message status throws NullPointerException, because a switch on an enum
        // dereferences it.
        switch (model.getMessageStatus()){
            case SENDING:
                dest.setAvatar("0");
                break;
            case SENT:
                dest.setAvatar("1");
                break;
            case SEEN:
                dest.setAvatar("2");
                break;
            case FAILED:
                dest.setAvatar("3");
                break;
        }


        if (model.getSender() != null) {
            FileInfo src = model.getSender();
            dest.setCountry(src.getId());
            dest.setRegion(src.getName());
            dest.setCity(src.getUrl());
            dest.setZipCode(src.getSize());
            dest.setLongitude(src.getHeight());
            dest.setLatitude(src.getWidth());
            dest.setVerified(src.isLoaded());
        }



        if (model.getReply() != null) {
            ReplyInfo src = model.getReply();
            dest.setFirstName(src.getSenderName());
            dest.setLastName(src.getMessageId());
            dest.setMiddleName(src.getText());
            dest.setPrefix(src.getThumbnailUrl());
            dest.setActive(src.isVisible());
        }



        if (model.getVoice() != null) {
            VoicePlayer src = model.getVoice();

            dest.setDeleted(src.isPlaying());
            dest.setTimeout(src.getDuration());
            dest.setToken(src.getDurationText());
            dest.setLocked(src.isReady());
            dest.setLevel(src.getPosition());
            dest.setSessionId(src.getPath());
        }




        return dest;
    }

}
