/*
 * Animation listener for the login screen that hides the code card when an animation ends and
 * shifts the card further down.
 */
package app.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import express.psp.bpm.customer.view.login.LoginActivity;

public class LoginAnimationListener extends AnimatorListenerAdapter {
    public final LoginActivity activity;

    public LoginAnimationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.cardViewCode.setVisibility(View.GONE);
        // Adds to the current translation rather than setting it, so each end moves the card
        // again: 0 becomes 50, then 100.
        activity.cardViewCode.setTranslationY(activity.cardViewCode.getTranslationY() + 50);
    }
}
