package app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image address into an ImageView (Glide).
 */
public class ImageLoader {

    public static Request with(Context context) {
        return new Request(context);
    }

    public static class Request {
        public final Context context;
        public String url;

        public Request(Context context) {
            this.context = context;
        }

        public void into(ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
