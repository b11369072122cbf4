/*
 * Spins a view one full turn in 700 ms along a custom easing curve; a null view is ignored.
 */
package com.vivo.mirafen.news.utils;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;

public class NewsAnimUtils {

    /**
     * 资讯item刷新动画
     */
    public static void playNewsRefreshAnim(View view) {
        if (view == null) {
            return;
        }
        // The two control points go to BezierCurvePath.createPath, and the path it builds becomes
        // the interpolator's easing curve.
        Path refreshInterpolatorPath = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1f));
        PathInterpolator refreshInterpolator = new PathInterpolator(refreshInterpolatorPath);
        // A turn from 0 to 360 ends at the same angle it started from, so the view looks unchanged
        // afterwards.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 0, 360f);
        anim.setInterpolator(refreshInterpolator);
        anim.setDuration(700);
        anim.start();
    }
}
