package utils;

import android.animation.Animator;

/**
 * Starts animators from view code.
 */
public class AnimationUtils2 {

    /** Starts the animator unless it is missing or already running. */
    public static void startAnimator(Animator animator) {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }
}
