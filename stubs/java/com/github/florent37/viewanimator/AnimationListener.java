package com.github.florent37.viewanimator;

/**
 * Stand-in for the florent37 ViewAnimator library's listeners (not served by a registry).
 */
public class AnimationListener {

    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
