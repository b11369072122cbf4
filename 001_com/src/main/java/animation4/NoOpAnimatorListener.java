/*
 * Gives the four AnimatorListener callbacks empty default bodies, so implementers override only
 * the events they need, such as onAnimationEnd.
 */
package animation4;

import android.animation.Animator;

import androidx.annotation.NonNull;

public interface NoOpAnimatorListener extends Animator.AnimatorListener {
    @Override
    default void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    default void onAnimationEnd(@NonNull Animator animation) {

    }

    @Override
    default void onAnimationRepeat(@NonNull Animator animation) {

    }

    @Override
    default void onAnimationStart(@NonNull Animator animation) {

    }
}
