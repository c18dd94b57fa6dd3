/*
 * Converts between a stored message row and the chat screen's message model, in both directions.
 * toModel copies the plain columns, turns the status digit into a MessageStatus and groups the
 * flat image, document and voice columns into three nested objects. toEntity flattens those
 * objects back into columns and turns the status back into its digit. Both directions use the same
 * digits, so a status of SENT written by toEntity reads back as SENT.
 */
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
        // The view type is filled from the unique id column, and toEntity writes it back to that
        // same column.
        dest.setViewType(entity.getUniqueId());
        dest.setLocalId(entity.getLocalId());
        dest.setMessage(entity.getTextMessage());
        dest.setIncoming(entity.isIncomingMessage());
        dest.setTargetContactId(entity.getTargetContent());
        dest.setTime(entity.getTime());
        dest.setSeen(entity.getSeen());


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

        // An image, document and voice object is always created, even when all its stored fields
        // are empty.
        ImageInfo image = new ImageInfo();
        image.setThumb(entity.getImageThumb());
        image.setSrc(entity.getImageSrc());
        image.setName(entity.getImageName());
        image.setSize(entity.getImageSize());
        // Width and height are crossed here, and toEntity crosses them back, so a model built here
        // and written back keeps the stored width and height.
        image.setHeight(entity.getImageWidth());
        image.setWidth(entity.getImageHeight());
        image.setDownloading(entity.isImageDownloading());
        dest.setImage(image);



        DocumentInfo document = new DocumentInfo();
        document.setName(entity.getDocumentName());
        document.setShowName(entity.getDocumentShowName());
        document.setSrc(entity.getDocumentSrc());
        document.setSize(entity.getDocumentSize());
        document.setDownloading(entity.isDocumentDownloading());
        dest.setDocument(document);



        // The voice source becomes the voice src, read back through getSrc in toEntity.
        VoicePlayer voice = new VoicePlayer(entity.getVoiceSrc());
        voice.setName(entity.getVoiceName());
        voice.setPosition(entity.getVoicePosition());
        voice.setDuration(entity.getVoiceDuration());
        voice.setPlaying(entity.isVoicePlaying());
        voice.setDownloading(entity.isVoiceDownloading());

        dest.setVoice(voice);



        return dest;
    }

    /**
     * Inverse of toModel; nested objects that are null leave their columns at MessageModel
     * defaults.
     */
    public MessageModel toEntity(ChatModel model) {
        // The row starts at MessageModel defaults, and each column keeps its default unless a
        // value below is copied into it.
        MessageModel dest = new MessageModel();
        dest.setId(model.getContentId());
        dest.setUniqueId(model.getViewType());
        dest.setLocalId(model.getLocalId());
        dest.setTextMessage(model.getMessage());
        dest.setIncomingMessage(model.isIncoming());
        dest.setTargetContent(model.getTargetContactId());
        dest.setTime(model.getTime());
        dest.setSeen(model.getSeen());

        // Each status maps back to the digit toModel reads, so FAILED is stored as "3". A null
        // status throws NullPointerException here, before any image, document or voice column is
        // copied.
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


        // A model that comes straight from toModel always has an image, document and voice object,
        // so all their columns are written back.
        if (model.getImage() != null) {
            ImageInfo src = model.getImage();
            dest.setImageThumb(src.getThumb());
            dest.setImageSrc(src.getSrc());
            dest.setImageName(src.getName());
            dest.setImageSize(src.getSize());
            // Width takes the model's height and height takes its width, which undoes the cross
            // made in toModel.
            dest.setImageWidth(src.getHeight());
            dest.setImageHeight(src.getWidth());
            dest.setImageDownloading(src.isDownloading());
        }



        if (model.getDocument() != null) {
            DocumentInfo src = model.getDocument();
            dest.setDocumentName(src.getName());
            dest.setDocumentShowName(src.getShowName());
            dest.setDocumentSrc(src.getSrc());
            dest.setDocumentSize(src.getSize());
            dest.setDocumentDownloading(src.isDownloading());
        }



        if (model.getVoice() != null) {
            VoicePlayer src = model.getVoice();

            dest.setVoiceDownloading(src.isDownloading());
            dest.setVoiceDuration(src.getDuration());
            dest.setVoiceName(src.getName());
            dest.setVoicePlaying(src.isPlaying());
            dest.setVoicePosition(src.getPosition());
            dest.setVoiceSrc(src.getSrc());
        }




        return dest;
    }

}
