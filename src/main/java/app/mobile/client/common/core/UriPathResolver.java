/*
 * resolvePath tries the cheap cases first. A file uri gives its own path, and a primary external
 * storage document gives a path built from its id. Download documents, media documents and other
 * content are looked up through the _data column. Any lookup that finds no readable file falls
 * back to copyToCache, so every uri that reaches resolvePath yields some path.
 */
package app.mobile.client.common.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The absolute file path behind a picked or shared Uri: file uris, external storage, download and
 * media documents, and media content. Content with no file path of its own is copied into the
 * cache (folder "uri") under its display name, and that copy's path is returned.
 */
public final class UriPathResolver {

    /** The file behind the uri, or null for a null uri. */
    public static File getFile(Context context, Uri uri) {
        // Only the null check happens here; resolvePath itself needs a non-null uri.
        return uri == null ? null : new File(resolvePath(context, uri));
    }

    public static String resolvePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest, so "primary:DCIM/a.jpg" splits into "primary"
            // and "DCIM/a.jpg".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && "primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                // For that example the result is the external storage root followed by
                // "/DCIM/a.jpg"; ids on other volumes fall through to the copy.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            String path = null;
            if ("com.android.providers.downloads.documents".equals(authority) && split.length == 1) {
                try {
                    // A single-part id that is not a number throws here, which leaves path null so
                    // that the copy is used.
                    Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0]));
                    path = dataColumn(context, download, null, null);
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // "image" and "video" pick their own tables and any other type reads the audio
                // table, matching the row whose _id equals the part after the colon.
                Uri media = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                path = dataColumn(context, media, "_id=?", new String[]{split[1]});
            }
            return path != null ? path : copyToCache(context, uri);
        }
        String path = dataColumn(context, uri, null, null);
        return path != null ? path : copyToCache(context, uri);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        // Any exception from the query, such as a provider without a _data column, is swallowed
        // and the method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                String path = index >= 0 ? cursor.getString(index) : null;
                // A path is returned only if that file can be read; otherwise the caller falls
                // back to the copy.
                if (path != null && new File(path).canRead()) return path;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        // The provider's display name replaces the last path segment when it reports one; if
        // neither exists, "file" is used.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        } catch (Exception ignored) {
        }
        // getName drops any directory parts of the name, which keeps the copy inside cache/uri; a
        // later copy with the same name replaces the earlier one.
        File target = new File(new File(context.getCacheDir(), "uri"), new File(name == null ? "file" : name).getName());
        target.getParentFile().mkdirs();
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        } catch (Exception e) {
            // A failure while opening or copying is only printed, and the target path is still
            // returned.
            e.printStackTrace();
        }
        return target.getPath();
    }
}
