package app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture into an ImageView: a stored file at once, or an address (url, or imageId, the
 * thumbnail address of a message) fetched off the main thread. Nothing to load clears the view.
 */
public final class ImageLoader {
    /** Largest side, in pixels, a picture is decoded at. */
    private static final int MAX_SIDE = 1024;

    public static Request with(Context context) {
        return new Request(context);
    }

    public static Request from(Context context) {
        return with(context);
    }

    public static final class Request {
        public final Context context;
        public File file;
        public String url;
        public String imageId;

        Request(Context context) {
            this.context = context;
        }

        public void into(ImageView view) {
            final String address = url != null ? url : imageId;
            // The tag marks what the view shows last, so a late download does not overwrite a
            // recycled row.
            view.setTag(file != null ? file.getPath() : address);
            if (file != null) {
                view.setImageBitmap(file.exists() ? decode(file) : null);
            } else if (address == null || address.isEmpty()) {
                view.setImageDrawable(null);
            } else {
                view.setImageDrawable(null);
                Handler main = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    Bitmap bitmap = download(address);
                    main.post(() -> {
                        if (address.equals(view.getTag())) view.setImageBitmap(bitmap);
                    });
                }).start();
            }
        }
    }

    static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    static Bitmap download(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
