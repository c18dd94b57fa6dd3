/*
 * Declares the data calls for chat messages and users. The list queries return LiveData to
 * observe, getPendingMessages and getUser return their result directly, and the void methods
 * insert, update or delete rows.
 */
package app.chat.convert.contract;

import androidx.lifecycle.LiveData;

import express.psp.bpm.customer.component.room.entity.UserModel;
import express.psp.bpm.customer.component.room.entity.MessageModel;

import java.util.List;

// The chat DAO: the messages and users tables, implemented by MessageDaoImpl.
public interface MessageDao {
    LiveData<List<MessageModel>> getAllMessages();

    LiveData<List<MessageModel>> getTargetMessagesLiveData(String targetContent);

    LiveData<List<UserModel>> getAllUsers();

    LiveData<List<UserModel>> getUnreadUsers();

    List<MessageModel> getPendingMessages();

    UserModel getUser(String contentId);

    void resetUnreadCount(String contentId);

    void updateUserNameAndPhoto(String contentId, String name, String photo);

    void updateUserNamePhotoUnread(String contentId, String name, String photo, int unreadCount);

    void insertUser(UserModel user);

    void insertMessage(MessageModel message);

    void updateMessage(MessageModel message);

    void deleteAllMessages();

    void deleteAllUsers();

    /**
     * contentId comes last here and in incrementUnreadCount, but first in the other user methods,
     * so callers must keep this argument order.
     */
    void updateUserLastMessage(String lastMessage, String time, String updateTime, String status,
                               String lastMessageId, String contentId);

    void incrementUnreadCount(String lastMessage, String time, String updateTime, String contentId);

    void updateMessageStatus(String id);

    void updateUserLastMessageStatus(String contentId, String lastMessageId);
}
