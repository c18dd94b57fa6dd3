package shared.app.main.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads an image into an ImageView through Glide: from a local file when one is set, else from
 * the URL.
 */
public final class ImageLoader {

    public static ImageRequest with(Context context) {
        return new ImageRequest(context);
    }

    public static final class ImageRequest {
        public final Context context;
        public String url;
        public File file;

        ImageRequest(Context context) {
            this.context = context;
        }

        public void into(ImageView imageView) {
            if (file != null)
                Glide.with(context).load(file).into(imageView);
            else
                Glide.with(context).load(url).into(imageView);
        }
    }
}
