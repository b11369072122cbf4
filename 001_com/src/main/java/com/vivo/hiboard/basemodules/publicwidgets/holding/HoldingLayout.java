/*
 * Lays a pull-down header above a list. This is a vertical LinearLayout whose first child is a
 * header and whose next child is expected to be a ListView. The header is hidden by a negative top
 * padding and shown by scrolling the layout to negative Y. dispatchTouchEvent tracks velocity and
 * takes gestures back from the list, onInterceptTouchEvent decides whether the layout or the list
 * owns a vertical drag, and onTouchEvent moves the header through pullHeaderLayout while the
 * finger is down and starts a ReboundOverScroller fling or spring on release. The scroller then
 * drives update and stop, which settle the state at hidden (RESET) or at the header height
 * (HOLDING) and notify the listeners. On ROM versions below 11 most of this is skipped.
 */
package com.vivo.hiboard.basemodules.publicwidgets.holding;

import android.content.Context;
import android.content.res.Resources;
import android.os.FtBuild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.hiboard.basemodules.publicwidgets.holding.rebound.ReboundOverScroller;
import com.vivo.hiboard.basemodules.publicwidgets.holding.rebound.ScrollerCallback;
import com.vivo.hiboard.logging.HiLogger;

import java.util.Map;

/**
 * getScrollY() holds the header position: 0 when hidden, minus mHeaderPadding when holding, and
 * down to minus mMaxScrollY while over-pulled. Implementing ScrollerCallback lets the rebound
 * scroller drive that offset.
 */
public class HoldingLayout extends LinearLayout implements ScrollerCallback {

    private static final String TAG = "HoldingLayout";

    private Context mContext;

    private boolean mCancelRomLimit;

    /**
     * State codes sent to HeaderStateChangedListener: RESET when the header is hidden or a pull is
     * given up, SCROLLING once per pull when the header starts to move, and HOLDING when an
     * animation stops exactly at the header height.
     */
    public static final int RESET = 0;
    public static final int SCROLLING = 1;
    public static final int HOLDING = 2;

    /** Minimum distance for ListView auto fling */
    private static final int LISTVIEW_ATUOFLING_MIN_DISTANCE = 0;
    /** 最大滚动距离 */
    private static final int MAXIMUM_SCROLL_OVERY = 100;
    /** 最小fling速率*/
    private static final int MINIMUM_FLING_VELOCITY = 2000;
    /** 聚合页顶部与menu栏顶部距离0 */
    private static final int SPRING_BACK_END_POSTION = 0;
    /** fling动画开始前，触发弹簧动画的最大百分比*/
    private static final int SPRING_FLING_MAX_PERCENT = 1;
    /** 弹簧手势触发fling动画的最大速率, 超过这个值统一为这个值 */
    private static final int SPRING_FLING_MAX_VELOCITY = 12000;
    /** 弹簧手势触发fling动画的最小速率, 大于这个值才让ListView做fling动画 */
    private static final int SPRING_FLING_MIN_VELOCITY = 2400;
    /** 弹簧fling动画，阈值触发fling*/
    private static final int SPRING_FLING_MIN_SCROOLY = 3;

    /** listView down事件时候，listView面板的相对差值 */
    private int mTouchDownRecord;
    /** listView up事件时候，listView面板的相对差值 */
    private int mTouchUpRecord;

    private boolean isZooming;
    /** Whether the touch event has been re-dispatched to the ListView */
    private boolean isReDispatch;

    /** 触摸操作是否拦截 */
    private boolean mIntercepted;

    /** 是否允许拦截ListView事件 */
    private boolean mInterceptEnable = true;

    /** Header view height */
    private int mHeaderPadding;

    /** Touch slop in pixels */
    private int mTouchSlop = 2;

    /**
     * Target offset for spring-backs, in pixels after dp2px; with the default of 0 the header ends
     * fully hidden.
     */
    private int mSpringBackEndPosition = SPRING_BACK_END_POSTION;

    /** Minimum flick speed limit */
    private int mMinimumVelocity = MINIMUM_FLING_VELOCITY;

    /** Maximum flick speed limit */
    private int mMaximumVelocity = SPRING_FLING_MAX_VELOCITY;

    private int mListViewAutoFlingMinDistance = LISTVIEW_ATUOFLING_MIN_DISTANCE;

    /** Absolute maximum sliding distance allows to turn */
    private int mMaxOverScrollY = MAXIMUM_SCROLL_OVERY;

    /** 在下滑的过程中，非松手的状态下，header view不能超过的高度 */
    private int mMaxScrollY;

    /** 聚合页缩放阻尼控制变量 */
    private float mMaxDampingParams;

    /** Finger touch point */
    private float mTouchX;

    /** Finger touch point */
    private float mTouchY;

    /** Dispatch finger touch point */
    private float mDispatchX;

    /** Dispatch Finger touch point */
    private float mDispatchY;

    /**
     * Receives RESET, SCROLLING or HOLDING; it is set only through setHeaderStateChangedListener,
     * which ignores the call below ROM 11.
     */
    private HeaderStateChangedListener mHeaderStateChangedListener;

    /**
     * Receives the shown header distance, clamped to 0..mHeaderPadding, with mHeaderPadding as the
     * length, during pulls and animation frames.
     */
    private HeaderScrollDistanceListener mHeaderScrollDistanceListener;

    /** ListView top padding, used to check whether the ListView is at its top edge */
    private int mListViewPaddingTop;

    /** ROM version; below 11 the holding logic is not used */
    private float mRomVersion;

    /** BS header view */
    private BaseHeaderLayout mHeaderLayout;

    /** Invalid pointer ID */
    private final int INVALID_POINTER = -1;

    /**
     * Pointer that drives the header in onTouchEvent; it switches on ACTION_POINTER_DOWN and when
     * the active pointer lifts, and it is set to INVALID_POINTER on release.
     */
    private int mActivePointerId;

    /**
     * Pointer taken from ACTION_DOWN in dispatchTouchEvent; unlike mActivePointerId, it does not
     * follow ACTION_POINTER_DOWN.
     */
    private int mDispatchActivePointerId;

    /** ListView inside HoldingLayout */
    private AbsListView mListView;

    /**
     * Runs the release animations; it is created only on ROM 11 or later, so calls on it sit
     * behind the ROM checks.
     */
    private ReboundOverScroller mReboundOverScroller;

    /** Whether the header was flung up from the holding state */
    private boolean isFlingUp;

    /**
     * Title margin bounds and the list's minimum scroll distance are given in dp here and
     * converted to pixels in initCommonParams.
     */
    private int mMinTitleMarginTop = 0;
    private int mMaxTitleMarginTop = 12;
    private int mListViewMinScrollDistance = 200;

    /** HoldingLayout 开始的初始 topPadding */
    private int mInitPaddingTop = -222;

    /**
     * Receives every event in dispatchTouchEvent and is read on release in onTouchEvent; it is
     * obtained in initCommonParams or onAttachedToWindow and recycled on detach.
     */
    private VelocityTracker mVelocityTracker;

    public enum HeaderType {

        // only the BS header layout is supported
        BS,
    }

    private HeaderType mHeaderType = HeaderType.BS;

    // 是否开启缩放效果
    private boolean isStartZoomEffect;

    /** 当前是否是持有状态触摸 */
    private boolean isHoldingModeTouch;

    /**
     * Display height in pixels at construction; together with mHeaderPadding it sets
     * mMaxDampingParams.
     */
    private int mScreenHeight;
    private WindowManager mWindowManager;

    /**
     * Upward release velocity in pixels per second, which is the tracker's Y velocity with its
     * sign flipped. It is scaled once by getFlingPercent on the first update frame and, if above
     * SPRING_FLING_MIN_VELOCITY, passed on to the list as a fling.
     */
    private int mSpringBackVelocity;

    /**
     * Set on a spring-back release and cleared once the list fling is passed on, so each release
     * flings the list at most once.
     */
    private boolean isSpringBackScroll;

    /**
     * Stays true until the first update frame after a spring-back release, which is where
     * mSpringBackVelocity is scaled.
     */
    private boolean isInitSpringBackScrollVel;

    /**
     * Shown distance in pixels at or below which a spring-back passes its velocity on to the list.
     */
    private int mSpringFlingMinScrollY = SPRING_FLING_MIN_SCROOLY;
    private float mLastTitleScrollY;

    public HoldingLayout(Context context) {
        this(context, null);
    }

    public HoldingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ResourceType")
    public HoldingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRomVersion = FtBuild.getRomVersion();
        // Below ROM 11 a header object is still created so that calls using mHeaderLayout have a
        // target. It is not added as a child, and no scroller is set up, so the touch paths must
        // return early on such ROMs.
        if (mRomVersion < 11.0f && !mCancelRomLimit) {
            mHeaderLayout = new BSHeaderLayout(context);
        } else {
            setOrientation(VERTICAL);
            initCommonParams(context);
            inflateHeaderLayout(context);
            initSpringParams(context);
        }
    }

    /**
     * Converts the dp defaults to pixels, so it must run before anything reads them. It also
     * applies mInitPaddingTop as a first top padding, which initViewPosition later replaces with
     * minus mHeaderPadding. dp2px rounds half up for positive values, so 12 dp at density 3 gives
     * 36; for negative values the cast truncates toward zero, so -222 dp at density 3 gives -665.
     */
    private void initCommonParams(Context context) {
        mTouchSlop = dp2px(mTouchSlop);
        mListViewAutoFlingMinDistance = dp2px(mListViewAutoFlingMinDistance);
        mMaxTitleMarginTop = dp2px(mMaxTitleMarginTop);
        mMinTitleMarginTop = dp2px(mMinTitleMarginTop);
        mSpringBackEndPosition = dp2px(mSpringBackEndPosition);
        mInitPaddingTop = dp2px(mInitPaddingTop);
        mSpringFlingMinScrollY = dp2px(mSpringFlingMinScrollY);

        initPaddingTop(mInitPaddingTop);

        mListViewMinScrollDistance = dp2px(mListViewMinScrollDistance);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
    }

    /**
     * Creates the header, gives it a reference back to this layout and adds it as child 0 at full
     * width, which puts the first inflated child at index 1.
     */
    private void inflateHeaderLayout(Context context) {
        mHeaderLayout = new BSHeaderLayout(context);
        ((BSHeaderLayout) mHeaderLayout).setHoldingLayout(this);
        mHeaderType = HeaderType.BS;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mHeaderLayout, params);
    }

    /**
     * mMaxOverScrollY is converted to pixels here rather than in initCommonParams; it is the
     * over-pull range used by the fling, the damping and the header callbacks.
     */
    private void initSpringParams(Context context) {
        mReboundOverScroller = new ReboundOverScroller(context);
        mMaxOverScrollY = dp2px(mMaxOverScrollY);
    }

    private void initPaddingTop(int top) {
        setPadding(0, top, 0, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header added in the constructor is child 0, so the ListView from the layout XML is
        // expected at index 1. If it is not there, only a debug line is logged, and
        // isListViewInTopEdge treats the list as always at its top until setListView supplies one.
        if (getChildAt(1) instanceof ListView) {
            mListView = (ListView) getChildAt(1);
        } else {
            HiLogger.Logger.debug(TAG, "please check HoldingLayout, this layout need ListView");
        }

        // The header size is known only after layout, so position setup waits for one global
        // layout pass and then removes the listener so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                initViewPosition();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Reads the list's top padding, which the top-edge checks compare against, resets the header
     * state, takes the header height from the bottom of the header image and derives the limits.
     * Example with a 2400 px screen, mHeaderPadding 600 and mMaxOverScrollY 300: mMaxScrollY is
     * 900 and mMaxDampingParams is floorDiv(1800, 300) = 6. The new top padding of -600 hides the
     * header above the list.
     */
    private void initViewPosition() {
        if (mHeaderLayout == null) {
            throw new IllegalStateException("please check HoldingLayout, HeaderLayout");
        }

        if (mListView != null) {
            mListViewPaddingTop = mListView.getPaddingTop();
        }

        mHeaderLayout.setState(BaseHeaderLayout.State.RESET);

        if (mHeaderStateChangedListener != null) {
            mHeaderStateChangedListener.onHeaderStateChanged(RESET);
        }

        mHeaderPadding = mHeaderLayout.getImageViewBottom();
        mMaxScrollY = mMaxOverScrollY + mHeaderPadding;

        mMaxDampingParams = Math.floorDiv(mScreenHeight - mHeaderPadding, mMaxOverScrollY);
        setPadding(getPaddingLeft(), -mHeaderPadding, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Sees every event before interception. It feeds the velocity tracker and, on moves, can take
     * back a gesture that was given to the list. When isReDispatch is set and a pull is possible,
     * it restarts the touch point from the last dispatch point and clears the disallow-intercept
     * flag, so onInterceptTouchEvent runs again and can claim the drag. Otherwise, if the header
     * is at or past full height while the list has scrolled under it, the header springs back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ROM 11以下不使用聚合页逻辑
        if (mRomVersion < 11.0f)
            return super.dispatchTouchEvent(ev);

        final int action = ev.getActionMasked();
        mVelocityTracker.addMovement(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDispatchActivePointerId = ev.getPointerId(0);
                mDispatchX = ev.getX(0);
                mDispatchY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                final int dispatchActivePointerIndex = ev.findPointerIndex(mDispatchActivePointerId);
                // A move whose first pointer is gone returns false and does not reach the
                // children.
                if (INVALID_POINTER == mDispatchActivePointerId || INVALID_POINTER == dispatchActivePointerIndex)
                    return false;
                float deltaY = ev.getY(dispatchActivePointerIndex) - mDispatchY;
                if (isReDispatch && isReadyForPull(deltaY)) {// Own the finger touch event
                    isReDispatch = false;
                    mTouchX = mDispatchX;
                    mTouchY = mDispatchY;
                    requestDisallowInterceptTouchEvent(false);
                } else if (isReadyForSpringback()) {// force SpringBack
                    springBack();
                }
                // The dispatch point is updated on every move, so deltaY is the step since the
                // last move, not since ACTION_DOWN.
                mDispatchY = ev.getY(dispatchActivePointerIndex);
                mDispatchX = ev.getX(dispatchActivePointerIndex);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On ACTION_DOWN it intercepts only when the header is shown at some offset other than exactly
     * mHeaderPadding, the layout is not zooming and the list is at its top, so the finger can
     * catch a header in motion. When the header is hidden or held, the list gets the touch first.
     * On moves, a mostly horizontal step is left to the children, and a vertical step is
     * intercepted when isReadyForPull allows it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mInterceptEnable || mRomVersion < 11.0f) {
            return false;
        }

        final int action = event.getActionMasked();
        final int index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                mActivePointerId = event.getPointerId(0);

                // For fling up case, Scroller is controlled, not trigger Up event, but ListView can slide,
                // so this time not to touch event intercept
                if (mReboundOverScroller != null && mListView != null
                        && !isListViewInTopEdge() && isFlingUp) {

                    isFlingUp = false;
                    mReboundOverScroller.abortAnimation();
                    mIntercepted = false;
                    break;
                }

                mTouchX = event.getX(0);
                mTouchY =  event.getY(0);

                // Shown distance at touch-down; on release it is compared with mTouchUpRecord to
                // tell whether the pull grew.
                mTouchDownRecord = Math.abs(getScrollY());
                mSpringBackVelocity = 0;
                // Acquire the position of holdingLayout.
                int scrollY = Math.abs(getScrollY());
                // A touch that starts with the header at or past full height marks a holding-mode
                // touch, which lets an upward release set isFlingUp.
                if (scrollY >= mHeaderPadding) {
                    isHoldingModeTouch = true;
                }
                if (scrollY == 0 || mHeaderPadding == scrollY
                        || isZooming || !isListViewInTopEdge()) {
                    mIntercepted = false;
                } else {
                    mIntercepted = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX(index) - mTouchX;
                float deltaY = event.getY(index) - mTouchY;
                float absX = Math.abs(deltaX);
                float absY = Math.abs(deltaY);
                if (absX > absY) {
                    mIntercepted = false;
                } else if (0 != absY) {
                    mIntercepted = isReadyForPull(deltaY);
                    // Handle filing by mistake of fast scroll up card case
                    if (getScrollY() == 0 && deltaY < 0) {
                        // With the header hidden and the finger moving up, the list scrolls;
                        // isReDispatch lets dispatchTouchEvent take the gesture back if the finger
                        // later turns downward at the top of the list.
                        isReDispatch = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                break;
        }

        // The touch point is refreshed on every action, so each move delta is measured from the
        // previous event.
        mTouchX = event.getX(index);
        mTouchY = event.getY(index);

        return mIntercepted;
    }

    /**
     * Returning true on ACTION_DOWN keeps later events coming here. While a move can pull,
     * pullHeaderLayout follows the finger. When it cannot, the header state is reset and the same
     * event is sent again as ACTION_DOWN through dispatchTouchEvent, so the list starts a fresh
     * gesture; isReDispatch is set so a later downward move can bring the gesture back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mInterceptEnable || (mRomVersion < 11f && !mCancelRomLimit)) {
            return false;
        }
        final int action = ev.getActionMasked();
        final int index = ev.getActionIndex();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                mTouchDownRecord = Math.abs(getScrollY());
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                mActivePointerId = ev.getPointerId(index);
                mTouchY = ev.getY(index);
                break;

            case MotionEvent.ACTION_MOVE:
                // After an upward fling from holding, a move while the list is off its top aborts
                // the animation and hands the touch to the list as a new ACTION_DOWN.
                if (mReboundOverScroller != null && mListView != null
                        && !isListViewInTopEdge() && isFlingUp) {
                    isFlingUp = false;
                    mReboundOverScroller.abortAnimation();
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(ev);
                    isReDispatch = true;
                    break;
                }

                // Stop rebound animation
                mReboundOverScroller.stopAnimation();
                // mActivePointerId can change through pointer down and up events, so its index is
                // looked up again on each move.
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (INVALID_POINTER == mDispatchActivePointerId || INVALID_POINTER == activePointerIndex)
                    return false;

                // mTouchY advances before the pull, so each finger step is applied only once.
                float deltaY = ev.getY(activePointerIndex) - mTouchY;
                mTouchY = ev.getY(activePointerIndex);
                if (isReadyForPull(deltaY)) {
                    // Move the header with the finger
                    pullHeaderLayout(deltaY);
                } else {
                    mHeaderLayout.setState(BaseHeaderLayout.State.RESET);
                    if (mHeaderStateChangedListener != null) {
                        mHeaderStateChangedListener.onHeaderStateChanged(RESET);
                    }
                    // Release MotionEvent of the PageView to listView
                    ev.setAction(MotionEvent.ACTION_DOWN);
                    dispatchTouchEvent(ev);
                    isReDispatch = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerId = ev.getPointerId(index);
                if (mActivePointerId == pointerId) {
                    // When the active pointer lifts, tracking moves to the other pointer (index 1
                    // if the lifting one was 0, otherwise index 0), and mTouchY restarts there so
                    // the next delta does not jump.
                    final int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newIndex);
                    mTouchY = ev.getY(newIndex);
                }
                break;

            // Velocity is computed in pixels per second and capped at mMaximumVelocity. Below full
            // height, a downward release whose velocity times 0.2 exceeds mMinimumVelocity (over
            // 10000 px/s) passes the current distance, the scaled velocity, 0, mHeaderPadding and
            // mMaxOverScrollY to fling. Any other release below full height either springs to
            // mHeaderPadding or springs back. At or past full height it springs to mHeaderPadding.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mReboundOverScroller.setHolding(false);
                mActivePointerId = INVALID_POINTER;

                float initVelocity;
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                final int scrollY = getScrollY();
                int endRecord = Math.abs(scrollY);
                mTouchUpRecord = endRecord;
                if(endRecord < mHeaderPadding) {
                    initVelocity = mVelocityTracker.getYVelocity();
                    // 这里要判断是不是持有状态
                    if (initVelocity < 0 && isHoldingModeTouch) {
                        isFlingUp = true;
                    }
                    // 对速率乘以百分比进行处理
                    float velocityPercent = 0.2f;
                    float velocity = velocityPercent * initVelocity;
                    if (velocity > mMinimumVelocity) {
                        mReboundOverScroller.fling(-scrollY, (int) velocity,
                                0, mHeaderPadding, mMaxOverScrollY);
                    } else {
                        // Example with mHeaderPadding 600: touch-down at 100 and release at 400
                        // gives needUp, since 400 > 300 and the distance grew, so the header
                        // springs to 600. A release at 250, or a release at 400 after starting at
                        // 500, springs back instead.
                        boolean isGoingDown = mTouchUpRecord - mTouchDownRecord > 0;
                        boolean needUp = endRecord > mHeaderPadding / 2 && isGoingDown;
                        // SpringBack_fling base up velocity control animation

                        if (needUp) {
                            mReboundOverScroller.setHolding(true);
                            mReboundOverScroller.springWithConfig(-getScrollY(), mHeaderPadding,
                                    0, 200.0, 28.0);
                        } else {
                            mSpringBackVelocity = (int) -initVelocity;
                            isSpringBackScroll = true;
                            isInitSpringBackScrollVel = true;
                            // A release past half the header with the finger moving up faster than
                            // 100 px/s springs to 0 using the release velocity; slower or shorter
                            // releases use the fixed spring to mSpringBackEndPosition.
                            if (endRecord > mHeaderPadding / 2
                                        && initVelocity < -100f) {
                                mReboundOverScroller.springWithVelocity(-getScrollY(),
                                        0, (int) initVelocity);
                            } else{
                                mReboundOverScroller.springWithConfig(-getScrollY(),
                                    mSpringBackEndPosition, (int) initVelocity, 150.0, 30.0);
                            }
                        }
                    }
                } else {
                    mReboundOverScroller.spring(-getScrollY(), mHeaderPadding);
                }

                // start runs whichever animation was configured above, with this layout as the
                // callback.
                mReboundOverScroller.start(this);
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Applies one finger step deltaY, where positive means downward, to the header offset. Past
     * full height the step is divided by a damping factor that grows with the over-pull. Example
     * with mMaxDampingParams 6 and mMaxOverScrollY 300: at 150 px past full height the damping is
     * 3.5, so a 35 px finger step moves the header 10 px.
     */
    private void pullHeaderLayout(float deltaY) {
        int scrollY = getScrollY();
        int endRecord = Math.abs(scrollY);
        int newRecord = (int) (endRecord + deltaY);

        if (BaseHeaderLayout.State.SCROLL != mHeaderLayout.getState()) {
            mHeaderLayout.setState(BaseHeaderLayout.State.SCROLL);
            if (mHeaderStateChangedListener != null) {
                mHeaderStateChangedListener.onHeaderStateChanged(SCROLLING);
            }
        }

        boolean isOutRangeForFinger = newRecord > mHeaderPadding;
        if (isOutRangeForFinger) {
            float damping = getDampingParams(endRecord - mHeaderPadding);
            deltaY = deltaY / damping;
            int overRecord = (int) (endRecord + deltaY) - mHeaderPadding;
            overRecord = overRecord <= 0 ? 0 : overRecord;
            mHeaderLayout.onPositionChanged(overRecord, mMaxOverScrollY, true);
            mHeaderLayout.onAlphaChanged(mHeaderPadding);
        } else {
            newRecord = newRecord <= 0 ? 0 : newRecord;
            mHeaderLayout.onPositionChanged(newRecord, mHeaderPadding, false);
            mHeaderLayout.onAlphaChanged(newRecord);
        }

        // An upward step that would carry the offset past 0 snaps to hidden instead. For example,
        // offset -20 with a step of -30 gives -20 + 30 = 10 >= 0, so the layout scrolls to 0 and
        // reports a distance of 0.
        if (deltaY < 0 && ((scrollY - deltaY) >= 0)) {
            scrollTo(0, 0);
            if (mHeaderScrollDistanceListener != null) {
                mHeaderScrollDistanceListener.onScrollDistanceChanged(0, mHeaderPadding);
            }
            return;
        }

        // A downward step that reaches mMaxScrollY pins the offset there and returns without
        // reporting a distance.
        boolean isOutRange = ((endRecord + deltaY) >= mMaxScrollY);
        if (deltaY > 0 && isOutRange) {
            scrollTo(0, -mMaxScrollY);
            return;
        }

        // 实时获取header滑动距离，用于上层获取滑动距离的功能，先暂时提供出来
        if (mHeaderScrollDistanceListener != null) {
            // The reported distance is the value before this step, capped at mHeaderPadding.
            int distance = endRecord >= mHeaderPadding ? mHeaderPadding : endRecord;
            distance = distance <= 0 ? 0 : distance;
            mHeaderScrollDistanceListener.onScrollDistanceChanged(distance, mHeaderPadding);
        }

        scrollBy(0, -(int) deltaY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtains the tracker again after onDetachedFromWindow released it, since a view that is
        // attached again gets events through dispatchTouchEvent.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVelocityTracker != null) {
            // The tracker is released here and set to null. dispatchTouchEvent uses it without a
            // null check, so onAttachedToWindow obtains it again before touches resume.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A header left in HOLD is snapped to hidden without animation on any change of window
        // visibility.
        if (mHeaderLayout!= null && BaseHeaderLayout.State.HOLD == mHeaderLayout.getState()) {
            springBackDirectly();
        }
    }

    //-------------------------------------- Tools -----------------------------------------------//
    private int dp2px(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A pull is possible only with the list at its top and the header either already shown
     * (negative offset) or hidden with the finger moving down; an upward move at offset 0 belongs
     * to the list.
     */
    private boolean isReadyForPull(float deltaY) {
        HiLogger.Logger.debug(TAG, "isListViewInTopEdge:" + isListViewInTopEdge() + " scrollY:"
                + getScrollY() + " deltaY:" + deltaY);
        return isListViewInTopEdge() && (getScrollY() < 0
                    || getScrollY() == 0 && deltaY > 0);
    }

    /**
     * True when the header is at or past full height while the list's first item is visible but
     * scrolled above the list's top padding, that is, when the list has moved under a held header.
     */
    private boolean isReadyForSpringback() {
        return (mListView != null && mListView.getChildAt(0) != null && Math.abs(getScrollY()) >= mHeaderPadding
                && mListView.getFirstVisiblePosition() == 0
                && mListView.getChildAt(0).getTop() < mListViewPaddingTop);
    }

    /**
     * Receives the current distance from the scroller, where positive means shown. On the first
     * frame of a spring-back it scales mSpringBackVelocity by getFlingPercent. Once the distance
     * falls to mSpringFlingMinScrollY, it passes the amount above SPRING_FLING_MIN_VELOCITY to the
     * list as a fling. Example: an upward release at 7200 px/s scales to 0.5 * 7200 = 3600, and
     * the list flings at 1200.
     */
    @Override
    public void update() {
        int scrollY = mReboundOverScroller.getCurrentPosition();
        if (mHeaderScrollDistanceListener != null) {
            int distance = scrollY < mHeaderPadding ? scrollY : mHeaderPadding;
            distance = distance <= 0 ? 0 : distance;
            mHeaderScrollDistanceListener.onScrollDistanceChanged(distance, mHeaderPadding);
        }

        if (isInitSpringBackScrollVel) {
            isInitSpringBackScrollVel = false;
            mSpringBackVelocity = (int) (getFlingPercent(mSpringBackVelocity) * mSpringBackVelocity);
        }

        if (isSpringBackScroll && mSpringBackVelocity > SPRING_FLING_MIN_VELOCITY && scrollY <= mSpringFlingMinScrollY) {
            isSpringBackScroll = false;
            if (mListView != null) {
                mListView.fling(mSpringBackVelocity - SPRING_FLING_MIN_VELOCITY);
            }
        }

        // At or below 0 the header is fixed hidden and the animation is stopped, so the offset
        // never becomes positive.
        if (scrollY <= 0) {
            scrollTo(0, 0);
            mReboundOverScroller.stopAnimation();
            mHeaderLayout.onPositionChanged(0, mHeaderPadding, false);
            mHeaderLayout.onAlphaChanged(0);
            return;
        }

        final boolean isOutRange = (scrollY - mHeaderPadding > 0) ;
        if (isOutRange){
            mHeaderLayout.onPositionChanged(scrollY - mHeaderPadding, mMaxOverScrollY, isOutRange);
        } else {
            mHeaderLayout.onPositionChanged(scrollY, mHeaderPadding, isOutRange);
            mHeaderLayout.onAlphaChanged(scrollY);
        }

        // The offset is capped at mMaxScrollY, the same bound a finger pull has.
        scrollY = scrollY >= mMaxScrollY ? mMaxScrollY : scrollY;

        scrollTo(0, -scrollY);
        postInvalidateOnAnimation();
    }

    /**
     * A hidden end point (offset 0 or above) gives RESET, and an end point of exactly
     * mHeaderPadding gives HOLDING; any other end point leaves the state as it was. If
     * mHeaderPadding were 0, both checks would pass and HOLD would win because it is set last.
     */
    @Override
    public void stop() {
        int scrollY = getScrollY();
        int absY = Math.abs(scrollY);
        if (scrollY >= 0) {
            if (mHeaderStateChangedListener != null) {
                mHeaderStateChangedListener.onHeaderStateChanged(RESET);
            }
            mHeaderLayout.setState(BaseHeaderLayout.State.RESET);
        }

        if (mHeaderPadding == absY) {
            if (mHeaderStateChangedListener != null) {
                mHeaderStateChangedListener.onHeaderStateChanged(HOLDING);
            }
            mHeaderLayout.setState(BaseHeaderLayout.State.HOLD);
        }
    }

    /**
     * A missing list or an empty list counts as being at its top, so pulls then depend only on the
     * offset and the direction.
     */
    private boolean isListViewInTopEdge() {
        return mListView == null
                || mListView.getChildAt(0) == null
                || (mListView.getFirstVisiblePosition() == 0
                    && mListView.getChildAt(0).getTop() == mListViewPaddingTop);
    }

    /**
     * The damping factor grows linearly from 1 at full height to mMaxDampingParams at
     * mMaxOverScrollY past it; a zero range or a negative value gives 1, which leaves the step
     * unchanged.
     */
    private float getDampingParams(int value) {
        if (mMaxOverScrollY == 0 || value < 0) {
            return 1.0f;
        }
        return (mMaxDampingParams - 1.0f) / mMaxOverScrollY * value + 1.0f;
    }

    /**
     * Replaces the old header layout with the new one at the same position.
     */
    private void replaceHeaderView(BaseHeaderLayout newHeaderLayout, BaseHeaderLayout oldHeaderLayout) {
        if (newHeaderLayout == null) {
            return;
        }

        if (oldHeaderLayout == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) oldHeaderLayout.getParent();
        if (parent == null) {
            mHeaderLayout = newHeaderLayout;
            return;
        }
        int indexOfChild = parent.indexOfChild(oldHeaderLayout);
        if (oldHeaderLayout != null) {
            parent.removeView(oldHeaderLayout);
        }
        mHeaderLayout = newHeaderLayout;
        parent.addView(mHeaderLayout, indexOfChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 开启或关闭对ListView触摸事件的拦截，ROM 11以下不生效
     */
    public void setInterceptEnabled(boolean enable) {
        if (mRomVersion < 11f) {
            return;
        }
        mInterceptEnable = enable;
    }

    /**
     * Get the HeaderLayout view reference to facilitate activities such as modify UI
     *
     * @return Map pair
     */
    public Map<String, Object> getHeaderSubViews() {
        return mHeaderLayout.getSubViews();
    }

    /**
     * Replaces the list used by the top-edge and spring-back checks; mListViewPaddingTop keeps the
     * value read in initViewPosition.
     */
    public void setListView(ListView listView) {
        if (mRomVersion < 11f) {
            return;
        }
        mListView = listView;
    }

    /**
     * 提供给上层的调用接口
     */
    public void springBack() {
        if (mRomVersion < 11f) {
            return;
        }
        final int scrollY = getScrollY();
        if (mReboundOverScroller != null && scrollY != 0) {
            mReboundOverScroller.setHolding(false);
            mReboundOverScroller.springWithConfig(-scrollY, mSpringBackEndPosition,
                    0, 150.0, 30.0);
            mReboundOverScroller.start(this);
        }
    }


    /**
     * Jumps to hidden without animation and sends RESET and a distance of 0; at offset 0 it does
     * nothing, so no repeated notifications are sent.
     */
    public void springBackDirectly() {
        if (mRomVersion < 11f && !mCancelRomLimit) {
            return;
        }
        if (getScrollY() != 0) {
            scrollTo(0, 0);
            mHeaderLayout.setState(BaseHeaderLayout.State.RESET);
            if (mHeaderStateChangedListener != null) {
                mHeaderStateChangedListener.onHeaderStateChanged(RESET);
            }
            if (mHeaderScrollDistanceListener != null) {
                mHeaderScrollDistanceListener.onScrollDistanceChanged(0, mHeaderPadding);
            }
        }
    }

    /**
     * BS falls through to default, and because BS is the only constant and equals the starting
     * mHeaderType, a call with BS returns at the first check.
     */
    public void setHeaderLayoutType(HeaderType type) {
        if (type == mHeaderType) {
            return;
        }

        mHeaderType = type;
        BaseHeaderLayout newHeaderLayout = mHeaderLayout;
        BaseHeaderLayout oldHeaderLayout = mHeaderLayout;

        switch (type) {
            case BS:
                newHeaderLayout = new BSHeaderLayout(mContext);
            default:
                break;
        }
        replaceHeaderView(newHeaderLayout, oldHeaderLayout);
    }

    public void setHeaderLayout(BaseHeaderLayout newHeaderLayout) {
        // The instanceof check also rejects null, since null is not an instance of any type.
        if (!(newHeaderLayout instanceof  BaseHeaderLayout)) {
            return;
        }
        replaceHeaderView(newHeaderLayout, mHeaderLayout);
    }

    /**
     * 添加子View到header中
     */
    public void addSubViewsToHeader(View view) {
        if (mRomVersion < 11f) {
            return;
        }
        // A null view throws IllegalStateException and never reaches the header.
        if (view == null) {
            throw new IllegalStateException("added view cannot be null");
        }
        mHeaderLayout.addSubViews(view);
    }

    public void setHeaderStateChangedListener(HeaderStateChangedListener listener) {
        if (mRomVersion < 11f) {
            return;
        }
        mHeaderStateChangedListener = listener;
    }

    /**
     * 设置开关是否开启缩放效果
     */
    public void setZoomEffect(boolean isStart) {
        // The log line runs before the ROM check, so it is written on every ROM.
        HiLogger.Logger.info("zoomtag111", "setZoomEffect: ");
        if (mRomVersion < 11f) {
            return;
        }
        isStartZoomEffect = isStart;
        mHeaderLayout.setZoomEffect(isStart);
    }

    /**
     * Get the HeaderLayout in order to realize change the visual effect of the header
     * @return View
     */
    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    /**
     * 设置header滑动距离监听
     */
    public void setHeaderScrollDistanceListener(HeaderScrollDistanceListener listener) {
        if (mRomVersion < 11f && !mCancelRomLimit) {
            return;
        }
        mHeaderScrollDistanceListener = listener;
    }

    /**
     * Clamps the velocity to 2400..12000 and maps it linearly to 0..SPRING_FLING_MAX_PERCENT; the
     * float cast keeps the 1/9600 factor from becoming 0 through integer division. Example: 7200
     * gives 4800 / 9600 = 0.5, and any value at or under 2400 gives 0.
     */
    private float getFlingPercent(int vel) {
        if (vel <= SPRING_FLING_MIN_VELOCITY) {
            vel = SPRING_FLING_MIN_VELOCITY;
        }

        if (vel >= SPRING_FLING_MAX_VELOCITY) {
            vel = SPRING_FLING_MAX_VELOCITY;
        }

        return (vel - SPRING_FLING_MIN_VELOCITY) * ((float) SPRING_FLING_MAX_PERCENT / (SPRING_FLING_MAX_VELOCITY - SPRING_FLING_MIN_VELOCITY));
    }

    public void adjustHeaderSubViewsState(int distance, float percent) {
    }

    /**
     * scroy is the shown distance in 0..length, and every call in this class passes mHeaderPadding
     * as the length.
     */
    public interface HeaderScrollDistanceListener {
        void onScrollDistanceChanged(int scroy, int length);
    }

    /**
     * state is one of RESET, SCROLLING or HOLDING.
     */
    public interface HeaderStateChangedListener {
        void onHeaderStateChanged(int state);
    }
}
