package app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a picture into an ImageView through Glide: a stored file when one is set, else the address
 * (url, or imageId, the thumbnail address of a message).
 */
public final class ImageLoader {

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

        public void into(ImageView imageView) {
            if (file != null)
                Glide.with(context).load(file).into(imageView);
            else
                Glide.with(context).load(url != null ? url : imageId).into(imageView);
        }
    }
}
