package app.chat.convert.contract;

import androidx.lifecycle.LiveData;

import app.chat.model2.ChatDraft;
import app.chat.model2.ChatSettings;

import java.util.List;

// The chat DAO: the messages and users tables, implemented by MessageDaoImpl.
public interface ChatMarker {
    LiveData<List<ChatSettings>> getAllMessages();

    LiveData<List<ChatSettings>> getTargetMessagesLiveData(String targetContent);

    LiveData<List<ChatDraft>> getAllUsers();

    LiveData<List<ChatDraft>> getUnreadUsers();

    List<ChatSettings> getPendingMessages();

    ChatDraft getUser(String contentId);

    void resetUnreadCount(String contentId);

    void updateUserNameAndPhoto(String contentId, String name, String photo);

    void updateUserNamePhotoUnread(String contentId, String name, String photo, int unreadCount);

    void insertUser(ChatDraft user);

    void insertMessage(ChatSettings message);

    void deleteMessage(ChatSettings message);

    void deleteAllMessages();

    void deleteAllUsers();

    void updateUserLastMessage(String lastMessage, String time, String updateTime, String status,
                               String lastMessageId, String contentId);

    void incrementUnreadCount(String lastMessage, String time, String updateTime, String contentId);

    void updateMessageStatus(String id);

    void updateUserLastMessageStatus(String contentId, String lastMessageId);
}
