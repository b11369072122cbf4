/*
 * Press feedback driven by whatever touch events the caller passes to handleTouch. It consumes
 * nothing and never decides whether the view gets the touch. A down animates toward 0.95 scale and
 * 0.6 alpha, an up or cancel back to 1. Each call starts a new ViewPropertyAnimator step that
 * takes over the view's running one.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of a view: while it is pressed it shrinks a little and/or dims, and it springs
 * back when the finger lifts or the touch is cancelled.
 */
public class TouchFeedbackHelper {

    private static final float PRESSED_SCALE = 0.95f;
    private static final float PRESSED_ALPHA = 0.6f;
    private static final long DURATION = 150L;

    private final View view;
    private final boolean scaleEnabled;
    private final boolean alphaEnabled;

    public TouchFeedbackHelper(View view, boolean scaleEnabled, boolean alphaEnabled) {
        this.view = view;
        this.scaleEnabled = scaleEnabled;
        this.alphaEnabled = alphaEnabled;
    }

    public void handleTouch(MotionEvent event) {
        // A disabled view gets no feedback.
        if (view == null || event == null || !view.isEnabled()) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateTo(PRESSED_SCALE, PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateTo(1f, 1f);
                break;
            default:
                break;
        }
    }

    private void animateTo(float scale, float alpha) {
        android.view.ViewPropertyAnimator animator = view.animate().setDuration(DURATION);
        // With both flags false the animation starts with nothing to change.
        if (scaleEnabled) {
            animator.scaleX(scale).scaleY(scale);
        }
        if (alphaEnabled) {
            animator.alpha(alpha);
        }
        animator.start();
    }
}
