/*
 * Slides a popup's target view between an offscreen offset and its laid-out place. initAnimator
 * must run after layout, because it reads the target's bounds and the parent's measured size. It
 * stores the offset that puts the view just past the chosen edge and applies it. animateShow eases
 * the translation to zero, and animateDismiss eases back to the stored offset, so the popup leaves
 * by the edge it came in from.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides the popup content in from one edge of its parent and back out to the same edge.
 */
public class TranslateAnimator extends PopupAnimator {
    /**
     * Filled by initAnimator and reused by animateDismiss; if initAnimator never ran, dismiss
     * animates to 0 and the view stays in place.
     */
    private float startTranslationX;
    private float startTranslationY;

    public TranslateAnimator(View target, Status.PopupAnimation popupAnimation) {
        this(target, DEFAULT_DURATION, popupAnimation);
    }

    public TranslateAnimator(View target, int animationDuration, Status.PopupAnimation popupAnimation) {
        super(target, animationDuration, popupAnimation);
    }

    @Override
    public void initAnimator() {
        startTranslationX = 0f;
        startTranslationY = 0f;
        // Without a target or a direction, both offsets stay 0, so show and dismiss move nothing.
        if (targetView == null || popupAnimation == null) {
            return;
        }
        // A target whose parent is not a ViewGroup measures against itself.
        View parent = targetView.getParent() instanceof ViewGroup ? (View) targetView.getParent() : targetView;
        switch (popupAnimation) {
            case TranslateFromLeft:
                // Example: a view with left 40 and right 340 gets translationX -340, which puts
                // its right edge at the parent's left edge.
                startTranslationX = -targetView.getRight();
                break;
            case TranslateFromRight:
                // Example: with parent width 1080 and view left 200 the offset is 880, which puts
                // the view's left edge at x 1080, just past the right edge.
                startTranslationX = parent.getMeasuredWidth() - targetView.getLeft();
                break;
            case TranslateFromTop:
                startTranslationY = -targetView.getBottom();
                break;
            case TranslateFromBottom:
                startTranslationY = parent.getMeasuredHeight() - targetView.getTop();
                break;
            default:
                break;
        }
        targetView.setTranslationX(startTranslationX);
        targetView.setTranslationY(startTranslationY);
    }

    @Override
    public void animateShow() {
        if (targetView == null) {
            return;
        }
        // Translating both axes to 0 returns the view to its laid-out position, whichever edge it
        // started from.
        targetView.animate().translationX(0f).translationY(0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(animationDuration)
                .start();
    }

    @Override
    public void animateDismiss() {
        if (targetView == null) {
            return;
        }
        targetView.animate().translationX(startTranslationX).translationY(startTranslationY)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(animationDuration)
                .start();
    }
}
