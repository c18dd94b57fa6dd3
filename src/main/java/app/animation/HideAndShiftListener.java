/*
 * When an animation ends, removes the view from layout and moves it 50 pixels further down.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideAndShiftListener extends AnimatorListenerAdapter {
    public final View view;

    public HideAndShiftListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.setVisibility(View.GONE);
        // The offset adds to the current translation, so each run shifts the view another 50.
        view.setTranslationY(view.getTranslationY() + 50);
    }


}
