package express.psp.bpm.customer.component.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.convert.contract.MessageDao;
import app.chat.convert.contract.MessageDaoImpl;
import app.chat.database.migration.MessageDatabaseCallback;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room's annotation processor makes for MessageDatabase; Room finds it by its
 * name. The schema itself lives in MessageDatabaseCallback.
 */
public final class MessageDatabase_Impl extends MessageDatabase {
    private volatile MessageDao _messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares this identity hash with the one kept in the database file when
        // it opens it, so the string has to change whenever the schema does.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new MessageDatabaseCallback(this, 1), "5d2fbbc0ee2dfbf22d64ae8c9292dea0");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only writes to these two table names reach the tracker's observers; a table left out of
        // this list sends no change notice.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "users");
    }

    @Override
    public void clearAllTables() {
        // The deletes run in one transaction, so either both tables are emptied or neither is.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `users`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction has ended, so the log is folded into the
            // database before VACUUM shrinks the file. VACUUM cannot run inside a transaction,
            // hence the check below.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MessageDao messageDao() {
        // The field is volatile, so the unlocked read sees a fully built DAO. The second null
        // check under the lock keeps two racing callers from each making one.
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized (this) {
                if (_messageDao == null) {
                    _messageDao = new MessageDaoImpl(this);
                }
                return _messageDao;
            }
        }
    }

    // Called by MessageDatabaseCallback, which cannot reach RoomDatabase's protected members.
    public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onCreate(_db);
            }
        }
    }

    public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first and the tracker started second, so every callback's onOpen runs
        // after both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onOpen(_db);
            }
        }
    }
}
