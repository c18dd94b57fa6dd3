package app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a picture into an ImageView through Glide: a stored file when one is set, else the address
 * (url, or thumbUrl, the thumbnail address of a message).
 */
public final class ImageLoader {

    public static Request with(Context context) {
        return new Request(context);
    }

    public static final class Request {
        public final Context context;
        public File file;
        public String url;
        public String thumbUrl;

        Request(Context context) {
            this.context = context;
        }

        /**
         * A set file wins over both addresses, and url over thumbUrl. When all three are null,
         * null is still passed to Glide's load.
         */
        public void into(ImageView imageView) {
            if (file != null)
                Glide.with(context).load(file).into(imageView);
            else
                Glide.with(context).load(url != null ? url : thumbUrl).into(imageView);
        }
    }
}
