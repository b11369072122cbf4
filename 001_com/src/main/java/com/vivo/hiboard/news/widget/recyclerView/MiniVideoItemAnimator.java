/*
 * Replaces the default change animation for mini-video items: when the old holder was flagged as
 * clicked, the new holder's root view zooms from 1.5x to full size while fading in. Other change
 * animations are skipped, and because runPendingAnimations only logs, animations queued by the
 * default animator are not run.
 */
package com.vivo.hiboard.news.widget.recyclerView;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.news.mainviewnews.MiniVideoAdapter;

public class MiniVideoItemAnimator extends DefaultItemAnimator {
    private static final String TAG = "MiniVideoAdapter";

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        if (newHolder instanceof MiniVideoAdapter.MiniVideoHolder) {
            MiniVideoAdapter.MiniVideoHolder mOldViewHolder = (MiniVideoAdapter.MiniVideoHolder) oldHolder;
            MiniVideoAdapter.MiniVideoHolder mNewViewHolder = (MiniVideoAdapter.MiniVideoHolder) newHolder;
            AppLog.error(TAG, "animateChange is click X::" + mOldViewHolder.onClick);
            // Returning false tells RecyclerView that no pending animation was queued for this
            // change; the cast above also assumes the old holder is a MiniVideoHolder.
            if(mOldViewHolder.onClick)
                startAnimation(mNewViewHolder.root);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        AppLog.error(TAG, "runPendingAnimations::");
    }

    public void startAnimation(View v){
        Path path = BezierCurvePath.createPath(new PointF(0.33f, 0.977f), new PointF(0.33f, 1f));
        PathInterpolator pathInterpolator = new PathInterpolator(path);

        // Scale runs over 1500 ms on the BezierCurvePath curve, while alpha uses its default
        // interpolator and finishes after 1000 ms, so the view is fully opaque before the zoom
        // settles.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.5f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0, 1.0f);

        scaleX.setInterpolator(pathInterpolator);
        scaleX.setDuration(1500);

        scaleY.setInterpolator(pathInterpolator);
        scaleY.setDuration(1500);

        alpha.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();
    }
}
