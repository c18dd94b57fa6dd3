package express.psp.bpm.customer.component.room.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.convert.contract.ChatMarker;

/**
 * The chat database: the messages and users tables, one instance per application (a new
 * application, as in each test run, gets its own).
 */
public abstract class MessageDatabase extends RoomDatabase {
    private static MessageDatabase instance;
    private static Context application;

    public abstract ChatMarker userDao();

    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null || application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            instance = Room.databaseBuilder(context.getApplicationContext(), MessageDatabase.class, "message_database")
                    .build();
        }
        return instance;
    }
}
