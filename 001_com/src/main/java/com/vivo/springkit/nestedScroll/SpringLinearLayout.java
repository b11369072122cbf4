/*
 * A LinearLayout that acts as a nested-scrolling parent and gives its scrolling child an elastic
 * edge: scroll distance the child leaves unconsumed is damped and applied as a translation of that
 * child, and the translation later springs back through the animator held in mScroller. During a
 * drag, onNestedPreScroll first takes back any existing offset, and onNestedScroll passes the rest
 * to onScroll, which damps it and calls transContent. For flings, onNestedPreFling starts a fling
 * on mScroller, and computeScroll samples it each frame; once the child can no longer scroll that
 * way, overScroll starts a spring back and later frames apply the scroller position as the
 * translation. mMoveDistance (the current offset) and mIsOverScrollTriggered (spring back running)
 * are the state these paths share, while dispatchTouchEvent manages parent interception and
 * swallows cross-axis moves.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.IVivoHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

import com.vivo.springkit.R;
import com.vivo.springkit.snap.FlingSnapHelper;

import motion.DeformerWallpaperProcessor;
import sybenix.util.SybeNixLog;
import tips.calc.GrowthMath;

import java.util.ArrayList;
import java.util.List;

import vivo.util.VLog;

/**
 * Only the first-version NestedScrollingParent callbacks are overridden; onNestedScroll forwards
 * to onNestedScrollInternal with TYPE_TOUCH, so subclasses can hook the shared path.
 */
public class SpringLinearLayout extends LinearLayout implements NestedScrollingParent {

    public static final float DEFAULT_VP_SPRING_FRICTION = 30;

    public static final float DEFAULT_VP_SPRING_TENSION = 250;

    public static final float MILLISECONDS_PER_INCH = 100f;
    /**
     * -1 means the axis follows the LinearLayout orientation; any other value is compared with
     * VERTICAL in isSpringVertical.
     */
    private int springOrientation = -1;
    protected final String TAG = "NestedScrollLayout";
    /**
     * Created in initScroller when the first content child is added, so it is null before then.
     */
    protected DeformerWallpaperProcessor mScroller;

    /**
     * Previous scroller position, reset to 0 in onPreFling; computeScroll takes the difference to
     * this value as the per-frame velocity.
     */
    private int mLastScrollY;
    private int mLastScrollX;

    protected View mNestedScrollingTarget;
    /**
     * The child that gets translated and whose edges are tested; chosen in initContentView.
     */
    private View mContentLayout;

    /**
     * Multiplies the damped delta in onScroll; with the default -1 the translation runs opposite
     * to the unconsumed scroll, so at zero offset a dy of +30 gives a translation of -30.
     */
    private float mScrollFactor = -1;
    /**
     * Current translation in pixels along the spring axis; positive moves the content down or
     * right. Zero means no over-scroll is showing.
     */
    protected float mMoveDistance;

    /**
     * Set when a spring back starts (overScroll, onStopNestedScroll) and cleared when
     * computeScroll sees the scroller finish. While it is set, computeScroll applies the scroller
     * position as the translation, onNestedPreFling consumes flings, and dispatchTouchEvent
     * swallows cross-axis moves.
     */
    protected boolean mIsOverScrollTriggered = false;
    /**
     * Set by onScroll on any non-zero delta and cleared in onStopNestedScroll.
     */
    protected boolean mIsOverDragTriggered = false;

    protected boolean mIsTopOverScrollEnabled = true;
    protected boolean mIsBottomOverScrollEnabled = true;
    protected boolean mIsLeftOverScrollEnabled = true;
    protected boolean mIsRightOverScrollEnabled = true;

    /**
     * Effective pull limits used by onScroll and transContent; 0 means that edge accepts no drag.
     * Derived in setMaxPullDistance and the per-edge enable setters.
     */
    private int mMaxPullDownDistance;
    private int mMaxPullUpDistance;
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;

    /**
     * Caller-supplied limits; a value of 0 or less means the ScrollEdgeHelper default is used
     * instead.
     */
    private int mUserMaxPullDownDistance;
    private int mUserMaxPullUpDistance;
    private int mUserMaxPullLeftDistance;
    private int mUserMaxPullRightDistance;

    private NestedScrollListener mNestedListener;

    /**
     * Raw coordinates of ACTION_DOWN; they are not updated on MOVE, so mDeltaX and mDeltaY measure
     * the whole gesture from its start.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Together with mMoveIndex this freezes the intercept decision in dispatchTouchEvent after the
     * third MOVE event of a gesture.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;
    private boolean mIsTouchEnable = true;
    /**
     * When true, dispatchTouchEvent asks the parent and mDisallowInterceptViews not to intercept
     * moves along the spring axis.
     */
    private boolean mIsDisalowIntecept = false;
    /**
     * Extra ancestors that receive every requestDisallowInterceptTouchEvent call made on the
     * direct parent; null entries are skipped.
     */
    private final List<ViewParent> mDisallowInterceptViews = new ArrayList<>();

    /**
     * Set on ACTION_DOWN so the first MOVE aborts a running animation, letting the finger take
     * over mid spring back.
     */
    private boolean mNeedStartScroll = false;
    /**
     * Scales the spring-back velocity in doSpringBack; the product is truncated to int.
     */
    private float mMultiplier = 1.0f;

    //阻尼系数及因子
    private float mCoeffZoom = 2.5f;
    /**
     * With mCoeffZoom above, onScroll divides each delta by zoom*f^pow + fix*(1+f)^fixFactorPow,
     * where f is the current offset over the pull limit; with defaults the divisor is 1 at f=0 and
     * grows as the pull deepens.
     */
    private float mCoeffPow = 1f;
    private float mCoeffFix = 1f;
    private float mCoeffFixFactorPow = 1.2f;

    protected final NestedScrollingParentHelper mNestedScrollingParentHelper;
    /**
     * Scratch consumed array passed by onNestedScroll into onNestedScrollInternal; onScroll adds
     * to it.
     */
    protected final int[] mNestedScrollingV2ConsumedCompat = new int[2];

    /**
     * Set by ViewPager2 detection or setIsViewPager; switches doSpringBack to the
     * viewPagerSpringBack calls and applies mVpSpringTension/mVpSpringFriction to the scroller.
     */
    private boolean mIsViewPager = false;
    /**
     * When false, onNestedScrollInternal ignores unconsumed scroll, so dragging past an edge
     * produces no translation.
     */
    private boolean mEnableOverDrag = true;

    private float mDeltaX = 0;
    private float mDeltaY = 0;

    /**
     * Pushed to the scroller only in pager mode, in onViewAdded and resetSpringParameter.
     */
    private float mVpSpringFriction = DEFAULT_VP_SPRING_FRICTION;
    private float mVpSpringTension = DEFAULT_VP_SPRING_TENSION;
    /**
     * When set and mIsViewPager is true, its velocity replaces the scroller's in doSpringBack.
     */
    private IVivoHelper mVivoPagerSnapHelper;

    /**
     * When set, its velocity overrides every other source in doSpringBack, in both modes.
     */
    private FlingSnapHelper mFlingSnapHelper;

    /**
     * -1 means unset; doSpringBack applies these only when positive, and only in the vertical
     * pager branch.
     */
    private int mDisplacementThreshold = -1;
    private int mVelocityThreshold = -1;

    /**
     * When true, a touch down outside the first child makes this layout handle the drag itself
     * (see onTouchEvent).
     */
    private boolean allowedListenOutOfChild = false;
    /**
     * True while a gesture that started outside the child is being dragged by this layout; cleared
     * on UP or CANCEL.
     */
    boolean isDrag = false;

    public SpringLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Iterating getIndexCount visits only the attributes actually set in XML, so absent ones keep
     * the field defaults (touch enabled, intercept management off). The array is recycled in
     * finally, even if a setter throws.
     */
    public SpringLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(a.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(a.getBoolean(attr, true));
                }
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Null-safe, because this runs from onDetachedFromWindow and onStartScroll, which can fire
     * before a child has been added.
     */
    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            SybeNixLog.verbose(TAG, "abortAnimation");
            mScroller.abortAnimation();
        }
    }

    /**
     * The velocity argument is only logged; the speed used comes from the scroller or the snap
     * helpers. Callers must set mIsOverScrollTriggered first so computeScroll routes the following
     * frames to onSpringScroll.
     */
    private void doSpringBack(int orientation, float velocity) {
        SybeNixLog.verbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + velocity);
        if (isSpringVertical()) {

            // Velocity sources in rising priority: the scroller's current velocity, then the pager
            // helper in pager mode, then mFlingSnapHelper; the last one present wins.
            int velocityDistance = (int) mScroller.getCurrVelocityY();
            if (mIsViewPager && mVivoPagerSnapHelper != null) {
                velocityDistance = (int) mVivoPagerSnapHelper.getVPInterpolatorVel();
                SybeNixLog.verbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocityDistance);
            }
            if (mFlingSnapHelper != null) {
                velocityDistance = (int) mFlingSnapHelper.getVelocity();
                SybeNixLog.verbose("FlingSnapHelper", "doSpringBack velocity=" + velocityDistance);
            }
            // int times float truncates, e.g. 1234 with a multiplier of 0.5 gives 617.
            velocityDistance *= mMultiplier;
            SybeNixLog.verbose(TAG, "doSpringBack velocityY=" + velocityDistance);
            // The velocity is negated before starting the spring back; outside pager mode only
            // orientations 0 and 1 start one, so other values leave the scroller alone but still
            // post an invalidate.
            if (mIsViewPager) {
                mScroller.viewPagerSpringBackY(0, 0, -velocityDistance);
                if (mDisplacementThreshold > 0) {
                    mScroller.setDisplacementThreshold(mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mScroller.setVelocityThreshold(mVelocityThreshold);
                }
            } else {
                // 0: down, 1: up
                if (orientation == 0) {
                    mScroller.springBackWithVelocityY(0, 0, -velocityDistance);
                } else if (orientation == 1) {
                    mScroller.springBackWithVelocityY(0, 0, -velocityDistance);
                }
            }
        } else if (!isSpringVertical()) {

            // Same velocity priority as the vertical branch, but the displacement and velocity
            // thresholds are not applied here.
            int velocityDistance = (int) mScroller.getCurrVelocityX();
            if (mIsViewPager && mVivoPagerSnapHelper != null) {
                velocityDistance = (int) mVivoPagerSnapHelper.getVPInterpolatorVel();
                SybeNixLog.verbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocityDistance);
            }

            if (mFlingSnapHelper != null) {
                velocityDistance = (int) mFlingSnapHelper.getVelocity();
                SybeNixLog.verbose("FlingSnapHelper", "doSpringBack velocity=" + velocityDistance);
            }
            velocityDistance *= mMultiplier;
            SybeNixLog.verbose(TAG, "doSpringBack velocityX=" + velocityDistance);
            if (mIsViewPager) {
                mScroller.viewPagerSpringBackX(0, 0, -velocityDistance);
            } else {
                // 2: right, 3: left
                if (orientation == 2) {
                    mScroller.springBackWithVelocityX(0, 0, -velocityDistance);
                } else if (orientation == 3) {
                    mScroller.springBackWithVelocityX(0, 0, -velocityDistance);
                }
            }
        }
        // Schedules the next frame so computeScroll keeps sampling the scroller.
        postInvalidateOnAnimation();
    }

    /**
     * Hit-tests against the first child only; the vertical bounds are shifted by getScrollY while
     * the horizontal ones are not. With a child spanning 0..500 and scrollY 100, y in [-100, 400)
     * counts as inside.
     */
    private boolean inChild(int x, int y) {
        if (getChildCount() > 0) {
            int scrollY = getScrollY();
            final View child = getChildAt(0);
            return !(y < child.getTop() - scrollY
                    || y >= child.getBottom() - scrollY
                    || x < child.getLeft()
                    || x >= child.getRight());
        }
        return false;
    }

    private void initContentView(View view) {
        //If the last added view has been removed, the content layout should be reset.
        if (mContentLayout != null && mContentLayout.getParent() != this) {
            mContentLayout = null;
        }
        // Only the first RecyclerView, NestedScrollView or ViewPager2 sticks; until one is added,
        // each new child replaces the content view. mIsViewPager is only ever set to true here.
        if (!isKnownScrollView(mContentLayout)) {
            mContentLayout = view;
            if (isViewPager2(view)) {
                mIsViewPager = true;
            }
            SybeNixLog.verbose(TAG, "Is ViewPager?= " + mIsViewPager);
        }
    }

    /**
     * Called from both onViewAdded and setNestedListener, so the listener is attached whichever of
     * the two comes last.
     */
    private void initScrollChangeListener() {
        if (mContentLayout != null && mNestedListener != null) {
            if (mContentLayout != null) {
                //A ViewPager2 scrolls through its first child
                View view = mContentLayout;
                // Assumes the pager is a ViewGroup with at least one child at this point.
                if (mIsViewPager) {
                    view = ((ViewGroup) mContentLayout).getChildAt(0);
                }
                // setOnScrollChangeListener replaces any listener already on that view.
                view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                                               int oldScrollY) {
                        mNestedListener.OnScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        }
    }

    private void initScroller() {
        // Runs once; later content changes reuse the same scroller and its spring configuration.
        if (mScroller == null) {
            mScroller = new DeformerWallpaperProcessor(getContext());
            mScroller.setDebugEnabled(false);
        }
    }

    private boolean isKnownScrollView(View view) {
        if (view == null) {
            return false;
        }
        return view instanceof RecyclerView || view instanceof NestedScrollView || isViewPager2(view);
    }

    private boolean isViewPager2(View view) {
        // Compares the exact runtime class name, so subclasses of ViewPager2 are not detected.
        return TextUtils.equals("androidx.viewpager2.widget.ViewPager2", view.getClass().getName());
    }

    /**
     * The scroller position is applied as an absolute translation, not as a delta.
     */
    private void onSpringScroll(float scroll) {
        SybeNixLog.verbose(TAG, "onSpringScroll:" + scroll);
        transContent(scroll);
    }

    /**
     * Runs on the first MOVE of a gesture, so a running fling or spring back stops when the user
     * drags again.
     */
    private void onStartScroll() {
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * Notifies the listener, then marks the spring back as running before starting it, so the next
     * computeScroll frame goes to onSpringScroll.
     */
    private void overScroll(int orientation, int velocity) {
        SybeNixLog.verbose(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + velocity);
        if (mNestedListener != null) {
            mNestedListener.OnFlingOverScrollStart();
        }
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, velocity);
    }

    private void requestDisallowIntercept(boolean disallow) {
        for (ViewParent view : mDisallowInterceptViews) {
            if (view != null) {
                view.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    /**
     * Only pager mode uses these values; elsewhere the scroller keeps its own configuration.
     */
    private void resetSpringParameter() {
        if (mIsViewPager && mScroller != null) {
            mScroller.setSpringConfig(mVpSpringTension, mVpSpringFriction);
        }
    }

    /**
     * User limits above 0 replace the ScrollEdgeHelper defaults; a disabled edge forces 0. The
     * left-pull limit is gated by the right-edge flag and the right-pull limit by the left-edge
     * flag, the same pairing the per-edge setters use.
     */
    private void setMaxPullDistance() {
        int distance = ScrollEdgeHelper.getMaxPullHeight(getContext());
        int distanceWidth = ScrollEdgeHelper.getMaxPullWidth(getContext());

        if (mUserMaxPullDownDistance > 0) {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? mUserMaxPullDownDistance : 0;
        } else {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? distance : 0;
        }

        if (mUserMaxPullUpDistance > 0) {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? mUserMaxPullUpDistance : 0;
        } else {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? distance : 0;
        }

        if (mUserMaxPullLeftDistance > 0) {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? mUserMaxPullLeftDistance : 0;
        } else {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? distanceWidth : 0;
        }

        if (mUserMaxPullRightDistance > 0) {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? mUserMaxPullRightDistance : 0;
        } else {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? distanceWidth : 0;
        }
    }

    private boolean transContent(float distance) {
        SybeNixLog.verbose(TAG, "transContent : distance = " + distance);
        // A positive distance is refused if either the left or top flag is off, and a negative one
        // if either the right or bottom flag is off, whatever the axis.
        if (((!mIsLeftOverScrollEnabled || !mIsTopOverScrollEnabled) && distance > 0)
                || ((!mIsRightOverScrollEnabled || !mIsBottomOverScrollEnabled) && distance < 0)) {
            return false;
        }

        if (isSpringVertical()) {
            // The larger of the axis's two limits applies in both directions; with limits of 300
            // down and 200 up, any |distance| up to 300 is accepted.
            if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return false;
            }
        } else {
            if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return false;
            }
        }
        // The offset is recorded even if there is no content view, but the result is true only
        // when a translation was actually applied.
        mMoveDistance = distance;
        if (mContentLayout != null) {
            if (isSpringVertical()) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
            if (mNestedListener != null) {
                mNestedListener.OnTransContent(mMoveDistance);
            }
            return true;
        }
        return false;
    }

    /**
     * Registered parents get the same disallow-intercept requests as the direct parent for the
     * rest of their membership; duplicates are kept.
     */
    public void addDisallowInterceptView(ViewParent view) {
        mDisallowInterceptViews.add(view);
    }

    public void clearDisallowInterceptViews() {
        mDisallowInterceptViews.clear();
    }

    @Override
    public void computeScroll() {
        // A null scroller counts as finished, so nothing runs before content exists.
        boolean isFinish = mScroller == null
                || (mScroller.isFinished() || !mScroller.computeScrollOffset());
        if (isFinish) {
            SybeNixLog.verbose(TAG, "isFinish=" + isFinish);
        }

        if (!isFinish) {
            if (isSpringVertical()) {
                int currentY = mScroller.getCurrY();
                // Per-frame displacement with direction, e.g. currY 120 after 150 gives -30, a
                // move toward the top.
                int velocity = currentY - mLastScrollY;
                mLastScrollY = currentY;
                // The spring back starts only once per animation, when the fling moves toward an
                // edge the content can no longer scroll to and the offset is not already on the
                // far side.
                if (!mIsOverScrollTriggered && velocity < 0 && mMoveDistance >= 0f
                        && !ScrollEdgeHelper.canScrollToTop(mContentLayout)) {
                    SybeNixLog.verbose(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(0, velocity);
                } else if (!mIsOverScrollTriggered && velocity > 0 && mMoveDistance <= 0f
                        && !ScrollEdgeHelper.canScrollToBottom(mContentLayout)) {
                    SybeNixLog.verbose(TAG, "ORIENTATION_UP overScroll");
                    overScroll(1, velocity);
                } else if (mIsOverScrollTriggered) {
                    onSpringScroll(currentY);
                }
            } else {
                int currentX = mScroller.getCurrX();
                int velocity = currentX - mLastScrollX;
                mLastScrollX = currentX;
                if (!mIsOverScrollTriggered && velocity < 0 && mMoveDistance >= 0f
                        && !ScrollEdgeHelper.canScrollToLeft(mContentLayout)) {
                    SybeNixLog.verbose(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(2, velocity);
                } else if (!mIsOverScrollTriggered && velocity > 0 && mMoveDistance <= 0f
                        && !ScrollEdgeHelper.canScrollToRight(mContentLayout)) {
                    SybeNixLog.verbose(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(3, velocity);
                } else if (mIsOverScrollTriggered) {
                    onSpringScroll(currentX);
                }
            }
            // Keeps computeScroll running until the scroller reports it is finished.
            invalidate();
        } else {
            // The end callback fires only if an over-scroll ran; the flag is cleared either way so
            // later flings can trigger again.
            if (mIsOverScrollTriggered) {
                if (mNestedListener != null) {
                    mNestedListener.OnFlingOverScrollEnd();
                }
            }
            mIsOverScrollTriggered = false;
            SybeNixLog.verbose(TAG, "OnFlingOverScrollEnd");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled every event is swallowed and no child receives any.
        if (!mIsTouchEnable) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SybeNixLog.verbose(TAG, "MotionEvent.ACTION_DOWN");
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                // Raw screen coordinates do not change when the content is translated, so the
                // deltas stay stable during an over-scroll.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                SybeNixLog.verbose(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                if (mIsDisalowIntecept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }

                if (isDrag) {//松手时回弹
                    onStopNestedScroll(mContentLayout);
                }
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mDeltaX = event.getRawX() - mLastX;
                mDeltaY = event.getRawY() - mLastY;
                // While a spring back runs, a move along the cross axis (|dx| >= |dy| when
                // vertical, |dx| <= |dy| when horizontal) is swallowed, so children never see it.
                if (mIsOverScrollTriggered) {
                    if (isSpringVertical()) {
                        // 上下滑：横向位移不小于纵向位移时消费事件。
                        if (Math.abs(mDeltaX) >= Math.abs(mDeltaY)) {
                            SybeNixLog.verbose(TAG, "VERTICAL consume");
                            return true;
                        }
                    } else if (!isSpringVertical()) {
                        // 左右滑：纵向位移不小于横向位移时消费事件。
                        if (Math.abs(mDeltaX) <= Math.abs(mDeltaY)) {
                            SybeNixLog.verbose(TAG, "HORIZONTAL consume");
                            return true;
                        }
                    }
                }
                if (mNeedStartScroll) {
                    onStartScroll();
                }
                // Applies the raw vertical distance since ACTION_DOWN directly, with no damping.
                if (isDrag) {//拖动子view以外区域时直接平移内容
                    transContent(mDeltaY);
                }

                // Keeps the parent and the extra views from intercepting while the gesture runs
                // mainly along the spring axis, and releases them otherwise; decided again on each
                // of the first three moves.
                if (!mConsumeMoveEvent && mIsDisalowIntecept) {
                    ViewParent p = getParent();
                    if (!isSpringVertical()) {
                        if (Math.abs(mDeltaX) >= Math.abs(mDeltaY)) {
                            p.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            p.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(mDeltaX) < Math.abs(mDeltaY)) {
                            p.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            SybeNixLog.verbose(TAG, "request X");
                            p.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    }
                }

                // After the third MOVE, mConsumeMoveEvent stays true until the next ACTION_DOWN,
                // so the intercept choice is fixed for the rest of the gesture.
                mMoveIndex++;
                if (!mConsumeMoveEvent && mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            default:
                break;
        }

        // Every event not returned above still goes to the normal dispatch, so children keep
        // receiving it.
        return super.dispatchTouchEvent(event);
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public DeformerWallpaperProcessor getOverScroller() {
        return mScroller;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    public float getSpringFriction() {
        return mVpSpringFriction;
    }

    public int getSpringOrientation() {
        return springOrientation;
    }

    public float getSpringTension() {
        return mVpSpringTension;
    }

    public int getUserMaxPullDownDistance() {
        return mUserMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return mUserMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return mUserMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return mUserMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return mMultiplier;
    }

    public boolean isEnableOverDrag() {
        return mEnableOverDrag;
    }

    /**
     * An explicit springOrientation wins; any value other than VERTICAL counts as horizontal.
     */
    protected boolean isSpringVertical() {
        if (springOrientation != -1) {
            return springOrientation == VERTICAL;
        } else {
            return getOrientation() == VERTICAL;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation so no frames are applied after the view leaves the window.
        abortScroller();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        SybeNixLog.verbose(TAG, "onFinishInflate");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Returning true consumes the fling, so the child does not fling; returning false lets the
     * child fling while this layout runs its own tracking fling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SybeNixLog.verbose(TAG, "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);
        // At zero offset, a fling toward a disabled edge is left to the child and no tracking
        // fling starts.
        if (mMoveDistance == 0) {
            if (isSpringVertical()) {
                if (!mIsTopOverScrollEnabled && velocityY < 0) {
                    return false;
                }
                if (!mIsBottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                if (!mIsRightOverScrollEnabled && velocityX < 0) {
                    return false;
                }
                if (!mIsLeftOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }
        }
        if (mIsOverScrollTriggered) {
            SybeNixLog.verbose(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        // A fling that would push further into an existing offset is consumed, e.g. with the
        // content pulled down by 80 and velocityY > 0.
        if (isSpringVertical()) {
            if ((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0)) {
                SybeNixLog.verbose(TAG, "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0)) {
                SybeNixLog.verbose(TAG, "PreFling forbidden!");
                return true;
            }
        }
        // Starts the tracking fling that computeScroll samples to catch the moment the child
        // reaches an edge.
        onPreFling(velocityX, velocityY);
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScrollInternal(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH,
                mNestedScrollingV2ConsumedCompat);
    }

    /**
     * A new nested scroll during a spring back is reported as an interruption; the animation
     * itself stops on the next MOVE through onStartScroll.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        SybeNixLog.verbose(TAG, "onNestedScrollAccepted");
        if (mIsOverScrollTriggered) {
            if (mNestedListener != null) {
                mNestedListener.OnUserInterruptScroll();
            }
        }
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    protected void onNestedScrollInternal(final View target, final int dxConsumed, final int dyConsumed,
                            final int dxUnconsumed, final int dyUnconsumed, final int type,
                            @NonNull final int[] consumed) {
        if (mEnableOverDrag) {
            SybeNixLog.verbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed
                    + " , target.getY=" + target.getY() + " , target.getX=" + target.getX()
                    + " , mConsumeMoveEvent=" + mConsumeMoveEvent);
            // Logs a stack trace for an unusually large unconsumed delta, but still processes it.
            if (Math.abs(dyUnconsumed) > 1000) {
                VLog.d(TAG, "too large dyUnconsumed: " + dyUnconsumed, new Throwable());
            }
            if (isSpringVertical()) {
                onScroll(dyUnconsumed, consumed);
            } else {
                onScroll(dxUnconsumed, consumed);
            }
        }
    }

    /**
     * Flings from 0 with an unbounded range on one axis only; resetting mLastScrollY makes the
     * first computeScroll delta start from 0. Requires mScroller to exist.
     */
    protected void onPreFling(float velocityX, float velocityY) {
        if (isSpringVertical()) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Takes back an existing offset before the child scrolls. With mMoveDistance 40 and dy 10, 10
     * is consumed and the translation becomes 30; with dy 60, only 40 is consumed and the
     * translation goes to 0.
     */
    protected void onPreScroll(int dx, int dy, int[] consumed) {
        if (isSpringVertical()) {
            if (dy > 0 && mMoveDistance > 0) {
                //consume dy,并计算dy的值。
                //dy>0向上滚动，mMoveDistance>0阻尼还没回弹完。
                if (dy > mMoveDistance) {

                    // Adding a float to an int array element truncates the sum to int.
                    consumed[1] += mMoveDistance;
                    transContent(0f);
                } else {
                    consumed[1] += dy;
                    transContent(-dy + mMoveDistance);
                }
            } else if (dy < 0 && mMoveDistance < 0) { //dy < 0向下滚动，mMoveDistance < 0，阻尼还没回弹完。
                if (dy < mMoveDistance) {

                    consumed[1] += mMoveDistance;
                    transContent(0f);
                } else {
                    consumed[1] += dy;
                    transContent(-dy + mMoveDistance);
                }
            }
        } else {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {

                    consumed[0] += mMoveDistance;
                    transContent(0f);
                } else {
                    consumed[0] += dx;
                    transContent(-dx + mMoveDistance);
                }
            } else if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {

                    consumed[0] += mMoveDistance;
                    transContent(0f);
                } else {
                    consumed[0] += dx;
                    transContent(-dx + mMoveDistance);
                }
            }
        }
    }

    /**
     * The delta is divided by the damping divisor, truncated, and multiplied by mScrollFactor.
     * With a limit of 300 and offset 0, y=30 gives divisor 1 and step -30; with offset -150
     * (f=0.5), the divisor is about 2.88, so 30 becomes 10 and then -10, for -160 in all.
     */
    protected void onScroll(float y, @NonNull int[] consumed) {
        if (y != 0) {
            mIsOverDragTriggered = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            requestDisallowIntercept(true);

            // Positive deltas use the pull-up or pull-left limit, negative ones the pull-down or
            // pull-right limit.
            float maxDrag = isSpringVertical()
                    ? y > 0 ? mMaxPullUpDistance : mMaxPullDownDistance
                    : y > 0 ? mMaxPullLeftDistance : mMaxPullRightDistance;
            // A zero limit skips the drag and avoids a division by zero.
            if (maxDrag != 0) {
                //距离因子
                float factor = Math.abs(mMoveDistance) / maxDrag;
                //阻尼
                float dampRes = mCoeffZoom * (float) Math.pow(factor, mCoeffPow) + mCoeffFix
                        * (float) Math.pow(1 + factor, mCoeffFixFactorPow);
                float scrollY = (int) (y / dampRes) * mScrollFactor;
                // Reports the step as consumed only if transContent accepted it; adding 0.5 and
                // then truncating gives -29 for a step of -30 when starting from 0.
                if (transContent(mMoveDistance + scrollY)) {
                    if (isSpringVertical()) {
                        consumed[1] += scrollY + 0.5f;
                    } else {
                        consumed[0] += scrollY + 0.5f;
                    }
                }
            }
        }
    }

    /**
     * Clears thresholds a previous pager spring back set, and accepts only scrolls along the
     * spring axis. Requires mScroller, so a child must have been added.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        SybeNixLog.verbose(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        mScroller.resetDisplacementThreshold();
        mScroller.resetVelocityThreshold();
        if (isSpringVertical()) {
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
     }

    /**
     * Releases interception, and if the content is still offset, springs it back from that offset
     * and marks the over-scroll as running so computeScroll applies the frames.
     */
    @Override
    public void onStopNestedScroll(View target) {
        SybeNixLog.verbose(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        mIsOverDragTriggered = false;
        getParent().requestDisallowInterceptTouchEvent(false);
        requestDisallowIntercept(false);
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (isSpringVertical()) {
                mScroller.springBackY((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }


    /**
     * A down outside the first child sets isDrag, and returning true claims the gesture so later
     * moves reach dispatchTouchEvent, where the content is translated, and the UP springs it back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (allowedListenOutOfChild) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                boolean inChild = inChild(x, y);
                if (!inChild) {
                    isDrag = true;
                }
            }
        }
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if (isDrag) {
            return true;
        }
        return false;
    }


    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        SybeNixLog.verbose(TAG, "onViewAdded");
        View lastContentLayout = mContentLayout;
        initContentView(child);
        // Scroller setup, limits and the listener are redone only when the content view actually
        // changes.
        if (mContentLayout != lastContentLayout) {
            initScroller();
            if (mIsViewPager) {
                mScroller.setSpringConfig(mVpSpringTension, mVpSpringFriction);
            }
            setMaxPullDistance();
            initScrollChangeListener();
        }
    }

    public void removeDisallowInterceptView(ViewParent view) {
        mDisallowInterceptViews.remove(view);
    }

    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        this.allowedListenOutOfChild = allowedListenOutOfChild;
    }

    /**
     * Does nothing if the flag is unchanged; otherwise it recomputes only the pull-up limit, using
     * the same rule as setMaxPullDistance.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != mIsBottomOverScrollEnabled) {
            if (mUserMaxPullUpDistance > 0) {
                mMaxPullUpDistance = enable ? mUserMaxPullUpDistance : 0;
            } else {
                mMaxPullUpDistance = enable ? ScrollEdgeHelper.getMaxPullHeight(getContext()) : 0;
            }
            mIsBottomOverScrollEnabled = enable;
        }
    }

    /**
     * Requires mScroller, which exists only after a child has been added; setSpringConfig below
     * has the same precondition.
     */
    public void setBounceConfig(double tension, double damping) {
        mScroller.setBounceConfig(tension, damping);
    }

    /**
     * The first coefficient is the zoom, the second the exponent on f, the third the fix term; the
     * (1+f) exponent is set separately.
     */
    public void setDampCoeff(float zoom, float cff1, float cff2) {
        mCoeffZoom = zoom;
        mCoeffPow = cff1;
        mCoeffFix = cff2;
    }

    public void setDampCoeffFactorPow(float factor) {
        mCoeffFixFactorPow = factor;
    }

    public void setDampCoeffFix(float coeff) {
        mCoeffFix = coeff;
    }

    public void setDampCoeffPow(float coeff) {
        mCoeffPow = coeff;
    }

    public void setDampCoeffZoom(float coeff) {
        mCoeffZoom = coeff;
    }

    /**
     * Same effect as the deprecated setDisallowInterceptEnable below; both write one flag.
     */
    public void setDisallowIntercept(boolean disallow) {
        SybeNixLog.verbose(TAG, "setDisallowIntercept, disallow = " + disallow);
        mIsDisalowIntecept = disallow;
    }

    @Deprecated
    public void setDisallowInterceptEnable(boolean enable) {
        SybeNixLog.verbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowIntecept = enable;
    }

    /**
     * Applied only on the next vertical pager spring back, and cleared on the scroller at each
     * nested scroll start.
     */
    public void setDisplacementThreshold(int threshold) {
        mDisplacementThreshold = threshold;
    }

    public void setEnableOverDrag(boolean enable) {
        mEnableOverDrag = enable;
    }

    public void setFlingSnapHelper(FlingSnapHelper helper) {
        mFlingSnapHelper = helper;
    }

    /**
     * Does not push the pager spring values to the scroller; that happens on a content change or
     * the next spring setter.
     */
    public void setIsViewPager(boolean viewPager) {
        mIsViewPager = viewPager;
    }

    /**
     * Changes the pull-right limit, following the same pairing as setMaxPullDistance.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != mIsLeftOverScrollEnabled) {
            if (mUserMaxPullRightDistance > 0) {
                mMaxPullRightDistance = enable ? mUserMaxPullRightDistance : 0;
            } else {
                mMaxPullRightDistance = enable ? ScrollEdgeHelper.getMaxPullWidth(getContext()) : 0;
            }
            mIsLeftOverScrollEnabled = enable;
        }
    }

    /**
     * Attaches the scroll-change forwarding at once if content already exists.
     */
    public void setNestedListener(NestedScrollListener l) {
        mNestedListener = l;
        initScrollChangeListener();
    }

    /**
     * Changes the pull-left limit, following the same pairing as setMaxPullDistance.
     */
    public void setRightOverScrollEnable(boolean enable) {
        if (enable != mIsRightOverScrollEnabled) {
            if (mUserMaxPullLeftDistance > 0) {
                mMaxPullLeftDistance = enable ? mUserMaxPullLeftDistance : 0;
            } else {
                mMaxPullLeftDistance = enable ? ScrollEdgeHelper.getMaxPullWidth(getContext()) : 0;
            }
            mIsRightOverScrollEnabled = enable;
        }
    }

    public void setScrollFactor(float factor) {
        mScrollFactor = factor;
    }

    public void setSpringConfig(double tension, double damping) {
        mScroller.setSpringConfig(tension, damping);
    }

    /**
     * Friction is derived from the tension current at call time; a later stiffness change does not
     * recompute it, so set stiffness first.
     */
    public void setSpringDampingRatio(float dampingRatio) {
        mVpSpringFriction = (float) GrowthMath.growth(dampingRatio, mVpSpringTension);
        resetSpringParameter();
    }

    public void setSpringFriction(float friction) {
        mVpSpringFriction = friction;
        resetSpringParameter();
    }

    /**
     * Takes effect on the next isSpringVertical call; it does not reset an offset already showing.
     */
    public void setSpringOrientation(int springOrientation) {
        this.springOrientation = springOrientation;
    }

    /**
     * Stores the converted stiffness as tension and reapplies it in pager mode.
     */
    public void setSpringStiffness(float stiffness) {
        mVpSpringTension = (float) GrowthMath.identity(stiffness);
        resetSpringParameter();
    }

    public void setSpringTension(float tension) {
        mVpSpringTension = tension;
        resetSpringParameter();
    }

    /**
     * Changes the pull-down limit, using the same rule as setMaxPullDistance.
     */
    public void setTopOverScrollEnable(boolean enable) {
        if (enable != mIsTopOverScrollEnabled) {
            if (mUserMaxPullDownDistance > 0) {
                mMaxPullDownDistance = enable ? mUserMaxPullDownDistance : 0;
            } else {
                mMaxPullDownDistance = enable ? ScrollEdgeHelper.getMaxPullHeight(getContext()) : 0;
            }
            mIsTopOverScrollEnabled = enable;
        }
    }

    public void setTouchEnable(boolean enable) {
        mIsTouchEnable = enable;
    }

    /**
     * Each user-limit setter recomputes all four effective limits from the current edge flags.
     */
    public void setUserMaxPullDownDistance(int distance) {
        mUserMaxPullDownDistance = distance;
        setMaxPullDistance();
    }

    public void setUserMaxPullLeftDistance(int distance) {
        mUserMaxPullLeftDistance = distance;
        setMaxPullDistance();
    }

    public void setUserMaxPullRightDistance(int distance) {
        mUserMaxPullRightDistance = distance;
        setMaxPullDistance();
    }

    public void setUserMaxPullUpDistance(int distance) {
        mUserMaxPullUpDistance = distance;
        setMaxPullDistance();
    }

    /**
     * Takes effect on the next doSpringBack; 0 removes the fling velocity from the spring back.
     */
    public void setVelocityMultiplier(float multiplier) {
        mMultiplier = multiplier;
    }

    public void setVelocityThreshold(int threshold) {
        mVelocityThreshold = threshold;
    }

    /**
     * Both helper setters write the same field, so the last call wins.
     */
    public void setVivoHelper(IVivoHelper vivoPagerSnapHelper) {
        mVivoPagerSnapHelper = vivoPagerSnapHelper;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper vivoPagerSnapHelper) {
        mVivoPagerSnapHelper = vivoPagerSnapHelper;
    }

    private SpringLinearLayout getSelf() {
        return this;
    }
}
