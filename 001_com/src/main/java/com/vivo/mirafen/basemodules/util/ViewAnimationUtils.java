/*
 * Runs property animations on views: a background flash that rises to a highlight color and fades
 * back, and an alpha dim or restore. flashHighlight runs a 60 ms rise, and when it ends
 * clearHighlight hands off to fadeOutHighlightDelayed, which waits 1000 ms and then fades out over
 * 300 ms. setAlphaAnimated moves alpha between 1 and 0.3 over 250 ms.
 */
package com.vivo.mirafen.basemodules.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;

public class ViewAnimationUtils {

    /**
     * Curves and interpolators are built once and shared; PathInterpolator requires its path to
     * start at (0,0) and end at (1,1), and throws otherwise.
     */
    private static final Path CURVE_SHOW = BezierCurvePath.createPath(
            new PointF(0.25f, 0.1f), new PointF(0.25f, 1f));

    private static final Path CURVE_HIDE = BezierCurvePath.createPath(
            new PointF(0.33f, 0f), new PointF(0.67f, 1f));

    private static Path CURVE_STANDARD = BezierCurvePath.createPath(
            new PointF(0.25f, 0f), new PointF(0.75f, 1f));

    private static final PathInterpolator SHOW_INTERPOLATOR = new PathInterpolator(CURVE_SHOW);

    private static final PathInterpolator HIDE_INTERPOLATOR = new PathInterpolator(CURVE_HIDE);

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#42579CF8");

    public static void flashHighlight(final View view) {
        // 用作高亮显示的动画
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", 0,
                HIGHLIGHT_COLOR);
        animator.setDuration(60);
        // backgroundColor is driven through setBackgroundColor; ArgbEvaluator blends each channel
        // separately, since interpolating the raw ints would pass through unrelated colors.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(SHOW_INTERPOLATOR);
        animator.setRepeatCount(0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator calls onAnimationEnd after onAnimationCancel as well, so a cancelled
                // flash still fades out.
                clearHighlight(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    static void clearHighlight(View view) {
        fadeOutHighlightDelayed(view);
    }

    private static void fadeOutHighlightDelayed(View view) {
        ValueAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor",
                HIGHLIGHT_COLOR, 0);
        animator.setDuration(300);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setInterpolator(HIDE_INTERPOLATOR);
        animator.setRepeatCount(0);
        // The highlight holds for 1000 ms before the 300 ms fade, so the background is back to 0
        // (transparent) about 60 + 1000 + 300 = 1360 ms after flashHighlight starts, whatever
        // color it had before.
        animator.setStartDelay(1000);
        animator.start();
    }
    public static void setAlphaAnimated(View view, boolean hide) {
        // A new curve and interpolator are built on every call, with the same points as
        // CURVE_SHOW.
        Path curveStandard = BezierCurvePath.createPath(
                new PointF(0.25f, 0.1f), new PointF(0.25f, 1f));
        PathInterpolator interpolator = new PathInterpolator(curveStandard);
        ObjectAnimator animator = null;
        if (hide) {
            // Alpha starts from a fixed 1 or 0.3 rather than the view's current value, so a call
            // made mid-animation first jumps to that start.
            animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);
        }
        animator.setDuration(250);
        animator.setInterpolator(interpolator);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // On cancel the alpha snaps to the target, so a cancelled dim still ends at 0.3
                // and a cancelled restore at 1.
                if (hide) {
                    view.setAlpha(0.3f);
                } else {
                    view.setAlpha(1f);
                }
            }
        });
    }

    /**
     * 获取按压态的alpha
     *
     * @param color barcolor
     * @return 按压态alpha
     */
    public static float getPressedAlpha(int color) {
        // Both branches yield 0.5F, so every color gets the same pressed alpha.
        return Color.WHITE == color ? 0.5F : 0.5F;
    }
}
