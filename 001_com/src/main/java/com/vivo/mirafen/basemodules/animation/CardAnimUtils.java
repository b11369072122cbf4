/*
 * Runs card animations: a fade-in, two kinds of fold/expand on a child view of a card, and a flip
 * of an arrow icon. The shared static Paths, built by BezierCurvePath, become PathInterpolator
 * easing curves. Both fold animations call host.setAnimating(true) when they start and
 * setAnimating(false) when they end. On each frame they write a height into layout params and call
 * requestLayout.
 */
package com.vivo.mirafen.basemodules.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.R;

public class CardAnimUtils {
    /**
     * A cubic from (0,0) to (1,1) with handles (0.2,0) and (0.1,1). It is used by both fold
     * animations and by the arrow rotation.
     */
    private static Path standardEasePath = BezierCurvePath.createPath(new PointF(0.2f, 0.0f), new PointF(0.1f, 1.0f));
    /**
     * Five control points plus the two endpoints make a degree-6 curve, so this path is built from
     * sampled line segments rather than one cubic.
     */
    private static Path springLikePath = BezierCurvePath.createPath(new PointF(0.1f, 0.02f), new PointF(0.183f, 0.19f),
            new PointF(0.25f, 0.378f), new PointF(0.45f, 0.96f), new PointF(0.5f, 1.0f));
    private static Path fadeInPath = BezierCurvePath.createPath(new PointF(0.25f, 0.0f),new PointF(0.75f, 1.0f));
    
    /**
     * fade in animation
     * @param view will be faded in
     */
    public static void fadeIn(View view){
       ValueAnimator animator = ValueAnimator.ofFloat(0f,1f);
       PathInterpolator interpolator = new PathInterpolator(fadeInPath);
       animator.setDuration(250);
       animator.setInterpolator(interpolator);
       animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
           @Override
           public void onAnimationUpdate(ValueAnimator valueAnimator) {
              // Because the animator runs from 0 to 1, the eased fraction is used directly as the
              // alpha, rising from 0 to 1 over 250 ms.
              float alpha = valueAnimator.getAnimatedFraction();
               view.setAlpha(alpha);
           }
       });
       animator.addListener(new Animator.AnimatorListener() {
           @Override
           public void onAnimationStart(Animator animator) {

           }

           @Override
           public void onAnimationEnd(Animator animator) {
               animator.addListener(null);
           }

           @Override
           public void onAnimationCancel(Animator animator) {

           }

           @Override
           public void onAnimationRepeat(Animator animator) {

           }
       });
       animator.start();
    }

    /**
     * card fold / expand animation
     * @param host   the card view
     * @param fold   the view will be folded
     * @param toFold true / false to fold or expand the fold view
     */
    public static void foldAnimate(AbstractCardLinearLayoutView host, View fold, boolean toFold){
        ValueAnimator animator;
        PathInterpolator interpolator = new PathInterpolator(standardEasePath);
        int width = 0;
        // The width used to measure the fold view is its parent's measured width minus the
        // parent's padding. Example: a parent of 1080 with padding 24 on each side gives 1032.
        if(fold.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) fold.getParent();
            width = vg.getMeasuredWidth();
            // Padding is subtracted so the width is the parent's content area, and a width
            // of 0 (not measured yet) is kept as 0.
            if (width > 0) {
                width -= vg.getPaddingLeft() + vg.getPaddingRight();
            }
        }
        if(!toFold){
            // When expanding, the view is made almost transparent until the first frame with a
            // positive height, which then sets it to full alpha.
            fold.setAlpha(0.01f);
        }
        // The measure uses the exact width, or an unspecified width while the parent is still
        // unmeasured, and an unspecified height. This yields the view's natural full height, which
        // is the end point of the animation.
        fold.measure(View.MeasureSpec.makeMeasureSpec(width, width == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if(toFold){
           animator =  ValueAnimator.ofInt(fold.getMeasuredHeight(), 0);
        }else{
           animator = ValueAnimator.ofInt(0, fold.getMeasuredHeight());
        }
        animator.setDuration(400);
        animator.setInterpolator(interpolator);
        
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Makes the one-time reveal step run only on the first positive frame of an expand.
            boolean revealed;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                if(!toFold && height > 0 && !revealed){
                   revealed = true;
                   fold.setAlpha(1.0f);
                   // While expanding, the fold view's top is constrained to the bottom of
                   // news_fold_layout. After a fold ends, this constraint is unset again.
                   ViewsKt.adjustLayoutParams(fold, (ConstraintLayout.LayoutParams params) -> {
                       params.topToBottom = R.id.news_fold_layout;
                       return null;
                   });
                }
                // Each frame writes the animated height straight into the layout params;
                // requestLayout then applies it.
                fold.getLayoutParams().height = height;
                fold.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(toFold){
                    fold.setVisibility(View.GONE);
                    ViewsKt.adjustLayoutParams(fold, (ConstraintLayout.LayoutParams params) -> {
                        params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                        return null;
                    });
                }   
                host.setAnimating(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible even when folding, so that it can be seen shrinking
                // before it is set to GONE at the end.
                fold.setVisibility(View.VISIBLE);
                host.setAnimating(true);
            }
        });
        animator.start();
    }

    /**
     * play folding or spread animation
     * @param host   the card to play the animation
     * @param fold   the view to fold or spread
     * @param expand  play expand animation or not, if not, play fold animation
     * @param reverse if true, the fold view keeps its animated height instead of being reset to wrap content at the end
     */
    @SuppressLint("NewApi")
    public static void foldExpand(AbstractCardLinearLayoutView host, View fold, boolean expand, boolean reverse){
        if(host == null || fold == null){
            AppLog.e("AnimUtils", "error playing foldExpand animation");
            return;
        }
        // The fold view is measured unconstrained in both dimensions to get its full height. This
        // height is the amount the card grows or shrinks by.
        fold.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        final PathInterpolator interpolator = new PathInterpolator(standardEasePath);
        // The start heights are captured once, so every frame is computed from the same base and
        // changes do not build up across frames.
        int cardHeight = host.getMeasuredHeight();
        int foldViewHeight = fold.getMeasuredHeight();
        ViewGroup.LayoutParams cardParams = host.getLayoutParams();
        ViewGroup.LayoutParams foldParams = fold.getLayoutParams();
        // No interpolator is set on this animator, so ValueAnimator's default interpolator shapes
        // ratio. standardEasePath is then applied to that value in the update listener.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) animation.getAnimatedValue();
                float value = interpolator.getInterpolation(ratio);
                // Example: a card of 300 and a fold view of 200, expanding at an eased value of
                // 0.5, gives a card of 400 and a fold height of 100.
                int cardTargetHeight = (int) (expand ? (cardHeight + foldViewHeight * value) : (cardHeight - foldViewHeight * value));
                host.setActualHeight(cardTargetHeight);
                // The card's height param is read back from the host after setActualHeight, not
                // taken from the value just computed.
                cardParams.height = host.getActualHeight();
                foldParams.height = expand ? (int) (value * foldViewHeight) : (int) (foldViewHeight - value * foldViewHeight);
                host.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                host.setAnimating(true);
                if(expand){
                    fold.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                host.setAnimating(false);
                if(!expand){
                    fold.setVisibility(View.GONE);
                }
                // The card always returns to WRAP_CONTENT at the end. The fold view's animated
                // height is kept only when reverse is true.
                cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                
                if(!reverse) {
                    foldParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                host.requestLayout();
            }
        });
        animator.setDuration(400).start();
    }

    /**
     * rotate animation for down / up little arrow
     * @param from the image need to be rotated, down -> up here
     * @param isForward unused
     */
    public static void rotateArrow(ImageView from, boolean isForward){
        if(from == null){
            return;
        }
        final PathInterpolator interpolator = new PathInterpolator(standardEasePath);
        ObjectAnimator animator = null;
        // The direction depends only on whether the rotation is exactly 0. Any other value, such
        // as 90 midway through a flip, restarts the animation from 180 and goes to 0.
        if(from.getRotation() == 0f){
            animator = ObjectAnimator.ofFloat(from, "rotation", 0, 180);
        }else {
            animator = ObjectAnimator.ofFloat(from, "rotation", 180, 0);
        }
        animator.setInterpolator(interpolator);
        animator.setDuration(300);
        animator.start();
    }
}
