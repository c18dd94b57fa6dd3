/*
 * Reads a prepared Room query into a list of UserModel rows, with the same column names and types
 * as ConversationListLoader. The constructor only keeps references. Each call opens a fresh
 * cursor, maps every row, closes the cursor and returns the list. The statement is kept across
 * calls and is released only when finalize runs, so one instance can be called repeatedly until it
 * is collected.
 */
package app.chat.convert.contract;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import express.psp.bpm.customer.component.room.entity.UserModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ConversationListSnapshotLoader implements Callable {

    /**
     * Its database field is the target of every query this loader runs.
     */
    public final MessageDaoImpl dao;

    /**
     * Not released by call; finalize is the only place that gives it back.
     */
    public final RoomSQLiteQuery statement;

    public ConversationListSnapshotLoader(MessageDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        statement = query;
    }

    @Override
    public Object call() {
        // Passing false skips copying the cursor, and passing null means no cancellation signal is
        // attached.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        ArrayList<UserModel> rows;
        try {
            // The nine lookups all happen before iteration, so a result without, for example,
            // unReadCount throws here and yields no partial list.
            int contentIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int photoColumn = CursorUtil.getColumnIndexOrThrow(cursor, "photo");
            int lastMessageIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageId");
            int lastMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessage");
            int lastMessageTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageTime");
            int lastMessageStatusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "lastMessageStatus");
            int updateTimeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            int unReadCountColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unReadCount");
            // The capacity equals the row count; zero rows give an empty list.
            rows = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                UserModel row = new UserModel();
                row.contentId = cursor.getString(contentIdColumn);
                row.name = cursor.getString(nameColumn);
                row.photo = cursor.getString(photoColumn);
                row.lastMessageId = cursor.getString(lastMessageIdColumn);
                row.lastMessage = cursor.getString(lastMessageColumn);
                row.lastMessageTime = cursor.getString(lastMessageTimeColumn);
                row.lastMessageStatus = cursor.getString(lastMessageStatusColumn);
                row.updateTime = cursor.getString(updateTimeColumn);
                // The count is read with getInt, so it arrives as a Java int, unlike the string
                // fields above it.
                row.unReadCount = cursor.getInt(unReadCountColumn);
                rows.add(row);
            }
        } finally {
            // In finally so the cursor closes on both a normal return and an exception from the
            // column lookups or reads.
            cursor.close();
        }

        return rows;
    }

    // Releases the query once this loader is no longer referenced.
    @Override
    public void finalize() {
        // After this the query may be reused elsewhere by Room, so this loader must not be called
        // again.
        statement.release();
    }
}
