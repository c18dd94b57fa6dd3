/*
 * Runs a prepared Room query for messages and builds one MessageModel per row, with the same
 * column set, types and conversions as MessageListLoader. Each call opens a cursor, resolves every
 * column index by name up front, fills each model field by field and closes the cursor before
 * returning the list. Integer flag columns become booleans through a non-zero test. The statement
 * stays attached to the loader across calls and is released only when finalize runs.
 */
package app.chat.convert.contract;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import express.psp.bpm.customer.component.room.entity.MessageModel;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MessageListSnapshotLoader implements Callable {

    /**
     * Source of the database that each call queries.
     */
    public final MessageDaoImpl dao;

    /**
     * Kept for the loader's whole life; only finalize releases it.
     */
    public final RoomSQLiteQuery statement;

    public MessageListSnapshotLoader(MessageDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        statement = query;
    }

    @Override
    public Object call() {
        // The cursor is used as returned (the false argument), and the null cancellation signal
        // means the query cannot be cancelled from outside.
        Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        ArrayList<MessageModel> rows;
        try {
            // All lookups run before iteration, so a missing column such as voiceDownloading
            // throws here and no partial list is returned.
            int uniqueIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueId");
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int localIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
            int textMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "textMessage");
            int timeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int statusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int incomingMessageColumn = CursorUtil.getColumnIndexOrThrow(cursor, "incomingMessage");
            int targetContentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "targetContent");
            int seenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            int imageThumbColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageThumb");
            int imageSrcColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageSrc");
            int imageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageName");
            int imageHeightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageHeight");
            int imageWidthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageWidth");
            int imageSizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageSize");
            int imageDownloadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "imageDownloading");
            int documentNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "documentName");
            int documentShowNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "documentShowName");
            int documentSrcColumn = CursorUtil.getColumnIndexOrThrow(cursor, "documentSrc");
            int documentSizeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "documentSize");
            int documentDownloadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "documentDownloading");
            int voiceNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voiceName");
            int voiceSrcColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voiceSrc");
            int voicePositionColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voicePosition");
            int voiceDurationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voiceDuration");
            int voicePlayingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voicePlaying");
            int voiceDownloadingColumn = CursorUtil.getColumnIndexOrThrow(cursor, "voiceDownloading");
            // Capacity equals the row count; zero rows give an empty list.
            rows = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                MessageModel row = new MessageModel();
                // The column named uniqueId goes into uniqueId. Reordering or renaming these
                // reads would silently move data between fields.
                row.uniqueId = cursor.getInt(uniqueIdColumn);
                row.id = cursor.getString(idColumn);
                row.localId = cursor.getString(localIdColumn);
                row.textMessage = cursor.getString(textMessageColumn);
                row.time = cursor.getString(timeColumn);
                row.status = cursor.getString(statusColumn);
                // One local holds each flag in turn, and each branch sets it before it is stored,
                // so no column's value leaks into the next flag.
                boolean flag;
                // A stored 0 becomes false; any other integer, such as 1 or 2, becomes true.
                if (cursor.getInt(incomingMessageColumn) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                row.incomingMessage = flag;
                row.targetContent = cursor.getString(targetContentColumn);
                row.seen = cursor.getString(seenColumn);
                row.imageThumb = cursor.getString(imageThumbColumn);
                row.imageSrc = cursor.getString(imageSrcColumn);
                row.imageName = cursor.getString(imageNameColumn);
                // Dimensions come back as floats; an integer column value such as 320 is read as
                // 320.0f.
                row.imageHeight = cursor.getFloat(imageHeightColumn);
                row.imageWidth = cursor.getFloat(imageWidthColumn);
                row.imageSize = cursor.getString(imageSizeColumn);
                // Converted with the same non-zero rule as incomingMessage.
                if (cursor.getInt(imageDownloadingColumn) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                row.imageDownloading = flag;
                row.documentName = cursor.getString(documentNameColumn);
                row.documentShowName = cursor.getString(documentShowNameColumn);
                row.documentSrc = cursor.getString(documentSrcColumn);
                row.documentSize = cursor.getString(documentSizeColumn);
                // Same non-zero test as the other flags.
                if (cursor.getInt(documentDownloadingColumn) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                row.documentDownloading = flag;
                row.voiceName = cursor.getString(voiceNameColumn);
                row.voiceSrc = cursor.getString(voiceSrcColumn);
                // Both are plain ints, copied without any scaling.
                row.voicePosition = cursor.getInt(voicePositionColumn);
                row.voiceDuration = cursor.getInt(voiceDurationColumn);
                // Converted with the same non-zero rule.
                if (cursor.getInt(voicePlayingColumn) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                row.voicePlaying = flag;
                // The final flag; once it is set the row is added to the list.
                if (cursor.getInt(voiceDownloadingColumn) != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                row.voiceDownloading = flag;
                rows.add(row);
            }
        } finally {
            // Closes the cursor whether mapping finishes or throws partway through.
            cursor.close();
        }

        return rows;
    }

    // Releases the query once this loader is no longer referenced.
    @Override
    public void finalize() {
        // After release Room may reuse this query object, so the loader must not be called once
        // finalize has run.
        statement.release();
    }
}
