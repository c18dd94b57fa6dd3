/*
 * Holds one row of the chat list: the conversation's id, title, last message, unread count text,
 * time and status. ChatListAdapter binds these fields into a row, and ChatListDiffCallback
 * compares them. Equality decides whether a row is redrawn. hashCode uses a subset of the fields
 * that equals compares, so equal objects still hash alike.
 */
package app.chat.model;

import java.util.Objects;

public class ChatListModel {
    public String contentId;
    public String photo;
    public String title;
    public String lastMessage;
    public String unreadMessage;
    public String time;
    public String status;

    /**
     * photo and status are not set here and stay null until assigned; ChatListAdapter's status
     * switch needs status to be set before a row is bound.
     */
    public ChatListModel(String contentId, String title, String lastMessage, String unReadMessage, String time) {
        this.contentId = contentId;
        this.title = title;
        this.lastMessage = lastMessage;
        this.unreadMessage = unReadMessage;
        this.time = time;
    }

    /**
     * photo and time are not compared, so a row whose only change is its avatar or time counts as
     * unchanged when the list is diffed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ChatListModel.class != o.getClass()) return false;
        ChatListModel other = (ChatListModel) o;
        return Objects.equals(contentId, other.contentId) &&
                Objects.equals(title, other.title) &&
                Objects.equals(lastMessage, other.lastMessage) &&
                Objects.equals(status, other.status) &&
                Objects.equals(unreadMessage, other.unreadMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentId, title, lastMessage, unreadMessage);
    }

    @Override
    public String toString() {
        return "ChatListModel{" +
                "contentId='" + contentId + '\'' +
                ", photo='" + photo + '\'' +
                ", title='" + title + '\'' +
                ", lastMessage='" + lastMessage + '\'' +
                ", unReadMessage='" + unreadMessage + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
