/*
 * A bottom-sheet style CardView that hosts one child and reveals it by changing its own vertical
 * scroll offset, from 0 (hidden) up to the child's height (fully shown). Drags on the layout,
 * nested scrolls from a scrolling child, and the open/close animations all end in the overridden
 * scrollTo. That method clamps the offset, fades the shadow background and reports open, close and
 * alpha changes to the two listener interfaces. When a drag or nested scroll ends, finishScroll
 * snaps the sheet to fully open or fully closed; computeScroll keeps applying OverScroller
 * positions until an animation ends.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.cardview.widget.CardView;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.quadedor.vv.export.R;

import utils.ActivityUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;

public class SmartDragLayout extends CardView implements NestedScrollingParent {
    private static final String TAG = "SmartDragLayout";
    /**
     * Angle in degrees that a move must exceed, measured from the horizontal, before
     * onInterceptTouchEvent treats it as a downward swipe.
     */
    private final int SLIDE_ANGLE = 45;
    /**
     * A move counts as vertical only beyond this distance, and only then does it cancel a pending
     * long click.
     */
    private final int TOUCH_SLOP = ResourceUtils.dp2px(3f);
    private View child;
    private OverScroller scroller;

    private boolean mIsRecyclerCannotMove;
    private boolean mIsScrollDown;
    private boolean mIsScrollUp;
    private int mMaxY, mMinY;
    /**
     * Jump size in pixels; while a downward swipe is tracked at the top, scrollTo drops any single
     * jump larger than this.
     */
    private final int SCROLL_TO_SLOP = 300;
    private int mCurrentY;
    private float mTouchX, mTouchY;
    private long mDownTime;
    private ScrollListener mScrollListener;
    private boolean mCanLongClick;
    private boolean mOutsideClicked;
    private static final int DECELERATE_NORMAL = 0;
    private static final int DECELERATE_INTERPOLATOR = 1;
    private int mInterpolatorMode;
    private static final int MOVE_RIGHT_DURATION = 10;

    public boolean canLongClick() {
        return mCanLongClick;
    }

    /**
     * Snaps to the nearer end using a threshold that depends on the last direction. For a 700 px
     * child, an upward drag opens once past 233 px, while a downward drag stays open only past 600
     * px. So at 400 px moving down it closes with dy = -400, and moving up it opens with dy = 300.
     */
    private void finishScroll() {
        if (enableGesture) {
            int dy;
            int threshold;
            if (mIsScrollUp) {
                threshold = (mMaxY - mMinY) / 3;
            } else {
                threshold = (mMaxY - mMinY) * 6 / 7;
            }
            if (getScrollY() > threshold) {
                dy = mMaxY - getScrollY();
            } else {
                dy = mMinY - getScrollY();
            }
            scroller.startScroll(getScrollX(), getScrollY(), 0, dy, 200);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Reads the interpolator mode, recycles the attributes in finally even if reading throws, and
     * creates the scroller that every animation in this class relies on.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmartDragLayout);
            if (typedArray != null) {
                mInterpolatorMode = typedArray.getInteger(R.styleable.SmartDragLayout_interpolator_mode, DECELERATE_NORMAL);
            }
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        if (mInterpolatorMode != DECELERATE_INTERPOLATOR) {
            scroller = new OverScroller(context);
        } else {
            // Strong ease-out curve; halfway through the duration the scroll is already about 95%
            // done (1 - 0.5^4.2 ≈ 0.946).
            scroller = new OverScroller(context, f -> (float) (1.0f - Math.pow(1.0f - f, 4.2)));
        }
        setCardElevation(ResourceUtils.dp2px(10.0F));
        this.setBackgroundColor(0);
    }

    /**
     * Animates to mMinY; setting isUserClose first lets scrollTo fire onClose when the fraction
     * reaches 0.
     */
    public void close() {
        if (mScrollListener != null) {
            mScrollListener.onCloseStart();
        }
        isUserClose = true;
        isUserOpen = false;
        scroller.startScroll(getScrollX(), getScrollY(), 0, mMinY - getScrollY(), mDismissAnimDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Called on each animation frame; keeps posting frames until the scroller finishes, routing
     * every step through scrollTo so listeners and the background follow the animation.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void dismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /**
     * Any touch marks the close as user-driven, so that a later return to offset 0 reports
     * onClose.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isUserClose = true;
        return super.dispatchTouchEvent(ev);
    }

    public void enableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public int getCloseAnimDuration() {
        return mDismissAnimDuration;
    }

    public int getShowAnimDuration() {
        return mShowAnimDuration;
    }

    public void hasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
    }

    public boolean isRecyclerCannotMove() {
        return mIsRecyclerCannotMove;
    }

    /**
     * Starts a short horizontal scroll to a negative scrollX, which shifts the content right by
     * the dimension; computeScroll applies it on later frames.
     */
    public void moveViewRight() {
        if (null != scroller) {
            scroller.startScroll(getScrollX(), getScrollY(),
                    -ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_player_control_view_full_start_padding_land), 0,
                    MOVE_RIGHT_DURATION);
        }
    }

    /**
     * Resets direction and close state so that a reattached layout starts as if it had not been
     * touched.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsScrollUp = false;
        isUserClose = false;
    }

    float downX, downY;

    /**
     * Takes over the gesture from the child only for a downward swipe made while mIsScrollTop is
     * set; otherwise the child keeps the events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int actionMasked = event.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // 记录是否滑动
                mIsScrollDown = false;
                mCanLongClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float disX = Math.abs(moveX - downX);
                float disY = Math.abs(moveY - downY);

                boolean isVerticalMove = (disY > TOUCH_SLOP);
                // Angle of the move from the horizontal; for disX 10 and disY 20, asin(20 / 22.36)
                // is about 63°, so the move counts as steep. With no movement the ratio is NaN,
                // which rounds to 0 and fails the test.
                boolean isSlideAngle = Math.round((float) (Math.asin(
                        disY / Math.sqrt(disX * disX + disY * disY)) / Math.PI * 180)) > SLIDE_ANGLE;
                boolean isScrollDown = moveY > downY && isSlideAngle && isVerticalMove;
                if (isVerticalMove) {
                    mCanLongClick = false;
                }
                mIsScrollDown = isScrollDown;
                if (isScrollDown && mIsScrollTop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                mCanLongClick = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * mMaxY must be set here before any scrolling, since scrollTo clamps to it and divides by
     * mMaxY - mMinY. The child is the last view added and is centred horizontally.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //初始化
        mMaxY = child.getMeasuredHeight();
        mMinY = 0;
        int childLeft = getMeasuredWidth() / 2 - child.getMeasuredWidth() / 2;
        if (enableGesture) {
            // placed below the bottom edge, scrolled into view
            child.layout(childLeft, getMeasuredHeight(), childLeft + child.getMeasuredWidth(),
                    getMeasuredHeight() + child.getMeasuredHeight());
        } else {
            // aligned to the bottom edge
            child.layout(childLeft, getMeasuredHeight() - child.getMeasuredHeight(),
                    childLeft + child.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * With dy > 0 this layout scrolls before the child, so the sheet opens fully before its
     * content scrolls. Negative dy goes to the child first, and what it leaves over arrives in
     * onNestedScroll.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // scrolling up: the layout consumes the distance until fully open
        if (dy > 0) {
            int newY = getScrollY() + dy;
            // The last step that reaches mMaxY is not reported as consumed, so the child also
            // receives it; scrollTo clamps the position anyway.
            if (newY < mMaxY) {
                consumed[1] = dy;
            }
            scrollTo(getScrollX(), newY);
        }
    }

    /**
     * Applies the distance the child could not use, typically a downward pull once the child is at
     * its top, which closes the sheet. A running snap animation is cancelled first.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (enableGesture) {
            scroller.abortAnimation();
        }
        if (isRecyclerCannotMove()) {
            return;
        }
        int newY = getScrollY() + dyUnconsumed;
        scrollTo(getScrollX(), newY);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The scroll-start callback fires even when the scroll is refused because gestures are
     * disabled.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (null != mScrollListener) {
            mScrollListener.onScrollStart();
        }
        return ((axes == ViewCompat.SCROLL_AXIS_VERTICAL) && enableGesture);
    }

    /**
     * Each nested drag ends with a snap, as a direct drag does in onTouchEvent.
     */
    @Override
    public void onStopNestedScroll(View child) {
        finishScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While an animation runs, touches are ignored and the stored touch position is cleared.
        if (scroller.computeScrollOffset()) {
            mTouchX = mTouchY = 0;
            return false;
        }
        int actionMasked = event.getAction();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                mDownTime = System.currentTimeMillis();
                mOutsideClicked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Rect childRect = new Rect();
                child.getGlobalVisibleRect(childRect);
                float eventX, eventY;
                // The child's rectangle is in global coordinates; ActivityUtils decides whether
                // local or raw event coordinates are compared with it.
                eventX = (ActivityUtils.useLocalTouchCoordinates()) ? event.getX() : event.getRawX();
                eventY = (ActivityUtils.useLocalTouchCoordinates()) ? event.getY() : event.getRawY();
                if (!ViewUtils2.isPointInRect(eventX, eventY, childRect)) {
                    // Dragging outside the child counts as one click on the layout when outside
                    // dismissal is on, and the drag ends there.
                    if (dismissOnTouchOutside && !mOutsideClicked) {
                        mOutsideClicked = true;
                        performClick();
                    }
                    return true;
                }
                if (enableGesture) {
                    // mTouchY is moved to the current Y after each step, so dy is the change since
                    // the last move. Dragging down gives a positive dy and lowers the scroll
                    // offset, which closes the sheet.
                    int dy = (int) (event.getY() - mTouchY);
                    scrollTo(getScrollX(), getScrollY() - dy);
                    mTouchY = event.getY();
                    if (null != mScrollListener) {
                        mScrollListener.onScrollStart();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishScroll();
                Rect childRect1 = new Rect();
                child.getGlobalVisibleRect(childRect1);
                float eventX1;
                float eventY1;
                eventX1 = (ActivityUtils.useLocalTouchCoordinates()) ? event.getX() : event.getRawX();
                eventY1 = (ActivityUtils.useLocalTouchCoordinates()) ? event.getY() : event.getRawY();
                if (!ViewUtils2.isPointInRect(eventX1, eventY1, childRect1)) {
                    if (!dismissOnTouchOutside) {
                        break;
                    }
                    // Because MOVE updates mTouchY, deltaY is measured from the last handled move
                    // rather than from the down point.
                    float deltaX = event.getX() - mTouchX;
                    float deltaY = event.getY() - mTouchY;
                    float distance = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
                    long deltaTime = System.currentTimeMillis() - mDownTime;
                    // Counts as a tap outside only if the finger moved less than the system touch
                    // slop, lifted within 350 ms, and no click was already fired during MOVE.
                    if (!mOutsideClicked && distance < ViewConfiguration.get(getContext()).getScaledTouchSlop() && deltaTime < 350) {
                        performClick();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The layout keeps only the last added view; onLayout and onTouchEvent use it, so a child must
     * be added before the first layout.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        this.child = child;
    }

    /**
     * isUserOpen makes the next scrollTo call onOpenStart once and then clear the flag.
     */
    public void open() {
        isUserOpen = true;
        scroller.startScroll(getScrollX(), getScrollY(), 0, mMaxY - getScrollY(), mShowAnimDuration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private boolean isUserClose;
    private boolean isUserOpen;

    private int mShowAnimDuration = 300;
    private int mDismissAnimDuration = 350;
    /**
     * When set, a downward drag at the top is intercepted by this layout.
     */
    private boolean mIsScrollTop = false;

    /**
     * Central step for every offset change. Any scroll cancels a pending long click.
     */
    @Override
    public void scrollTo(int x, int y) {
        mCanLongClick = false;
        if (mIsScrollDown && mIsScrollTop) {
            if (y < 0) {
                return;
            } else {
                // ignore sudden jumps larger than SCROLL_TO_SLOP
                boolean isDoubleClick = Math.abs(mCurrentY - y) > SCROLL_TO_SLOP;
                if (isDoubleClick) {
                    mCurrentY = y;
                    return;
                }
            }
        }
        int newY = y;
        if (y > mMaxY) newY = mMaxY;
        if (newY < mMinY) newY = mMinY;
        this.mCurrentY = newY;
        // Progress from 0 (closed) to 1 (open); with mMaxY 600, newY 150 gives 0.25.
        float fraction = (newY - mMinY) * 1f / (mMaxY - mMinY);
        if (hasShadowBg) {
            this.setBackgroundColor(bgAnimator.evaluateColor(fraction));
        }
        if (listener != null) {
            // The status field makes onOpen and onClose fire once per transition instead of on
            // every frame at an end.
            if (isUserClose && fraction == 0f && status != Status.LayoutStatus.Close) {
                status = Status.LayoutStatus.Close;
                listener.onClose();
            } else if (fraction == 1f && status != Status.LayoutStatus.Open) {
                status = Status.LayoutStatus.Open;
                listener.onOpen();
            }
        }
        // Compared with the old offset before super.scrollTo runs; finishScroll uses the result to
        // choose its threshold.
        mIsScrollUp = newY > getScrollY();
        if (mScrollListener != null) {
            if (isUserOpen) {
                isUserOpen = false;
                mScrollListener.onOpenStart();
            }
            mScrollListener.onScrolled(x, newY);
            float alpha = 0.25F;
            boolean showIcon = false;
            // Alpha falls linearly from 1 at closed to 0.25 at half open and stays at 0.25 after
            // that; fraction 0.25 gives 0.625 with the icon shown.
            if (fraction <= 0.5) {
                alpha = 1.0F - fraction * 1.5F;
                showIcon = true;
            }
            mScrollListener.changeAlphaWithCommentScroll(alpha, showIcon);
        }
        super.scrollTo(x, newY);
    }

    public void setDismissAnimDuration(int duration) {
        mDismissAnimDuration = duration;
    }

    private CloseListener listener;

    public void setOnCloseListener(CloseListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    /**
     * While set, onNestedScroll ignores the child's leftover distance, so a nested drag only opens
     * the sheet and cannot close it.
     */
    public void setRecyclerCannotMove(boolean recyclerCannotMove) {
        mIsRecyclerCannotMove = recyclerCannotMove;
    }

    /**
     * Enables interception of downward swipes and the jump filter in scrollTo.
     */
    public void setScrollTop(boolean scrollTop) {
        mIsScrollTop = scrollTop;
    }

    public void setShowAnimDuration(int duration) {
        mShowAnimDuration = duration;
    }

    public interface CloseListener {
        void onOpen();

        void onClose();
    }

    /**
     * Receives progress updates: per-step offset and alpha from scrollTo, drag and nested-scroll
     * starts, and the start of open and close animations.
     */
    public interface ScrollListener {
        void changeAlphaWithCommentScroll(float newAlpha, boolean showIcon);

        void onScrolled(int x, int newY);

        void onScrollStart();

        void onOpenStart();

        void onCloseStart();
    }

    private AdImageClock bgAnimator = new AdImageClock();
    /**
     * Starts as Close, so reaching offset 0 before any open does not report onClose.
     */
    private Status.LayoutStatus status = Status.LayoutStatus.Close;
    private boolean enableGesture = true;
    private boolean dismissOnTouchOutside = true;
    private boolean hasShadowBg = true;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
