/*
 * Base for popup animations that keeps the target view, a duration in ms and a slide direction in
 * public fields. initAnimator sets the start pose, animateShow moves from it into place, and
 * animateDismiss moves back out.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.view.View;

/**
 * 弹窗动画的基类，只需要继承PopupAnimator即可，可设置不同方向
 */
public abstract class PopupAnimator {
    public static final int DEFAULT_DURATION = 300;

    public View targetView;
    public int animationDuration;
    public Status.PopupAnimation popupAnimation;

    public PopupAnimator() {
    }

    public PopupAnimator(View target, int animationDuration) {
        // A null direction is allowed; TranslateAnimator then leaves both offsets at 0 and slides
        // nothing.
        this(target, animationDuration, null);
    }

    public PopupAnimator(View target, int animationDuration, Status.PopupAnimation popupAnimation) {
        this.targetView = target;
        this.animationDuration = animationDuration;
        this.popupAnimation = popupAnimation;
    }

    /** Puts the target at the start of the show animation. */
    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    public int getDuration() {
        return animationDuration;
    }
}
