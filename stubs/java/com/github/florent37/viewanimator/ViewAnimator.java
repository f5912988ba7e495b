package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Stand-in for the florent37 ViewAnimator library (not served by a registry): the members the app
 * calls, on the platform's property animators.
 */
public class ViewAnimator {

    private final AnimatorSet set = new AnimatorSet();

    ViewAnimator(AnimationBuilder builder) {
        set.playTogether(builder.animators);
        set.setDuration(builder.duration);
        if (builder.interpolator != null) {
            set.setInterpolator(builder.interpolator);
        }
        if (builder.onStart != null) {
            final AnimationListener.Start onStart = builder.onStart;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    onStart.onStart();
                }
            });
        }
        if (builder.onStop != null) {
            final AnimationListener.Stop onStop = builder.onStop;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onStop.onStop();
                }
            });
        }
    }

    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }

    ViewAnimator start() {
        set.start();
        return this;
    }

    public void cancel() {
        set.cancel();
    }
}
