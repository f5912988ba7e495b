/*
 * Holds keyframe value arrays for scale, shake, slide and fade animations as static fields shared
 * by every caller.
 */
package app.animation;

/**
 * Shared animation keyframe values.
 */
public final class AnimationCurves {

    public static final float[] scaleKeyframes  = {1f, 1.2f, 1f};
    public static final float[] shakeKeyframes  = {0f, -7f, 3f, 0f};
    public static final float[] slideKeyframes  = {0f, -60f};
    public static final float[] fadeInValues    = {1, 0};
    public static final float[] fadeOutValues   = {0, 1};
}
