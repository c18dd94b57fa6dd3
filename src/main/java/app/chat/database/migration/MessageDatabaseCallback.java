package app.chat.database.migration;

import c.t.j_2;
import c.t.q.c_2;
import c.v.a.b_2;
import c.v.a.f.a;

import express.psp.bpm.customer.component.room.database.MessageDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class MessageDatabaseCallback extends j_2.a {
    public final MessageDatabase_Impl database;
    public MessageDatabaseCallback(MessageDatabase_Impl db, int version) {
        super(version);
        database=db;
    }
    // Creates the messages and users tables and records the schema hash.
    @Override
    public void a(b_2 _db) {
        ((a)_db).b.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`uniqueId` INTEGER NOT NULL, `id` TEXT NOT NULL, `localId` TEXT, `textMessage` TEXT, `time` TEXT, `status` TEXT, `incomingMessage` INTEGER NOT NULL, `targetContent` TEXT, `seen` TEXT, `imageThumb` TEXT, `imageSrc` TEXT, `imageName` TEXT, `imageHeight` REAL NOT NULL, `imageWidth` REAL NOT NULL, `imageSize` TEXT, `imageDownloading` INTEGER NOT NULL, `documentName` TEXT, `documentShowName` TEXT, `documentSrc` TEXT, `documentSize` TEXT, `documentDownloading` INTEGER NOT NULL, `voiceName` TEXT, `voiceSrc` TEXT, `voicePosition` INTEGER NOT NULL, `voiceDuration` INTEGER NOT NULL, `voicePlaying` INTEGER NOT NULL, `voiceDownloading` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        ((a)_db).b.execSQL("CREATE TABLE IF NOT EXISTS `users` (`contentId` TEXT NOT NULL, `name` TEXT, `photo` TEXT, `lastMessageId` TEXT, `lastMessage` TEXT, `lastMessageTime` TEXT, `lastMessageStatus` TEXT, `updateTime` TEXT, `unReadCount` INTEGER NOT NULL, PRIMARY KEY(`contentId`))");
        ((a)_db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((a)_db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2fbbc0ee2dfbf22d64ae8c9292dea0')");
    }
    // Compares the tables found in the database with the expected schema.
    @Override
    public j_2.b_2 b(b_2 _db) {
        // Expected columns for messages, 27 in all, matching the CREATE TABLE in a() one for one.
        // A change to the DDL there must be mirrored here and in the stored identity hash, or
        // every open reports a mismatch.
        HashMap<String, c_2.a> _columnsMessages = new HashMap<>(27);
        _columnsMessages.put("uniqueId", new c_2.a("uniqueId", "INTEGER", true, 0, null, 1));
        // The fourth argument is the column's position in the primary key, 1 for id and 0
        // elsewhere, so id alone is the key even though uniqueId is also NOT NULL.
        _columnsMessages.put("id", new c_2.a("id", "TEXT", true, 1, null, 1));
        _columnsMessages.put("localId", new c_2.a("localId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("textMessage", new c_2.a("textMessage", "TEXT", false, 0, null, 1));
        _columnsMessages.put("time", new c_2.a("time", "TEXT", false, 0, null, 1));
        _columnsMessages.put("status", new c_2.a("status", "TEXT", false, 0, null, 1));
        _columnsMessages.put("incomingMessage", new c_2.a("incomingMessage", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("targetContent", new c_2.a("targetContent", "TEXT", false, 0, null, 1));
        _columnsMessages.put("seen", new c_2.a("seen", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageThumb", new c_2.a("imageThumb", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageSrc", new c_2.a("imageSrc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageName", new c_2.a("imageName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageHeight", new c_2.a("imageHeight", "REAL", true, 0, null, 1));
        _columnsMessages.put("imageWidth", new c_2.a("imageWidth", "REAL", true, 0, null, 1));
        _columnsMessages.put("imageSize", new c_2.a("imageSize", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageDownloading", new c_2.a("imageDownloading", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("documentName", new c_2.a("documentName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentShowName", new c_2.a("documentShowName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentSrc", new c_2.a("documentSrc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentSize", new c_2.a("documentSize", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentDownloading", new c_2.a("documentDownloading", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voiceName", new c_2.a("voiceName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("voiceSrc", new c_2.a("voiceSrc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("voicePosition", new c_2.a("voicePosition", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voiceDuration", new c_2.a("voiceDuration", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voicePlaying", new c_2.a("voicePlaying", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voiceDownloading", new c_2.a("voiceDownloading", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are expected; adding one to the table without adding it here
        // makes equals fail.
        HashSet<c_2.b_2> _foreignKeysMessages = new HashSet<>(0);
        HashSet<c_2.d_2> _indicesMessages = new HashSet<>(0);
        c_2 _infoMessages = new c_2("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // Reads the live definition of messages from the open database so it can be compared field
        // by field with the expected one.
        c_2 _existingMessages = c_2.a(_db, "messages");
        // Stops at the first table that differs, so a broken messages table hides any problem in
        // users.
        if (! _infoMessages.equals(_existingMessages)) {
            // The failure text carries both the expected and found definitions so a mismatch can
            // be diagnosed from the message alone.
            return new j_2.b_2(false, "messages(express.psp.bpm.customer.component.room.entity.MessageModel).\n"
                    + " Expected:\n" + _infoMessages + "\n"
                    + " Found:\n" + _existingMessages);
        }
        // Expected columns for users, 9 in all, with contentId as the only key column and
        // unReadCount the only other NOT NULL one.
        HashMap<String, c_2.a> _columnsUsers = new HashMap<>(9);
        _columnsUsers.put("contentId", new c_2.a("contentId", "TEXT", true, 1, null, 1));
        _columnsUsers.put("name", new c_2.a("name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("photo", new c_2.a("photo", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessageId", new c_2.a("lastMessageId", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessage", new c_2.a("lastMessage", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessageTime", new c_2.a("lastMessageTime", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessageStatus", new c_2.a("lastMessageStatus", "TEXT", false, 0, null, 1));
        _columnsUsers.put("updateTime", new c_2.a("updateTime", "TEXT", false, 0, null, 1));
        _columnsUsers.put("unReadCount", new c_2.a("unReadCount", "INTEGER", true, 0, null, 1));
        HashSet<c_2.b_2> _foreignKeysUsers = new HashSet<>(0);
        HashSet<c_2.d_2> _indicesUsers = new HashSet<>(0);
        c_2 _infoUsers = new c_2("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        c_2 _existingUsers = c_2.a(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
            return new j_2.b_2(false, "users(express.psp.bpm.customer.component.room.entity.UserModel).\n"
                    + " Expected:\n" + _infoUsers + "\n"
                    + " Found:\n" + _existingUsers);
        }
        // Reached only when both tables match exactly.
        return new j_2.b_2(true, null);
    }
}
