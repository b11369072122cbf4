/*
 * Completes a footer load through the shared VSmartRefreshLayout, whose fields every step reads
 * and writes. The first run of run() resolves the layout's current state. In the Loading case it
 * reposts itself on mHandler after delay and switches to LoadFinish. The second run asks the
 * footer to finish and reports the result to mOnMultiListener. It then releases any drag or nested
 * scroll by feeding synthetic touch events to the layout, and posts settleSpinner. settleSpinner
 * brings mSpinner back to 0 or to the footer height and hands the outcome to a ReboundEndListener.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import app.refresh2.RefreshFooter;
import app.refresh2.RefreshHeader;

import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Finishes a load in two runs: the first one stops scrolling and switches to the finish state,
 * the second one lets the footer finish and then settles the spinner.
 */
class FinishRunnable implements Runnable {
    /**
     * Milliseconds between the first and the second run.
     */
    int delay;
    boolean noMoreData;
    boolean success;
    boolean useFinishDelay;
    final VSmartRefreshLayout refreshLayout;
    /**
     * Zero selects the first-run branch of run(); it is incremented before the repost so the rerun
     * takes the second branch.
     */
    int retries;


    /**
     * Arguments map in order to delay, noMoreData, success and useFinishDelay; retries starts at 0
     * so the first run() resolves state.
     */
    FinishRunnable(VSmartRefreshLayout vSmartRefreshLayout, int i, boolean z, boolean z2, boolean z3) {
        this.refreshLayout = vSmartRefreshLayout;
        this.delay = i;
        this.noMoreData = z;
        this.success = z2;
        this.useFinishDelay = z3;
        this.retries = 0;
    }

    @Override
    public void run() {
        if (this.retries == 0) {
            // The layout is already back to None while the vice state still says Loading, so
            // clearing it and stopping the scroller is all that remains.
            if (refreshLayout.mState == RefreshState.None && refreshLayout.mViceState == RefreshState.Loading) {
                refreshLayout.mViceState = RefreshState.None;
                refreshLayout.abortScroller();
            } else if (refreshLayout.reboundAnimator != null && (refreshLayout.mState.isDragging || refreshLayout.mState == RefreshState.LoadReleased) && refreshLayout.mState.isFooter) {
                // The footer is still being dragged or was just released with a rebound running.
                // The animator is cut to zero duration before cancel and then dropped, and the
                // spinner is animated to 0. A null animator means there is nothing to animate, so
                // the state goes straight to None; otherwise it goes to PullUpCanceled.
                refreshLayout.reboundAnimator.setDuration(0L);
                refreshLayout.reboundAnimator.cancel();
                refreshLayout.reboundAnimator = null;
                refreshLayout.abortScroller();
                if (refreshLayout.mKernel.animateSpinner(0) == null) {
                    refreshLayout.notifyStateChanged(RefreshState.None);
                } else {
                    refreshLayout.notifyStateChanged(RefreshState.PullUpCanceled);
                }
            } else if (refreshLayout.mState == RefreshState.Loading && refreshLayout.mRefreshFooter != null && refreshLayout.mRefreshContent != null) {
                // Normal load end: the early return skips setNoMoreData, so on this path
                // noMoreData reaches only settleSpinner through the second run.
                refreshLayout.abortScroller();
                this.retries++;
                refreshLayout.mHandler.postDelayed(this, this.delay);
                refreshLayout.notifyStateChanged(RefreshState.LoadFinish);
                return;
            }
            // Reached after the first two branches above or when no branch matched.
            if (this.noMoreData) {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            // The footer's return value is used as the settle delay below; Integer.MAX_VALUE means
            // no settling is posted at all.
            int onFinish = refreshLayout.mRefreshFooter.onFinish(refreshLayout, this.success,this.useFinishDelay);
            // The listener is told only when the footer really is a RefreshFooter.
            if (refreshLayout.mOnMultiListener != null && (refreshLayout.mRefreshFooter instanceof RefreshFooter)) {
                refreshLayout.mOnMultiListener.onFooterFinish((RefreshFooter) refreshLayout.mRefreshFooter, this.success);
            }
            if (onFinish < Integer.MAX_VALUE) {
                // z holds when the footer should stay visible: no more data, follow enabled,
                // spinner pulled up (negative) and content that can still load. Then max is only
                // the overshoot past the footer: mSpinner -150 with mFooterHeight 100 gives -150 -
                // max(-150, -100) = -50, and mSpinner -60 gives 0. When z is false, max equals
                // mSpinner.
                boolean z = this.noMoreData && refreshLayout.mEnableFooterFollowWhenNoMoreData && refreshLayout.mSpinner < 0 && refreshLayout.mRefreshContent.canLoadMore();
                int max = refreshLayout.mSpinner - (z ? Math.max(refreshLayout.mSpinner, -refreshLayout.mFooterHeight) : 0);
                if (refreshLayout.mIsBeingDragged || refreshLayout.mNestedInProgress) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (refreshLayout.mIsBeingDragged) {
                        refreshLayout.mTouchY = refreshLayout.mLastTouchY;
                        // mTouchSpinner becomes the part of mSpinner that stays: -100 in the
                        // example above, 0 when z is false.
                        refreshLayout.mTouchSpinner = refreshLayout.mSpinner - max;
                        refreshLayout.mIsBeingDragged = false;
                        VSmartRefreshLayout vSmartRefreshLayout = refreshLayout;
                        // A fresh ACTION_DOWN and then an ACTION_MOVE (action 2) are fed through
                        // access$3001 and access$3101, restarting the gesture at the last finger
                        // position. The down sits 2×mTouchSlop lower than the move, and both are
                        // shifted by max when content translates with the footer.
                        VSmartRefreshLayout.access$3001(vSmartRefreshLayout, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, MotionEvent.ACTION_DOWN, refreshLayout.mLastTouchX, refreshLayout.mLastTouchY + ((float) (refreshLayout.mEnableFooterTranslationContent ? max : 0)) + (refreshLayout.mTouchSlop * 2), 0));
                        VSmartRefreshLayout vSmartRefreshLayout2 = refreshLayout;
                        VSmartRefreshLayout.access$3101(vSmartRefreshLayout2, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 2, refreshLayout.mLastTouchX, refreshLayout.mLastTouchY + ((float) (refreshLayout.mEnableFooterTranslationContent ? max : 0)), 0));
                    }
                    if (refreshLayout.mNestedInProgress) {
                        // A nested scroll is ended with a synthetic ACTION_UP (action 1), and its
                        // unconsumed total and touch spinner are reset.
                        refreshLayout.mTotalUnconsumed = 0;
                        VSmartRefreshLayout vSmartRefreshLayout3 = refreshLayout;
                        VSmartRefreshLayout.access$3201(vSmartRefreshLayout3, MotionEvent.obtain(currentTimeMillis, currentTimeMillis, 1, refreshLayout.mLastTouchX, refreshLayout.mLastTouchY, 0));
                        refreshLayout.mNestedInProgress = false;
                        refreshLayout.mTouchSpinner = 0;
                    }
                }
                // Settling runs at once when mSpinner is 0 or more; otherwise it runs after
                // onFinish milliseconds if useFinishDelay is set, else at once.
                refreshLayout.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FinishRunnable.this.settleSpinner(max, noMoreData);
                    }
                }, refreshLayout.mSpinner >= 0 ? 0L : useFinishDelay ? onFinish : 0L);
            }
        }
    }

    /**
     * i is the max computed in run(), and z is noMoreData.
     */
    private void settleSpinner(int i, boolean z) {
        // With scroll-content-when-loaded on and a negative i, the content supplies an update
        // listener, which is invoked once with an empty 0→0 animator.
        ValueAnimator.AnimatorUpdateListener c2 = (!refreshLayout.mEnableScrollContentWhenLoaded || i >= 0) ? null : refreshLayout.mRefreshContent.scrollContentWhenFinished(refreshLayout.mSpinner);
        if (c2 != null) {
            c2.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
        }
        ReboundEndListener reboundEndListener = new ReboundEndListener(this, z);
        Animator animator = null;
        // Pulled down: animate back to 0.
        if (refreshLayout.mSpinner > 0) {
            animator = refreshLayout.mKernel.animateSpinner(0);
        } else if (c2 != null || refreshLayout.mSpinner == 0) {
            // When the content listener exists or the spinner is already 0, any rebound is cut off
            // and the spinner is set to 0 without animation, with state None.
            if (refreshLayout.reboundAnimator != null) {
                refreshLayout.reboundAnimator.setDuration(0L);
                refreshLayout.reboundAnimator.cancel();
                refreshLayout.reboundAnimator = null;
            }
            refreshLayout.mKernel.moveSpinner(0, false);
            refreshLayout.mKernel.setState(RefreshState.None);
        } else if (z && refreshLayout.mEnableFooterFollowWhenNoMoreData) {
            // No more data with footer follow: only a spinner beyond the footer height is animated
            // back to -mFooterHeight; otherwise the spinner stays put and the state becomes None.
            if (refreshLayout.mSpinner < (-refreshLayout.mFooterHeight)) {
                animator = refreshLayout.mKernel.animateSpinner(-refreshLayout.mFooterHeight);
            } else {
                refreshLayout.notifyStateChanged(RefreshState.None);
            }
        } else {
            // Every other pulled-up case animates to 0.
            animator = refreshLayout.mKernel.animateSpinner(0);
        }
        // Without an animator the end listener is called directly with null, so it fires on every
        // path.
        if (animator != null) {
            animator.addListener(reboundEndListener);
        } else {
            reboundEndListener.onAnimationEnd(null);
        }
    }
}
