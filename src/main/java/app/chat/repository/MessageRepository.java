/*
 * Keeps chat messages and their contact rows in a local database reached through MessageDao, and
 * exposes them to callers. The first constructor also opens LiveData queries for all messages, one
 * conversation, all users and unread users; the second only sets the DAO. Writes are queued as
 * AsyncTask instances, so on the default serial executor an insert or update of a message runs
 * before the task that rewrites that contact's last-message preview. A few calls, such as reading
 * pending messages and resetting unread counts, use the DAO directly on the caller's thread.
 */
package app.chat.repository;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.chat.convert.MessageMapper;
import app.chat.convert.contract.MessageDao;
import app.chat.model.ChatModel;
import express.psp.bpm.customer.component.room.entity.UserModel;
import express.psp.bpm.customer.component.room.entity.MessageModel;

import express.psp.bpm.customer.component.App;
import express.psp.bpm.customer.component.room.database.MessageDatabase;

import java.util.List;

public class MessageRepository {
    public MessageDao messageDao;
    /**
     * These fields are public and mutable, and they stay null when the Context constructor is
     * used.
     */
    public LiveData<List<MessageModel>> allMessages;
    public LiveData<List<MessageModel>> targetMessages;
    public LiveData<List<UserModel>> users;
    public LiveData<List<UserModel>> unreadUsers;

    /**
     * targetContent selects which conversation targetMessages follows; it is fixed here, so
     * following another conversation needs a new repository.
     */
    public MessageRepository(Application application, String targetContent) {
        MessageDatabase database = MessageDatabase.getInstance(application);
        messageDao = database.messageDao();
        allMessages = messageDao.getAllMessages();

        targetMessages = messageDao.getTargetMessagesLiveData(targetContent);
        users = messageDao.getAllUsers();
        unreadUsers = messageDao.getUnreadUsers();
    }

    /**
     * Reads pending messages synchronously on the calling thread, then hands each mapped text
     * message to App.sendMessage with its targetContactId. The context's application must be an
     * App, or the cast throws ClassCastException.
     */
    public void resendFailedMessages(final MessageMapper messageMapper, Activity context) {
        final List<MessageModel> messages = messageDao.getPendingMessages();
        for (ChatModel msg : messageMapper.toModels(messages)) {
            // Only plain text messages are resent: no image, no voice and no document.
            if (!msg.hasImage() && !msg.hasVoice()) {
                if (!msg.hasDocument()) {
                    Log.e("TAG", "sendFailedTextMessage: " + msg.toString());
                    ((App) context.getApplication()).sendMessage(msg.targetContactId, msg);
                }
            }

        }
    }

    /**
     * Sets only messageDao, so this form suits writes and direct DAO calls; the LiveData fields
     * remain null.
     */
    public MessageRepository(Context context) {
        MessageDatabase database = MessageDatabase.getInstance(context);
        messageDao = database.messageDao();
    }

    /**
     * Returns at once. The row is inserted first, and then the second task rewrites the matching
     * user's preview, time and unread or status fields.
     */
    public void insertMessage(MessageModel message) {
        new MessageRepository.InsertMessageTask(messageDao).execute(message);
        new MessageRepository.UpdateUserLastMessageTask(messageDao).execute(message);
    }

    /**
     * Runs on the caller's thread, unlike the queued writes, so it can run before a still-pending
     * insertMessage for the same conversation.
     */
    public void resetUnreadCount(String targetContent) {
        messageDao.resetUnreadCount(targetContent);
    }

    public void updateMessage(MessageModel message) {
        // Uses the same serial queue as insertMessage: the update runs before the user's preview
        // is rewritten from the updated message's fields.
        new MessageRepository.UpdateMessageTask(messageDao).execute(message);
        new MessageRepository.UpdateUserLastMessageTask(messageDao).execute(message);
    }

    /**
     * Changes only the name and photo of an existing user and keeps its unread count; a user not
     * yet stored is inserted whole.
     */
    public void updateUser(UserModel user) {
        new MessageRepository.UpsertUserTask(messageDao).execute(user);
    }

    /**
     * Deletes messages before users in one background step. Callers create and execute it
     * themselves with a DAO.
     */
    public static class ClearAllTablesTask extends AsyncTask<Void, Void, Void> {
        private MessageDao dao;

        public ClearAllTablesTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            dao.deleteAllMessages();
            dao.deleteAllUsers();
            return null;
        }
    }

    /**
     * Inserts users[0] only when no row with its contentId exists and leaves a stored row
     * untouched. Further arguments are ignored, and any exception is printed and swallowed.
     */
    public static class InsertUserIfNewTask extends AsyncTask<UserModel, Void, Void> {
        private MessageDao dao;

        public InsertUserIfNewTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(UserModel... users) {
            try {
                UserModel entity = dao.getUser(users[0].contentId);
                if (entity != null) {
                    // already stored, nothing to do
                } else {
                    try {
                        dao.insertUser(users[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //insert entity
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * For an existing contentId, overwrites name, photo and unReadCount with the passed values, so
     * passing a count of 0 clears it; otherwise the whole user is inserted.
     */
    public static class UpsertUserWithUnreadTask extends AsyncTask<UserModel, Void, Void> {
        private MessageDao dao;

        public UpsertUserWithUnreadTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(UserModel... users) {
            try {
                UserModel entity = dao.getUser(users[0].contentId);
                if (entity != null) {
                    dao.updateUserNamePhotoUnread(users[0].contentId, users[0].name,
                            users[0].photo, users[0].unReadCount);

                } else {
                    try {
                        dao.insertUser(users[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Uses the same lookup as UpsertUserWithUnreadTask but leaves the stored unread count alone.
     */
    private static class UpsertUserTask extends AsyncTask<UserModel, Void, Void> {
        private MessageDao dao;

        private UpsertUserTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(UserModel... users) {
            try {
                UserModel entity = dao.getUser(users[0].contentId);
                if (entity != null) {
                    dao.updateUserNameAndPhoto(users[0].contentId, users[0].name,
                            users[0].photo);
                } else {
                    try {
                        dao.insertUser(users[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * The user's lastMessageId drives both updates: the message row's status first, then the
     * matching user row's last-message status. Exceptions are not caught here.
     */
    private static class UpdateMessageStatusTask extends AsyncTask<UserModel, Void, Void> {
        private MessageDao dao;

        private UpdateMessageStatusTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(UserModel... users) {
            dao.updateMessageStatus(users[0].lastMessageId);
            dao.updateUserLastMessageStatus(users[0].contentId, users[0].lastMessageId);
            return null;
        }
    }

    /**
     * Failures are printed and swallowed, so a failed insert is only logged and the queued preview
     * task still runs.
     */
    private static class InsertMessageTask extends AsyncTask<MessageModel, Void, Void> {
        private MessageDao dao;

        private InsertMessageTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(MessageModel... messages) {
            try {
                dao.insertMessage(messages[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Unlike the insert task, this task has no try block, so DAO exceptions escape doInBackground.
     */
    private static class UpdateMessageTask extends AsyncTask<MessageModel, Void, Void> {
        private MessageDao dao;

        private UpdateMessageTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(MessageModel... messages) {
            dao.updateMessage(messages[0]);
            return null;
        }
    }

    /**
     * Builds a one-line preview of the message and writes it, with the time, to the user row keyed
     * by targetContent.
     */
    private static class UpdateUserLastMessageTask extends AsyncTask<MessageModel, Void, Void> {
        private MessageDao dao;

        private UpdateUserLastMessageTask(MessageDao messageDao) {
            this.dao = messageDao;
        }

        @Override
        protected Void doInBackground(MessageModel... messages) {
            // The preview starts from textMessage, or "" when it is null. imageSrc wins over
            // voiceSrc, which wins over documentSrc, so a message with several of them gets the
            // first label.
            String msg = messages[0].textMessage != null ? messages[0].textMessage : "";
            // Example: textMessage "hi" with an imageSrc gives the image emoji followed by "hi",
            // while null text with an imageSrc gives the image label alone. A voice or document
            // message drops any text and gets only its label.
            if (messages[0].imageSrc != null) {
                if (msg.isEmpty()) {
                    msg = "🖼️ تصویر";
                } else {
                    msg = "🖼️" + msg;
                }
            } else if (messages[0].voiceSrc != null) {
                msg = "🎙️صدا";
            } else if (messages[0].documentSrc != null) {
                msg = "📄 سند";
            }
            // Sets status on the caller's object. The insert queued earlier on the serial executor
            // has already run with the previous value.
            if (messages[0].incomingMessage)
                messages[0].status = "5";
            // Incoming messages only bump the unread count and preview; status, id and
            // targetContent changes go through the else branch alone.
            if (messages[0].incomingMessage) {
                // Both branches pass message.time and also the current clock in milliseconds as a
                // string. That stored value therefore reflects when this task ran, not when the
                // message was created.
                dao.incrementUnreadCount(msg, messages[0].time,
                        "" + System.currentTimeMillis(), messages[0].targetContent);
            } else {
                Log.e("TAG", "doInBackground: " + messages[0].status);

                // Outgoing messages also pass their status and id, so the user row records the
                // state of this message as its last one.
                dao.updateUserLastMessage(msg, messages[0].time,
                        "" + System.currentTimeMillis(), messages[0].status, messages[0].id,
                        messages[0].targetContent);
            }
            return null;
        }
    }

}
