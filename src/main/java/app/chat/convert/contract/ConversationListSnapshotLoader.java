package app.chat.convert.contract;

import android.database.Cursor;

import c.t.k_2;

import app.chat.model2.ChatDraft;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Same mapping as ConversationListLoader; changes to a pairing must be made in both classes.
 */
public class ConversationListSnapshotLoader implements Callable {

    public final MessageDaoImpl database;

    public final k_2 statement;

    public ConversationListSnapshotLoader(MessageDaoImpl dao, k_2 query) {
        this.database = dao;
        statement = query;
    }

    @Override
    public Object call() {
        Cursor cursor = c.t.q.b_2.a(database.database, statement, false, null);
        ArrayList<ChatDraft> rows;
        try {
            int contentIdColumn = c.b.k.k_2.i_2.g0(cursor, "contentId");
            int nameColumn = c.b.k.k_2.i_2.g0(cursor, "name");
            int photoColumn = c.b.k.k_2.i_2.g0(cursor, "photo");
            int lastMessageIdColumn = c.b.k.k_2.i_2.g0(cursor, "lastMessageId");
            int lastMessageColumn = c.b.k.k_2.i_2.g0(cursor, "lastMessage");
            int lastMessageTimeColumn = c.b.k.k_2.i_2.g0(cursor, "lastMessageTime");
            int lastMessageStatusColumn = c.b.k.k_2.i_2.g0(cursor, "lastMessageStatus");
            int updateTimeColumn = c.b.k.k_2.i_2.g0(cursor, "updateTime");
            int unReadCountColumn = c.b.k.k_2.i_2.g0(cursor, "unReadCount");
            // Presized to the row count; an empty result yields an empty list, not null.
            rows = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                ChatDraft row = new ChatDraft();
                row.id = cursor.getString(contentIdColumn);
                row.name = cursor.getString(nameColumn);
                row.type = cursor.getString(photoColumn);
                row.description = cursor.getString(lastMessageIdColumn);
                row.extra = cursor.getString(lastMessageColumn);
                row.label = cursor.getString(lastMessageTimeColumn);
                row.hint = cursor.getString(lastMessageStatusColumn);
                // updateTime is read as a string, not a number.
                row.value = cursor.getString(updateTimeColumn);
                row.count = cursor.getInt(unReadCountColumn);
                rows.add(row);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a read fails.
            cursor.close();
        }

        return rows;
    }

    // Releases the query once this loader is no longer referenced.
    @Override
    public void finalize() {
        statement.A();
    }
}
