/*
 * Runs the fade, expand and slide animations a fast scroller requests on its views, through
 * ViewPropertyAnimator. Each pair of show and hide methods shares one boolean, so a call that
 * matches the current state is ignored and a running animation is not restarted. Fades and slides
 * last 150 ms; expand and collapse last 200 ms.
 */
package com.torviria.widget.scrollbar;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import com.torviria.core.utils.CubicBezierUtils;

public class ScrollBarAnimator implements FastScroller.Animator {
    private static final Interpolator expandInterpolator = CubicBezierUtils.create(0.25f, 0.1f, 0.25f, 1.0f);
    private static final Interpolator slideInterpolator = CubicBezierUtils.create(0.25f, 0.10f, 0.25f, 1.00f);
    private static final Interpolator fadeInterpolator = CubicBezierUtils.create(0.33f, 0.00f, 0.67f, 1.00f);
    /**
     * Private and never changed inside this class, so isAutoHideEnabled reports true.
     */
    private boolean autoHideEnabled = true;
    private boolean fadingIn;
    private boolean expanded = false;
    /**
     * Starts true, unlike the other flags, so the first showSlide does nothing until hideSlide has
     * run once.
     */
    private boolean slideReady = true;
    private final View targetView;

    public ScrollBarAnimator(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public int getHideDelay() {
        return 2000;
    }

    @Override
    public boolean isAutoHideEnabled() {
        return autoHideEnabled;
    }

    @Override
    public void showFadeIn(View fastScroll, View thumb) {
        if (!fadingIn) {
            fadingIn = true;
            fastScroll.animate().alpha(1.0f).setDuration(150).setInterpolator(fadeInterpolator).start();
            thumb.animate().alpha(1.0f).setDuration(150).setInterpolator(fadeInterpolator).start();
        }
    }

    @Override
    public void hideFadeOut(View fastScroll, View thumb) {
        if (fadingIn) {
            fadingIn = false;
            fastScroll.animate().alpha(0.0f).setDuration(150).setInterpolator(fadeInterpolator).start();
            thumb.animate().alpha(0.0f).setDuration(150).setInterpolator(fadeInterpolator).start();
        }
    }

    @Override
    public void expandIn(View thumb) {
        if (!expanded) {
            expanded = true;
            // Both expand and collapse reset translationX to 0, so only alpha differs between
            // them.
            thumb.animate().alpha(1.0f).translationX(0.0f).setDuration(200).setInterpolator(expandInterpolator).start();
        }
    }

    @Override
    public void collapse(View thumb) {
        if (expanded) {
            expanded = false;
            thumb.animate().alpha(0.0f).translationX(0.0f).setDuration(200).setInterpolator(expandInterpolator).start();
        }
    }

    @Override
    public void showSlide(View thumb) {
        if (!slideReady) {
            slideReady = true;
            thumb.animate().alpha(1.0f).translationX(0.0f).setDuration(150).setInterpolator(slideInterpolator).start();
        }
    }

    @Override
    public void hideSlide(View thumb) {
        if (slideReady) {
            slideReady = false;
            boolean isYScroll = true;
            // Layout direction 1 is right-to-left; isYScroll is true only then.
            if (targetView.getLayoutDirection() != 1) {
                isYScroll = false;
            }
            int mx = Math.max(thumb.getWidth(), thumb.getWidth());
            float tx = 0.0f;
            // The thumb slides out past the edge it touches. In left-to-right layout it moves by
            // +width when its right edge equals targetView's width; in right-to-left layout it
            // moves by -width when its left edge is 0. For example, a 12 px thumb gets 12 or -12.
            // Elsewhere tx stays 0 and the thumb just fades in place.
            if (!isYScroll) {
                if (thumb.getRight() == targetView.getWidth()) {
                    tx = (float) mx;
                }
            } else if (thumb.getLeft() == 0) {
                tx = (float) (-mx);
            }
            thumb.animate().alpha(0.0f).translationX(tx).setDuration(150).setInterpolator(slideInterpolator).start();
        }
    }
}
