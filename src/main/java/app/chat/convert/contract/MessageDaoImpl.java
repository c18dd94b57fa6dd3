package app.chat.convert.contract;

import android.database.Cursor;

import app.chat.model2.ChatDraft;
import app.chat.model2.ChatSettings;
import c.t.i_2;
import c.t.k_2;
import c.t.n;
import c.v.a.f.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unchecked")
public final class MessageDaoImpl implements ChatMarker {
    public final i_2 database;

    public final c.t.c_2<ChatSettings> insertMessageAdapter;

    public final c.t.b_2<ChatSettings> updateMessageAdapter;

    public final c.t.c_2<ChatDraft> insertUserAdapter;

    public final n deleteAllMessagesStatement;

    public final n deleteAllUsersStatement;

    public final n updateUserLastMessageStatement;

    public final n incrementUnreadStatement;

    public final n resetUnreadStatement;

    public final n updateUserNamePhotoUnreadStatement;

    public final n updateUserNamePhotoStatement;

    public final n updateMessageStatusStatement;

    public final n updateUserLastMessageStatusStatement;

    public MessageDaoImpl(i_2 database) {
        this.database = database;
        insertMessageAdapter = new c.t.c_2<ChatSettings>(database) {
            @Override
            public final String b() {
                // Parameter positions follow this column list exactly. Entity fields map by
                // position, not by name: retryCount goes to uniqueId, title to id, phone to
                // localId, and so on. Reordering columns here without reordering the binds below
                // writes values into the wrong columns.
                return ("INSERT OR ABORT INTO `messages` (`uniqueId`,`id`,`localId`,`textMessage`,`time`,`status`,`incomingMessage`,`targetContent`,`seen`,`imageThumb`,`imageSrc`,`imageName`,`imageHeight`,`imageWidth`,`imageSize`,`imageDownloading`,`documentName`,`documentShowName`,`documentSrc`,`documentSize`,`documentDownloading`,`voiceName`,`voiceSrc`,`voicePosition`,`voiceDuration`,`voicePlaying`,`voiceDownloading`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            }

            @Override
            public final void d(f_2 statement, ChatSettings entity) {
                // Index 1 is uniqueId. Nullable strings bind NULL explicitly, while primitives are
                // always bound, so booleans are stored as 1 or 0.
                statement.b.bindLong(1, entity.retryCount);
                if (entity.title == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, entity.title);
                }
                if (entity.phone == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, entity.phone);
                }
                if (entity.email == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, entity.email);
                }
                if (entity.address == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, entity.address);
                }
                if (entity.avatar == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, entity.avatar);
                }
                // Booleans are stored as integers. The readers below treat any non-zero value as
                // true.
                statement.b.bindLong(7, entity.muted ? 1 : 0);
                if (entity.nickname == null) {
                    statement.b.bindNull(8);
                } else {
                    statement.b.bindString(8, entity.nickname);
                }
                if (entity.status == null) {
                    statement.b.bindNull(9);
                } else {
                    statement.b.bindString(9, entity.status);
                }
                if (entity.country == null) {
                    statement.b.bindNull(10);
                } else {
                    statement.b.bindString(10, entity.country);
                }
                if (entity.region == null) {
                    statement.b.bindNull(11);
                } else {
                    statement.b.bindString(11, entity.region);
                }
                if (entity.city == null) {
                    statement.b.bindNull(12);
                } else {
                    statement.b.bindString(12, entity.city);
                }
                statement.b.bindDouble(13, entity.latitude);
                statement.b.bindDouble(14, entity.longitude);
                if (entity.zipCode == null) {
                    statement.b.bindNull(15);
                } else {
                    statement.b.bindString(15, entity.zipCode);
                }
                statement.b.bindLong(16, entity.verified ? 1 : 0);
                if (entity.firstName == null) {
                    statement.b.bindNull(17);
                } else {
                    statement.b.bindString(17, entity.firstName);
                }
                if (entity.lastName == null) {
                    statement.b.bindNull(18);
                } else {
                    statement.b.bindString(18, entity.lastName);
                }
                if (entity.middleName == null) {
                    statement.b.bindNull(19);
                } else {
                    statement.b.bindString(19, entity.middleName);
                }
                if (entity.prefix == null) {
                    statement.b.bindNull(20);
                } else {
                    statement.b.bindString(20, entity.prefix);
                }
                statement.b.bindLong(21, entity.active ? 1 : 0);
                if (entity.token == null) {
                    statement.b.bindNull(22);
                } else {
                    statement.b.bindString(22, entity.token);
                }
                if (entity.sessionId == null) {
                    statement.b.bindNull(23);
                } else {
                    statement.b.bindString(23, entity.sessionId);
                }
                statement.b.bindLong(24, entity.level);
                statement.b.bindLong(25, entity.timeout);
                statement.b.bindLong(26, entity.locked ? 1 : 0);
                statement.b.bindLong(27, entity.deleted ? 1 : 0);
            }
        };
        insertUserAdapter = new c.t.c_2<ChatDraft>(database) {
            @Override
            public final String b() {
                // Field mapping is positional again: id goes to contentId, type to photo,
                // description to lastMessageId, extra to lastMessage, label to lastMessageTime,
                // hint to lastMessageStatus, and value to updateTime.
                return ("INSERT OR ABORT INTO `users` (`contentId`,`name`,`photo`,`lastMessageId`,`lastMessage`,`lastMessageTime`,`lastMessageStatus`,`updateTime`,`unReadCount`) VALUES (?,?,?,?,?,?,?,?,?)");
            }

            @Override
            public final void d(f_2 statement, ChatDraft entity) {
                if (entity.id == null) {
                    statement.b.bindNull(1);
                } else {
                    statement.b.bindString(1, entity.id);
                }
                if (entity.name == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, entity.name);
                }
                if (entity.type == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, entity.type);
                }
                if (entity.description == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, entity.description);
                }
                if (entity.extra == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, entity.extra);
                }
                if (entity.label == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, entity.label);
                }
                if (entity.hint == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, entity.hint);
                }
                if (entity.value == null) {
                    statement.b.bindNull(8);
                } else {
                    statement.b.bindString(8, entity.value);
                }
                // unReadCount is the only non-nullable binding in this adapter.
                statement.b.bindLong(9, entity.count);
            }
        };
        // Allocated but never stored.
        new AtomicBoolean(false);
        updateMessageAdapter = new c.t.b_2<ChatSettings>(database) {
            @Override
            public final String b() {
                // The UPDATE binds the same 27 columns in the same order as the INSERT, then one
                // extra parameter for the WHERE clause, so the two adapters must be edited
                // together.
                return ("UPDATE OR ABORT `messages` SET `uniqueId` = ?,`id` = ?,`localId` = ?,`textMessage` = ?,`time` = ?,`status` = ?,`incomingMessage` = ?,`targetContent` = ?,`seen` = ?,`imageThumb` = ?,`imageSrc` = ?,`imageName` = ?,`imageHeight` = ?,`imageWidth` = ?,`imageSize` = ?,`imageDownloading` = ?,`documentName` = ?,`documentShowName` = ?,`documentSrc` = ?,`documentSize` = ?,`documentDownloading` = ?,`voiceName` = ?,`voiceSrc` = ?,`voicePosition` = ?,`voiceDuration` = ?,`voicePlaying` = ?,`voiceDownloading` = ? WHERE `id` = ?");
            }

            @Override
            public final void d(f_2 statement, ChatSettings entity) {
                statement.b.bindLong(1, entity.retryCount);
                if (entity.title == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, entity.title);
                }
                if (entity.phone == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, entity.phone);
                }
                if (entity.email == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, entity.email);
                }
                if (entity.address == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, entity.address);
                }
                if (entity.avatar == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, entity.avatar);
                }
                statement.b.bindLong(7, entity.muted ? 1 : 0);
                if (entity.nickname == null) {
                    statement.b.bindNull(8);
                } else {
                    statement.b.bindString(8, entity.nickname);
                }
                if (entity.status == null) {
                    statement.b.bindNull(9);
                } else {
                    statement.b.bindString(9, entity.status);
                }
                if (entity.country == null) {
                    statement.b.bindNull(10);
                } else {
                    statement.b.bindString(10, entity.country);
                }
                if (entity.region == null) {
                    statement.b.bindNull(11);
                } else {
                    statement.b.bindString(11, entity.region);
                }
                if (entity.city == null) {
                    statement.b.bindNull(12);
                } else {
                    statement.b.bindString(12, entity.city);
                }
                statement.b.bindDouble(13, entity.latitude);
                statement.b.bindDouble(14, entity.longitude);
                if (entity.zipCode == null) {
                    statement.b.bindNull(15);
                } else {
                    statement.b.bindString(15, entity.zipCode);
                }
                statement.b.bindLong(16, entity.verified ? 1 : 0);
                if (entity.firstName == null) {
                    statement.b.bindNull(17);
                } else {
                    statement.b.bindString(17, entity.firstName);
                }
                if (entity.lastName == null) {
                    statement.b.bindNull(18);
                } else {
                    statement.b.bindString(18, entity.lastName);
                }
                if (entity.middleName == null) {
                    statement.b.bindNull(19);
                } else {
                    statement.b.bindString(19, entity.middleName);
                }
                if (entity.prefix == null) {
                    statement.b.bindNull(20);
                } else {
                    statement.b.bindString(20, entity.prefix);
                }
                statement.b.bindLong(21, entity.active ? 1 : 0);
                if (entity.token == null) {
                    statement.b.bindNull(22);
                } else {
                    statement.b.bindString(22, entity.token);
                }
                if (entity.sessionId == null) {
                    statement.b.bindNull(23);
                } else {
                    statement.b.bindString(23, entity.sessionId);
                }
                statement.b.bindLong(24, entity.level);
                statement.b.bindLong(25, entity.timeout);
                statement.b.bindLong(26, entity.locked ? 1 : 0);
                statement.b.bindLong(27, entity.deleted ? 1 : 0);
                // Parameter 28 reuses title because title is the field stored in the id column
                // (parameter 2). The row is matched on its current id, so this statement cannot
                // change a message's id.
                if (entity.title == null) {
                    statement.b.bindNull(28);
                } else {
                    statement.b.bindString(28, entity.title);
                }
            }
        };
        deleteAllMessagesStatement = new n(database) {
            @Override
            public final String b() {
                return ("DELETE FROM messages");
            }
        };
        deleteAllUsersStatement = new n(database) {
            @Override
            public final String b() {
                return ("DELETE FROM users");
            }
        };
        updateUserLastMessageStatement = new n(database) {
            @Override
            public final String b() {
                return ("UPDATE users SET lastMessage = ?, lastMessageTime = ?, updateTime = ?, lastMessageStatus = ?, lastMessageId = ? WHERE contentId = ? ");
            }
        };
        incrementUnreadStatement = new n(database) {
            @Override
            public final String b() {
                // The counter is incremented in SQL rather than read and written back, so two
                // calls add 2 even if no read happens in between. This statement also forces
                // lastMessageStatus to 5, regardless of the message being stored.
                return "UPDATE users SET lastMessage = ?, lastMessageTime = ?, updateTime = ?, unReadCount = unReadCount + 1, lastMessageStatus = 5 WHERE contentId = ? ";

            }
        };
        resetUnreadStatement = new n(database) {
            @Override
            public final String b() {
                // This puts the counter back to 0 for a single contact. Other user columns are
                // left as they are.
                return ("UPDATE users SET unReadCount = 0  WHERE contentId = ? ");
            }
        };
        updateUserNamePhotoUnreadStatement = new n(database) {
            @Override
            public final String b() {
                // The caller supplies the unread count here, and it replaces the stored value
                // rather than adding to it.
                return ("UPDATE users SET name= ?, photo = ?, unReadCount = ? WHERE contentId = ?");
            }
        };
        updateUserNamePhotoStatement = new n(database) {
            @Override
            public final String b() {
                return ("UPDATE users SET name= ?, photo = ? WHERE contentId = ?");
            }
        };
        updateMessageStatusStatement = new n(database) {
            @Override
            public final String b() {
                // Status 2 is written as a number here, while the pending query compares against
                // the text '3'. Keep the comparison style in mind if the column type changes.
                return ("UPDATE messages SET status= 2 WHERE id = ?");
            }
        };
        updateUserLastMessageStatusStatement = new n(database) {
            @Override
            public final String b() {
                // lastMessageStatus changes only while the given message is still that contact's
                // latest one. If a newer message has already replaced it, nothing is updated.
                return ("UPDATE users SET lastMessageStatus = 2  WHERE contentId = ? AND lastMessageId = ?");
            }
        };
    }

    @Override
    public final List<ChatSettings> getPendingMessages() {
        // status is compared with the string '3'. Rows whose status is stored under a different
        // representation will not be returned.
        k_2 acquire = k_2.t("SELECT * FROM messages WHERE status= '3'", 0);
        database.b();
        Cursor query = c.t.q.b_2.a(database, acquire, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the order of SELECT *
            // does not matter. A missing column fails here, before any row is read.
            int columnIndexOrThrow = c.b.k.k_2.i_2.g0(query, "uniqueId");
            int columnIndexOrThrow2 = c.b.k.k_2.i_2.g0(query, "id");
            int columnIndexOrThrow3 = c.b.k.k_2.i_2.g0(query, "localId");
            int columnIndexOrThrow4 = c.b.k.k_2.i_2.g0(query, "textMessage");
            int columnIndexOrThrow5 = c.b.k.k_2.i_2.g0(query, "time");
            int columnIndexOrThrow6 = c.b.k.k_2.i_2.g0(query, "status");
            int columnIndexOrThrow7 = c.b.k.k_2.i_2.g0(query, "incomingMessage");
            int columnIndexOrThrow8 = c.b.k.k_2.i_2.g0(query, "targetContent");
            int columnIndexOrThrow9 = c.b.k.k_2.i_2.g0(query, "seen");
            int columnIndexOrThrow10 = c.b.k.k_2.i_2.g0(query, "imageThumb");
            int columnIndexOrThrow11 = c.b.k.k_2.i_2.g0(query, "imageSrc");
            int columnIndexOrThrow12 = c.b.k.k_2.i_2.g0(query, "imageName");
            int columnIndexOrThrow13 = c.b.k.k_2.i_2.g0(query, "imageHeight");
            int columnIndexOrThrow14 = c.b.k.k_2.i_2.g0(query, "imageWidth");
            int columnIndexOrThrow15 = c.b.k.k_2.i_2.g0(query, "imageSize");
            int columnIndexOrThrow16 = c.b.k.k_2.i_2.g0(query, "imageDownloading");
            int columnIndexOrThrow17 = c.b.k.k_2.i_2.g0(query, "documentName");
            int columnIndexOrThrow18 = c.b.k.k_2.i_2.g0(query, "documentShowName");
            int columnIndexOrThrow19 = c.b.k.k_2.i_2.g0(query, "documentSrc");
            int columnIndexOrThrow20 = c.b.k.k_2.i_2.g0(query, "documentSize");
            int columnIndexOrThrow21 = c.b.k.k_2.i_2.g0(query, "documentDownloading");
            int columnIndexOrThrow22 = c.b.k.k_2.i_2.g0(query, "voiceName");
            int columnIndexOrThrow23 = c.b.k.k_2.i_2.g0(query, "voiceSrc");
            int columnIndexOrThrow24 = c.b.k.k_2.i_2.g0(query, "voicePosition");
            int columnIndexOrThrow25 = c.b.k.k_2.i_2.g0(query, "voiceDuration");
            int columnIndexOrThrow26 = c.b.k.k_2.i_2.g0(query, "voicePlaying");
            int columnIndexOrThrow27 = c.b.k.k_2.i_2.g0(query, "voiceDownloading");
            // The list is presized to the row count. No matching rows gives an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ChatSettings message = new ChatSettings();
                // Reads mirror the insert mapping: each column goes back into the same field it
                // was bound from.
                message.retryCount = query.getInt(columnIndexOrThrow);
                message.title = query.getString(columnIndexOrThrow2);
                message.phone = query.getString(columnIndexOrThrow3);
                message.email = query.getString(columnIndexOrThrow4);
                message.address = query.getString(columnIndexOrThrow5);
                message.avatar = query.getString(columnIndexOrThrow6);
                message.muted = query.getInt(columnIndexOrThrow7) != 0;
                message.nickname = query.getString(columnIndexOrThrow8);
                message.status = query.getString(columnIndexOrThrow9);
                message.country = query.getString(columnIndexOrThrow10);
                message.region = query.getString(columnIndexOrThrow11);
                message.city = query.getString(columnIndexOrThrow12);
                message.latitude = query.getFloat(columnIndexOrThrow13);
                message.longitude = query.getFloat(columnIndexOrThrow14);
                message.zipCode = query.getString(columnIndexOrThrow15);
                message.verified = query.getInt(columnIndexOrThrow16) != 0;
                message.firstName = query.getString(columnIndexOrThrow17);
                message.lastName = query.getString(columnIndexOrThrow18);
                message.middleName = query.getString(columnIndexOrThrow19);
                message.prefix = query.getString(columnIndexOrThrow20);
                message.active = query.getInt(columnIndexOrThrow21) != 0;
                message.token = query.getString(columnIndexOrThrow22);
                message.sessionId = query.getString(columnIndexOrThrow23);
                message.level = query.getInt(columnIndexOrThrow24);
                message.timeout = query.getInt(columnIndexOrThrow25);
                message.locked = query.getInt(columnIndexOrThrow26) != 0;
                message.deleted = query.getInt(columnIndexOrThrow27) != 0;
                arrayList.add(message);
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query object released even when reading throws, so
            // neither leaks on failure.
            query.close();
            acquire.A();
        }
    }

    @Override
    public final ChatDraft getUser(String str) {
        ChatDraft chatDraft;
        // The one placeholder matches the count of 1 passed here. Adding a parameter means
        // changing both.
        k_2 acquire = k_2.t("SELECT * FROM users WHERE contentId= ?", 1);
        // A null id binds SQL NULL. Because contentId = NULL is never true in SQL, a null argument
        // always yields null.
        if (str == null) {
            acquire.v(1);
        } else {
            acquire.z(1, str);
        }
        database.b();
        Cursor query = c.t.q.b_2.a(database, acquire, false, null);
        try {
            int columnIndexOrThrow = c.b.k.k_2.i_2.g0(query, "contentId");
            int columnIndexOrThrow2 = c.b.k.k_2.i_2.g0(query, "name");
            int columnIndexOrThrow3 = c.b.k.k_2.i_2.g0(query, "photo");
            int columnIndexOrThrow4 = c.b.k.k_2.i_2.g0(query, "lastMessageId");
            int columnIndexOrThrow5 = c.b.k.k_2.i_2.g0(query, "lastMessage");
            int columnIndexOrThrow6 = c.b.k.k_2.i_2.g0(query, "lastMessageTime");
            int columnIndexOrThrow7 = c.b.k.k_2.i_2.g0(query, "lastMessageStatus");
            int columnIndexOrThrow8 = c.b.k.k_2.i_2.g0(query, "updateTime");
            int columnIndexOrThrow9 = c.b.k.k_2.i_2.g0(query, "unReadCount");
            // Only the first row is read. If no row matches, the result is null, so callers must
            // handle a missing contact.
            if (query.moveToFirst()) {
                chatDraft = new ChatDraft();
                chatDraft.id = query.getString(columnIndexOrThrow);
                chatDraft.name = query.getString(columnIndexOrThrow2);
                chatDraft.type = query.getString(columnIndexOrThrow3);
                chatDraft.description = query.getString(columnIndexOrThrow4);
                chatDraft.extra = query.getString(columnIndexOrThrow5);
                chatDraft.label = query.getString(columnIndexOrThrow6);
                chatDraft.hint = query.getString(columnIndexOrThrow7);
                chatDraft.value = query.getString(columnIndexOrThrow8);
                // unReadCount is the only integer column. Everything else comes back as a string,
                // possibly null.
                chatDraft.count = query.getInt(columnIndexOrThrow9);
            } else {
                chatDraft = null;
            }
            return chatDraft;
        } finally {
            query.close();
            acquire.A();
        }
    }

    @Override
    public final void resetUnreadCount(String str) {
        database.b();
        // The compiled statement is taken from the shared holder and handed back in the finally
        // block, so it is returned even if execution fails.
        f_2 statement = resetUnreadStatement.a();
        // With a null id the WHERE clause matches no row, and the call silently does nothing.
        if (str == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, str);
        }
        // The write runs between c() and e(). i() is reached only when h() completes without
        // throwing, and e() runs in every case.
        database.c();
        try {
            statement.h();
            database.i();
        } finally {
            database.e();
            resetUnreadStatement.c(statement);
        }
    }

    /**
     * Argument order is (contentId, name, photo), but the binds place name and photo first and
     * contentId last, to match the SQL text.
     */
    @Override
    public final void updateUserNameAndPhoto(String str, String str2, String str3) {
        database.b();
        f_2 statement = updateUserNamePhotoStatement.a();
        if (str2 == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, str2);
        }
        if (str3 == null) {
            statement.b.bindNull(2);
        } else {
            statement.b.bindString(2, str3);
        }
        if (str == null) {
            statement.b.bindNull(3);
        } else {
            statement.b.bindString(3, str);
        }
        database.c();
        try {
            statement.h();
            database.i();
        } finally {
            database.e();
            updateUserNamePhotoStatement.c(statement);
        }
    }

    /**
     * unreadCount overwrites the stored counter. Pass the current value to keep it unchanged.
     */
    @Override
    public final void updateUserNamePhotoUnread(String str, String str2, String str3, int unreadCount) {
        database.b();
        f_2 statement = updateUserNamePhotoUnreadStatement.a();
        if (str2 == null) {
            statement.b.bindNull(1);
        } else {
            statement.b.bindString(1, str2);
        }
        if (str3 == null) {
            statement.b.bindNull(2);
        } else {
            statement.b.bindString(2, str3);
        }
        // unreadCount is bound as a long, so any int value fits without loss.
        statement.b.bindLong(3, unreadCount);
        if (str == null) {
            statement.b.bindNull(4);
        } else {
            statement.b.bindString(4, str);
        }
        database.c();
        try {
            statement.h();
            database.i();
        } finally {
            database.e();
            updateUserNamePhotoUnreadStatement.c(statement);
        }
    }

    /**
     * The insert uses INSERT OR ABORT, so an existing row with the same key makes it fail rather
     * than replace. Because i() is then skipped, e() ends the transaction without it having been
     * marked by i().
     */
    @Override
    public final void insertUser(ChatDraft chatDraft) {
        database.b();
        database.c();
        try {
            // The adapter binds the fields positionally as shown in insertUserAdapter.
            this.insertUserAdapter.e(chatDraft);
            database.i();
        } finally {
            database.e();
        }
    }
}
