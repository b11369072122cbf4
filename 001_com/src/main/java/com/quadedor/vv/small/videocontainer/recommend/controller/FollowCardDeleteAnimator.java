/*
 * Animates a RecyclerView item's removal by fading it to transparent while shrinking it to 85%
 * over 350 ms, then puts the view back to full opacity and scale so the holder can be reused.
 * While the animation runs, the holder sits in the base class's mRemoveAnimations list. At the end
 * it is taken out of that list and the base animator is asked to report completion if nothing else
 * is running.
 */
package com.quadedor.vv.small.videocontainer.recommend.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.BaseItemAnimator;
import ui.common.BezierInterpolator;

/**
 * 删除卡片时淡出并缩小的动画
 */
public class FollowCardDeleteAnimator extends BaseItemAnimator {

    public FollowCardDeleteAnimator(){}

    @Override
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        // Registered before the animation starts so the base class counts it as running;
        // onAnimationEnd removes it again.
        mRemoveAnimations.add(holder);
        // The easing curve is built from four control values and applies to the alpha and scale
        // changes alike.
        Interpolator interpolator = new BezierInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        animation
                .alpha(0)
                .scaleX(0.85f)
                .scaleY(0.85f)
                .setDuration(350)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        view.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Alpha and scale are put back to 1 because the same view is recycled.
                        // Without this, a reused item would appear invisible and shrunk.
                        view.setAlpha(1);
                        view.setScaleX(1);
                        view.setScaleY(1);
                        // view.animate() returns the same animator for this view each time, so the
                        // listener is detached to keep later animations from calling back for this
                        // holder.
                        animation.setListener(null);
                        dispatchAddFinished(holder);
                        mRemoveAnimations.remove(holder);
                        // Runs after the holder leaves mRemoveAnimations so the base class's check
                        // sees the updated list.
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }
}
