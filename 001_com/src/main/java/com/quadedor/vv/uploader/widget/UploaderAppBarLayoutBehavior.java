/*
 * Gives an AppBarLayout a pull-to-stretch header and a toolbar that fades in as the bar collapses.
 * onLayoutChild finds the views tagged "toolbar", "middle" and "overScroll" and records their
 * heights. Pre-scrolls that pull down at full expansion, or push back while the header is
 * stretched, go to stretchOverScroll, which scales the over-scroll view and moves the bar's bottom
 * and the middle view together. When the nested scroll stops, animateBack returns them to the
 * recorded heights; other scrolls use the base behavior, with flings stopped at the edges.
 */
package com.quadedor.vv.uploader.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import ui.common.BezierInterpolator;
import com.quadedor.vv.online.widget.DisInterceptNestedScrollView;

// 拉伸
public class UploaderAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private boolean ignoreNestedScroll;
    private boolean nestedScrollActive;
    /**
     * Set while the return animation runs; onNestedPreScroll ignores scrolls during that time, and
     * animateBack will not start a second animation.
     */
    private boolean animating = false;

    private View overScrollView;
    private ViewGroup middleView;
    private Toolbar toolbarView;

    /**
     * pullDistance is the accumulated downward pull in pixels, capped at 500; pullScale is derived
     * from it and runs from 1 to 2.
     */
    private float pullScale;
    private float pullDistance;

    /**
     * Measured once, after the first layout that finds the over-scroll view; these are the rest
     * sizes that stretching starts from and animateBack returns to.
     */
    private int overScrollHeight;
    private int headerHeight;
    public int middleHeight;

    /**
     * Bottom of the stretched bar from the latest stretch step; the return animation starts from
     * it.
     */
    private int targetBottom;

    /**
     * Alpha is the collapsed share of the scroll range: with a range of 400, offset 0 gives 0,
     * -200 gives 0.5 and -400 gives 1.
     */
    private final AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            toolbarView.setAlpha((float)Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());
        }
    };

    public UploaderAppBarLayoutBehavior() {
        super();
    }

    public UploaderAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initHeights(final AppBarLayout appBarLayout) {
        appBarLayout.setClipChildren(false);
        headerHeight = appBarLayout.getHeight();
        overScrollHeight = overScrollView.getHeight();
        middleHeight = middleView.getHeight();
    }

    /**
     * Acts only when pullDistance is positive, and clears it at once so the next pull starts from
     * zero.
     */
    private void animateBack(final AppBarLayout appBarLayout) {
        if (animating) {
            return;
        }

        if (pullDistance > 0f) {
            animating = true;
            pullDistance = 0f;

            // When handleNestedPreFling has consumed a fling, nestedScrollActive is false, so the
            // header snaps back at once instead of animating.
            if (nestedScrollActive) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(pullScale, 1f).setDuration(350);

                valueAnimator.setInterpolator(new BezierInterpolator(0.34f, 0.34f, 0.11f, 0.98f));

                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (float) animation.getAnimatedValue();

                        ViewCompat.setScaleX(overScrollView, scale);
                        ViewCompat.setScaleY(overScrollView, scale);

                        // Bottom and middle move from targetBottom to headerHeight by the
                        // animation fraction: with headerHeight 600 and targetBottom 640, fraction
                        // 0.5 gives a bottom of 620.
                        appBarLayout.setBottom(
                                (int) (targetBottom - (targetBottom - headerHeight) * animation.getAnimatedFraction())
                        );

                        middleView.setTop(
                                (int) (targetBottom - (targetBottom - headerHeight) * animation.getAnimatedFraction() - middleHeight)
                        );
                    }
                });

                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                valueAnimator.start();
            } else {
                ViewCompat.setScaleX(overScrollView, 1f);
                ViewCompat.setScaleY(overScrollView, 1f);
                appBarLayout.setBottom(headerHeight);
                middleView.setTop(headerHeight - middleHeight);
                animating = false;
            }
        }
    }

    private void stretchOverScroll(final AppBarLayout appBarLayout, final View target, final int dy) {
        // A pull-down dy is negative and adds to the distance: from 0, dy = -100 gives 100 and
        // scale 1.2, and with overScrollHeight 300 the bottom drops by (int)(200 * 0.2) = 40. A
        // positive dy shrinks the distance, and the scale never goes below 1.
        pullDistance = Math.min(pullDistance + (-dy), 500f);
        // Max over-scroll: 100%
        pullScale = Math.max(1f, pullDistance / 500f + 1f);

        ViewCompat.setScaleX(overScrollView, pullScale);
        ViewCompat.setScaleY(overScrollView, pullScale);

        // 头部放大
        targetBottom = headerHeight + (int) ((overScrollHeight / 1.5) * (pullScale - 1));
        // The target's scroll is reset to 0 so its content stays at the top while the header
        // stretches, and the middle view is pinned to the new bottom.
        appBarLayout.setBottom(targetBottom);

        // 重置目标视图的滚动位置
        target.setScrollY(0);

        middleView.setTop(targetBottom - middleHeight);
        middleView.setBottom(targetBottom);
    }

    /**
     * Applies only to flings: a fling that keeps going at the fully expanded offset (0) or at full
     * collapse is stopped there.
     */
    private void stopFlingAtEdge(int dyUnconsumed, final AppBarLayout appBarLayout, final View target,
                                 int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int offset = getTopAndBottomOffset();

            if ((dyUnconsumed < 0 && offset == 0) ||
                    (dyUnconsumed > 0 && offset == -appBarLayout.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * A fling with velocityY above 100 while the header is stretched is consumed here, which
     * leaves the snap-back to animateBack.
     */
    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX,
                                        float velocityY) {
        if (velocityY > 100f && pullDistance > 0f) {
            nestedScrollActive = false;
            return true;
        } else {
            return super.onNestedPreFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY);
        }
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, final AppBarLayout appBarLayout, View target,
                                   int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                   int type) {
        if (ignoreNestedScroll) {
            return;
        }

        super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopFlingAtEdge(dyUnconsumed, appBarLayout, target, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                    View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type );
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout appBarLayout, int layoutDirection) {
        // The lookups run after the base layout, so measured heights are available; each tagged
        // view is searched for only until it is found.
        boolean result = super.onLayoutChild(parent, appBarLayout, layoutDirection);

        if (toolbarView == null) {
            toolbarView = parent.findViewWithTag("toolbar");
        }
        if(middleView == null) {
            middleView = parent.findViewWithTag("middle");
        }
        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag("overScroll");
            if(overScrollView != null) {
                initHeights(appBarLayout);
            }
        }
        // Removing before adding keeps the listener registered only once across repeated layouts.
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        return result;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target,
                                  int dx, int dy, int[] consumed, int type) {
        if (animating) {
            return;
        }

        // Stretching needs the over-scroll view. A pull down counts once the bar is at or past its
        // rest height; a push up counts only while the bar is still stretched beyond it.
        if (!animating
                && overScrollView != null
                && ((dy < 0 && appBarLayout.getBottom() >= headerHeight) || (dy > 0 && appBarLayout.getBottom() > headerHeight))) {
            stretchOverScroll(appBarLayout, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
            stopFlingAtEdge(dy, appBarLayout, target, type);
        }
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout appBarLayout, View
            child, View target, int nestedScrollAxes, int type) {
        // Marks the gesture so that animateBack animates; DisInterceptNestedScrollView targets are
        // accepted whatever the scroll axes.
        nestedScrollActive = true;

        if (target instanceof DisInterceptNestedScrollView) {
            return true;
        }

        return super.onStartNestedScroll(parent, appBarLayout, child, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                   View target, int type) {
        // Springs the header back before the base class finishes the nested scroll.
        animateBack(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }
}
