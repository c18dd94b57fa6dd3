/*
 * Holds one chat message: its ids, text, time, delivery status and direction, plus optional image,
 * document and voice attachments that each carry their own bound views. Download callbacks reach a
 * row through those views and flags. ChatDiffCallback uses getContentId and equals to match and
 * compare messages when the message list changes. An attachment counts as present only when its
 * object exists and its src is a non-empty string.
 */
package app.chat.model;

import android.widget.ImageView;

import java.util.Arrays;
import java.util.Objects;

/**
 * Chat message model that also holds bound views (statusView, and views inside voice, document
 * and image) so download callbacks can update a row.
 */
public class ChatModel {
    public ImageView statusView;
    public int viewType;
    public VoicePlayer voice;
    public DocumentInfo document;
    public ImageInfo image;

    public String contentId;
    public String seen;
    public String targetContactId;
    public String message;
    public String localId;
    /**
     * Defaults to "10:23" and SENDING, so a message built without setTime or setMessageStatus
     * shows that time and the sending state.
     */
    public String time = "10:23";
    public MessageStatus messageStatus = MessageStatus.SENDING;
    public boolean incoming = false;


    public ChatModel() {

    }

    /**
     * Sets only text, image and direction; every other field keeps its default, so contentId stays
     * null until setContentId is called.
     */
    public ChatModel(String message, ImageInfo image, boolean incoming) {
        this.message = message;
        this.incoming = incoming;
        this.image = image;
    }

    public ChatModel(String message, boolean incoming) {
        this.message = message;
        this.incoming = incoming;
    }

    /**
     * True only if image is set and its src is non-null and non-empty, so an image that has only a
     * thumb counts as absent. hasDocument and hasVoice apply the same test to their own src.
     */
    public boolean hasImage() {
        return image != null && image.src != null && !image.src.isEmpty();
    }

    public boolean hasDocument() {
        return document != null && document.src != null && !document.src.isEmpty();
    }

    public boolean hasVoice() {
        return voice != null && voice.src != null && !voice.src.isEmpty();
    }

    public VoicePlayer getVoice() {
        return voice;
    }

    public void setVoice(VoicePlayer voice) {
        this.voice = voice;
    }

    public int getViewType() {
        return viewType;
    }

    public DocumentInfo getDocument() {
        return document;
    }

    /**
     * A null contentId is reported as "12". ChatDiffCallback matches items through this getter, so
     * any message with no id is matched with any other id-less message, and with one whose id
     * really is "12".
     */
    public String getContentId() {
        if (contentId == null) {
            return "12";
        }
        return contentId;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getLocalId() {
        return localId;
    }

    public String getMessage() {
        return message;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public boolean isIncoming() {
        return incoming;
    }

    /**
     * Attachments, localId, seen, targetContactId and the incoming flag are not compared, so two
     * messages that differ only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ChatModel.class != o.getClass()) return false;
        ChatModel other = (ChatModel) o;
        // Equality covers the fields hashCode uses, so messages that differ in any of them are not
        // equal.
        if (!Objects.equals(contentId, other.contentId) || !Objects.equals(message, other.message)
                || !Objects.equals(time, other.time)) return false;
        return messageStatus == other.messageStatus;
    }

    public String getSeen() {
        return seen;
    }

    public String getTargetContactId() {
        return targetContactId;
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields as equals.
        return Arrays.hashCode(new Object[]{contentId, message, time, messageStatus});
    }

    public String getTime() {
        return time;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setDocument(DocumentInfo document) {
        this.document = document;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setMessageStatus(MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public void setTargetContactId(String targetContactId) {
        this.targetContactId = targetContactId;
    }

    /**
     * New messages start at SENDING, the field's default; equals compares the constant by
     * identity.
     */
    public enum MessageStatus {
        SENDING, SENT, SEEN, FAILED
    }

    /**
     * Leaves out attachments, seen, localId and incoming; only id, target, text, time and status
     * appear.
     */
    @Override
    public String toString() {
        return "ChatModel{" +
                "id='" + contentId + '\'' +
                "targetContactId='" + targetContactId + '\'' +
                ", message='" + message + '\'' +
                ", time='" + time + '\'' +
                ", messageStatus=" + messageStatus +
                '}';
    }
}
