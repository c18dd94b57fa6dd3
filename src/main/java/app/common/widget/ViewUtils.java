package app.common.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch feedback for clickable views.
 */
public final class ViewUtils {

    /**
     * Dims each view while it is pressed; the touch still reaches the view's own listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void style(View... views) {
        for (View view : views) {
            // Replaces any touch listener the view already had.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            });
        }
    }
}
