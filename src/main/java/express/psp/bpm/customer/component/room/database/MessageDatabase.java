package express.psp.bpm.customer.component.room.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.convert.contract.MessageDao;

/**
 * The chat database: the messages and users tables, one instance per process.
 */
public abstract class MessageDatabase extends RoomDatabase {
    private static MessageDatabase instance;

    public abstract MessageDao messageDao();

    /**
     * Synchronized so that two threads calling it for the first time build one database. The
     * application context keeps the static instance from holding on to an activity.
     */
    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class, "message_database")
                    .build();
        }
        return instance;
    }
}
