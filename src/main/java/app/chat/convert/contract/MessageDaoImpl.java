/*
 * Keeps chat messages and one summary row per conversation in two SQLite tables, messages and
 * users, through Room, as the implementation of MessageDao. The constructor builds every insert,
 * update and delete statement once against the shared RoomDatabase. Each write method acquires a
 * statement, binds its values by position, runs it inside a transaction and releases it. Two
 * blocking reads, getPendingMessages and getUser, map cursor columns to MessageModel and UserModel
 * fields by column name. Four methods return LiveData that Room recomputes after changes to the
 * messages or users table. Changing a message's status and its conversation's summary takes two
 * calls, updateMessageStatus and updateUserLastMessageStatus, each in its own transaction.
 */
package app.chat.convert.contract;

import android.database.Cursor;

import express.psp.bpm.customer.component.room.entity.UserModel;
import express.psp.bpm.customer.component.room.entity.MessageModel;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every statement field is final and created in the constructor, so all methods share one set of
 * compiled statements for the life of the DAO. The unchecked suppression covers the raw ArrayList
 * that getPendingMessages fills and returns as List<MessageModel>.
 */
@SuppressWarnings("unchecked")
public final class MessageDaoImpl implements MessageDao {
    /**
     * Every query, statement and transaction in this class runs on this one database. The adapters
     * and shared statements are created against it and are not moved to another.
     */
    public final RoomDatabase database;

    /**
     * Writes one MessageModel as a new messages row filling all 27 columns. Because it uses INSERT
     * OR ABORT, a key conflict throws instead of overwriting the stored row.
     */
    public final EntityInsertionAdapter<MessageModel> insertMessageAdapter;

    /**
     * Rewrites all 27 columns of the messages row whose id equals the entity's id. The id is bound
     * a second time as the 28th parameter, which the WHERE clause matches on.
     */
    public final EntityDeletionOrUpdateAdapter<MessageModel> updateMessageAdapter;

    /**
     * Writes one UserModel as a new users row with its nine columns. Because it uses INSERT OR
     * ABORT, a row with the same key makes the insert fail rather than replace it.
     */
    public final EntityInsertionAdapter<UserModel> insertUserAdapter;

    /**
     * Takes no parameters and clears the whole messages table.
     */
    public final SharedSQLiteStatement deleteAllMessagesStatement;

    /**
     * Takes no parameters and clears the whole users table.
     */
    public final SharedSQLiteStatement deleteAllUsersStatement;

    /**
     * Has six placeholders, in this order: lastMessage, lastMessageTime, updateTime,
     * lastMessageStatus, lastMessageId and contentId.
     */
    public final SharedSQLiteStatement updateUserLastMessageStatement;

    /**
     * Has four placeholders: lastMessage, lastMessageTime, updateTime and contentId. The unread
     * count and lastMessageStatus are set inside the SQL and are not bound.
     */
    public final SharedSQLiteStatement incrementUnreadStatement;

    /**
     * Has one placeholder, the contentId of the row whose unread count becomes 0.
     */
    public final SharedSQLiteStatement resetUnreadStatement;

    /**
     * Has placeholders for name, photo, the new unread count and contentId, in that order.
     */
    public final SharedSQLiteStatement updateUserNamePhotoUnreadStatement;

    /**
     * Has placeholders for name, photo and contentId, in that order. unReadCount is left as
     * stored.
     */
    public final SharedSQLiteStatement updateUserNamePhotoStatement;

    /**
     * Has one placeholder, the message id. The status value is fixed inside the SQL.
     */
    public final SharedSQLiteStatement updateMessageStatusStatement;

    /**
     * Has two placeholders, contentId then lastMessageId. Both must match for the summary status
     * to change.
     */
    public final SharedSQLiteStatement updateUserLastMessageStatusStatement;

    /**
     * Only creates the statement objects here. Room calls each createQuery when that statement is
     * first acquired, so no SQL is compiled or run at this point.
     */
    public MessageDaoImpl(RoomDatabase database) {
        this.database = database;
        insertMessageAdapter = new EntityInsertionAdapter<MessageModel>(database) {
            @Override
            public final String createQuery() {
                // Parameter positions follow this column list exactly. Entity fields are bound by
                // position, each to the column of its name. Reordering columns here without
                // reordering the binds below writes values into the wrong columns.
                return ("INSERT OR ABORT INTO `messages` (`uniqueId`,`id`,`localId`,`textMessage`,`time`,`status`,`incomingMessage`,`targetContent`,`seen`,`imageThumb`,`imageSrc`,`imageName`,`imageHeight`,`imageWidth`,`imageSize`,`imageDownloading`,`documentName`,`documentShowName`,`documentSrc`,`documentSize`,`documentDownloading`,`voiceName`,`voiceSrc`,`voicePosition`,`voiceDuration`,`voicePlaying`,`voiceDownloading`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            }

            // A nullable String field gets a null check because bindString does not accept null; a
            // null field is written as SQL NULL. Boolean fields are stored as 1 or 0.
            @Override
            public final void bind(SupportSQLiteStatement statement, MessageModel entity) {
                // uniqueId and the other primitive fields have no null branch, so each one is
                // always written with the entity's current value.
                statement.bindLong(1, entity.uniqueId);
                if (entity.id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.id);
                }
                if (entity.localId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.localId);
                }
                if (entity.textMessage == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.textMessage);
                }
                if (entity.time == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.time);
                }
                if (entity.status == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.status);
                }
                // true is stored as 1 and false as 0. The readers in this class turn any non-zero
                // value back into true.
                statement.bindLong(7, entity.incomingMessage ? 1 : 0);
                if (entity.targetContent == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.targetContent);
                }
                if (entity.seen == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.seen);
                }
                if (entity.imageThumb == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.imageThumb);
                }
                if (entity.imageSrc == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.imageSrc);
                }
                if (entity.imageName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.imageName);
                }
                // Height and width are written with bindDouble, and getPendingMessages reads them
                // back with getFloat.
                statement.bindDouble(13, entity.imageHeight);
                statement.bindDouble(14, entity.imageWidth);
                if (entity.imageSize == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.imageSize);
                }
                // The downloading flags go through the same 1 or 0 mapping as incomingMessage, so
                // the readers treat any non-zero stored value as true.
                statement.bindLong(16, entity.imageDownloading ? 1 : 0);
                if (entity.documentName == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.documentName);
                }
                if (entity.documentShowName == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.documentShowName);
                }
                if (entity.documentSrc == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.documentSrc);
                }
                if (entity.documentSize == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.documentSize);
                }
                statement.bindLong(21, entity.documentDownloading ? 1 : 0);
                if (entity.voiceName == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.voiceName);
                }
                if (entity.voiceSrc == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.voiceSrc);
                }
                // Position and duration are written as integers, and getPendingMessages reads them
                // back with getInt.
                statement.bindLong(24, entity.voicePosition);
                statement.bindLong(25, entity.voiceDuration);
                statement.bindLong(26, entity.voicePlaying ? 1 : 0);
                statement.bindLong(27, entity.voiceDownloading ? 1 : 0);
            }
        };
        // Binds a UserModel positionally against the nine-column list in createQuery. Only
        // unReadCount is a primitive; all the other columns can be NULL.
        insertUserAdapter = new EntityInsertionAdapter<UserModel>(database) {
            @Override
            public final String createQuery() {
                // Fields are bound by position, in the order of this column list.
                return ("INSERT OR ABORT INTO `users` (`contentId`,`name`,`photo`,`lastMessageId`,`lastMessage`,`lastMessageTime`,`lastMessageStatus`,`updateTime`,`unReadCount`) VALUES (?,?,?,?,?,?,?,?,?)");
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, UserModel entity) {
                // contentId is the column that every users update in this class matches on. A NULL
                // stored here can never satisfy WHERE contentId = ?, because in SQL a comparison
                // with NULL is never true.
                if (entity.contentId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.contentId);
                }
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                if (entity.photo == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.photo);
                }
                if (entity.lastMessageId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.lastMessageId);
                }
                if (entity.lastMessage == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.lastMessage);
                }
                if (entity.lastMessageTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.lastMessageTime);
                }
                if (entity.lastMessageStatus == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.lastMessageStatus);
                }
                if (entity.updateTime == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.updateTime);
                }
                // unReadCount is bound as a long. After insertion it changes only through the
                // increment, reset and absolute-set statements below.
                statement.bindLong(9, entity.unReadCount);
            }
        };
        // Room's handle() binds the entity through bind() below and then executes this UPDATE.
        updateMessageAdapter = new EntityDeletionOrUpdateAdapter<MessageModel>(database) {
            @Override
            public final String createQuery() {
                // Every column, including uniqueId, is rewritten from the entity. Any field left
                // unset on the passed object therefore overwrites the stored value.
                return ("UPDATE OR ABORT `messages` SET `uniqueId` = ?,`id` = ?,`localId` = ?,`textMessage` = ?,`time` = ?,`status` = ?,`incomingMessage` = ?,`targetContent` = ?,`seen` = ?,`imageThumb` = ?,`imageSrc` = ?,`imageName` = ?,`imageHeight` = ?,`imageWidth` = ?,`imageSize` = ?,`imageDownloading` = ?,`documentName` = ?,`documentShowName` = ?,`documentSrc` = ?,`documentSize` = ?,`documentDownloading` = ?,`voiceName` = ?,`voiceSrc` = ?,`voicePosition` = ?,`voiceDuration` = ?,`voicePlaying` = ?,`voiceDownloading` = ? WHERE `id` = ?");
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, MessageModel entity) {
                // Bindings 1 to 27 mirror the insert adapter one for one. A change to how any
                // column is bound has to be made in both bind methods, or inserted and updated
                // rows will differ.
                statement.bindLong(1, entity.uniqueId);
                if (entity.id == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.id);
                }
                if (entity.localId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.localId);
                }
                if (entity.textMessage == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.textMessage);
                }
                if (entity.time == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.time);
                }
                if (entity.status == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.status);
                }
                statement.bindLong(7, entity.incomingMessage ? 1 : 0);
                if (entity.targetContent == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.targetContent);
                }
                if (entity.seen == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.seen);
                }
                if (entity.imageThumb == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.imageThumb);
                }
                if (entity.imageSrc == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.imageSrc);
                }
                if (entity.imageName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.imageName);
                }
                statement.bindDouble(13, entity.imageHeight);
                statement.bindDouble(14, entity.imageWidth);
                if (entity.imageSize == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.imageSize);
                }
                statement.bindLong(16, entity.imageDownloading ? 1 : 0);
                if (entity.documentName == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.documentName);
                }
                if (entity.documentShowName == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.documentShowName);
                }
                if (entity.documentSrc == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.documentSrc);
                }
                if (entity.documentSize == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.documentSize);
                }
                statement.bindLong(21, entity.documentDownloading ? 1 : 0);
                if (entity.voiceName == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.voiceName);
                }
                if (entity.voiceSrc == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.voiceSrc);
                }
                statement.bindLong(24, entity.voicePosition);
                statement.bindLong(25, entity.voiceDuration);
                statement.bindLong(26, entity.voicePlaying ? 1 : 0);
                statement.bindLong(27, entity.voiceDownloading ? 1 : 0);
                // Parameter 28 reuses id, the field stored in the id column
                // (parameter 2). The row is matched on its current id, so this statement cannot
                // change a message's id.
                if (entity.id == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.id);
                }
            }
        };
        // With no WHERE clause every messages row is removed. The users rows, with their
        // lastMessage summaries, are left as they are.
        deleteAllMessagesStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("DELETE FROM messages");
            }
        };
        // With no WHERE clause every users row is removed, while the messages table is untouched.
        deleteAllUsersStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("DELETE FROM users");
            }
        };
        updateUserLastMessageStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("UPDATE users SET lastMessage = ?, lastMessageTime = ?, updateTime = ?, lastMessageStatus = ?, lastMessageId = ? WHERE contentId = ? ");
            }
        };
        // Unlike updateUserLastMessageStatement, this statement does not set lastMessageId, so
        // that column keeps whatever it held before the call.
        incrementUnreadStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // SQLite computes unReadCount + 1 from the stored value in the same statement,
                // with no separate read; for example, a stored 3 becomes 4. lastMessageStatus is
                // written as the literal 5.
                return "UPDATE users SET lastMessage = ?, lastMessageTime = ?, updateTime = ?, unReadCount = unReadCount + 1, lastMessageStatus = 5 WHERE contentId = ? ";

            }
        };
        // If no row has the given contentId, the update matches nothing and no error is raised.
        resetUnreadStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("UPDATE users SET unReadCount = 0  WHERE contentId = ? ");
            }
        };
        // unReadCount is set to the bound value as given, not adjusted from the stored one.
        updateUserNamePhotoUnreadStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("UPDATE users SET name= ?, photo = ?, unReadCount = ? WHERE contentId = ?");
            }
        };
        // Leaves unReadCount and the last-message columns untouched.
        updateUserNamePhotoStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("UPDATE users SET name= ?, photo = ? WHERE contentId = ?");
            }
        };
        // status is set to the literal 2 on every messages row whose id matches. The
        // conversation's users row is not changed by this statement.
        updateMessageStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return ("UPDATE messages SET status= 2 WHERE id = ?");
            }
        };
        updateUserLastMessageStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                // Because of the lastMessageId condition, the summary changes only while that
                // message is still the conversation's last one. For example, if a newer message
                // has since replaced lastMessageId, the call matches no row.
                return ("UPDATE users SET lastMessageStatus = 2  WHERE contentId = ? AND lastMessageId = ?");
            }
        };
    }

    /**
     * Runs on the calling thread and returns a new list. The list is empty, not null, when no
     * row's status equals the text '3'.
     */
    @Override
    public final List<MessageModel> getPendingMessages() {
        // The 0 is the number of bind arguments. The pooled query object is handed back in the
        // finally block below.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE status= '3'", 0);
        // Room's check that this blocking call is not being made from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        // The cursor reads the rows directly and stays open until the finally block closes it.
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            // Columns are looked up by name, so their order in the table does not matter. A
            // missing column throws IllegalArgumentException before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uniqueId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "localId");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "textMessage");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "incomingMessage");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "targetContent");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "seen");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "imageThumb");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "imageSrc");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "imageName");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "imageHeight");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "imageWidth");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "imageSize");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "imageDownloading");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "documentName");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "documentShowName");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "documentSrc");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "documentSize");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "documentDownloading");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "voiceName");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "voiceSrc");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "voicePosition");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "voiceDuration");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "voicePlaying");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "voiceDownloading");
            // The list is sized to the cursor's row count up front.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so each row is visited exactly once. An
            // empty result skips the loop entirely.
            while (query.moveToNext()) {
                MessageModel message = new MessageModel();
                // uniqueId is read with getInt, although both adapters write it with bindLong.
                message.uniqueId = query.getInt(columnIndexOrThrow);
                message.id = query.getString(columnIndexOrThrow2);
                message.localId = query.getString(columnIndexOrThrow3);
                message.textMessage = query.getString(columnIndexOrThrow4);
                message.time = query.getString(columnIndexOrThrow5);
                message.status = query.getString(columnIndexOrThrow6);
                // Any non-zero stored value becomes true, matching the 1 or 0 written by the
                // adapters.
                message.incomingMessage = query.getInt(columnIndexOrThrow7) != 0;
                message.targetContent = query.getString(columnIndexOrThrow8);
                message.seen = query.getString(columnIndexOrThrow9);
                message.imageThumb = query.getString(columnIndexOrThrow10);
                message.imageSrc = query.getString(columnIndexOrThrow11);
                message.imageName = query.getString(columnIndexOrThrow12);
                message.imageHeight = query.getFloat(columnIndexOrThrow13);
                message.imageWidth = query.getFloat(columnIndexOrThrow14);
                message.imageSize = query.getString(columnIndexOrThrow15);
                message.imageDownloading = query.getInt(columnIndexOrThrow16) != 0;
                message.documentName = query.getString(columnIndexOrThrow17);
                message.documentShowName = query.getString(columnIndexOrThrow18);
                message.documentSrc = query.getString(columnIndexOrThrow19);
                message.documentSize = query.getString(columnIndexOrThrow20);
                message.documentDownloading = query.getInt(columnIndexOrThrow21) != 0;
                message.voiceName = query.getString(columnIndexOrThrow22);
                message.voiceSrc = query.getString(columnIndexOrThrow23);
                message.voicePosition = query.getInt(columnIndexOrThrow24);
                message.voiceDuration = query.getInt(columnIndexOrThrow25);
                message.voicePlaying = query.getInt(columnIndexOrThrow26) != 0;
                message.voiceDownloading = query.getInt(columnIndexOrThrow27) != 0;
                arrayList.add(message);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query object goes back to Room's pool. This happens
            // both on success and when the mapping above throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the first matching users row as a UserModel, or null when there is none. A null
     * contentId is bound as NULL, and contentId= NULL never matches in SQL, so that case also
     * returns null.
     */
    @Override
    public final UserModel getUser(String contentId) {
        UserModel user;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE contentId= ?", 1);
        if (contentId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, contentId);
        }
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "contentId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "photo");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "lastMessageId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "lastMessage");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "lastMessageTime");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "lastMessageStatus");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "updateTime");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "unReadCount");
            // moveToFirst returns false on an empty result. Only the first row is mapped, even if
            // several rows share the contentId.
            if (query.moveToFirst()) {
                user = new UserModel();
                user.contentId = query.getString(columnIndexOrThrow);
                user.name = query.getString(columnIndexOrThrow2);
                user.photo = query.getString(columnIndexOrThrow3);
                user.lastMessageId = query.getString(columnIndexOrThrow4);
                user.lastMessage = query.getString(columnIndexOrThrow5);
                user.lastMessageTime = query.getString(columnIndexOrThrow6);
                user.lastMessageStatus = query.getString(columnIndexOrThrow7);
                user.updateTime = query.getString(columnIndexOrThrow8);
                user.unReadCount = query.getInt(columnIndexOrThrow9);
            } else {
                user = null;
            }
            return user;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Sets unReadCount to 0 for the matching conversation. This drops the row from getUnreadUsers,
     * whose query keeps only counts above zero.
     */
    @Override
    public final void resetUnreadCount(String contentId) {
        database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls. It is released in the finally block so the
        // next caller can acquire it again.
        SupportSQLiteStatement statement = resetUnreadStatement.acquire();
        if (contentId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, contentId);
        }
        // The write runs between beginTransaction() and endTransaction(). setTransactionSuccessful()
        // is reached only when the update completes without throwing, and endTransaction() runs in
        // every case.
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            resetUnreadStatement.release(statement);
        }
    }

    /**
     * The bind order is name, photo, contentId, following the placeholders, while this method's
     * parameter list starts with contentId. Swapping the binds would write the key into the name
     * column.
     */
    @Override
    public final void updateUserNameAndPhoto(String contentId, String name, String photo) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateUserNamePhotoStatement.acquire();
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        if (photo == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, photo);
        }
        if (contentId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, contentId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateUserNamePhotoStatement.release(statement);
        }
    }

    /**
     * unreadCount replaces the stored count outright. For example, passing 0 clears the count as
     * resetUnreadCount does, while also rewriting name and photo.
     */
    @Override
    public final void updateUserNamePhotoUnread(String contentId, String name, String photo, int unreadCount) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateUserNamePhotoUnreadStatement.acquire();
        if (name == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, name);
        }
        if (photo == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, photo);
        }
        // This is the only bound numeric value in the users updates; every other argument is a
        // String or NULL.
        statement.bindLong(3, unreadCount);
        if (contentId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, contentId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateUserNamePhotoUnreadStatement.release(statement);
        }
    }

    /**
     * The insert uses INSERT OR ABORT, so an existing row with the same key makes it fail rather
     * than replace. Because setTransactionSuccessful() is then skipped, endTransaction() ends the
     * transaction without it having been marked successful.
     */
    @Override
    public final void insertUser(UserModel user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            this.insertUserAdapter.insert(user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * No query runs here. The returned LiveData runs the loader while it is observed, and again
     * after each committed change to the messages table. The false argument means the loader is
     * not wrapped in a transaction.
     */
    @Override
    public final LiveData<List<MessageModel>> getAllMessages() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM messages", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"messages"}, false,
                new MessageListLoader(this, acquire));
    }

    /**
     * targetContent is bound once, here. Every later recompute of the LiveData reuses this same
     * bound query, so a different conversation needs a new call.
     */
    @Override
    public final LiveData<List<MessageModel>> getTargetMessagesLiveData(String targetContent) {
        // A null targetContent binds NULL, and targetContent = NULL never matches, so that
        // LiveData yields no rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE targetContent = ?", 1);
        if (targetContent == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, targetContent);
        }
        return database.getInvalidationTracker().createLiveData(new String[]{"messages"}, false,
                new MessageListSnapshotLoader(this, acquire));
    }

    /**
     * Most recently updated chat first.
     */
    @Override
    public final LiveData<List<UserModel>> getAllUsers() {
        // The table name passed to createLiveData below is what makes any committed write to
        // users, including the updates in this class, trigger a recompute.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM users ORDER BY updateTime DESC", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"users"}, false,
                new ConversationListLoader(this, acquire));
    }

    /**
     * Keeps only rows with unReadCount above zero. A conversation enters this list when
     * incrementUnreadCount raises its count from 0, or when updateUserNamePhotoUnread sets a
     * positive count. It leaves again on a reset to 0.
     */
    @Override
    public final LiveData<List<UserModel>> getUnreadUsers() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM users WHERE unReadCount > 0", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"users"}, false,
                new ConversationListSnapshotLoader(this, acquire));
    }

    /**
     * A message whose key conflicts with a stored row makes the insert throw and is not stored.
     * The finally block still ends the transaction.
     */
    @Override
    public final void insertMessage(MessageModel message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertMessageAdapter.insert(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the stored row with the same id; no row is removed.
     */
    @Override
    public final void updateMessage(MessageModel message) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle's count of changed rows is not used here. A message whose id is not stored,
            // or whose id is null, changes nothing and raises no error.
            updateMessageAdapter.handle(message);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Passes no arguments, so execute binds nothing before running the DELETE.
     */
    @Override
    public final void deleteAllMessages() {
        execute(deleteAllMessagesStatement);
    }

    /**
     * Passes no arguments, so execute binds nothing before running the DELETE.
     */
    @Override
    public final void deleteAllUsers() {
        execute(deleteAllUsersStatement);
    }

    /**
     * The time argument goes into lastMessageTime and status into lastMessageStatus. The six
     * values are handed to execute in placeholder order, ending with contentId for the WHERE
     * clause.
     */
    @Override
    public final void updateUserLastMessage(String lastMessage, String time, String updateTime, String status,
                                            String lastMessageId, String contentId) {
        execute(updateUserLastMessageStatement, lastMessage, time, updateTime, status, lastMessageId, contentId);
    }

    /**
     * For example, a row with unReadCount 2 ends up at 3, with lastMessage, lastMessageTime and
     * updateTime replaced by the arguments and lastMessageId left as it was.
     */
    @Override
    public final void incrementUnreadCount(String lastMessage, String time, String updateTime, String contentId) {
        execute(incrementUnreadStatement, lastMessage, time, updateTime, contentId);
    }

    /**
     * Only the messages table changes. The conversation summary needs a separate
     * updateUserLastMessageStatus call.
     */
    @Override
    public final void updateMessageStatus(String id) {
        execute(updateMessageStatusStatement, id);
    }

    /**
     * contentId goes first and lastMessageId second, as the WHERE clause expects.
     */
    @Override
    public final void updateUserLastMessageStatus(String contentId, String lastMessageId) {
        execute(updateUserLastMessageStatusStatement, contentId, lastMessageId);
    }

    // Binds the arguments in order, NULL for a null one, and runs the statement in a transaction.
    private void execute(SharedSQLiteStatement shared, String... args) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the compiled statement for this SQL, and release in the finally block
        // returns it for reuse.
        SupportSQLiteStatement statement = shared.acquire();
        // SQL placeholder positions start at 1, hence i + 1. For example, with three args,
        // positions 1, 2 and 3 are bound in argument order.
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else {
                statement.bindString(i + 1, args[i]);
            }
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release, whether or not the update threw. A failed
            // statement is therefore never committed, and the shared statement is still returned.
            database.endTransaction();
            shared.release(statement);
        }
    }
}
