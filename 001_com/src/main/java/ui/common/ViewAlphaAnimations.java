/*
 * Fades a view's alpha from 1.0 to 0.4 over 200 ms and back over 300 ms. Each call builds its own
 * BezierInterpolator, because that interpolator keeps per-instance search state.
 */
package ui.common;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 统一View的透明度动画
 */
public class ViewAlphaAnimations {

    public static void fadeOut(View view) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.4f);
        alphaAnim.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        alphaAnim.setDuration(200);
        alphaAnim.start();
    }

    public static void fadeIn(View view) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1.0f);
        alphaAnim.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        alphaAnim.setDuration(300);
        alphaAnim.start();
    }

}
