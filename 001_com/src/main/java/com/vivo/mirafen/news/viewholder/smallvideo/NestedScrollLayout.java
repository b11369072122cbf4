/*
 * A LinearLayout that acts as a nested-scrolling parent for one content child and lets that child
 * be dragged or flung past its scroll edge, then springs it back. The content child is the first
 * RecyclerView, NestedScrollView or ViewPager2 found, or else the first child. Nested pre-scroll
 * first gives back any current displacement, and unconsumed nested scroll becomes damped
 * translation through transContent. A pre-fling starts a fling on the scroller, and computeScroll
 * watches it: once the content can no longer scroll, it switches to a spring and applies the
 * scroller position as translation. mMoveDistance, the current translation, is the state every
 * path reads and writes. onFinishInflate must run before any scrolling, because it creates the
 * scroller, picks the content child and computes the pull limits.
 */
package com.vivo.mirafen.news.viewholder.smallvideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.IVivoHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.springkit.R;
import com.vivo.springkit.nestedScroll.NestedScrollListener;
import com.vivo.springkit.nestedScroll.ScrollEdgeHelper;
import com.vivo.springkit.snap.FlingSnapHelper;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import tips.calc.GrowthMath;
import motion.DeformerWallpaperProcessor;

/**
 * 跟随滑动LinearLayout
 */
@Deprecated
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * Starting values of mVpSpringFriction and mVpSpringTension, which are applied to the scroller
     * only in pager mode.
     */
    public static final float DEFAULT_VP_SPRING_FRICTION = 30f;
    public static final float DEFAULT_VP_SPRING_TENSION = 250f;
    public static final float MILLISECONDS_PER_INCH = 100f;
    protected final String TAG = "CustomNestedScrollLayout";
    /**
     * scroller，控制LinearLayout的滑动
     */
    protected DeformerWallpaperProcessor mScroller;
    /**
     * Orientation = {@link LinearLayout#VERTICAL}时，可以向上拉的最大距离
     */
    private int mMaxPullUpDistance;
    /**
     * Orientation = {@link LinearLayout#VERTICAL}时，可以向下拉的最大距离
     */
    private int mMaxPullDownDistance;
    /**
     * Orientation = {@link LinearLayout#HORIZONTAL}时，可以向左拉的最大距离
     */
    private int mMaxPullLeftDistance;
    /**
     * Orientation = {@link LinearLayout#HORIZONTAL}时，可以向右拉的最大距离
     */
    private int mMaxPullRightDistance;
    /**
     * 用户自定义向下拉的最大距离
     */
    private int mUserMaxPullDownDistance;
    /**
     * 用户自定义向上拉的最大距离
     */
    private int mUserMaxPullUpDistance;
    /**
     * 用户自定义向左拉的最大距离
     */
    private int mUserMaxPullLeftDistance;
    /**
     * 用户自定义向右拉的最大距离
     */
    private int mUserMaxPullRightDistance;
    /**
     * 最终LinearLayout拉伸的距离
     */
    protected float mMoveDistance;
    /**
     * 滑动倍率
     */
    private float mScrollFactor = -1;
    /**
     * 回弹滑动时记录x上滑动偏移
     */
    private int mLastScrollX;
    /**
     * 回弹滑动时记录y上滑动偏移
     */
    private int mLastScrollY;
    protected View mNestedScrollingTarget;
    /**
     * 当前嵌套滑动是否发生回弹
     */
    protected boolean mIsOverScrollTriggered = false;
    /**
     * 当前view是否正在被下拉/上拉
     */
    protected boolean mIsOverDragTriggered = false;
    /**
     * 是否开启向下拉动效果
     */
    protected boolean mIsTopOverScrollEnabled = true;
    /**
     * 是否开启向上拉动效果
     */
    protected boolean mIsBottomOverScrollEnabled = true;
    /**
     * 是否开启向左拉动效果
     */
    protected boolean mIsLeftOverScrollEnabled = true;
    /**
     * 是否开启向右拉动效果
     */
    protected boolean mIsRightOverScrollEnabled = true;
    /**
     * Tracks the accepted nested-scroll axes; onNestedScrollAccepted and onStopNestedScroll
     * forward to it.
     */
    protected final NestedScrollingParentHelper mNestedScrollingParentHelper;
    private FlingSnapHelper mFlingSnapHelper;
    private NestedScrollListener mNestedListener;
    private View mContentLayout;
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * 标记是否消费move事件
     */
    private boolean mConsumeMoveEvent = false;
    /**
     * move事件次数计数
     */
    private int mMoveIndex = 0;
    /**
     * 是否响应滑动事件
     */
    private boolean mIsTouchEnable = true;
    /**
     * 是否禁用父控件拦截事件
     */
    private boolean mIsDisalowIntecept = false;
    /**
     * 不允许父控件拦截touch视图
     */
    private final List<ViewParent> mDisallowInterceptViews = new ArrayList<>();
    /**
     * 一次触摸只在首个MOVE事件时中止scroller
     */
    private boolean mNeedStartScroll = false;
    /**
     * 释放时速度乘数
     */
    private float mMultiplier = 1.0f;
    /**
     * 拉伸阻尼系数
     */
    private float mCoeffZoom = 2.5f;
    /**
     * 拉伸阻尼系数
     */
    private float mCoeffPow = 1f;
    /**
     * 拉伸阻尼系数
     */
    private float mCoeffFix = 1f;
    /**
     * 拉伸阻尼系数
     */
    private float mCoeffFixFactorPow = 1.2f;
    /**
     * 进行移位的内容View的索引
     */
    private int mContentIndex = -1;
    protected final int[] mNestedScrollingV2ConsumedCompat = new int[2];
    /**
     * 内容View是否为ViewPager
     */
    private boolean mIsViewPager = false;
    /**
     * Used only in horizontal orientation: it gates negative X translation and the orientation-3
     * spring started from computeScroll.
     */
    private boolean isTranslateRightXEnable = true;
    /**
     * When false, onNestedScroll ignores unconsumed deltas, so dragging past the edge does
     * nothing; flings still pass through onNestedPreFling.
     */
    private boolean mEnableOverDrag = true;
    /**
     * Raw-coordinate offsets of the latest MOVE from the DOWN position, as recorded by
     * dispatchTouchEvent.
     */
    private float mDeltaX = 0;
    private float mDeltaY = 0;
    private float mVpSpringFriction = DEFAULT_VP_SPRING_FRICTION;
    private float mVpSpringTension = DEFAULT_VP_SPRING_TENSION;
    /**
     * -1 means unset; doSpringBack passes these to the scroller only when positive and only in
     * vertical pager mode, and onStartNestedScroll resets the scroller's thresholds at the start
     * of every nested scroll.
     */
    private int mDisplacementThreshold = -1;
    private int mVelocityThreshold = -1;
    /**
     * In pager mode, its interpolator velocity replaces the scroller velocity in doSpringBack.
     */
    private IVivoHelper mVivoPagerSnapHelper;
    /**
     * When true, a DOWN that onTouchEvent receives outside child 0 sets isDrag.
     */
    private boolean allowedListenOutOfChild = false;
    /**
     * While set, MOVE events translate the content by the raw Y offset from DOWN, and UP/CANCEL
     * run onStopNestedScroll to spring back; UP/CANCEL also clear it.
     */
    boolean isDrag = false;

    public NestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the two recognised styleable attributes are read; every other index is ignored, so the
     * fields keep their declared defaults.
     */
    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        // Marks this view as taking part in nested scrolling before any child starts a nested
        // scroll.
        setNestedScrollingEnabled(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout,
                defStyleAttr, 0);
        try {
            final int indexCount = ta.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = ta.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowIntercept(ta.getBoolean(attr, false));
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(ta.getBoolean(attr, true));
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a setter throws.
            ta.recycle();
        }
    }

    /**
     * The scroller is null until onFinishInflate runs, and only a running animation is aborted, so
     * calling this early or twice is harmless.
     */
    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            AppLog.debugLegacy(TAG, "abortAnimation");
            mScroller.abortAnimation();
        }
    }

    /**
     * 滑动启动scroller
     *
     * @param orientation 回弹方向：0下，1上，2右，3左
     * @param offset      偏移
     */
    private void doSpringBack(int orientation, float offset) {
        // Velocity source in order: scroller velocity, then the pager helper's value in pager
        // mode, then the fling snap helper's value if one is set; the last applicable one wins,
        // and the result is scaled by mMultiplier.
        AppLog.debugLegacy(TAG, "doSpringBack orientation=" + orientation + " , offset = " + offset);
        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocity = (int) mScroller.getCurrVelocityY();
            if (mIsViewPager && mVivoPagerSnapHelper != null) {
                velocity = (int) mVivoPagerSnapHelper.getVPInterpolatorVel();
                AppLog.debugLegacy("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }
            if (mFlingSnapHelper != null) {
                velocity = (int) mFlingSnapHelper.getCurrentVelocity();
                AppLog.debugLegacy("FlingSnapHelper", "doSpringBack velocity=" + velocity);
            }
            // Example: scroller velocity 3000, no helpers, multiplier 1.5 gives 4500; the scroller
            // then receives -4500, and the int cast truncates any fraction.
            velocity = (int) (velocity * mMultiplier);
            AppLog.debugLegacy("NestedScrollLayout", "doSpringBack velocityY=" + velocity);
            if (mIsViewPager) {
                // Pager mode ignores the orientation code; in the non-pager branches, codes 0 and
                // 1 make the same call and only select the branch.
                mScroller.viewPagerFlingBackY(0, 0, -velocity);
                // Thresholds are applied after the fling-back starts; at the default -1 the
                // scroller keeps the values reset in onStartNestedScroll.
                if (mDisplacementThreshold > 0) {
                    mScroller.setDisplacementThreshold(mDisplacementThreshold);
                }
                if (mVelocityThreshold > 0) {
                    mScroller.setVelocityThreshold(mVelocityThreshold);
                }
            } else if (orientation == 0) {
                mScroller.overFlingY(0, 0, -velocity);
            } else if (orientation == 1) {
                mScroller.overFlingY(0, 0, -velocity);
            }
        } else {
            int velocity = (int) mScroller.getCurrVelocityX();
            if (mIsViewPager && mVivoPagerSnapHelper != null) {
                velocity = (int) mVivoPagerSnapHelper.getVPInterpolatorVel();
                AppLog.debugLegacy("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }
            if (mFlingSnapHelper != null) {
                velocity = (int) mFlingSnapHelper.getCurrentVelocity();
                AppLog.debugLegacy("FlingSnapHelper", "doSpringBack velocity=" + velocity);
            }
            velocity = (int) (velocity * mMultiplier);
            AppLog.debugLegacy(TAG, "doSpringBack velocityX=" + velocity);
            if (mIsViewPager) {
                mScroller.viewPagerFlingBackX(0, 0, -velocity);
            } else if (orientation == 2) {
                mScroller.overFlingX(0, 0, -velocity);
            } else if (orientation == 3) {
                mScroller.overFlingX(0, 0, -velocity);
            }
        }
        // Schedules a frame so computeScroll starts translating the content from the scroller
        // position.
        postInvalidateOnAnimation();
    }

    /**
     * Hit test against child 0, not the content child. The vertical bounds are shifted by scrollY;
     * for example, top 0, bottom 500 and scrollY 100 accept y in [-100, 400). With no children it
     * returns false.
     */
    private boolean inChild(int x, int y) {
        if (getChildCount() > 0) {
            final int scrollY = getScrollY();
            final View outerView = getChildAt(0);
            return y >= outerView.getTop() - scrollY && y < outerView.getBottom() -
                    scrollY && x >= outerView.getLeft() && x < outerView.getRight();
        }
        return false;
    }

    private void initContentView() {
        // The search runs only while the index is -1. Every non-matching child sets it to 0, so
        // the first child becomes the fallback. Because onViewAdded reruns this for each added
        // child, a non-matching first child fixes the index at 0 before later children are seen.
        if (mContentIndex == -1) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                AppLog.debugLegacy(TAG, i + " = " + child.getClass());
                if (child instanceof RecyclerView ||
                        child instanceof NestedScrollView) {
                    mContentIndex = i;
                    break;
                }
                // A ViewPager2 match also turns on pager mode, which changes the spring config and
                // the fling-back calls.
                Class<ViewPager2> viewPager2Clz = ViewPager2.class;
                if (viewPager2Clz.isInstance(child)) {
                    mIsViewPager = true;
                    mContentIndex = i;
                    break;
                }
                mContentIndex = 0;
            }
        }
        AppLog.debugLegacy(TAG, "Is ViewPager?= " + mIsViewPager);
        // With no children the index stays -1, ViewGroup.getChildAt returns null for out-of-range
        // indices, and the exception follows.
        mContentLayout = getChildAt(mContentIndex);
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
    }

    /**
     * Needs both a resolved content index and a listener, so it is called from onFinishInflate and
     * from setNestedListener to cover either order. In pager mode, the listener goes on the
     * ViewPager2's own first child, because that child is the one that scrolls. Setting it
     * replaces any listener already on that view.
     */
    private void initScrollChangeListener() {
        if (mContentIndex >= 0) {
            if (mNestedListener != null) {
                View view = getChildAt(mContentIndex);
                if (view != null) {
                    View target = mIsViewPager ? (((ViewGroup) view).getChildAt(0)) : view;
                    target.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        mNestedListener.OnScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    });
                }
            }
        }
    }

    private void initScroller() {
        // Created once; later calls from onViewAdded reuse the same scroller, so its spring
        // settings persist.
        if (mScroller == null) {
            mScroller = new DeformerWallpaperProcessor(getContext());
            mScroller.setLogEnabled(false);
        }
    }

    /**
     * During a spring the scroller position is the absolute translation, not a delta.
     */
    private void onSpringScroll(float distance) {
        AppLog.debugLegacy(TAG, "onSpringScroll:" + distance);
        transContent(distance);
    }

    /**
     * Called on the first MOVE of a touch, so a spring or fling still running is stopped once and
     * later MOVEs leave the scroller alone.
     */
    private void onStartScroll() {
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * Setting the flag before doSpringBack makes the next computeScroll frames take the translate
     * branch instead of re-checking the edges.
     */
    private void overScroll(int orientation, int offset) {
        AppLog.debugLegacy(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + offset);
        if (mNestedListener != null) {
            mNestedListener.OnFlingOverScrollStart();
        }
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, offset);
    }

    /**
     * Null entries in the list are skipped; duplicates receive the request once per entry.
     */
    private void requestDisallowIntercept(boolean disallow) {
        for (ViewParent viewParent : mDisallowInterceptViews) {
            if (viewParent != null) {
                viewParent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    /**
     * Only pager mode with an existing scroller gets the new values now; otherwise they are stored
     * and onFinishInflate applies them.
     */
    private void resetSpringParameter() {
        if (mIsViewPager && mScroller != null) {
            mScroller.setSpringConfig(mVpSpringTension, mVpSpringFriction);
        }
    }

    /**
     * A positive user limit wins over the default from ScrollEdgeHelper, and a disabled direction
     * gets 0. The left limit follows the right-enable flag and the right limit follows the
     * left-enable flag. Example: user down 0, default 300, top enabled gives 300; top disabled
     * gives 0.
     */
    private void setMaxPullDistance() {
        int maxPullDistance = ScrollEdgeHelper.getMaxPullDistanceY(getContext());
        int maxPullDistanceX = ScrollEdgeHelper.getMaxPullDistanceX(getContext());
        if (mUserMaxPullDownDistance > 0) {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? mUserMaxPullDownDistance : 0;
        } else {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? maxPullDistance : 0;
        }
        if (mUserMaxPullUpDistance > 0) {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? mUserMaxPullUpDistance : 0;
        } else {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? maxPullDistance : 0;
        }
        if (mUserMaxPullLeftDistance > 0) {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? mUserMaxPullLeftDistance : 0;
        } else {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? maxPullDistanceX : 0;
        }
        if (mUserMaxPullRightDistance > 0) {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? mUserMaxPullRightDistance : 0;
        } else {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? maxPullDistanceX : 0;
        }

    }

    /**
     * 移动指定位移
     *
     * @param distance 移动距离
     */
    private void transContent(float distance) {
        AppLog.debugLegacy(TAG, "transContent : distance = " + distance);
        // Positive distances are dropped if either left or top overscroll is off, and negative
        // ones if either right or bottom is off, whatever the orientation. transContent(0) passes
        // both checks.
        if ((!mIsLeftOverScrollEnabled || !mIsTopOverScrollEnabled) && distance > 0) {
            return;
        }
        if ((!mIsRightOverScrollEnabled || !mIsBottomOverScrollEnabled) && distance < 0) {
            return;
        }

        // An out-of-range distance is dropped, not clamped, so mMoveDistance keeps its old value.
        // Example: limits 300 and 200 accept -250, because the larger limit is used for both
        // signs.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }

        // Recorded before the null check and before the X gate, so later steps see the requested
        // value even if the view did not move.
        mMoveDistance = distance;
        if (mContentLayout != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                // With isTranslateRightXEnable off, negative X translation is not applied, but
                // mMoveDistance and the listener still receive it.
                if (distance < 0) {
                    if (isTranslateRightXEnable) {
                        mContentLayout.setTranslationX(mMoveDistance);
                    }
                } else {
                    mContentLayout.setTranslationX(mMoveDistance);
                }
            }

            if (mNestedListener != null) {
                mNestedListener.OnTransContent(mMoveDistance);
            }
        }
    }

    /**
     * 添加不允许父控件拦截touch事件的视图
     */
    public void addDisallowInterceptView(ViewParent view) {
        // Each added parent also receives every disallow-intercept request this layout makes to
        // its own parent.
        mDisallowInterceptViews.add(view);
    }

    /**
     * 清除列表不允许父控件拦截touch事件的视图列表
     */
    public void clearDisallowInterceptViews() {
        mDisallowInterceptViews.clear();
    }

    /**
     * 重写computeScroll，控制回弹
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset advances the scroller, so it is evaluated only when the scroller
        // exists and is unfinished.
        boolean isFinish = mScroller == null || mScroller.isFinished() || !mScroller.computeScrollOffset();
        if (isFinish) {
            AppLog.debugLegacy(TAG, "isFinish=" + isFinish);
        }
        if (!isFinish) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                int curY = mScroller.getCurrY();
                // Per-frame step of the scroller. mLastScrollY starts at 0 because onPreFling
                // starts each fling at 0.
                int offset = curY - mLastScrollY;
                mLastScrollY = curY;
                /* 判断是否到达边界 */
                if (!mIsOverScrollTriggered && offset < 0
                        && mMoveDistance >= 0 && !ScrollEdgeHelper.canScrollUp(mContentLayout)) {
                    // Reached when a list fling moves upward at the top edge while the content is
                    // not pulled below zero; the fling is handed to a spring with code 0.
                    AppLog.debugLegacy(TAG, "ORIENTATION_DOWN overScroll");
                    /* 松手后向下自动回弹效果 */
                    overScroll(0, offset);
                } else if (!mIsOverScrollTriggered && offset > 0
                        && mMoveDistance <= 0 && !ScrollEdgeHelper.canScrollDown(mContentLayout)) {
                    // Mirror case at the bottom edge with code 1. Once a spring is triggered,
                    // later frames take the branch that applies curY as the absolute translation.
                    AppLog.debugLegacy(TAG, "ORIENTATION_UP overScroll");
                    /* 松手后向上自动回弹效果 */
                    overScroll(1, offset);
                } else if (mIsOverScrollTriggered) {
                    /* 平移view */
                    onSpringScroll(curY);
                }
            } else {
                // Same edge logic on the X axis, using mLastScrollX.
                int curX = mScroller.getCurrX();
                int offset = curX - mLastScrollX;
                mLastScrollX = curX;
                /* 判断是否到达边界 */
                if (!mIsOverScrollTriggered && offset < 0
                        && mMoveDistance >= 0 && !ScrollEdgeHelper.canScrollLeft(mContentLayout)) {
                    AppLog.debugLegacy(TAG, "ORIENTATION_RIGHT overScroll");
                    /* 松手后向右自动回弹效果 */
                    overScroll(2, offset);
                } else if (!mIsOverScrollTriggered && offset > 0
                        && mMoveDistance <= 0 && !ScrollEdgeHelper.canScrollRight(mContentLayout)) {
                    AppLog.debugLegacy(TAG, "ORIENTATION_LEFT overScroll");
                    /* 松手后向左自动回弹效果 */
                    if (isTranslateRightXEnable) {
                        // With isTranslateRightXEnable off, the flag stays false here, so each
                        // following frame re-checks the edges until the fling ends.
                        overScroll(3, offset);
                    }
                } else if (mIsOverScrollTriggered) {
                    /* 平移view */
                    onSpringScroll(curX);
                }
            }
            // Requests another frame so computeScroll keeps running until the scroller finishes.
            invalidate();
        } else {
            // The end callback fires only if a spring ran. Clearing the flag lets the next fling
            // detect an edge again.
            if (mIsOverScrollTriggered && mNestedListener != null) {
                mNestedListener.OnFlingOverScrollEnd();
            }
            mIsOverScrollTriggered = false;
            AppLog.debugLegacy(TAG, "OnFlingOverScrollEnd");
        }

    }

    /**
     * 提前拦截事件
     *
     * @param ev 事件参数
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super swallows every event, so children receive no touch
        // at all while touch is disabled.
        if (!mIsTouchEnable) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AppLog.debugLegacy(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                if (mIsDisalowIntecept) {
                    // Releases the parent and the listed ancestors at gesture end, in
                    // disallow-intercept mode only.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                if (isDrag){
                    // A drag that started outside the child has no nested scroll from a child, so
                    // the spring-back is started here.
                    onStopNestedScroll(mContentLayout);
                }
                isDrag = false;
                break;
            case MotionEvent.ACTION_DOWN:
                AppLog.debugLegacy(TAG, "MotionEvent.ACTION_DOWN");
                // Resets the per-gesture state: the abort-on-first-MOVE flag, the MOVE counter and
                // the intercept decision.
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                // Raw screen coordinates keep the offsets unaffected by this layout's own
                // translation.
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from DOWN, because mLastX and mLastY are not updated on
                // MOVE.
                float deltaX = ev.getRawX() - mLastX;
                float deltaY = ev.getRawY() - mLastY;
                mDeltaX = deltaX;
                mDeltaY = deltaY;
                // During a spring, a MOVE whose dominant axis is the cross axis is swallowed.
                // Example: vertical layout, deltaX 30, deltaY 10 returns true and the children do
                // not see it; ties also count as cross-axis.
                if (mIsOverScrollTriggered) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                            AppLog.debugLegacy(TAG, "VERTICAL consume");
                            return true;
                        }
                    } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                            AppLog.debugLegacy(TAG, "HORIZONTAL consume");
                            return true;
                        }
                    }
                }
                if (mNeedStartScroll) {
                    onStartScroll();
                }
                if (isDrag){
                    // Uses the total Y offset from DOWN in either orientation, subject to the same
                    // range checks in transContent.
                    transContent(deltaY);
                }
                // On the first three MOVEs of a gesture, the dominant axis decides whether parents
                // may intercept: the layout's own axis claims the gesture, and the other axis
                // releases it. In horizontal orientation a tie counts as horizontal.
                if (!mConsumeMoveEvent && mIsDisalowIntecept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            AppLog.debugLegacy(TAG, "request X");
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    }
                }
                // The counter reaches 3 on the third MOVE, so MOVEs 1 to 3 make the decision and
                // later ones keep it.
                if (++mMoveIndex > 2 && !mConsumeMoveEvent) {
                    mConsumeMoveEvent = true; // 连续三个MOVE事件后不再处理父控件拦截
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    /**
     * 获取master scroller
     *
     * @return scroller
     */
    public DeformerWallpaperProcessor getOverScroller() {
        return mScroller;
    }

    /**
     * 获取滑动倍率
     *
     * @return 当前滑动倍率
     */
    public float getScrollFactor() {
        return mScrollFactor;
    }

    public float getSpringFriction() {
        return mVpSpringFriction;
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

    /**
     * Annotated as non-negative; doSpringBack multiplies the release velocity by it.
     */
    @FloatRange(from = 0)
    public float getVelocityMultiplier() {
        return mMultiplier;
    }

    public boolean isEnableOverDrag() {
        return mEnableOverDrag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running spring or fling so no animation continues after detach.
        abortScroller();
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the content child and pager mode come first, the scroller must exist
        // before its spring config, and the limits and listener come last. onViewAdded reruns all
        // of this.
        super.onFinishInflate();
        AppLog.debugLegacy(TAG, "onFinishInflate");
        initContentView();
        initScroller();
        if (mIsViewPager) {
            mScroller.setSpringConfig(mVpSpringTension, mVpSpringFriction);
        }
        setMaxPullDistance();
        initScrollChangeListener();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only logs; intercept decisions are left to LinearLayout.
        AppLog.debugLegacy("PScrollLayout", "onInterceptTouchEvent ev:" + ev);
        boolean ret = super.onInterceptTouchEvent(ev);
        AppLog.debugLegacy("PScrollLayout", "   onInterceptTouchEvent return:" + ret);
        return ret;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the content child is positioned, at the top-left padding plus margins and at its
        // measured size; other children are not laid out here. It relies on mContentLayout having
        // been set by onFinishInflate.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) mContentLayout.getLayoutParams();
        mContentLayout.layout(getPaddingLeft() + lp.leftMargin,
                getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + mContentLayout.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + mContentLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout measures, each child is measured again against the full parent specs
        // with no space used by siblings, so each child may be as large as the layout itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;
            childWidthMeasureSpec = widthMeasureSpec;
            childHeightMeasureSpec = heightMeasureSpec;
            measureChildWithMargins(child, childWidthMeasureSpec, 0, childHeightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX,
                                 float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * 中断列表滚动
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX,
                                    float velocityY) {
        // Returning true consumes the fling so the child does not fling. Returning false lets the
        // child fling while the scroller mirrors it to detect the edge.
        AppLog.debugLegacy(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = "
                + velocityY + ", moveDistance = " + mMoveDistance);
        // At rest, a fling toward a disabled edge is left to the child and no scroller fling
        // starts.
        if (mMoveDistance == 0) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if ((!mIsTopOverScrollEnabled && velocityY < 0) || (!mIsBottomOverScrollEnabled && velocityY > 0)) {
                    return false;
                }
            } else {
                if ((!mIsRightOverScrollEnabled && velocityX < 0) || (!mIsLeftOverScrollEnabled && velocityX > 0)) {
                    return false;
                }
            }
        }
        // While a spring runs, the list's fling is swallowed so it cannot fight the spring.
        if (mIsOverScrollTriggered) {
            // 回弹期间锁定列表滑动，并强行终止列表惯性
            AppLog.debugLegacy(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        // Example: content pulled to +40 with velocityY 1200 is consumed; with velocityY -1200 it
        // falls through to onPreFling.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if ((velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0)) {
                AppLog.debugLegacy(TAG, "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0)) {
                AppLog.debugLegacy(TAG, "PreFling forbidden!");
                return true;
            }
        }

        onPreFling(velocityX, velocityY);
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // Delegates so subclasses can override the pre-scroll handling.
        onPreScroll(dx, dy, consumed);
    }

    /**
     * 计算overScroll距离
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        // Only the unconsumed delta on the layout's own axis is used, and only when over-drag is
        // enabled.
        if (mEnableOverDrag) {
            AppLog.debugLegacy(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed + " , target.getY=" + target.getY() + " , target.getX=" + target.getX() + " , mConsumeMoveEvent=" + mConsumeMoveEvent);
            if (getOrientation() == LinearLayout.VERTICAL) {
                onScroll(dyUnconsumed);
            } else {
                onScroll(dxUnconsumed);
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target,
                                       int axes) {
        // Both super and the helper record the accepted axes. A new nested scroll during a spring
        // is reported to the listener; the scroller itself is stopped on the first MOVE in
        // dispatchTouchEvent.
        super.onNestedScrollAccepted(child, target, axes);
        AppLog.debugLegacy(TAG, "onNestedScrollAccepted");
        if (mIsOverScrollTriggered) {
            if (mNestedListener != null) {
                mNestedListener.OnUserInterruptScroll();
            }
        }
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * 处理child在Fling状态下Fling事件
     *
     * @param velocityX x方向速率
     * @param velocityY y方向速率
     */
    protected void onPreFling(float velocityX, float velocityY) {
        // Starts a fling from 0 that is bounded to 0 on the cross axis and unbounded on the main
        // axis, so nothing moves on screen until computeScroll sees the content reach an edge.
        if (getOrientation() == LinearLayout.VERTICAL) {
            // start scroller
            mLastScrollY = 0;
            mScroller.fling(0, 0,
                    0, (int) velocityY,
                    0, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            // start scroller
            mScroller.fling(0, 0,
                    (int) velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE,
                    0, 0);
        }

        // Triggers computeScroll, which tracks the fling frame by frame.
        invalidate();
    }

    /**
     * Takes back existing displacement before the child scrolls. Example: mMoveDistance 40 and dy
     * 25 consume 25 and leave 15; dy 60 consumes 40 and resets to 0. Negative values work the same
     * way with signs reversed.
     */
    protected void onPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    // The compound assignment truncates the float displacement into the int
                    // consumed array.
                    consumed[1] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            }

            if (dy < 0 && mMoveDistance < 0) {
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            }
        } else {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            }

            if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            }
        }
    }

    /**
     * 处理child滑动事件
     *
     * @param scroll 未消费的滑动距离
     */
    protected void onScroll(float scroll) {
        // A zero delta leaves mIsOverDragTriggered and the parent intercept state unchanged.
        if (scroll == 0) {
            return;
        } else {
            mIsOverDragTriggered = true;
        }
        // An over-drag claims the gesture from the parent and the listed ancestors until
        // onStopNestedScroll releases them.
        getParent().requestDisallowInterceptTouchEvent(true);
        requestDisallowIntercept(true);
        float finalUnconsumedY;
        if (getOrientation() == LinearLayout.VERTICAL) {
            // A positive delta, meaning content scrolled past its bottom or right end, uses the up
            // or left limit; a negative delta uses the down or right limit.
            finalUnconsumedY = scroll > 0 ? mMaxPullUpDistance : mMaxPullDownDistance;
        } else {
            finalUnconsumedY = scroll > 0 ? mMaxPullLeftDistance : mMaxPullRightDistance;
        }

        // A zero limit, as set for a disabled direction, blocks all translation here.
        if (finalUnconsumedY != 0) {
            // The divisor grows with how far the content is already pulled relative to the limit.
            // With the defaults 2.5, 1, 1 and 1.2, a limit of 300 and scroll 30: at 0 the divisor
            // is 1, so the offset is 30 and res is -30 with factor -1; at -150 the factor is 0.5,
            // the divisor is about 2.88, and the offset is 10, giving -160.
            float factor = (float) (Math.abs(mMoveDistance) / finalUnconsumedY);
            float factorPowCoeff = (float) Math.pow(1 + factor, mCoeffFixFactorPow);
            // The int cast truncates, so a small delta near the limit can give an offset of 0 and
            // no movement.
            int offset = (int) (scroll / (mCoeffZoom * (float) Math.pow(factor, mCoeffPow) + mCoeffFix * factorPowCoeff));
            float res = mMoveDistance + offset * mScrollFactor;
            transContent(res);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        AppLog.debugLegacy(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        // Needs the scroller created in onFinishInflate. Thresholds set on an earlier fling-back
        // are cleared at the start of every nested scroll.
        mScroller.resetDisplacementThreshold();
        mScroller.resetVelocityThreshold();
        // Accepts a nested scroll only on the layout's own orientation axis.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }
        return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    /**
     * 结束嵌套滑动后启动弹性回弹效果
     *
     * @param target
     */
    @Override
    public void onStopNestedScroll(@NonNull View target) {
        AppLog.debugLegacy(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        // Clears the drag state and releases the parent and listed ancestors before deciding on a
        // spring.
        mIsOverDragTriggered = false;
        getParent().requestDisallowInterceptTouchEvent(false);
        requestDisallowIntercept(false);
        // When displaced, the spring runs from the current displacement to 0. The flag makes
        // computeScroll apply each frame as translation and fire OnFlingOverScrollEnd when it
        // finishes.
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                mScroller.springBackY((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only a DOWN outside child 0 can start a drag, and only when listening outside the child
        // is allowed.
        if (allowedListenOutOfChild && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            if (!inChild(x, y)) {
                isDrag = true;
            }
        }
        // Equivalent to super's result OR isDrag; returning true on DOWN keeps the rest of the
        // gesture coming to this layout.
        return !super.onTouchEvent(motionEvent) && !isDrag ? false : true;
    }

    /**
     * 检查是否已添加回弹子View
     */
    @Override
    public void onViewAdded(View child) {
        // Reruns the inflate setup for each child added, including during inflation, so the
        // content index is fixed by the first child that resolves it.
        super.onViewAdded(child);
        AppLog.debugLegacy(TAG, "onViewAdded");
        onFinishInflate();
    }

    /**
     * 移除某个不允许父拦截的View
     *
     * @param view at {@link ViewParent}
     */
    public void removeDisallowInterceptView(ViewParent view) {
        // Removes only the first matching entry from the list.
        mDisallowInterceptViews.remove(view);
    }

    public void setAllowedListenOutOfChild(boolean allowed) {
        allowedListenOutOfChild = allowed;
    }

    /**
     * 是否开启向上拉动效果
     */
    public void setBottomOverScrollEnable(boolean enable) {
        // Acts only on a real change, recomputing the up limit with the same precedence as
        // setMaxPullDistance.
        if (enable != mIsBottomOverScrollEnabled) {
            if (mUserMaxPullUpDistance > 0) {
                mMaxPullUpDistance = enable ? mUserMaxPullUpDistance : 0;
            } else {
                mMaxPullUpDistance = enable ? ScrollEdgeHelper.getMaxPullDistanceY(getContext()) : 0;
            }
            mIsBottomOverScrollEnabled = enable;
        }
    }

    /**
     * 设置弹力跟手的属性参数
     */
    public void setBounceConfig(double tension, double friction) {
        // Forwards straight to the scroller, which must already exist, so call it after inflation.
        mScroller.setBounceConfig(tension, friction);
    }

    /**
     * 设置黏性跟手的属性参数
     */
    public void setDampCoeff(float zoom, float pow, float fix) {
        // These feed the divisor in onScroll; the factor exponent is left unchanged.
        mCoeffZoom = zoom;
        mCoeffPow = pow;
        mCoeffFix = fix;
    }
    /**
     * 设置黏性跟手的属性参数
     */
    public void setDampCoeffFactorPow(float power) {
        mCoeffFixFactorPow = power;
    }
    /**
     * 黏性跟手的系数
     */
    public void setDampCoeffFix(float coeff) {
        mCoeffFix = coeff;
    }
    /**
     * 黏性跟手的系数
     */
    public void setDampCoeffPow(float coeff) {
        mCoeffPow = coeff;
    }
    /**
     * 黏性跟手的系数
     */
    public void setDampCoeffZoom(float coeff) {
        mCoeffZoom = coeff;
    }

    /**
     * 设置是否禁用父控件拦截touch视图
     */
    public void setDisallowIntercept(boolean disallow) {
        AppLog.debugLegacy(TAG, "setDisallowIntercept, disallow = " + disallow);
        // Read on every UP/CANCEL and on the first MOVEs of each gesture in dispatchTouchEvent.
        mIsDisalowIntecept = disallow;
    }

    /**
     * 设置是否禁用父控件拦截touch视图
     */
    @Deprecated
    public void setDisallowInterceptEnable(boolean enable) {
        AppLog.debugLegacy(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowIntecept = enable;
    }

    public void setDisplacementThreshold(int disThreshold) {
        mDisplacementThreshold = disThreshold;
    }

    public void setEnableOverDrag(boolean enable) {
        mEnableOverDrag = enable;
    }

    public void setFlingSnapHelper(FlingSnapHelper helper) {
        mFlingSnapHelper = helper;
    }

    /**
     * Overrides the detection in initContentView, which can only turn pager mode on; it changes
     * the fling-back calls and whether spring settings are applied.
     */
    public void setIsViewPager(boolean isViewPager) {
        mIsViewPager = isViewPager;
    }

    /**
     * 是否开启向左拉动效果
     */
    public void setLeftOverScrollEnable(boolean enable) {
        // The left flag governs the right limit, the same pairing used in setMaxPullDistance.
        if (enable != mIsLeftOverScrollEnabled) {
            if (mUserMaxPullRightDistance > 0) {
                mMaxPullRightDistance = enable ? mUserMaxPullRightDistance : 0;
            } else {
                mMaxPullRightDistance = enable ? ScrollEdgeHelper.getMaxPullDistanceX(getContext()) : 0;
            }
            mIsLeftOverScrollEnabled = enable;
        }
    }

    public void setNestedListener(NestedScrollListener listener) {
        mNestedListener = listener;
        // Attaches the listener immediately if the content child is already known.
        initScrollChangeListener();
    }

    /**
     * 是否开启向右拉动效果
     */
    public void setRightOverScrollEnable(boolean enable) {
        // The right flag governs the left limit, the same pairing used in setMaxPullDistance.
        if (enable != mIsRightOverScrollEnabled) {
            if (mUserMaxPullLeftDistance > 0) {
                mMaxPullLeftDistance = enable ? mUserMaxPullLeftDistance : 0;
            } else {
                mMaxPullLeftDistance = enable ? ScrollEdgeHelper.getMaxPullDistanceX(getContext()) : 0;
            }
            mIsRightOverScrollEnabled = enable;
        }
    }

    /**
     * 设置滑动倍率
     *
     * @param scrollFactor 倍率，数字越大滑动越快
     */
    public void setScrollFactor(float scrollFactor) {
        // The factor's sign sets the direction of over-drag in onScroll; the default -1 turns
        // positive unconsumed scroll into negative translation.
        mScrollFactor = scrollFactor;
    }

    public void setSpringConfig(double tension, double friction) {
        // Goes straight to the scroller without updating the stored pager values, so in pager mode
        // a later onFinishInflate or resetSpringParameter call reapplies those values over it.
        mScroller.setSpringConfig(tension, friction);
    }

    public void setSpringDampingRatio(float ratio) {
        // The friction is computed from the tension as it is at call time; a later tension change
        // does not recompute it, so set stiffness first.
        mVpSpringFriction = (float) GrowthMath.growth(ratio, mVpSpringTension);
        resetSpringParameter();
    }

    public void setSpringFriction(float springFriction) {
        mVpSpringFriction = springFriction;
        resetSpringParameter();
    }

    public void setSpringStiffness(float stiffness) {
        mVpSpringTension = (float) GrowthMath.identity(stiffness);
        resetSpringParameter();
    }

    public void setSpringTension(float springTension) {
        mVpSpringTension = springTension;
        resetSpringParameter();
    }

    /**
     * 是否开启向下拉动效果
     */
    public void setTopOverScrollEnable(boolean enable) {
        // Acts only on a real change, recomputing the down limit with the same precedence as
        // setMaxPullDistance.
        if (enable != mIsTopOverScrollEnabled) {
            if (mUserMaxPullDownDistance > 0) {
                mMaxPullDownDistance = enable ? mUserMaxPullDownDistance : 0;
            } else {
                mMaxPullDownDistance = enable ? ScrollEdgeHelper.getMaxPullDistanceY(getContext()) : 0;
            }
            mIsTopOverScrollEnabled = enable;
        }
    }

    /**
     * 设置是否可以响应touch
     */
    public void setTouchEnable(boolean enable) {
        // When false, dispatchTouchEvent swallows every event.
        mIsTouchEnable = enable;
    }

    public void setTranslateRightXEnable(boolean translateRightXEnable) {
        isTranslateRightXEnable = translateRightXEnable;
    }

    /**
     * 手动设置向下拉的最大距离
     *
     * @param distance 距离
     */
    public void setUserMaxPullDownDistance(int distance) {
        // Recomputes all four limits; a value of zero or below reverts to the default distance.
        mUserMaxPullDownDistance = distance;
        setMaxPullDistance();
    }

    /**
     * 手动设置向左拉的最大距离
     *
     * @param distance 距离
     */
    public void setUserMaxPullLeftDistance(int distance) {
        mUserMaxPullLeftDistance = distance;
        setMaxPullDistance();
    }

    /**
     * 手动设置向右拉的最大距离
     *
     * @param distance 距离
     */
    public void setUserMaxPullRightDistance(int distance) {
        mUserMaxPullRightDistance = distance;
        setMaxPullDistance();
    }

    /**
     * 手动设置向上拉的最大距离
     *
     * @param distance 距离
     */
    public void setUserMaxPullUpDistance(int distance) {
        mUserMaxPullUpDistance = distance;
        setMaxPullDistance();
    }

    /**
     * Applied to the release velocity in doSpringBack.
     */
    public void setVelocityMultiplier(@FloatRange(from = 0) float mulitipliter) {
        mMultiplier = mulitipliter;
    }

    public void setVelocityThreshold(int velThreshold) {
        mVelocityThreshold = velThreshold;
    }

    /**
     * This setter and the next one write the same field, so the later call wins.
     */
    public void setVivoHelper(IVivoHelper helper) {
        mVivoPagerSnapHelper = helper;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper helper) {
        mVivoPagerSnapHelper = helper;
    }

    private NestedScrollLayout getSelf() {
        return this;
    }
}
