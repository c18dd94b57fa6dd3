package app.chat.model;

import android.widget.TextView;

/**
 * Document attachment data plus the TextView that download progress writes into.
 */
public class DocumentInfo {
    public String text;
    public String messageId;
    public String thumbnailUrl;
    public String senderName;

    public TextView nameView;
    /**
     * Cleared by ProgressDownloadCallback when a download succeeds.
     */
    public boolean visible;

    public String getSenderName() {
        return senderName;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
