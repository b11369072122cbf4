package com.vivo.mirafen.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animations of the board's foldable areas.
 */
public class AnimationUtil {
    private static final long VISIBILITY_DURATION = 250;

    /**
     * Shows (show true) or hides a view by animating its height between 0 and its measured height;
     * the view is VISIBLE for the whole animation and GONE after a hide. listener is told of the
     * start and the end.
     */
    public static void animateVisibility(final View view, final boolean show, final Animator.AnimatorListener listener) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth() > 0 ? view.getWidth() : 0,
                view.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int fullHeight = view.getMeasuredHeight();
        ValueAnimator animator = show ? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(fullHeight, 0);
        animator.setDuration(VISIBILITY_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = (int) animation.getAnimatedValue();
                    view.setLayoutParams(lp);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The height goes back to wrap_content so later children still resize the view.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(lp);
                }
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
