package anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks all do nothing, so a caller overrides only the ones it needs.
 */
public class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
