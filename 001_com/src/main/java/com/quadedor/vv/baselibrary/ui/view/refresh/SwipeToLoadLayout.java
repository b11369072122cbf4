/*
 * Lays out a header, a scrolling target and a footer, and turns vertical drags that the target
 * cannot scroll any further into a signed offset that moves them. onInterceptTouchEvent claims the
 * gesture, onTouchEvent halves each move into the offset and picks a pull status, and onRelease
 * either starts a refresh or load-more or slides back. status, offset and the single animator are
 * shared by touch handling, setRefresh and setLoadingMore. Every offset change goes through
 * setOffset, which relays out and reports to the SwipeTrigger views and the scroll listener; reset
 * returns to DEFAULT.
 */
package com.quadedor.vv.baselibrary.ui.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.quadedor.vv.export.R;

/**
 * Pull-to-refresh and pull-to-load-more layout: a header (id swipe_refresh_header), the scrolling
 * target (id swipe_target) and an optional footer (any other child). Pulling the target down at its
 * top reveals the header and, released past the header's height, starts a refresh; pulling it up
 * at its bottom does the same with the footer for load-more. Header and footer views that
 * implement {@link SwipeTrigger} are told of each step.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /** How the header moves with the pull. */
    public static final int STYLE_CLASSIC = 0;
    /** The header slides in over the target; the target stays. */
    public static final int STYLE_ABOVE = 1;
    /** The header stays under the target; the target slides away. */
    public static final int STYLE_BLEW = 2;
    /** The header grows as the target slides away. */
    public static final int STYLE_SCALE = 3;

    /** Refresh started by code (setRefresh(true, ...)) or by a pull. */
    public static final int TRIGGER_CODE = 0;
    /**
     * Passed to onRefresh when a release past the header height starts the refresh.
     */
    public static final int TRIGGER_PULL = 1;

    /**
     * The offset moves half as far as the finger: a 200 px drag moves it 100 px.
     */
    private static final float DRAG_RATIO = 0.5f;
    /**
     * Length in ms of every animateTo slide, whether it opens to the header or footer height or
     * returns to 0.
     */
    private static final int RETURN_DURATION = 200;

    /**
     * The sign groups the states: negative values are refresh steps, positive ones load-more
     * steps, and 0 is idle; the helpers below rely on this.
     */
    public static final class Status {
        public static final int REFRESH_RETURNING = -4;
        public static final int REFRESHING = -3;
        public static final int RELEASE_TO_REFRESH = -2;
        public static final int SWIPING_TO_REFRESH = -1;
        public static final int DEFAULT = 0;
        public static final int SWIPING_TO_LOAD_MORE = 1;
        public static final int RELEASE_TO_LOAD_MORE = 2;
        public static final int LOADING_MORE = 3;
        public static final int LOAD_MORE_RETURNING = 4;

        public static boolean isDefault(int status) {
            return status == DEFAULT;
        }

        public static boolean isRefreshStatus(int status) {
            return status < DEFAULT;
        }

        public static boolean isLoadMoreStatus(int status) {
            return status > DEFAULT;
        }
    }

    public interface OnRefreshListener {
        /** A refresh starts; trigger is TRIGGER_CODE or TRIGGER_PULL. Passed on to onRefreshTriggered. */
        default void onRefresh(int trigger) {
            // The layout calls only onRefresh; a listener that overrides it without calling
            // onRefreshTriggered never gets the latter.
            onRefreshTriggered(trigger);
        }

        default void onRefreshTriggered(int trigger) {
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollListener {
        /** The target moved: direction 1 down (refresh side), -1 up; state true while finger down. */
        default void onScroll(int direction, boolean state, boolean isBottom) {
        }

        default void onScrollDistanceChanged(int distance) {
        }

        default void onScrollStateChanged(int status) {
        }

        default void onScrollStart() {
        }

        default void onScrollEnd() {
        }
    }

    /** Asked before a pull starts a refresh. */
    public interface CanRefreshCallback {
        boolean canRefresh();
    }

    /** Implemented by header and footer views that show the steps of a pull. */
    public interface SwipeTrigger {
        default void onPrepare() {
        }

        /**
         * offset is always a non-negative distance, and isComplete is true while the matching
         * returning state slides the view back.
         */
        default void onMove(int offset, boolean isComplete) {
        }

        default void onRelease() {
        }

        default void onRefresh() {
        }

        /** The refresh (or load-more) ended; message (may be null) says why, e.g. "no data". */
        default void onComplete(String message) {
        }

        default void onReset() {
        }
    }

    /**
     * Set by findTargetView; each may be null, and touch and layout code checks for that before
     * use.
     */
    private View headerView;
    private View targetView;
    private View footerView;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;
    private CanRefreshCallback canRefreshCallback;

    private boolean refreshEnabled = true;
    /**
     * Off by default, so load-more also needs setLoadMoreEnabled(true), a footer and a listener
     * (see canLoadMoreNow).
     */
    private boolean loadMoreEnabled = false;
    private int status = Status.DEFAULT;
    private int swipeStyle = STYLE_CLASSIC;
    private int headerInitialPosition;
    /**
     * Any negative value leaves the header pull unlimited; 0 stops the header side at 0.
     */
    private int maxHeadViewMove = -1;
    private int loadMoreCompleteDelay;

    /** Offset of the target: > 0 pulled down (header side), < 0 pulled up (footer side). */
    private int offset;
    /**
     * lastY is the Y of the previous move, used for step-by-step offsets; downX and downY come
     * from ACTION_DOWN and are used only for the slop test.
     */
    private float lastY;
    private float downX;
    private float downY;
    /**
     * True from the move that claims the gesture until UP or CANCEL.
     */
    private boolean dragging;
    private final int touchSlop;
    /**
     * Only one slide runs at a time: animateTo cancels the previous one before starting.
     */
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation; children added later need another call to findTargetView.
        findTargetView();
    }

    /** Finds the header, target and footer among the children (see the class comment). */
    public void findTargetView() {
        headerView = findViewById(R.id.swipe_refresh_header);
        targetView = findViewById(R.id.swipe_target);
        footerView = null;
        // The last child that is neither header nor target becomes the footer, so with several
        // extra children only the final one counts.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != targetView) {
                footerView = child;
            }
        }
        if (headerView != null) {
            // Moving the header to the end of the child order draws it over the target, which
            // STYLE_ABOVE needs.
            headerView.bringToFront();
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    public int getStatus() {
        return status;
    }

    public boolean isRefreshing() {
        return status == Status.REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == Status.LOADING_MORE;
    }

    public void setSwipeStyle(int style) {
        swipeStyle = style;
        requestLayout();
    }

    public void setHeaderSwipeStyle(int style) {
        setSwipeStyle(style);
    }

    /** Top of the header when hidden, relative to the layout's top (the header sits above it). */
    public void setHeaderInitialPosition(int position) {
        headerInitialPosition = position;
        requestLayout();
    }

    /** How far the header may be pulled, in pixels (negative: unlimited). */
    public void setMaxHeadViewMove(int max) {
        maxHeadViewMove = max;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** How long the footer stays after a load-more ends, in ms. */
    public void setLoadMoreCompleteDelayDuration(int duration) {
        // Negative delays are stored as 0.
        loadMoreCompleteDelay = Math.max(0, duration);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setICanRefreshListener(CanRefreshCallback callback) {
        canRefreshCallback = callback;
    }

    /**
     * Starts (refreshing true) or ends a refresh. Ending passes message (may be null) to the
     * header and slides the target back.
     */
    public void setRefresh(boolean refreshing, String message) {
        if (refreshing) {
            // A second start while already refreshing is ignored, so the listener is not called
            // twice.
            if (status == Status.REFRESHING) {
                return;
            }
            setStatus(Status.REFRESHING);
            trigger(headerView).onRefresh();
            // Opening to exactly the header height shows the whole header while the refresh runs.
            animateTo(headerHeight(), null);
            if (refreshListener != null) {
                refreshListener.onRefresh(TRIGGER_CODE);
            }
        } else if (status == Status.REFRESHING || Status.isRefreshStatus(status)) {
            trigger(headerView).onComplete(message);
            setStatus(Status.REFRESH_RETURNING);
            // reset runs only if this slide finishes without being cancelled by a later animateTo
            // or resetForced.
            animateTo(0, this::reset);
        }
    }

    /** Starts or ends a load-more; ending passes message to the footer and hides it after the delay. */
    public void setLoadingMore(boolean loadingMore, String message) {
        if (loadingMore) {
            // Without a footer, load-more cannot start, even from code.
            if (status == Status.LOADING_MORE || footerView == null) {
                return;
            }
            setStatus(Status.LOADING_MORE);
            trigger(footerView).onRefresh();
            animateTo(-footerView.getMeasuredHeight(), null);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else if (Status.isLoadMoreStatus(status)) {
            trigger(footerView).onComplete(message);
            setStatus(Status.LOAD_MORE_RETURNING);
            // The footer keeps its completion message for loadMoreCompleteDelay ms before sliding
            // back; with 0 the slide is posted to the next message loop.
            postDelayed(() -> animateTo(0, this::reset), loadMoreCompleteDelay);
        }
    }

    /** Slides a shown load-more footer back out, without a result, to the default state. */
    public void scrollLoadingMoreToDefault() {
        if (Status.isLoadMoreStatus(status)) {
            setStatus(Status.LOAD_MORE_RETURNING);
            animateTo(0, this::reset);
        }
    }

    /** Puts the layout back to its default state at once, whatever it was doing. */
    public void resetForced() {
        // Cancelling first stops a running slide from writing the offset again; its end listener
        // sees the cancel and skips its own reset.
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
        reset();
    }

    private void reset() {
        setStatus(Status.DEFAULT);
        trigger(headerView).onReset();
        trigger(footerView).onReset();
        if (scrollListener != null) {
            scrollListener.onScrollEnd();
        }
    }

    /**
     * Only real changes reach the scroll listener, so repeated moves within one status report
     * once.
     */
    private void setStatus(int newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(newStatus);
            }
        }
    }

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
    };

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : NO_TRIGGER;
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    /**
     * The callback is asked on every check, which includes each drag move that crosses to the
     * header side.
     */
    private boolean canRefreshNow() {
        return refreshEnabled && headerView != null && refreshListener != null
                && (canRefreshCallback == null || canRefreshCallback.canRefresh());
    }

    private boolean canLoadMoreNow() {
        return loadMoreEnabled && footerView != null && loadMoreListener != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The target is measured with its margins; header and footer are measured without margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == targetView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l;
        int height = b - t;
        if (targetView != null) {
            // With STYLE_ABOVE the target stays put and only the header moves.
            int targetTop = top;
            if (swipeStyle != STYLE_ABOVE) {
                targetTop += offset;
            }
            targetView.layout(left, targetTop, left + targetView.getMeasuredWidth(),
                    targetTop + targetView.getMeasuredHeight());
        }
        if (headerView != null) {
            int headerHeight = headerView.getMeasuredHeight();
            int headerTop;
            if (swipeStyle == STYLE_BLEW) {
                // With STYLE_BLEW the header stays fixed at its initial position while the target
                // slides off it.
                headerTop = top + headerInitialPosition;
            } else if (swipeStyle == STYLE_SCALE) {
                // With STYLE_SCALE the header's centre follows half the offset, which keeps it
                // centred in the revealed gap. Example: header 200, offset 100, initial 0 gives
                // top -50, so the centre is at 50.
                headerTop = top + headerInitialPosition + Math.max(0, offset) / 2 - headerHeight / 2;
            } else {
                // The hidden header sits just above the layout, and its bottom edge follows the
                // offset. Example: header 150 and offset 60 give top -90 and bottom 60.
                headerTop = top + headerInitialPosition - headerHeight + Math.max(0, offset);
            }
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerHeight);
        }
        if (footerView != null) {
            // The footer sits just below the bottom padding; a negative offset lifts it by the
            // same amount.
            int footerTop = height - getPaddingBottom() + Math.min(0, offset);
            footerView.layout(left, footerTop, left + footerView.getMeasuredWidth(),
                    footerTop + footerView.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Every child gets MarginLayoutParams, which measureChildWithMargins on the target needs.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // No new drag starts while a refresh, load-more or slide back is in progress.
                if (!Status.isDefault(status)) {
                    return false;
                }
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // A drag is claimed only after it passes the touch slop and is more vertical than
                // horizontal.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean down = dy > 0;
                    // Pulling down needs the target at its top (canScroll(-1) false); pulling up
                    // needs it at its bottom.
                    if ((down && canRefreshNow() && !canScroll(-1))
                            || (!down && canLoadMoreNow() && !canScroll(1))) {
                        dragging = true;
                        lastY = ev.getY();
                        trigger(down ? headerView : footerView).onPrepare();
                        if (scrollListener != null) {
                            scrollListener.onScrollStart();
                        }
                        // Returning true takes the rest of the gesture from the child, which then
                        // gets ACTION_CANCEL.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps later moves coming here when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float dy = (ev.getY() - lastY) * DRAG_RATIO;
                lastY = ev.getY();
                int next = (int) (offset + dy);
                // The offset may cross 0 only if the other side is allowed. Example: at offset 30,
                // a 100 px upward move gives dy -50 and next -20, which becomes 0 if load-more is
                // off.
                if (offset >= 0 && next < 0 && !canLoadMoreNow()) {
                    next = 0;
                } else if (offset <= 0 && next > 0 && !canRefreshNow()) {
                    next = 0;
                }
                // The maximum limits only the header side; the footer side is never capped.
                if (next > 0 && maxHeadViewMove >= 0) {
                    next = Math.min(next, maxHeadViewMove);
                }
                setOffset(next);
                if (next > 0) {
                    // Example: with a 150 px header, offset 149 is SWIPING_TO_REFRESH and offset
                    // 150 is RELEASE_TO_REFRESH.
                    setStatus(next >= headerHeight() ? Status.RELEASE_TO_REFRESH : Status.SWIPING_TO_REFRESH);
                } else if (next < 0) {
                    int footerHeight = footerView == null ? 0 : footerView.getMeasuredHeight();
                    setStatus(-next >= footerHeight ? Status.RELEASE_TO_LOAD_MORE : Status.SWIPING_TO_LOAD_MORE);
                }
                if (scrollListener != null) {
                    // The direction comes from this move's step, so a step of 0 counts as -1 (up).
                    scrollListener.onScroll(dy > 0 ? 1 : -1, true, next < 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        // A release past the threshold starts the work and holds the panel open; any other release
        // slides back to 0.
        if (status == Status.RELEASE_TO_REFRESH) {
            trigger(headerView).onRelease();
            setStatus(Status.REFRESHING);
            trigger(headerView).onRefresh();
            animateTo(headerHeight(), null);
            if (refreshListener != null) {
                refreshListener.onRefresh(TRIGGER_PULL);
            }
        } else if (status == Status.RELEASE_TO_LOAD_MORE) {
            trigger(footerView).onRelease();
            setStatus(Status.LOADING_MORE);
            trigger(footerView).onRefresh();
            animateTo(-footerView.getMeasuredHeight(), null);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            // A release at offset 0 picks LOAD_MORE_RETURNING, and then animateTo(0) runs reset at
            // once because the offset is already at the target.
            setStatus(offset > 0 ? Status.REFRESH_RETURNING : Status.LOAD_MORE_RETURNING);
            animateTo(0, this::reset);
        }
    }

    private boolean canScroll(int direction) {
        return targetView != null && targetView.canScrollVertically(direction);
    }

    private void setOffset(int newOffset) {
        if (offset == newOffset) {
            return;
        }
        offset = newOffset;
        // Offset 0 is reported to the header, never to the footer.
        if (newOffset >= 0) {
            trigger(headerView).onMove(newOffset, status == Status.REFRESH_RETURNING);
        } else {
            trigger(footerView).onMove(-newOffset, status == Status.LOAD_MORE_RETURNING);
        }
        if (scrollListener != null) {
            scrollListener.onScrollDistanceChanged(newOffset);
        }
        // onLayout reads offset, so every change needs a new layout pass to move the children.
        requestLayout();
    }

    private void animateTo(int target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        // If the offset is already at the target, end runs at once, inside this call.
        if (offset == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        // The slide starts from the current offset, so a slide that interrupts another continues
        // from where the first one stopped.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(RETURN_DURATION);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        if (end != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                // onAnimationEnd also fires after a cancel, so this flag keeps a superseded slide
                // from running its end action.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!cancelled) {
                        end.run();
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update listener from changing the offset and relaying out a
        // detached view.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
