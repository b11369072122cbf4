/*
 * Moves a header child and a content child together by one vertical offset, the spinner, set from
 * touch drags or from a rebound animator. onInterceptTouchEvent and onTouchEvent turn a downward
 * pull, made while the content cannot scroll further up, into a spinner value; moveSpinner applies
 * it as a translation; and notifyStateChanged passes each state change to the classic header and
 * then to the listener. On release the layout refreshes if the spinner reached the header height,
 * or animates back to zero if it did not. finishRefresh runs later on the main-thread handler and
 * closes the header only if the state is still Refreshing.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;

import refresh.RefreshContainer;
import refresh.RefreshHeaderComponent;
import refresh.RefreshLayout;
import ui.refresh.listener.RefreshMotionListener;

/**
 * Pull-to-refresh layout: its header child sits above its content child and both move down with
 * the pull (the spinner). Pulled past the header's height and released, it refreshes: the header
 * stays open and the listener's onRefreshStart runs until finishRefresh closes it. It has no
 * load-more footer.
 */
public class VSmartRefreshLayout extends ViewGroup implements RefreshContainer, RefreshLayout {
    /**
     * Changed only through notifyStateChanged, so the header and the listener see each transition
     * once.
     */
    protected RefreshState mState = RefreshState.None;
    /**
     * Offset in px given to both children as translationY: 0 means closed, mHeaderHeight means
     * fully open.
     */
    protected int mSpinner;
    /**
     * Set in onMeasure from the header's natural height; it is both the pull threshold for
     * ReleaseToRefresh and the spinner target while refreshing.
     */
    protected int mHeaderHeight;
    /**
     * Moves the header's resting position down, because the header is laid out with its bottom at
     * the padded top plus this inset.
     */
    protected int mHeaderInsetStart;
    /**
     * Share of the finger distance that becomes spinner: with 0.5, a pull 200px past the adjusted
     * start gives a spinner of 100.
     */
    protected float mDragRate = 0.5f;
    protected int mReboundDuration = 300;
    protected boolean mEnableRefresh = true;
    protected boolean mIsBeingDragged;
    protected float mTouchY;
    protected int mTouchSlop;
    protected View mHeaderView;
    protected View mContentView;
    protected RefreshMotionListener mOnMultiListener;
    /**
     * Holds the animator currently driving the spinner; animateSpinner replaces it, and only the
     * one still held here applies its end state.
     */
    protected ValueAnimator reboundAnimator;
    /**
     * Posts finishRefresh's delayed steps on the main thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child that is a RefreshHeaderComponent becomes the header, and the first other
        // child becomes the content; later header-type children also become content while none is
        // set, and any further children are neither measured nor laid out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeaderComponent && mHeaderView == null) {
                mHeaderView = child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (mHeaderView != null) {
            // The height is UNSPECIFIED so the header takes its natural height, which becomes the
            // refresh threshold.
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        if (mContentView != null) {
            mContentView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        // Takes the spec sizes as given, whatever their mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContentView != null) {
            mContentView.layout(left, top, left + mContentView.getMeasuredWidth(), top + mContentView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // The header sits just above the content. For example, with height 120 and inset 0 it
            // spans top-120 to top, so with clipping it stays hidden until a spinner of 120 brings
            // it fully in.
            int headerTop = top + mHeaderInsetStart - mHeaderHeight;
            mHeaderView.layout(left, headerTop, left + mHeaderView.getMeasuredWidth(), headerTop + mHeaderHeight);
        }
        // Both children are given the current spinner after each layout.
        applySpinner();
    }

    /**
     * Moves the children by translation instead of relayout, so each drag step or animation frame
     * needs no layout pass.
     */
    private void applySpinner() {
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(mSpinner);
        }
        if (mContentView != null) {
            mContentView.setTranslationY(mSpinner);
        }
    }

    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (mOnMultiListener != null) {
            // Pull ratio against the header height, where 60 of 120 gives 0.5; it is 0 while the
            // header height is still 0, which avoids a division by zero.
            float percent = mHeaderHeight == 0 ? 0f : spinner * 1f / mHeaderHeight;
            mOnMultiListener.onHeaderReleasing(getRefreshHeader(), isDragging, percent, spinner, mHeaderHeight, mHeaderHeight);
        }
    }

    protected void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        // Repeats are dropped, so onTouchEvent can report the state on every move without
        // repeating callbacks.
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mHeaderView instanceof VClassicsHeader) {
            ((VClassicsHeader) mHeaderView).onStateChanged(this, oldState, state);
        }
        if (mOnMultiListener != null) {
            mOnMultiListener.onStateChanged(this, oldState, state);
        }
    }

    /** Moves the spinner to {@code end}, then goes to {@code endState}; null when it is there already. */
    protected ValueAnimator animateSpinner(int end, RefreshState endState) {
        // A running rebound is cancelled first, so only one animator drives the spinner at a time.
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        // Already at the target: the end state applies at once and no animator is made.
        if (mSpinner == end) {
            if (endState != null) {
                notifyStateChanged(endState);
            }
            return null;
        }
        // Starts from the current spinner, so an interrupted rebound continues from where it
        // stopped.
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, end);
        animator.setDuration(mReboundDuration);
        animator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (reboundAnimator == animator) {
                    reboundAnimator = null;
                    if (endState != null) {
                        notifyStateChanged(endState);
                    }
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
        return animator;
    }

    /**
     * The state changes first, so the header shows its refreshing text while the spinner eases to
     * the header height; no end state is passed because the state is already Refreshing.
     */
    private void startRefresh(boolean notify) {
        notifyStateChanged(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight, null);
        if (mOnMultiListener != null) {
            mOnMultiListener.onHeaderStart(getRefreshHeader(), mHeaderHeight, mHeaderHeight);
            // autoRefreshAnimationOnly passes false, so it opens the header without asking the
            // listener to load.
            if (notify) {
                mOnMultiListener.onRefreshStart(this);
            }
        }
    }

    /**
     * A pull may start only when both children exist, the state is None or a dragging state, and
     * the content cannot scroll further up.
     */
    private boolean canStartDrag() {
        return mEnableRefresh && mContentView != null && mHeaderView != null
                && (mState == RefreshState.None || mState.isDragging)
                && !mContentView.canScrollVertically(-1);
    }

    private boolean beginDragIfPulled(float y) {
        if (!mIsBeingDragged && y - mTouchY > mTouchSlop && canStartDrag()) {
            mIsBeingDragged = true;
            // Moves the start point by the slop so the spinner begins at 0 instead of jumping. For
            // example, with a down at 100, a slop of 16 and a move to 120, the start becomes 116
            // and the spinner is (120-116)*0.5 = 2.
            mTouchY += mTouchSlop;
            notifyStateChanged(RefreshState.PullDownToRefresh);
            if (mOnMultiListener != null) {
                mOnMultiListener.onHeaderPulling(getRefreshHeader(), true);
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is never intercepted, so the content sees the gesture first; a MOVE that starts the
        // pull takes the gesture, and the events after it come to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return beginDragIfPulled(ev.getY());
            default:
                return mIsBeingDragged;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                // The layout keeps the gesture only if a pull could start now.
                return canStartDrag();
            case MotionEvent.ACTION_MOVE:
                if (beginDragIfPulled(ev.getY())) {
                    // Clamped at 0, so moving the finger back above the start never lifts the
                    // header above its resting place.
                    int spinner = Math.max(0, (int) ((ev.getY() - mTouchY) * mDragRate));
                    moveSpinner(spinner, true);
                    // Chosen again on each move: with a header of 120 and a rate of 0.5, the state
                    // becomes ReleaseToRefresh once the finger is 240px below the adjusted start,
                    // and goes back to PullDownToRefresh if the finger moves back up.
                    notifyStateChanged(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a release in ReleaseToRefresh refreshes; otherwise the state becomes
                    // PullDownCanceled and the spinner animates to 0, becoming None when the
                    // animation ends.
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh(true);
                    } else {
                        notifyStateChanged(RefreshState.PullDownCanceled);
                        animateSpinner(0, RefreshState.None);
                    }
                }
                return true;
            default:
                return mIsBeingDragged;
        }
    }

    /** Opens the header in its refreshing state without calling the listener's onRefreshStart. */
    public boolean autoRefreshAnimationOnly() {
        // Works only from None, so it does nothing during a drag or an open refresh.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    public VSmartRefreshLayout finishRefresh(boolean success) {
        // No delay, the header's finish delay applies, and noMoreData is false.
        return finishRefresh(0, success, false, true);
    }

    /**
     * After {@code delayed} ms the header shows its finish text; with {@code useFinishDelay} it
     * stays open for the header's finish duration, then closes. There is no footer here, so
     * {@code noMoreData} changes nothing.
     */
    public VSmartRefreshLayout finishRefresh(int delayed, boolean success, boolean noMoreData, boolean useFinishDelay) {
        // Posted even when the delay is 0, so it always runs later; the state check makes the call
        // do nothing when no refresh is open, for example on a second finishRefresh.
        mHandler.postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            notifyStateChanged(RefreshState.RefreshFinish);
            // Stays 0 when the header is not a VClassicsHeader, so the header closes at once.
            int duration = 0;
            if (mHeaderView instanceof VClassicsHeader) {
                duration = ((VClassicsHeader) mHeaderView).onFinish(this, success, useFinishDelay);
            }
            if (mOnMultiListener != null) {
                mOnMultiListener.onHeaderFinish(getRefreshHeader(), mHeaderHeight, mHeaderHeight);
            }
            // Closing waits for the header's finish duration, so the finish or failure text stays
            // visible first.
            mHandler.postDelayed(() -> animateSpinner(0, RefreshState.None), useFinishDelay ? duration : 0);
        }, delayed);
        return this;
    }

    /** Closes an open header: a refresh is finished, a pulled spinner goes back. */
    public VSmartRefreshLayout closeHeaderOrFooter() {
        // Goes through finishRefresh, so the finish text shows before the header closes.
        if (mState == RefreshState.Refreshing) {
            finishRefresh(true);
        } else if (mSpinner != 0) {
            animateSpinner(0, RefreshState.None);
        }
        return this;
    }

    public VSmartRefreshLayout setHeaderInsetStartPx(int insetStartPx) {
        mHeaderInsetStart = insetStartPx;
        // The inset is read in onLayout, so a new layout pass is needed.
        requestLayout();
        return this;
    }

    /** This layout has no footer: it never loads more, whatever its callers ask. */
    public VSmartRefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public VSmartRefreshLayout setOnMultiListener(RefreshMotionListener listener) {
        mOnMultiListener = listener;
        return this;
    }

    public RefreshHeaderComponent getRefreshHeader() {
        // Null when there is no header child.
        return mHeaderView instanceof RefreshHeaderComponent ? (RefreshHeaderComponent) mHeaderView : null;
    }
}
