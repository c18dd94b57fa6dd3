package app.chat.convert;

import express.psp.bpm.customer.component.room.entity.MessageModel;
import app.chat.model.ChatModel;
import app.chat.model.ImageInfo;
import app.chat.model.DocumentInfo;
import app.chat.model.VoicePlayer;

public class MessageMapper extends Mapper<ChatModel, MessageModel> {


    @Override
    public ChatModel toModel(MessageModel entity) {
        ChatModel dest = new ChatModel();

        dest.setContentId(entity.getId());
        dest.setViewType(entity.getUniqueId());
        dest.setText(entity.getLocalId());
        dest.setMessage(entity.getTextMessage());
        dest.setOutgoing(entity.isIncomingMessage());
        dest.setTargetContactId(entity.getTargetContent());
        dest.setTime(entity.getTime());
        dest.setSourceId(entity.getSeen());


        // The status string stores the message status as "0" to "3". Any other value leaves the
        // status unset, and a null status throws NullPointerException.
        switch (entity.getStatus()) {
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
        ImageInfo sender = new ImageInfo();
        sender.setId(entity.getImageThumb());
        sender.setName(entity.getImageSrc());
        sender.setUrl(entity.getImageName());
        sender.setSize(entity.getImageSize());
        sender.setHeight(entity.getImageWidth());
        sender.setWidth(entity.getImageHeight());
        sender.setLoaded(entity.isImageDownloading());
        dest.setSender(sender);



        DocumentInfo reply = new DocumentInfo();
        reply.setSenderName(entity.getDocumentName());
        reply.setMessageId(entity.getDocumentShowName());
        reply.setText(entity.getDocumentSrc());
        reply.setThumbnailUrl(entity.getDocumentSize());
        reply.setVisible(entity.isDocumentDownloading());
        dest.setReply(reply);



        // The voice source becomes the voice path, read back through getPath in toEntity.
        VoicePlayer voice = new VoicePlayer(entity.getVoiceSrc());
        voice.setDurationText(entity.getVoiceName());
        voice.setPosition(entity.getVoicePosition());
        voice.setDuration(entity.getVoiceDuration());
        voice.setReady(entity.isVoicePlaying());
        voice.setPlaying(entity.isVoiceDownloading());

        dest.setVoice(voice);



        return dest;
    }

    /**
     * Inverse of toModel; nested objects that are null leave their columns at MessageModel
     * defaults.
     */
    public MessageModel toEntity(ChatModel model) {
        MessageModel dest = new MessageModel();
        dest.setId(model.getContentId());
        dest.setUniqueId(model.getViewType());
        dest.setLocalId(model.getText());
        dest.setTextMessage(model.getMessage());
        dest.setIncomingMessage(model.isOutgoing());
        dest.setTargetContent(model.getTargetContactId());
        dest.setTime(model.getTime());
        dest.setSeen(model.getSourceId());

        // A null message status throws NullPointerException, because a switch on an enum
        // dereferences it.
        switch (model.getMessageStatus()){
            case SENDING:
                dest.setStatus("0");
                break;
            case SENT:
                dest.setStatus("1");
                break;
            case SEEN:
                dest.setStatus("2");
                break;
            case FAILED:
                dest.setStatus("3");
                break;
        }


        if (model.getSender() != null) {
            ImageInfo src = model.getSender();
            dest.setImageThumb(src.getId());
            dest.setImageSrc(src.getName());
            dest.setImageName(src.getUrl());
            dest.setImageSize(src.getSize());
            dest.setImageWidth(src.getHeight());
            dest.setImageHeight(src.getWidth());
            dest.setImageDownloading(src.isLoaded());
        }



        if (model.getReply() != null) {
            DocumentInfo src = model.getReply();
            dest.setDocumentName(src.getSenderName());
            dest.setDocumentShowName(src.getMessageId());
            dest.setDocumentSrc(src.getText());
            dest.setDocumentSize(src.getThumbnailUrl());
            dest.setDocumentDownloading(src.isVisible());
        }



        if (model.getVoice() != null) {
            VoicePlayer src = model.getVoice();

            dest.setVoiceDownloading(src.isPlaying());
            dest.setVoiceDuration(src.getDuration());
            dest.setVoiceName(src.getDurationText());
            dest.setVoicePlaying(src.isReady());
            dest.setVoicePosition(src.getPosition());
            dest.setVoiceSrc(src.getPath());
        }




        return dest;
    }

}
