/*
 * Once an animation ends, puts a new drawable into an image view and fades the view back to full
 * opacity over 120 ms. The listener acts only on the end event, so the animation it is attached to
 * decides when the swap happens.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class FadeInListener implements Animator.AnimatorListener {
    public final ImageView imageView;
    public final Drawable drawable;

    public FadeInListener(ImageView imageView, Drawable drawable) {
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        imageView.setImageDrawable(drawable);
        // The fade starts from the view's current alpha rather than 0, so a partly faded view
        // continues smoothly instead of jumping.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(imageView, "alpha", imageView.getAlpha(), 1.0f);
        fadeIn.setDuration(120L);
        fadeIn.start();
    }
}
