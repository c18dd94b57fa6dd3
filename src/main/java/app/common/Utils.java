package app.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.animation.FadeInListener;
import app.animation.HideAndShiftListener;
import app.common.SessionManager;
import express.psp.bpm.customer.view.login.LoginActivity;

/**
 * The app's own view, time, file and session helpers.
 */
public final class Utils {

    /**
     * Logs out: clears the session and opens the login screen as a new task.
     */
    public static void logout(Context context) {
        SessionManager.getInstance(context).clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK drops the back stack so back
        // does not return to the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Enter animation: shows the view, fades it in and lifts it 50 pixels; returns the started set.
     */
    public static AnimatorSet createEnterAnimation(View view) {
        // Made visible first, or the fade would run on a hidden view.
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY() + 50, view.getTranslationY()));
        set.setDuration(300L);
        set.start();
        return set;
    }

    /**
     * Exit animation: fades the view out; returns the started set.
     */
    public static AnimatorSet createExitAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0f));
        set.setDuration(300L);
        set.start();
        return set;
    }

    /** Hides a card: fades it out, then removes it from the layout. */
    public static void hideCard(View view) {
        // The listener is added after start, which works because the 300 ms animation ends later,
        // not within this call.
        createExitAnimation(view).addListener(new HideAndShiftListener(view));
    }

    /** Hides a loading view. */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows a loading view. */
    public static void showView(View view) {
        // Alpha is reset because an exit animation leaves it at 0.
        view.setAlpha(1f);
        view.setVisibility(View.VISIBLE);
    }

    /** Fades the icon out, swaps in the drawable and fades it back in. */
    public static void swapIcon(ImageView imageView, Drawable drawable) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, "alpha", imageView.getAlpha(), 0f);
        fadeOut.setDuration(120L);
        // FadeInListener swaps the drawable once the 120 ms fade-out ends and fades the icon back
        // in.
        fadeOut.addListener(new FadeInListener(imageView, drawable));
        fadeOut.start();
    }

    /** The MIME type of a file from its extension. */
    public static String getMimeType(File file) {
        // getFileExtensionFromUrl gives an empty extension for names with spaces, so spaces become
        // underscores; an unknown extension falls back to octet-stream.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName().replace(' ', '_'));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type != null ? type : "application/octet-stream";
    }

    /** A list animation that fades the rows in one after another. */
    public static LayoutAnimationController recyclerAnimation(Context context) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300L);
        // Each row starts 15% of 300 ms, that is 45 ms, after the one before.
        return new LayoutAnimationController(fadeIn, 0.15f);
    }

    /** The time of day of a time in seconds, as HH:mm. */
    public static String formatTime(long seconds) {
        // Seconds become milliseconds; the time is shown in the device's time zone.
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000L));
    }

    /** A duration in milliseconds as m:ss. */
    public static String formatDuration(int millis) {
        // Leftover milliseconds are dropped: 125400 gives "2:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Hides the soft keyboard. */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, and the keyboard is left as it is.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Copies the file at path into the folder. */
    public static void copyFile(String path, String folder) {
        File source = new File(path);
        try {
            new File(folder).mkdirs();
            // A file of the same name in the folder is overwritten; failures are only printed.
            Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes an image file scaled down to fit within maxWidth x maxHeight (aspect ratio kept),
     * turned upright by its EXIF orientation; null if the file is not an image.
     */
    public static android.graphics.Bitmap decodeScaledBitmap(File file, int maxWidth, int maxHeight) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // First pass reads only the size, allocating no pixels.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        // Doubles the sample while a further halving still meets both limits: 4000x3000 into
        // 1000x1000 stops at 2, decoding 2000x1500.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        // For a non-image the bounds stay negative, the loop never runs and this decode returns
        // null.
        options.inJustDecodeBounds = false;
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return null;
        // Capped at 1 so small images are never enlarged; the 2000x1500 example scales by 0.5 to
        // 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(scale, scale);
        try {
            // The default 0 means undefined; flipped orientations are left unrotated.
            int orientation = new android.media.ExifInterface(file.getPath()).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
            else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
            else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // filter true smooths the scaled pixels.
        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
