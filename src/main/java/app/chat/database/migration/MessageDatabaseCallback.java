/*
 * Room open-helper delegate for a database with a messages table and a users table.
 * createAllTables builds both tables plus room_master_table and stores the identity hash, and
 * dropAllTables removes the two data tables. onValidateSchema compares each table's live schema
 * against an expected TableInfo and stops at the first mismatch, returning the expected and found
 * schemas as text. onCreate and onOpen pass straight through to the MessageDatabase_Impl given to
 * the constructor.
 */
package app.chat.database.migration;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import express.psp.bpm.customer.component.room.database.MessageDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class MessageDatabaseCallback extends RoomOpenHelper.Delegate {
    /**
     * Set once in the constructor and never replaced; it receives the onCreate and onOpen
     * callbacks from this delegate.
     */
    public final MessageDatabase_Impl database;
    public MessageDatabaseCallback(MessageDatabase_Impl db, int version) {
        // Hands the schema version to the Room base delegate, which keeps it for the open helper.
        super(version);
        database=db;
    }
    // Creates the messages and users tables and records the schema hash.
    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is the TEXT column id, not uniqueId, so rows may share a uniqueId but
        // never an id. IF NOT EXISTS leaves an existing messages table untouched, even if its
        // columns differ from these.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`uniqueId` INTEGER NOT NULL, `id` TEXT NOT NULL, `localId` TEXT, `textMessage` TEXT, `time` TEXT, `status` TEXT, `incomingMessage` INTEGER NOT NULL, `targetContent` TEXT, `seen` TEXT, `imageThumb` TEXT, `imageSrc` TEXT, `imageName` TEXT, `imageHeight` REAL NOT NULL, `imageWidth` REAL NOT NULL, `imageSize` TEXT, `imageDownloading` INTEGER NOT NULL, `documentName` TEXT, `documentShowName` TEXT, `documentSrc` TEXT, `documentSize` TEXT, `documentDownloading` INTEGER NOT NULL, `voiceName` TEXT, `voiceSrc` TEXT, `voicePosition` INTEGER NOT NULL, `voiceDuration` INTEGER NOT NULL, `voicePlaying` INTEGER NOT NULL, `voiceDownloading` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by contentId; unReadCount is the only other NOT NULL column, and every remaining
        // column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`contentId` TEXT NOT NULL, `name` TEXT, `photo` TEXT, `lastMessageId` TEXT, `lastMessage` TEXT, `lastMessageTime` TEXT, `lastMessageStatus` TEXT, `updateTime` TEXT, `unReadCount` INTEGER NOT NULL, PRIMARY KEY(`contentId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again
        // overwrites the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d2fbbc0ee2dfbf22d64ae8c9292dea0')");
    }
    // Compares the tables found in the database with the expected schema.
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns for messages, 27 in all, matching the CREATE TABLE in createAllTables() one for one.
        // A change to the DDL there must be mirrored here and in the stored identity hash, or
        // every open reports a mismatch.
        HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<>(27);
        // Column arguments run: name, type affinity, notNull, primary-key position (0 for none),
        // and default value; uniqueId is NOT NULL but not part of the key.
        _columnsMessages.put("uniqueId", new TableInfo.Column("uniqueId", "INTEGER", true, 0, null, 1));
        // Primary-key position 1 matches PRIMARY KEY(`id`) in the DDL; a composite key would
        // number its columns 1, 2 and so on.
        _columnsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMessages.put("localId", new TableInfo.Column("localId", "TEXT", false, 0, null, 1));
        _columnsMessages.put("textMessage", new TableInfo.Column("textMessage", "TEXT", false, 0, null, 1));
        _columnsMessages.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
        _columnsMessages.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsMessages.put("incomingMessage", new TableInfo.Column("incomingMessage", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("targetContent", new TableInfo.Column("targetContent", "TEXT", false, 0, null, 1));
        _columnsMessages.put("seen", new TableInfo.Column("seen", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageThumb", new TableInfo.Column("imageThumb", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageSrc", new TableInfo.Column("imageSrc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageName", new TableInfo.Column("imageName", "TEXT", false, 0, null, 1));
        // The float fields map to REAL; a different affinity here than in the DDL makes validation
        // fail.
        _columnsMessages.put("imageHeight", new TableInfo.Column("imageHeight", "REAL", true, 0, null, 1));
        _columnsMessages.put("imageWidth", new TableInfo.Column("imageWidth", "REAL", true, 0, null, 1));
        _columnsMessages.put("imageSize", new TableInfo.Column("imageSize", "TEXT", false, 0, null, 1));
        _columnsMessages.put("imageDownloading", new TableInfo.Column("imageDownloading", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("documentName", new TableInfo.Column("documentName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentShowName", new TableInfo.Column("documentShowName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentSrc", new TableInfo.Column("documentSrc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentSize", new TableInfo.Column("documentSize", "TEXT", false, 0, null, 1));
        _columnsMessages.put("documentDownloading", new TableInfo.Column("documentDownloading", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voiceName", new TableInfo.Column("voiceName", "TEXT", false, 0, null, 1));
        _columnsMessages.put("voiceSrc", new TableInfo.Column("voiceSrc", "TEXT", false, 0, null, 1));
        _columnsMessages.put("voicePosition", new TableInfo.Column("voicePosition", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voiceDuration", new TableInfo.Column("voiceDuration", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voicePlaying", new TableInfo.Column("voicePlaying", "INTEGER", true, 0, null, 1));
        _columnsMessages.put("voiceDownloading", new TableInfo.Column("voiceDownloading", "INTEGER", true, 0, null, 1));
        // Both sets are empty because the DDL declares no foreign keys or indices; adding one
        // there needs a matching entry here.
        HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesMessages = new HashSet<>(0);
        TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
        // Reads the columns, foreign keys and indices that the open database actually has for
        // messages.
        TableInfo _existingMessages = TableInfo.read(_db, "messages");
        // One column differing in type, nullability or key position is enough for equals to fail.
        if (! _infoMessages.equals(_existingMessages)) {
            // Returning here means users is not checked at all when messages fails.
            return new RoomOpenHelper.ValidationResult(false, "messages(express.psp.bpm.customer.component.room.entity.MessageModel).\n"
                    + " Expected:\n" + _infoMessages + "\n"
                    + " Found:\n" + _existingMessages);
        }
        // Capacity 9 matches the nine columns of the users DDL.
        HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<>(9);
        _columnsUsers.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, 1));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUsers.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessageId", new TableInfo.Column("lastMessageId", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessageTime", new TableInfo.Column("lastMessageTime", "TEXT", false, 0, null, 1));
        _columnsUsers.put("lastMessageStatus", new TableInfo.Column("lastMessageStatus", "TEXT", false, 0, null, 1));
        _columnsUsers.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
        _columnsUsers.put("unReadCount", new TableInfo.Column("unReadCount", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesUsers = new HashSet<>(0);
        TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (! _infoUsers.equals(_existingUsers)) {
            return new RoomOpenHelper.ValidationResult(false, "users(express.psp.bpm.customer.component.room.entity.UserModel).\n"
                    + " Expected:\n" + _infoUsers + "\n"
                    + " Found:\n" + _existingUsers);
        }
        // Reached only when both tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Drops only the two data tables and leaves room_master_table in place; IF EXISTS means no
     * error when a table is absent.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // Lets the generated database run its own creation callbacks for a new file.
        database.onCreate(_db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // Forwards every open to the generated database so its open callbacks run.
        database.onOpen(_db);
    }
}
