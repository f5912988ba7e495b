package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the florent37 ViewAnimator library's builder (not served by a registry): property
 * animations of the current views, played together.
 */
public class AnimationBuilder {

    final List<Animator> animators = new ArrayList<>();
    long duration = 300L;
    Interpolator interpolator;
    AnimationListener.Start onStart;
    AnimationListener.Stop onStop;
    private View[] views;
    private boolean dp;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;

    AnimationBuilder(View... views) {
        this.views = views;
    }

    public AnimationBuilder andAnimate(View... views) {
        this.views = views;
        this.dp = false;
        return this;
    }

    /** The next values are in dp. */
    public AnimationBuilder dp() {
        dp = true;
        return this;
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder fadeIn() {
        return property("alpha", new float[]{0f, 1f});
    }

    public AnimationBuilder fadeOut() {
        return property("alpha", new float[]{1f, 0f});
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        for (Animator animator : animators) {
            ((ValueAnimator) animator).setRepeatCount(repeatCount);
        }
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (Animator animator : animators) {
            ((ValueAnimator) animator).setRepeatMode(repeatMode);
        }
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start onStart) {
        this.onStart = onStart;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop onStop) {
        this.onStop = onStop;
        return this;
    }

    public ViewAnimator start() {
        return new ViewAnimator(this).start();
    }

    private AnimationBuilder property(String name, float[] values) {
        for (View view : views) {
            final float[] v = values.clone();
            if (dp) {
                final float density = view.getResources().getDisplayMetrics().density;
                for (int i = 0; i < v.length; i++) {
                    v[i] *= density;
                }
            }
            final ObjectAnimator animator = ObjectAnimator.ofFloat(view, name, v);
            animator.setRepeatCount(repeatCount);
            animator.setRepeatMode(repeatMode);
            animators.add(animator);
        }
        return this;
    }
}
