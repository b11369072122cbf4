/*
 * Lays out a pull-to-refresh header above a scrolling content child, and turns the overflow of
 * nested scrolls and flings into a translation of the content that springs back to rest. The
 * content's nested scroll callbacks drive it: onNestedPreScroll first takes back any existing
 * offset, onNestedScroll damps the unconsumed distance and moves the header and content, and
 * onStopNestedScroll either springs back or, past the header height, enters a refreshing state. A
 * fling is mirrored by a SpringScroller fling that computeScroll watches frame by frame; once the
 * content can no longer scroll, that fling's speed starts a spring bounce. All paths share
 * mMoveDistance as the current offset and mStatus as a signed phase: zero at rest, negative for
 * refresh, positive for load more.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.mirafen.ResourceIds;
import com.vivo.springkit.log.SpringLog;
import com.vivo.springkit.nestedScroll.NestedScrollListener;
import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.springkit.scroller.SpringScroller;

/**
 * 提供带刷新、加载更多和越界回弹的布局嵌套
 * 默认第一个子View为刷新头（实现PullView），第二个子View为RecyclerView或者ViewPager等滑动内容；只有一个子View时它就是滑动内容
 */
public class NestedRefreshLayout extends LinearLayout implements NestedScrollingParent {

    private final String TAG = "NestedRefreshLayout";
    /**
     * Directions passed from computeScroll to overScroll and doSpringBack; DOWN and UP serve the
     * vertical axis, RIGHT and LEFT the horizontal one.
     */
    private final int ORIENTATION_UP = 0;
    private final int ORIENTATION_DOWN = 1;
    private final int ORIENTATION_LEFT = 2;
    private final int ORIENTATION_RIGHT = 3;
    /**
     * 滑动距离转换为位移时的方向系数
     */
    private final float SCROLL_FACTOR = -1;
    /**
     * Created once in initScroller during onFinishInflate; it drives fling tracking, spring backs
     * and the refreshing spring, and computeScroll reads its position back each frame.
     */
    private SpringScroller mScroller;
    /**
     * 是否已触发越界回弹
     */
    private boolean mIsOverScrollTriggered = false;
    /**
     * NestedRefreshLayout属性是否可以过滚： 顶部
     */
    private boolean mIsTopOverScrollEnabled = true;
    /**
     * NestedRefreshLayout属性是否可以过滚： 底部
     */
    private boolean mIsBottomOverScrollEnabled = true;
    /**
     * NestedRefreshLayout属性是否可以过滚： 左
     */
    private boolean mIsLeftOverScrollEnabled = true;
    /**
     * NestedRefreshLayout属性是否可以过滚： 右
     */
    private boolean mIsRightOverScrollEnabled = true;
    /**
     * 按下时的x坐标，用来判定滑动冲突
     */
    private float mLastX = 0;
    /**
     * 按下时的y坐标，用来判定滑动冲突
     */
    private float mLastY = 0;
    /**
     * move事件超过一定次数后不再调整父View的拦截
     */
    private boolean mConsumeMoveEvent = false;
    /**
     * 触摸move事件传递的次数
     */
    private int mMoveIndex = 0;
    /**
     * 是否支持触摸动作
     */
    private boolean mIsTouchEnable = true;
    /**
     * 如果嵌套的RecyclerView是可以左右滑动的，要支持左右的嵌套，需要在XML的父View中设置：setDisalowInterceptEnable(true)
     */
    private boolean mIsDisalowIntecept = false;
    /**
     * 当前内容的越界位移
     */
    private float mMoveDistance;
    /**
     * 越界滑动监听
     */
    private NestedScrollListener mNestedListener;
    /**
     * Set on ACTION_DOWN and cleared by the first ACTION_MOVE, so a running spring is aborted once
     * per gesture, when the finger starts moving.
     */
    private boolean mNeedStartScroll = false;
    /**
     * Scales the fling speed handed to the spring in doSpringBack; 1 leaves it unchanged.
     */
    private float mMultiplier = 1f;
    /**
     * Damping coefficients read by calculateDampingDistance, which divides each step by zoom *
     * rate^pow + fix.
     */
    private float mCoeffZoom = COEFF_ZOOM_DEFAULT;
    private float mCoeffPow = COEFF_POW_DEFAULT;
    /**
     * Overwritten in the constructor with the vertical or horizontal default, according to
     * getOrientation() at construction time.
     */
    private float mCoeffFix = COEFF_FIX_VERTICAL_DEFAULT;
    /**
     * 对比最后一次的滑动坐标,看滑动偏移的距离
     */
    private int mLastScrollX;
    /**
     * Both are zeroed by onPreFling because every tracking fling starts at 0; computeScroll
     * subtracts them from the scroller's current position to get each frame's step.
     */
    private int mLastScrollY;
    /**
     * 上下或左右越界距离的最大值
     */
    private int mMaxDistance;
    /**
     * 最大下拉距离，即可以越界的距离
     */
    private int mMaxPullDownDistance;
    /**
     * 最大上拉距离，即可以越界的距离
     */
    private int mMaxPullUpDistance;
    /**
     * 最大左拉距离，即可以越界的距离
     */
    private int mMaxPullLeftDistance;
    /**
     * 最大右拉距离，即可以越界的距离
     */
    private int mMaxPullRightDistance;
    /**
     * 是否支持刷新、加载更多
     */
    private boolean mIsRefreshEnabled = true;
    private boolean mIsLoadMoreEnabled = true;
    /**
     * 刷新Header的高度
     */
    private float mRefreshHeaderHeight = 0;
    /**
     * Forwards refresh phases to the header only when the header implements PullView and mStatus
     * is in the matching phase, so calls made in any other phase do nothing.
     */
    RefreshCallbackBase mRefreshCallback = new RefreshCallbackBase() {
        @Override
        public void onPrepare() {
            // Shows and prepares the header only at rest; onScroll calls this just before
            // switching to swiping-to-refresh, and setRefreshing(true) calls it just before
            // switching to refreshing.
            if (mRefreshHeader != null && mRefreshHeader instanceof PullView) {
                if (RefreshStatus.isDefaultStatus(mStatus)) {
                    mRefreshHeader.setVisibility(VISIBLE);
                    ((PullView) mRefreshHeader).onPrepare();
                }
            }
        }

        @Override
        public void onMove(int distanceY, boolean isComplete, boolean automatic) {
            if (mRefreshHeader != null && mRefreshHeader instanceof PullView) {
                // Only refresh phases (negative status) reach the header, and the header is made
                // visible again in case onHide had set it GONE.
                if (RefreshStatus.isRefreshStatus(mStatus)) {
                    if (mRefreshHeader.getVisibility() != VISIBLE) {
                        mRefreshHeader.setVisibility(VISIBLE);
                    }
                    ((PullView) mRefreshHeader).onMove(distanceY, isComplete, automatic);
                }
            }
        }

        @Override
        public void onRefreshing() {
            // Requires the refreshing status, so both callers set STATUS_REFRESHING first; the
            // header's own refreshing animation starts before the app's RefreshListener.onRefresh
            // is called.
            if (mRefreshHeader != null && RefreshStatus.isRefreshingStatus(mStatus)) {
                if (mRefreshHeader instanceof RefreshFinishable) {
                    ((RefreshFinishable) mRefreshHeader).onRefreshing();
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        }

        @Override
        public void onReset() {
            // setRefreshing(false) calls this without a status check, before its delayed spring
            // back.
            if (mRefreshHeader != null && mRefreshHeader instanceof PullView) {
                ((PullView) mRefreshHeader).onReset();
            }
        }

        @Override
        public void onHide() {
            if (mRefreshHeader != null && mRefreshHeader instanceof PullView) {
                // Hides the header only once the status is back at default; onPreScroll sets
                // default right before calling this.
                if (RefreshStatus.isDefaultStatus(mStatus)) {
                    ((PullView) mRefreshHeader).onHide();
                    mRefreshHeader.setVisibility(GONE);
                }
            }
        }
    };
    /**
     * Applies the same gatekeeping to the footer, keyed to positive (load-more) statuses.
     */
    LoadMoreCallbackBase mLoadMoreCallback = new LoadMoreCallbackBase() {
        @Override
        public void onPrepare() {
            if (mLoadMoreFooter != null && mLoadMoreFooter instanceof PullView) {
                if (RefreshStatus.isDefaultStatus(mStatus)) {
                    mLoadMoreFooter.setVisibility(VISIBLE);
                    ((PullView) mLoadMoreFooter).onPrepare();
                }
            }
        }

        @Override
        public void onMove(int distanceY, boolean isComplete, boolean automatic) {
            if (mLoadMoreFooter != null && mLoadMoreFooter instanceof PullView) {
                if (RefreshStatus.isLoadMoreStatus(mStatus)) {
                    if (mLoadMoreFooter.getVisibility() != VISIBLE) {
                        mLoadMoreFooter.setVisibility(VISIBLE);
                    }
                    ((PullView) mLoadMoreFooter).onMove(distanceY, isComplete, automatic);
                }
            }
        }

        @Override
        public void onReset() {
            if (mLoadMoreFooter != null && mLoadMoreFooter instanceof PullView) {
                ((PullView) mLoadMoreFooter).onReset();
            }
        }

        @Override
        public void onHide() {
            if (mLoadMoreFooter != null && mLoadMoreFooter instanceof PullView) {
                if (RefreshStatus.isDefaultStatus(mStatus)) {
                    ((PullView) mLoadMoreFooter).onHide();
                    mLoadMoreFooter.setVisibility(GONE);
                }
            }
        }
    };
    /**
     * Chosen in initContentView from mRefreshHeaderIndex when there are two or more children; null
     * with a single child, which turns off header translation and all header callbacks.
     */
    private View mRefreshHeader;
    /**
     * The scrolling child whose translation shows the overscroll; it is child 0 when it is the
     * only child, otherwise child mSwipeTargetIndex.
     */
    private View mSwipeTarget;
    private View mLoadMoreFooter;
    /**
     * Records the accepted nested-scroll axes; built in the constructor, before any nested scroll
     * can start.
     */
    private final NestedScrollingParentHelper mParentHelper;
    private RefreshListener mRefreshListener;
    private LoadMoreListener mLoadMoreListener;


    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedRefreshLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns on nested scrolling for this view on API 21+, the only levels where the nested
        // scroll callbacks below do any work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setNestedScrollingEnabled(true);
        }
        mParentHelper = new NestedScrollingParentHelper(this);
        // Each attribute present in XML is matched by its styleable index, and indices outside
        // this chain are ignored; the finally block recycles the array even if a setter throws.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.NestedScrollLayout, defStyleAttr, 0);
        try {
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int index = a.getIndex(i);
                if (index == 0) {
                    setDisallowInterceptEnable(a.getBoolean(index, false));
                } else if (index == 5) {
                    setTouchEnable(a.getBoolean(index, true));
                } else if (index == 3) {
                    // The child indices are stored here so that onFinishInflate can use them in
                    // initContentView.
                    mRefreshHeaderIndex = a.getInt(index, 0);
                } else if (index == 4) {
                    mSwipeTargetIndex = a.getInt(index, 1);
                } else if (index == 1) {
                    mIsRefreshEnabled = a.getBoolean(index, true);
                }
            }
        } finally {
            a.recycle();
        }
        // Picks the damping base by orientation; the horizontal value 3 damps every step more than
        // the vertical 2.3.
        if (getOrientation() == VERTICAL) {
            mCoeffFix = COEFF_FIX_VERTICAL_DEFAULT;
        } else {
            mCoeffFix = COEFF_FIX_HORIZONTAL_DEFAULT;
        }
        // View.post defers the read until the runnable runs on the UI thread, by which time
        // onFinishInflate has chosen the header; layoutChildren also refreshes this value on every
        // layout.
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshHeader != null) {
                    mRefreshHeaderHeight = mRefreshHeader.getHeight();
                }
            }
        });
    }

    /**
     * 初始化子View、滚动器和越界距离
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must be chosen before initScroller runs and before the distances below are set,
        // since the distances depend on the overscroll flags.
        initContentView();
        initScroller();
        int maxVerticalScrollDistance = NestedScrollUtils.getMaxVerticalOverScrollDistance(getContext());
        int maxHorizontalScrollDistance = NestedScrollUtils.getMaxHorizontalOverScrollDistance(getContext());
        // 初始化最大拉伸距离！
        mMaxPullDownDistance = mIsTopOverScrollEnabled ? maxVerticalScrollDistance : 0;
        mMaxPullUpDistance = mIsBottomOverScrollEnabled ? maxVerticalScrollDistance : 0;
        // The horizontal limits are crossed: the left pull limit follows the right-edge flag and
        // the right pull limit follows the left-edge flag, the same pairing the setters below use.
        mMaxPullLeftDistance = mIsRightOverScrollEnabled ? maxHorizontalScrollDistance : 0;
        mMaxPullRightDistance = mIsLeftOverScrollEnabled ? maxHorizontalScrollDistance : 0;
        if (null != mRefreshHeader) {
            Log.d(TAG, "onAttachedToWindow: " + mRefreshHeader.getMeasuredHeight());
            // Measurement has not run yet at inflation, so this normally reads 0; layoutChildren
            // later stores the measured height.
            mRefreshHeaderHeight = mRefreshHeader.getMeasuredHeight();
        }
        // View.setOnScrollChangeListener is installed only above API 23. For a ViewPager2 it goes
        // on the pager's first child, the internal scrolling view. The lambda reads
        // mNestedListener at each callback, so a listener set later is still notified.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            View view = getChildAt(mSwipeTargetIndex);
            if (view != null) {
                if (view instanceof ViewPager2) {
                    ((ViewPager2) view).getChildAt(0).setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        if (mNestedListener != null) {
                            mNestedListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                    });
                } else {
                    view.setOnScrollChangeListener(
                            (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                                if (mNestedListener != null) {
                                    mNestedListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                                }
                            });
                }
            }
        }
        // Derives mMaxDistance from the pull limits just computed.
        refreshBound();
    }

    private int mContentIndex = -1;
    private int mStatus = 0;

    private int mRefreshHeaderIndex = 0;
    private int mSwipeTargetIndex = 1;

    /**
     * With zero children it only logs and returns, leaving mSwipeTarget null so that
     * layoutChildren does nothing. With two or more children the indices come from XML (defaults 0
     * and 1). An out-of-range index makes getChildAt return null, and a null swipe target throws.
     */
    private void initContentView() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            SpringLog.w(TAG, "layout no child");
            return;
        } else if (childCount == 1) {
            mRefreshHeader = null;
            mSwipeTarget = getChildAt(0);
        } else {
            mRefreshHeader = getChildAt(mRefreshHeaderIndex);
            mSwipeTarget = getChildAt(mSwipeTargetIndex);
        }
        if (mSwipeTarget == null) {
            throw new RuntimeException("NestedRefreshLayout must have at least one child!");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After LinearLayout's own pass, every child is measured again against the full parent
        // specs with no space used, so each child may be as large as the layout instead of sharing
        // it; this matches layoutChildren, which stacks children instead of placing them in a row.
        for (int i = 0; i < this.getChildCount(); i++) {
            View childAt = this.getChildAt(i);
            measureChildWithMargins(childAt, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {

        // 不使用super.onLayout
        // 重新执行布局操作
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Nothing is laid out when no content child was found; children other than the header and
        // the content are not placed by this method.
        if (mSwipeTarget == null)
            return;

        // The header is placed one header height above the content's top, so at rest it sits off
        // the top edge and transHeader slides it down by its translation. Example: padding 0,
        // margin 0 and height 120 give header bounds from -120 to 0.
        if (mRefreshHeader != null) {

            // Stored on every layout so the refresh threshold and the header clamp follow the
            // header's measured size; this replaces any value set through setRefreshHeaderHeight.
            mRefreshHeaderHeight = mRefreshHeader.getMeasuredHeight();

            final MarginLayoutParams lp = (MarginLayoutParams) mRefreshHeader.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = paddingTop + lp.topMargin;
            t -= mRefreshHeaderHeight;
            int r = l + mRefreshHeader.getMeasuredWidth();
            int b = t + mRefreshHeader.getMeasuredHeight();

            SpringLog.d(TAG, "layoutChildren mRefreshHeader" + " headerTop:" + t + ", mHeaderHeight:" + mRefreshHeaderHeight);
            mRefreshHeader.layout(l, t, r, b);
        }

        if (mSwipeTarget != null) {
            final MarginLayoutParams lp = (MarginLayoutParams) mSwipeTarget.getLayoutParams();
            int l = paddingLeft + lp.leftMargin;
            int t = paddingTop + lp.topMargin;
            int r = l + mSwipeTarget.getMeasuredWidth();
            int b = t + mSwipeTarget.getMeasuredHeight();
            mSwipeTarget.layout(l, t, r, b);
        }
        // bringToFront reorders the children so the header draws over the content it overlaps
        // while sliding in.
        if (mRefreshHeader != null) {
            mRefreshHeader.bringToFront();
        } else {
            mSwipeTarget.bringToFront();
        }
    }

    /**
     * 设置刷新Header的高度
     *
     * @param height 高度
     */
    public void setRefreshHeaderHeight(float height) {
        // The next layout pass replaces this with the header's measured height whenever a header
        // exists.
        mRefreshHeaderHeight = height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running spring and drops the listeners, so the detached layout keeps no
        // callbacks.
        abortScroller();
        mRefreshListener = null;
        mLoadMoreListener = null;
    }

    /**
     * 如果嵌套的RecyclerView是可以左右滑动的，要支持左右的嵌套，需要在XML的父View中设置：setDisalowInterceptEnable(true)
     */
    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.d(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowIntecept = enable;
    }

    /**
     * 如果嵌套的RecyclerView是可以左右滑动的，要支持左右的嵌套，需要在嵌套的RecyclerView中设置：setDisalowIntercept(true)
     */
    public void setDisallowIntercept(boolean d) {
        SpringLog.d(TAG, "setDisallowIntercept, disallow = " + d);
        // Writes the same flag as setDisallowInterceptEnable.
        mIsDisalowIntecept = d;
    }

    /**
     * 设置触摸事件是否可用，false的话所有触摸事件都被直接消费
     */
    public void setTouchEnable(boolean enable) {
        // When false, dispatchTouchEvent returns true for every event without passing it on to the
        // children.
        mIsTouchEnable = enable;
    }

    /**
     * 处理滑动冲突：根据滑动方向决定是否让父View拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mIsTouchEnable) {
            return true;
        }
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new gesture: the first move will abort any running spring, and the
                // parent-intercept negotiation restarts with the down point as its origin.
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                // On a new touch with the content at rest, any leftover non-default status is
                // cleared so the next drag can choose its phase again; a running refresh keeps
                // its status until it is ended.
                if (mMoveDistance == 0 && !RefreshStatus.isDefaultStatus(mStatus)
                        && !RefreshStatus.isRefreshingStatus(mStatus)) {
                    setStatus(RefreshStatus.STATUS_DEFAULT);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mNeedStartScroll) {
                    onStartScroll();
                }
                // Deltas are measured from the down point, not from the previous move, because
                // mLastX and mLastY are set only on ACTION_DOWN.
                float deltaX = ev.getRawX() - mLastX;
                float deltaY = ev.getRawY() - mLastY;
                // Only the first three moves adjust the parent: mMoveIndex reaches 3 on the third
                // move and sets mConsumeMoveEvent, and the last request then holds until up or
                // cancel. Example in a horizontal layout: dx 12 with dy 5 asks the parent not to
                // intercept, while dx 3 with dy 9 lets it intercept.
                if (!mConsumeMoveEvent && mIsDisalowIntecept) {
                    ViewParent parent = getParent();
                    if (getOrientation() == HORIZONTAL) {
                        // 嵌套水平滑动，滑动冲突处理，需要告诉父View不要拦截事件
                        parent.requestDisallowInterceptTouchEvent(Math.abs(deltaX) >= Math.abs(deltaY));
                    } else {
                        // 嵌套竖直滑动，滑动冲突处理，需要告诉父View不要拦截事件
                        parent.requestDisallowInterceptTouchEvent(Math.abs(deltaX) < Math.abs(deltaY));
                    }
                }
                if (++mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsDisalowIntecept) {
                    // Releases the parent's intercept lock so the parent can intercept the next
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpringLog.d(TAG, "onNestedScrollAccepted");
            // The helper records the axes only on API 21+, matching onStartNestedScroll, which
            // refuses every nested scroll below that level.
            mParentHelper.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Accepts only nested scrolls along the layout's own axis, so a vertical layout
            // ignores purely horizontal scrolls from its child.
            if (getOrientation() == VERTICAL) {
                return (axes & SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (axes & SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpringLog.d(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
            // Only the part the child could not scroll reaches onScroll, which returns at once on
            // 0, so in-bounds scrolling leaves the offset alone. A negative value means scrolling
            // past the top or left edge.
            if (getOrientation() == VERTICAL) {
                onScroll(dyUnconsumed);
            } else {
                onScroll(dxUnconsumed);
            }
        }
    }

    /**
     * 嵌套滑动结束后的回弹处理
     *
     * @param target target
     */
    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpringLog.d(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
            mParentHelper.onStopNestedScroll(target);
            // Runs on finger release. With the content displaced, the flag sends computeScroll
            // frames to the spring branch. A vertical layout in release-to-refresh springs to the
            // header height instead of 0 and starts the refresh at once; a horizontal layout
            // always springs to 0.
            if (mMoveDistance != 0) {
                mIsOverScrollTriggered = true;
                if (getOrientation() == VERTICAL) {
                    if (RefreshStatus.isReleaseToRefreshStatus(mStatus)) {
                        mScroller.springBackY((int) mMoveDistance, (int) mRefreshHeaderHeight, 0);
                        setStatus(RefreshStatus.STATUS_REFRESHING);
                        mRefreshCallback.onRefreshing();
                    } else {
                        mScroller.springBackY((int) mMoveDistance, 0, 0);
                    }
                } else {
                    mScroller.springBackX((int) mMoveDistance, 0, 0);
                }
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * 在子View滑动前，先消费已越界的距离，让内容回到原位
     *
     * @param consumed consumed
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 nothing is consumed, so the child scrolls the full distance.
            onPreScroll(dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SpringLog.d(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);
            // 在越界设置的情况下，如果该方向不可越界，则直接返回false，事件不进行消费分发
            if (mMoveDistance == 0) {
                if (getOrientation() == VERTICAL) {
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
            // While a spring is running, or a refresh phase keeps this flag set, the fling is
            // reported as consumed so the child does not fling.
            if (mIsOverScrollTriggered) {
                SpringLog.d(TAG, "PreFling forbidden, Is over scrolling!");
                return true;
            }
            if (getOrientation() == VERTICAL) {
                // A fling whose sign matches the offset is also consumed, and no tracking fling is
                // started. Example: offset 40 with velocityY 800 returns true.
                boolean isSpringDirectionProperly = velocityY > 0 && mMoveDistance > 0 || velocityY < 0 && mMoveDistance < 0;
                if (isSpringDirectionProperly) {
                    SpringLog.d(TAG, "PreFling forbidden!");
                    return true;
                }
            } else {
                boolean isSpringDirectionProperly = velocityX > 0 && mMoveDistance > 0 || velocityX < 0 && mMoveDistance < 0;
                if (isSpringDirectionProperly) {
                    SpringLog.d(TAG, "PreFling forbidden!");
                    return true;
                }
            }
            // Otherwise a tracking fling starts and false lets the child fling too; computeScroll
            // then watches for the moment the child reaches its edge.
            onPreFling(velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean nestedFling = super.onNestedFling(target, velocityX, velocityY, consumed);
            return nestedFling;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // isFinish is true when there is no scroller, when the animation has ended, or when
        // computeScrollOffset reports no further step; otherwise the scroller has advanced to this
        // frame's position.
        boolean isFinish = !(mScroller != null && !mScroller.isFinished() && mScroller.computeScrollOffset());
        if (!isFinish) {
            if (getOrientation() == VERTICAL) {
                int currY = mScroller.getCurrY();
                // dy is this frame's fling step, since tracking flings start at 0 with
                // mLastScrollY zeroed in onPreFling. Example: currY 140 after 100 gives dy 40.
                int dy = currY - mLastScrollY;
                mLastScrollY = currY;
                // A step toward the top, while the content is not pushed the other way and
                // NestedScrollUtils.canScrollUp is false for it, switches to a bounce; the next
                // branch mirrors this for the bottom. The flag keeps either case from firing twice
                // in one animation.
                if (!mIsOverScrollTriggered && dy < 0 && mMoveDistance >= 0 && !NestedScrollUtils.canScrollUp(mSwipeTarget)) {
                    SpringLog.d(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(ORIENTATION_DOWN, dy);
                } else if (!mIsOverScrollTriggered && dy > 0 && mMoveDistance <= 0 && !NestedScrollUtils.canScrollDown(mSwipeTarget)) {
                    SpringLog.d(TAG, "ORIENTATION_UP overScroll");
                    overScroll(ORIENTATION_UP, dy);
                } else if (mIsOverScrollTriggered) {
                    // Once bouncing, each frame sets the content translation to the spring
                    // position; the header follows only when it has already left its rest position
                    // or a refresh is running, and transHeader clamps it.
                    if (isRefreshHeaderTrans() || RefreshStatus.isRefreshingStatus(mStatus)) {
                        transHeader(currY);
                    }
                    onSpringScroll(currY);
                }
            } else {
                int currX = mScroller.getCurrX();
                int dx = currX - mLastScrollX;
                mLastScrollX = currX;
                if (!mIsOverScrollTriggered && dx < 0 && mMoveDistance >= 0 && !NestedScrollUtils.canScrollLeft(mSwipeTarget)) {
                    SpringLog.d(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(ORIENTATION_RIGHT, dx);
                } else if (!mIsOverScrollTriggered && dx > 0 && mMoveDistance <= 0 && !NestedScrollUtils.canScrollRight(mSwipeTarget)) {
                    SpringLog.d(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(ORIENTATION_LEFT, dx);
                } else if (mIsOverScrollTriggered) { // 已经处于越界状态之下了
                    SpringLog.d(TAG, "currX=" + currX);
                    onSpringScroll(currX);
                }
            }
            // invalidate schedules another computeScroll until the scroller finishes.
            invalidate();
        } else {
            SpringLog.d(TAG, "computeScroll finish!");
            // 不处于刷新状态时，就把mIsOverScrollTriggered 做一次重置
            if (!RefreshStatus.isRefreshStatus(mStatus)) {
                mIsOverScrollTriggered = false;
            }
        }
    }

    /**
     * 执行回弹操作
     *
     * @param orientation orientation
     * @param velocity    越界时的偏移
     */
    private void doSpringBack(int orientation, float velocity) {
        SpringLog.d(TAG, "doSpringBack orientation=" + orientation + " , offset = " + velocity);
        if (getOrientation() == VERTICAL) {
            // The offset argument is only logged. The spring starts and ends at 0, with a start
            // speed equal to the tracking fling's current speed times mMultiplier, negated.
            // Example: a current speed of 2000 with multiplier 0.5 gives a start speed of -1000.
            int velocityAlterInt = (int) (mScroller.getCurrVelocityY() * mMultiplier);
            SpringLog.d(TAG, "doSpringBack velocity=" + velocityAlterInt);
            if (orientation == ORIENTATION_DOWN) {
                mScroller.springBackY(0, 0, -velocityAlterInt);
            } else if (orientation == ORIENTATION_UP) {
                mScroller.springBackY(0, 0, -velocityAlterInt);
            }
        } else if (getOrientation() == HORIZONTAL) {
            int velocityAlterInt = (int) (mScroller.getCurrVelocityX() * mMultiplier);
            SpringLog.d(TAG, "doSpringBack velocity=" + velocityAlterInt);
            if (orientation == ORIENTATION_RIGHT) {
                mScroller.springBackX(0, 0, -velocityAlterInt);
            } else if (orientation == ORIENTATION_LEFT) {
                mScroller.springBackX(0, 0, -velocityAlterInt);
            }
        }
        postInvalidateOnAnimation();
        mScroller.computeScrollOffset();
    }

    /**
     * 滑动开始前操作，停止正在执行的回弹动画
     */
    private void onStartScroll() {
        // Lets a new drag take over from a running spring or fling; mNeedStartScroll makes this
        // happen once per gesture.
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * 嵌套滑动前，先消费已越界的距离
     *
     * @param dX 平移移动的X值
     * @param dY 平移移动的Y值
     */
    private void onPreScroll(int dX, int dY, int[] consumed) {
        // The child's step is taken back from the current offset before the child scrolls, so the
        // content returns toward rest first. Example: offset 30 with dY 10 consumes 10 and leaves
        // offset 20; dY 50 consumes only 30 and resets to 0, leaving 20 for the child.
        if (getOrientation() == VERTICAL) {
            if (dY > 0 && mMoveDistance > 0) { // 上
                if (dY > mMoveDistance) {
                    // Adding the float offset to an int slot truncates it; the translations are
                    // then set to exactly 0.
                    consumed[1] += mMoveDistance;
                    transHeader(0);
                    transContent(0);
                    if (!RefreshStatus.isRefreshingStatus(mStatus)) {
                        setStatus(RefreshStatus.STATUS_DEFAULT);
                        mRefreshCallback.onHide();
                    }
                } else {
                    consumed[1] += dY;
                    // The sign flip turns the upward finger step into a smaller positive
                    // translation.
                    dY *= SCROLL_FACTOR;
                    transHeader(mMoveDistance + dY);
                    transContent(mMoveDistance + dY);
                    mRefreshCallback.onMove((int) (mMoveDistance + dY), false, false);
                    // After a partial return, the status is recomputed from the new offset unless a
                    // refresh is running, so an offset that drops below the header height leaves the
                    // release-to-refresh state.
                    if (RefreshStatus.isRefreshingStatus(mStatus)) {
                        // A running refresh keeps its status until it is ended.
                    } else if (mMoveDistance + dY > mRefreshHeaderHeight) {
                        setStatus(RefreshStatus.STATUS_RELEASE_TO_REFRESH);
                    } else if (mMoveDistance + dY > 0) {
                        setStatus(RefreshStatus.STATUS_SWIPING_TO_REFRESH);
                    } else {
                        setStatus(RefreshStatus.STATUS_DEFAULT);
                        mRefreshCallback.onHide();
                    }
                }
            }
            // Mirror case: the content is pushed up past the bottom and the child now scrolls
            // down. transHeader ignores negative values, so only the content moves. Example:
            // offset -30 with dY -10 consumes -10 and leaves -20.
            if (dY < 0 && mMoveDistance < 0) { // 下
                if (dY < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                    transHeader(0);
                    transContent(0);
                } else {
                    consumed[1] += dY;
                    dY *= SCROLL_FACTOR;
                    transHeader(mMoveDistance + dY);
                    transContent(mMoveDistance + dY);
                }
            }
        } else {
            // Horizontal mirror of the vertical cases; only the content moves, since the header is
            // not used on this axis.
            if (dX > 0 && mMoveDistance > 0) { // 右
                if (dX > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dX;
                    dX *= SCROLL_FACTOR;
                    transContent(mMoveDistance + dX);
                }
            }
            if (dX < 0 && mMoveDistance < 0) { // 左
                if (dX < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                    transContent(0);
                } else {
                    consumed[0] += dX;
                    dX *= SCROLL_FACTOR;
                    transContent(mMoveDistance + dX);
                }
            }
        }
    }


    /**
     * 根据拉伸的距离计算真实的移动距离
     *
     * @param distance 拉伸的距离
     * @return 真实的移动距离
     */
    private float calculateDampingDistance(float distance) {
        float maxDistance = 0;
        if (getOrientation() == VERTICAL) {
            if (distance > 0) {
                maxDistance = mMaxPullUpDistance;
            } else {
                maxDistance = mMaxPullDownDistance;
            }
        } else {
            if (distance > 0) {
                maxDistance = mMaxPullLeftDistance;
            } else {
                maxDistance = mMaxPullRightDistance;
            }
        }

        // A zero limit, meaning that edge's overscroll is off, returns the distance undamped;
        // transContent then decides whether the content may move.
        if (maxDistance == 0) {
            return distance;
        }

        // 已越界的距离越大，阻尼越大
        float rate = mMoveDistance / maxDistance;
        // Example with the vertical defaults: at offset 0 the divisor is 2.3, so -23 becomes -10;
        // at offset 100 with a 200 limit, rate 0.5 gives 4*0.25+2.3 = 3.3, so -33 becomes -10. The
        // int cast truncates toward zero, so a step smaller than the divisor becomes 0.
        float denominator = mCoeffZoom * (float) Math.pow(rate, mCoeffPow) + mCoeffFix;
        return (int) ((float) distance / denominator);
    }

    /**
     * 手指处于按下状态的阶段，根据上拉还是下拉设置头部或者尾部的状态
     */
    private void onScroll(float distance) {
        if (distance == 0) {
            return;
        }
        // The raw unconsumed distance is damped first, so every later threshold and translation
        // uses the damped step.
        distance = calculateDampingDistance(distance);
        // From rest, the sign of the first step chooses the phase: negative (past the top) starts
        // swiping to refresh, positive starts swiping to load more. A step that damps to 0 leaves
        // the status at default.
        if (RefreshStatus.isDefaultStatus(mStatus)) {
            if (distance < 0) {
                SpringLog.d(TAG, "distance < 0 onScroll mStatus:" + mStatus + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                mRefreshCallback.onPrepare();
                setStatus(RefreshStatus.STATUS_SWIPING_TO_REFRESH);
            } else if (distance > 0) {
                SpringLog.d(TAG, "distance > 0 onScroll mStatus:" + mStatus + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                mLoadMoreCallback.onPrepare();
                setStatus(RefreshStatus.STATUS_SWIPING_TO_LOAD_MORE);
            }
        }
        // In a refresh phase the status is checked again on each step, but release-to-refresh is
        // kept once reached; the threshold is compared with the damped step before the sign flip
        // below.
        if (RefreshStatus.isRefreshStatus(mStatus)) {
            if (!RefreshStatus.isReleaseToRefreshStatus(mStatus)) {
                if (isRefreshEnabled() && mMoveDistance + distance >= mRefreshHeaderHeight) {
                    SpringLog.d(TAG, "onScroll mStatus:" + mStatus + ", case of isRefreshStatus will call setStatus(STATUS.STATUS_RELEASE_TO_REFRESH) then fingerScroll()");
                    setStatus(RefreshStatus.STATUS_RELEASE_TO_REFRESH);
                } else {
                    SpringLog.d(TAG, "onScroll mStatus:" + mStatus + ", case of isRefreshStatus will call setStatus(STATUS.STATUS_SWIPING_TO_REFRESH) then fingerScroll()");
                    setStatus(RefreshStatus.STATUS_SWIPING_TO_REFRESH);
                }
            }
            mRefreshCallback.onMove((int) (mMoveDistance + distance), false, false);
        }
        // The flip turns a pull past the top (a negative step) into a positive downward
        // translation added to the current offset.
        distance *= SCROLL_FACTOR;
        // 头部和内容的位移
        transHeader(mMoveDistance + distance);
        transContent(mMoveDistance + distance);
    }

    private void transHeader(float distance) {
        if (mIsRefreshEnabled && mRefreshHeader != null) {
            // Negative offsets belong to the bottom edge and leave the header alone. A positive
            // offset moves the header with the content up to the header's full height, after which
            // it stays fully shown. Example: height 120 with offset 80 translates by 80; offset
            // 150 translates by 120.
            if (distance < 0) {
                // skip
            } else if (distance < mRefreshHeaderHeight) {
                SpringLog.d(TAG, "handleRefresh: " + distance + ", " + mRefreshHeader.getY());
                mRefreshHeader.setTranslationY(distance);
            } else {
                SpringLog.d(TAG, "handleRefresh: " + distance + ", " + mRefreshHeader.getY());
                mRefreshHeader.setTranslationY(mRefreshHeaderHeight);
            }
        }
    }

    /**
     * Refresh Header 是否已经离开初始位置
     *
     * @return false 还在初始位置，true 已经移动
     */
    private boolean isRefreshHeaderTrans() {
        // Compares the header's on-screen y with its rest position; with zero top padding and
        // margin the header rests at -height, for example -120 for a 120 px header.
        return mRefreshHeader != null && mRefreshHeader.getY() != -mRefreshHeaderHeight;
    }

    private void onSpringScroll(float curr) {
        SpringLog.d(TAG, "onSpringScroll:" + curr);
        // The spring position is used directly as the content offset, because every spring starts
        // from the current offset or from 0.
        transContent(curr);
    }

    /**
     * 初始化滑动类
     */
    private void initScroller() {
        // The guard keeps the first scroller and any spring settings already applied to it.
        if (mScroller != null) // init once
            return;
        if (mSwipeTarget instanceof RecyclerView) {
            mScroller = new SpringScroller(getContext());
        } else {
            mScroller = new SpringScroller(getContext());
        }
    }

    public void setTopOverScrollEnable(boolean enable) {
        // Updates both the limit used by damping and by transContent and the flag read by
        // transContent and onNestedPreFling, then recomputes mMaxDistance.
        mMaxPullDownDistance = enable ? NestedScrollUtils.getMaxVerticalOverScrollDistance(getContext()) : 0;
        mIsTopOverScrollEnabled = enable;
        refreshBound();
    }

    public void setBottomOverScrollEnable(boolean enable) {
        mMaxPullUpDistance = enable ? NestedScrollUtils.getMaxVerticalOverScrollDistance(getContext()) : 0;
        mIsBottomOverScrollEnabled = enable;
        refreshBound();
    }

    public void setLeftOverScrollEnable(boolean enable) {
        // The horizontal pairing is crossed: the left-edge setter changes the right pull limit,
        // matching onFinishInflate.
        mMaxPullRightDistance = enable ? NestedScrollUtils.getMaxHorizontalOverScrollDistance(getContext()) : 0;
        mIsLeftOverScrollEnabled = enable;
        refreshBound();
    }

    public void setRightOverScrollEnable(boolean enable) {
        mMaxPullLeftDistance = enable ? NestedScrollUtils.getMaxHorizontalOverScrollDistance(getContext()) : 0;
        mIsRightOverScrollEnabled = enable;
        refreshBound();
    }

    /**
     * 根据速度开始fling，用于之后判断是否越界
     */
    private void onPreFling(float velocityX, float velocityY) {
        // The fling runs unbounded along the layout axis from 0 and moves nothing itself;
        // computeScroll reads its per-frame steps and speed to decide when and how hard to bounce.
        if (getOrientation() == VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    private void overScroll(int direction, int velocity) {
        SpringLog.d(TAG, "overScroll, orientation = " + direction + ", offset = " + velocity);
        // Set before the spring starts, so the next computeScroll frame takes the spring branch
        // instead of detecting the edge again.
        mIsOverScrollTriggered = true;
        doSpringBack(direction, velocity);
    }

    /**
     * 移动Content的View位置
     *
     * @param distance 要处理的距离
     */
    private void transContent(float distance) {
        SpringLog.d(TAG, "transContent : distance = " + distance);
        // Positive offsets (past the top or left) are refused unless both the left and top flags
        // are set, and negative ones unless both the right and bottom flags are set. A refused or
        // over-limit value returns without touching mMoveDistance, so the content keeps its last
        // offset instead of being clamped.
        if (!(mIsLeftOverScrollEnabled && mIsTopOverScrollEnabled) && distance > 0) {
            return;
        }
        if (!(mIsRightOverScrollEnabled && mIsBottomOverScrollEnabled) && distance < 0) {
            return;
        }
        if (getOrientation() == VERTICAL) { // 超出最大越界距离则不移动
            // One limit serves both directions: with limits 200 and 0, offsets up to 200 either
            // way pass this check.
            if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }
        // This is the only assignment to mMoveDistance, so it always equals the translation last
        // applied to the content.
        mMoveDistance = distance;
        if (mSwipeTarget != null) {
            if (getOrientation() == VERTICAL) {
                mSwipeTarget.setTranslationY(mMoveDistance);
            } else {
                mSwipeTarget.setTranslationX(mMoveDistance);
            }
            // 通知越界距离变化
            if (mNestedListener != null) {
                mNestedListener.onOverScrolled(mMoveDistance);
            }
        }
    }

    /**
     * 中止正在执行的回弹动画
     */
    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * 刷新滑动的越界范围界限
     */
    private void refreshBound() {
        if (getOrientation() == VERTICAL) {
            mMaxDistance = Math.max(mMaxPullDownDistance, mMaxPullUpDistance); // 取上下的越界范围较大者当做最大距离
        } else {
            mMaxDistance = Math.max(mMaxPullLeftDistance, mMaxPullRightDistance); // 取左右的越界范围较大者当做最大距离
        }
        SpringLog.d(TAG, "mMaxDistance=" + mMaxDistance);
    }


    // ↓↓↓↓↓↓  以下均可自定义调整
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 回弹类功能相关配置
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置回弹动画
     *
     * @param tension 张力
     * @param friction 摩擦力
     */
    public void setSpringConfig(double tension, double friction) {
        // Call this after inflation only, since mScroller is created in onFinishInflate and is
        // null before that.
        mScroller.setSpringConfig(tension, friction);
    }

    /**
     * 设置弹跳动画
     *
     * @param tension 张力
     * @param friction 摩擦力
     */
    public void setBounceConfig(double tension, double friction) {
        mScroller.setBounceConfig(tension, friction);
    }

    /**
     * 对于初始速度的修改系数，改变速度就是在改变时长
     *
     * @param multiplier 速度系数，影响回弹时间的长短
     */
    public void setVelocityMultiplier(float multiplier) {
        // Used only in doSpringBack, for bounces after a fling; spring backs after a drag or a
        // refresh start at zero speed.
        mMultiplier = multiplier;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 灵敏度调整相关配置
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 灵敏度相关阻尼系数
     */
    public static final float COEFF_ZOOM_DEFAULT = 4;
    public static final float COEFF_POW_DEFAULT = 2;
    /**
     * The constructor chooses between these two fix values by orientation; a larger fix damps
     * every step more, so at rest 3 turns a step of 30 into 10.
     */
    public static final float COEFF_FIX_VERTICAL_DEFAULT = 2.3f;
    public static final float COEFF_FIX_HORIZONTAL_DEFAULT = 3f;

    /**
     * 设置阻尼计算系数
     *
     * @param zoom coeff_zoom
     */
    public void setDampCoeffZoom(float zoom) {
        mCoeffZoom = zoom;
    }

    /**
     * 设置幂常数
     *
     * @param pow pow
     */
    public void setDampCoeffPow(float pow) {
        mCoeffPow = pow;
    }

    /**
     * 设置初始阻力系数，反比关系
     *
     * @param fix fix
     */
    public void setDampCoeffFix(float fix) {
        // Overrides the orientation default set in the constructor.
        mCoeffFix = fix;
    }

    /**
     * 设置计算阻尼的系数
     *
     * @param zoom coeff_zoom
     * @param pow  coeff_pow
     * @param fix  coeff_fix
     */
    public void setDampCoeff(float zoom, float pow, float fix) {
        mCoeffZoom = zoom;
        mCoeffPow = pow;
        mCoeffFix = fix;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 越界滑动监听器
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setNestedListener(NestedScrollListener nestedListener) {
        // Receives offset changes from transContent and content scroll changes from the listener
        // installed in onFinishInflate.
        mNestedListener = nestedListener;
    }


    /**
     * 直接回弹到原位
     */
    public void resetSpring() {
        SpringLog.d(TAG, "directReset: mMoveDistance=" + mMoveDistance);
        // Springs from the current offset to 0 with zero start speed; the flag sends the frames
        // through the spring branch of computeScroll. The status is left unchanged.
        mIsOverScrollTriggered = true;
        if (getOrientation() == VERTICAL) {
            mScroller.springBackY((int) mMoveDistance, 0, 0);
        } else {
            mScroller.springBackX((int) mMoveDistance, 0, 0);
        }
        postInvalidateOnAnimation();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 刷新相关代码
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void setStatus(int status) {
        // The only place mStatus is written, so every phase change passes through here.
        SpringLog.d(TAG, "setStatus from:" + mStatus + " to:" + status);
        mStatus = status;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    private boolean isRefreshEnabled() {
        return mIsRefreshEnabled;
    }

    private boolean isLoadMoreEnabled() {
        return mIsLoadMoreEnabled;
    }

    /**
     * 设置刷新的状态
     * <p>
     * 就是刷新header回弹到一个范围（刷新中），
     * 或者把它隐藏起来去往刷新状态（完成）
     *
     * @param refreshing 是否刷新，
     */
    public void setRefreshing(boolean refreshing) {
        // Does nothing without a header or with refresh turned off.
        if (!isRefreshEnabled() || mRefreshHeader == null) {
            return;
        }
        SpringLog.d(TAG, "setRefreshing refreshing:" + refreshing + ", mStatus:" + mStatus);
        if (refreshing) { // start refresh
            // A start request is ignored unless the layout is at rest, so a drag in progress or a
            // running refresh is not interrupted.
            if (!RefreshStatus.isDefaultStatus(mStatus)) {
                return;
            }
            mRefreshCallback.onPrepare();
            setStatus(RefreshStatus.STATUS_REFRESHING);
            // Starting a refresh by code springs from the current offset to the header height, and
            // marks the status refreshing first so the callbacks see that state.
            mIsOverScrollTriggered = true;
            mScroller.springBackY((int) mMoveDistance, (int) mRefreshHeaderHeight, 0);
            mRefreshCallback.onRefreshing();
            postInvalidateOnAnimation();
        } else { // Cancel refresh
            // 中断掉正在执行的动画
            abortScroller();
            // A stop request is ignored unless a refresh is running; the abort above happens
            // either way.
            if (!RefreshStatus.isRefreshingStatus(mStatus)) {
                return;
            }
            // 延迟300毫秒后复位
            mRefreshCallback.onReset();
            // After 300 ms the content springs from its getY(), which is its layout top plus its
            // translation, back to 0, and the status returns to default.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpringLog.d(TAG, "auto run: " + (int) mSwipeTarget.getY());
                    mScroller.springBackY((int) mSwipeTarget.getY(), 0, 0);
                    postInvalidateOnAnimation();
                    setStatus(RefreshStatus.STATUS_DEFAULT);
                }
            }, 300);
        }
    }

    public boolean isRefreshing() {
        return RefreshStatus.isRefreshingStatus(mStatus);
    }

    public boolean isLoadingMore() {
        return RefreshStatus.isLoadingMoreStatus(mStatus);
    }


    /**
     * Phases are plain ints: isRefreshStatus and isLoadMoreStatus test only the sign, while the
     * other checks each match a single value.
     */
    private static final class RefreshStatus {

        /**
         * 默认状态为0，< 0 代表刷新相关状态、> 0 代表加载更多相关状态
         */
        static final int STATUS_DEFAULT = 0;
        static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
        static final int STATUS_REFRESHING_LOAD_MORE = 3;
        static final int STATUS_SWIPING_TO_REFRESH = -1;
        static final int STATUS_RELEASE_TO_REFRESH = -2;
        static final int STATUS_REFRESHING = -3;

        public static boolean isLoadMoreStatus(int status) {
            return status > 0;
        }

        private static boolean isRefreshingStatus(int status) {
            return status == STATUS_REFRESHING;
        }

        private static boolean isLoadingMoreStatus(int status) {
            return status == STATUS_REFRESHING_LOAD_MORE;
        }

        private static boolean isReleaseToRefreshStatus(int status) {
            return status == STATUS_RELEASE_TO_REFRESH;
        }

        /**
         * 刷新逻辑相关的状态
         *
         * @param status mStatus
         * @return true 是在刷新逻辑范围，否则false
         */
        private static boolean isRefreshStatus(int status) {
            return status < 0;
        }

        /**
         * 默认状态
         *
         * @param status mStatus
         * @return boolean
         */
        private static boolean isDefaultStatus(int status) {
            return status == STATUS_DEFAULT;
        }
    }

    /**
     * Lets the anonymous mRefreshCallback implement both header contracts in one object.
     */
    static abstract class RefreshCallbackBase implements RefreshFinishable, PullView {
    }

    /**
     * 加载更多的回调
     */
    static abstract class LoadMoreCallbackBase implements PullView {
    }
}
