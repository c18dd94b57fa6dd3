package app.chat.model;

import android.widget.ImageView;

import java.util.Arrays;
import java.util.Objects;

/**
 * Chat message model that also holds bound views (imageView, and views inside voice, reply and
 * sender) so download callbacks can update a row.
 */
public class ChatModel {
    public ImageView imageView;
    public int viewType;
    public VoicePlayer voice;
    public DocumentInfo reply;
    public ImageInfo sender;

    public String contentId;
    public String sourceId;
    public String targetContactId;
    public String message;
    public String text;
    /**
     * Placeholder time used until setTime is called.
     */
    public String time = "10:23";
    public MessageStatus messageStatus = MessageStatus.SENDING;
    public boolean outgoing = false;


    public ChatModel() {

    }

    public ChatModel(String message, ImageInfo sender, boolean outgoing) {
        this.message = message;
        this.outgoing = outgoing;
        this.sender = sender;
    }

    public ChatModel(String message, boolean outgoing) {
        this.message = message;
        this.outgoing = outgoing;
    }

    public boolean hasSenderName() {
        return sender != null && sender.name != null && !sender.name.isEmpty();
    }

    public boolean hasReplyText() {
        return reply != null && reply.text != null && !reply.text.isEmpty();
    }

    public boolean hasVoiceSource() {
        return voice != null && voice.path != null && !voice.path.isEmpty();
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

    public DocumentInfo getReply() {
        return reply;
    }

    public String getContentId() {
        if (contentId == null) {
            // A missing id is reported as "12", so every message without an id shares that
            // identity in diffing.
            return "12";
        }
        return contentId;
    }

    public ImageInfo getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public String getMessage() {
        return message;
    }

    public MessageStatus getMessageStatus() {
        return messageStatus;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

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

    public String getSourceId() {
        return sourceId;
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

    public void setReply(DocumentInfo reply) {
        this.reply = reply;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSender(ImageInfo sender) {
        this.sender = sender;
    }

    public void setText(String text) {
        this.text = text;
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

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetContactId(String targetContactId) {
        this.targetContactId = targetContactId;
    }

    public enum MessageStatus {
        SENDING, SENT, SEEN, FAILED
    }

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
