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
        activity.codeCard.setVisibility(View.GONE);
        activity.codeCard.setTranslationY(activity.codeCard.getTranslationY() + 50);
    }
}
