/*
 * Hosts a full-screen overlay page in a system window that slides in from the left over the
 * launcher. The launcher can drive it through startScroll, onScroll and endScroll, or the user can
 * drag it once the window has focus. The view's horizontal scroll offset is the one position
 * state: scrollX equal to the screen width means hidden, 0 means fully shown, and the revealed
 * distance is width minus scrollX. Each draw runs scrollLauncher, which derives alpha and window
 * focus from that offset and, for touch- or animation-driven motion, sends the revealed distance
 * to the launcher on a background handler thread. When motion settles at either end, onMovingEnd
 * parks the window off-screen or gives it focus, and a delayed recheck repairs any mismatch
 * between window position, touchability and offset.
 */
package com.vivo.hiboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.vivo.hiboard.basemodules.message.MovingStatusMessage;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.animation.CustomizeScroller;
import com.vivo.mirafen.basemodules.animation.DecelerateQuinticInterpolator;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;
import com.vivo.jovi.remoteservice.systemuiclient.ISystemUIOverlayCallback;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

public class MiraFenSystemUIWorkspace extends FrameLayout {

    private static final String TAG = "MiraFenSystemUIWs";
    private VelocityTracker mVelocityTracker;
    /**
     * Last scroll fraction seen by scrollLauncher, in [0,1). The hidden end also gives scrollX %
     * width == 0, so it is recorded as 1 to tell it apart from the fully shown end.
     */
    private float mScrollRate;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private Context mContext;
    private CustomizeScroller mScroller = null;
    private int mScreenWidth = 0;
    /**
     * Either TOUCH_STATE_REST or TOUCH_STATE_SCROLLING. It becomes SCROLLING only in
     * determineScrollingStart or when a down lands on a running animation, and it is reset on up
     * and cancel.
     */
    private int mTouchState = 0;
    private int mLastMotionX;
    private int mLastMotionY;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Set by startScroll and cleared by endScroll. While true, scrollLauncher does not park the
     * window off-screen when it reaches the hidden end.
     */
    private boolean mScrollEnable = true;//可以滑动
    /**
     * Revealed distance in pixels last passed by the launcher to onScroll. endScroll hides the
     * window only when this is exactly 0.
     */
    private float mProgress = -1;//记录滑动时的偏移量
    private int mTouchSlop = 0;//任何小于此值的位移不认为是拖动
    private static final float SLIDE_RATIO = 1f;
    private int mDownMotionX;
    private int mDownMotionY;
    /**
     * Mirrors the last value given to setWindowFocus. Touch interception and the focus toggles in
     * scrollLauncher, onMovingEnd and startScroll read this field rather than the window flags.
     */
    private boolean mIsFocusable = false;
    /**
     * True between startScroll and endScroll. It blocks reCheckFocus and lets onScroll act even at
     * progress 0.
     */
    private boolean mIsStartScroll = false;
    private static final float MAX_SWIPE_ANGLE = (float) (Math.PI / 4);
    /**
     * Set when a down stops an animation that was less than a touch slop from its end. The
     * following up or cancel then snaps to a page if the offset was left between pages.
     */
    private boolean mNeedCheckWhenUp = false;//需要手指up时检查合法性
    private int mNextPage = -1;
    private FrameLayout mWorkSpace;
    private static final int SNAP_TO_PAGE_SHORT_DURATION = 100;
    private int mMaxmumVelocity;
    private static final int SNAP_TO_PAGE_DURATION = 400;
    private static final int MIN_LENGTH_FOR_FLING = 25;
    private static final int MIN_SNAP_VELOCITY = 1500;
    /**
     * True while the launcher drives the position. User touches are then consumed without effect,
     * and scrollLauncher does not send progress back to the launcher.
     */
    private boolean mIsScrollByLauncher = false;
    /**
     * PathInterpolator maps revealed fraction 0 to alpha 0 and fraction 1 to alpha 1; this Bezier
     * path shapes the values in between.
     */
    private Path mAlphaPath = BezierCurvePath.createPath(new PointF(0.45f, 0), new PointF(0.75f, 0.5f));
    PathInterpolator mPathInterpolator = new PathInterpolator(mAlphaPath);
    /**
     * These two values name a snap target, and in setShowView and checkMainViewLocation they also
     * name the caller type stored as a view tag.
     */
    private static final int SNAP_TO_MIRAFEN = 0;
    private static final int SNAP_TO_LAUNCHER = 1;
    private int mFromType = SNAP_TO_LAUNCHER;
    private ISystemUIOverlayCallback mCallback = null;

    /**
     * Main-thread handler used only for the delayed reCheckFocus. Clearing all its callbacks in
     * onMovingEnd therefore drops only earlier pending rechecks.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper());
    private float mDensity;
    private int mFlingThresholdVelocity;
    private static final int FLING_THRESHOLD_VELOCITY = 200;
    private Handler mCommHandler;
    private HandlerThread mHandlerThread;

    /**
     * Runs on the comm-with-launcher thread and forwards msg.arg1, the revealed distance in
     * pixels, to the launcher callback, so the binder call stays off the UI thread. Runnables
     * posted to the same handler bypass this callback.
     */
    private Handler.Callback mCommCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int progress = msg.arg1;
            try {
                if(mCallback != null) {
                    mCallback.overlayScrollChanged(progress);
                }
            } catch (RemoteException e) {
                Logger.warn(TAG, "notify launcher scroll fail", e);
            }
            return true;
        }
    };
    private WindowManager mWindowManager;
    private boolean mIsMoving = false;
    private View mPermissionView;
    private MainView mMainView;

    /**
     * Registered for both close-system-dialogs and screen-off broadcasts. Only a close-dialogs
     * broadcast with reason homekey acts, and then only when the view's x is at most 0 and
     * BaseUtils.shouldCloseOverlayOnHome allows it.
     */
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey") && mWorkSpace != null && mWorkSpace.getX() <= 0 && BaseUtils.shouldCloseOverlayOnHome()) {
                    Logger.info(TAG, "onReceive: press home key : " + mWorkSpace.getX());
                    closeOverlay();
                }
            }
        }
    };

    public MiraFenSystemUIWorkspace(Context context) {
        this(context, null);
    }

    public MiraFenSystemUIWorkspace(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MiraFenSystemUIWorkspace(Context context, AttributeSet attributeSet, int paramInt) {
        this(context, attributeSet, paramInt, 0);
    }

    /**
     * Starts fully hidden by scrolling one screen width. Also starts the comm-with-launcher thread
     * whose looper backs mCommHandler; progress reports and focus events are later posted there.
     */
    public MiraFenSystemUIWorkspace(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Logger.info(TAG, "MiraFenSystemUIWorkspace: construct");
        mContext = context;
        mScroller = new CustomizeScroller(context, new DecelerateQuinticInterpolator());
        mScreenWidth = CardUtils.getScreenWidth(mContext);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mMaxmumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mWorkSpace = this;
        mDensity = getResources().getDisplayMetrics().density;
        // For example, density 3 gives 600 pixels per second.
        mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * mDensity);
        setScrollX(mScreenWidth);
        registerHomeReceiver();
        mHandlerThread = new HandlerThread("comm-with-launcher");
        mHandlerThread.start();
        mCommHandler = new Handler(mHandlerThread.getLooper(), mCommCallback);
    }

    /**
     * 将主视图挂到当前 workspace 上
     * @param from 来源类型
     */
    public void setShowView(int from) {
        Logger.info(TAG, "setShowView from: " + from);
        mFromType = from;
        // Only a caller type other than SNAP_TO_LAUNCHER registers this workspace with
        // DismissKeyguardManager.
        if (from != SNAP_TO_LAUNCHER) {
            DismissKeyguardManager.getInstance().setSystemUIWorkspace(this);
        }
        if (mContext != null && mWorkSpace != null) {
            mWorkSpace.setTag(from);
            if (mMainView == null) {
                mMainView = VideoItemView.getInstance(mContext).getMainView();
            }
            // A view can have only one parent, so the shared main view is detached from whatever
            // container holds it before being added here. The tag set above is what
            // checkMainViewLocation later compares against mFromType.
            mWorkSpace.removeAllViews();
            ViewGroup parent = (ViewGroup) mMainView.getParent();
            Logger.info(TAG, "setShowView parent: " + parent);
            if (parent != null) {
                Logger.info(TAG, "setShowView parentViewGroup tag: " + parent.getTag());
                parent.removeAllViews();
            }
            mWorkSpace.addView(mMainView);
        } else {
            Logger.info(TAG, "setShowView: context is null error!");
        }
    }

    public void setOverlayCallback(ISystemUIOverlayCallback callback) {
        mCallback = callback;
    }


    /**
     * 保存窗口参数，3 秒后通知 SystemUI 数据已准备好
     * @param layoutParams
     * @param windowManager
     */
    public void setWindowLayoutParams(WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        mWindowLayoutParams = layoutParams;
        mWindowManager = windowManager;
        setLayerType(LAYER_TYPE_HARDWARE, null);
        // The delayed task runs on the comm thread. It fetches the callback from
        // OverlayCallbackManager at run time rather than using mCallback, and any exception is
        // only logged.
        mCommHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ISystemUIOverlayCallback callback = OverlayCallbackManager.getInstance().getSystemUIOverlayCallback();
                try {
                    Logger.warn(TAG, "hideProgressBar: hiboarddatapreapared");
                    if (callback != null) {
                        callback.mirafenDataPrepared();
                    }
                } catch (Exception e) {
                    Logger.warn(TAG, "hideProgressBar callback fail, ", e);
                }
            }
        }, 3000);
    }

    /**
     * launcher 开始滑动时调用
     */
    public void startScroll() {
        Logger.info(TAG, "startScroll from launcher");
        PerformanceUtils.setAppRunFront(1);
        PerformanceUtils.boostForHorizontalMove(1000);
        checkMainViewLocation("startScroll");
        if (mWorkSpace != null) {
            setWindowX(true, "startScroll");
        }
        // Only while the window lacks focus is a running animation stopped and the offset forced
        // back to fully hidden, so the launcher's progress starts from the hidden end.
        if (!mIsFocusable) {
            Logger.info(TAG, "startScroll isFinished: " + (mScroller != null ? mScroller.isFinished() : "null"));
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mScrollEnable = true;
            mIsStartScroll = true;
            if (mWorkSpace != null && getScrollX() != mScreenWidth) {
                mWorkSpace.setScrollX(mScreenWidth);
            }
            onMovingStart(false);
        }
        if(mMainView != null){
            mMainView.adjustListViewHeight(true);
        }
        // Alpha 0 is left by a landscape configuration change. Restoring it here makes the overlay
        // visible again for the next slide.
        if (mWorkSpace != null && mWorkSpace.getAlpha() == 0) {
            Logger.info(TAG, "startScroll setAlpha 1f");
            mWorkSpace.setAlpha(1f);
        }
    }

    /**
     * launcher 滑动过程中回调
     *
     * @param scrollProgress 偏移量
     */
    public void onScroll(float scrollProgress) {
        Logger.info(TAG, "onScroll: progress: " + scrollProgress + " mIsFocusable: " + mIsFocusable);
        mProgress = scrollProgress;
        // A progress of 0 before any startScroll is ignored, leaving window and offset untouched.
        if (!mIsStartScroll && mProgress == 0) {// 未开始滑动且偏移为0时不处理
        } else {
            if (mWindowLayoutParams != null && mWindowLayoutParams.x != 0) {
                setWindowX(true, "onScroll");
            }
            mIsScrollByLauncher = true;
            if (!mIsMoving) {
                onMovingStart(true);
            }
            // Focus is taken as soon as the launcher reports the full width, for example progress
            // 1080 on a 1080-pixel screen, not only when motion settles.
            if (mScreenWidth - mProgress == 0 && !mIsFocusable) {
                setWindowFocus(true, "onscroll");
            }
            if (mProgress != 0 && !CardUtils.isScrollStarted()) {
                CardUtils.setScrollStarted(true);
            }
            // The redraw this causes runs scrollLauncher, which sees mIsScrollByLauncher and does
            // not report the progress back.
            moveX(mProgress, true, true);
        }
    }

    /**
     * @param moveDistance 偏移量
     * @param isVisible    是否可见
     */
    private void moveX(float moveDistance, boolean isVisible, boolean needSetWindowX) {
        try {
            // Progress larger than one screen width in either direction is ignored. Example: width
            // 1080 and progress 270 give scrollX 810 and fraction 0.25, which the alpha curve maps
            // to the overlay's alpha.
            if (mWorkSpace != null && mScreenWidth != 0 && isVisible && Math.abs(moveDistance) <= mScreenWidth) {
                scrollTo((int) (mScreenWidth - moveDistance), 0);
                float scrollRate = moveDistance * 1.0f / mScreenWidth;
                float alpha = mPathInterpolator.getInterpolation(scrollRate);
                mWorkSpace.setAlpha(alpha);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "moveX: error ", e);
        }
    }

    /**
     * launcher 结束滑动时调用，偏移为0时隐藏窗口并取消焦点
     */
    public void endScroll() {
        Logger.info(TAG, "endScroll");
        // Clearing mScrollEnable lets scrollLauncher park the window when a later animation
        // reaches the hidden end. When the last progress was 0, the window is hidden and unfocused
        // here directly; otherwise position and focus are kept.
        mScrollEnable = false;
        mIsScrollByLauncher = false;
        mIsStartScroll = false;
        CardStatManager.getInstance().scheduleReport(3000);
        if (mProgress == 0) {
            setWindowX(false, "endScroll");
            if (mIsFocusable) {
                setWindowFocus(false, "endScroll");
            }
        }
    }

    private void setWindowX(boolean isVisible, String from) {
        if (mWorkSpace != null && mWindowLayoutParams != null && mWindowManager != null) {
            // Writes to the window manager only when the position actually changes. x 0 shows the
            // window, and x equal to minus the screen width parks it just off the left edge.
            if ((isVisible && mWindowLayoutParams.x != 0) || (!isVisible && mWindowLayoutParams.x != -mScreenWidth)) {
                Logger.info(TAG, "setWindowX: isVisible: " + isVisible + " from: " + from);
                mWindowLayoutParams.x = isVisible ? 0 : -mScreenWidth;
                mWindowManager.updateViewLayout(mWorkSpace, mWindowLayoutParams);
            }
        }
    }

    /**
     * 以动画滑回 launcher
     */
    public void closeOverlay() {
        Logger.info(TAG, "closeOverlay: mWorkSpace.getX(): " + (mWorkSpace != null ? mWorkSpace.getScrollX() : null));
        // Does nothing when already fully hidden. Otherwise it uses the short base duration, so a
        // full-width close lasts 0.8 × 100 = 80 ms.
        if (mWorkSpace != null && mWorkSpace.getScrollX() != mScreenWidth) {
            snapToPage(SNAP_TO_LAUNCHER, true);
            PerformanceUtils.setAppRunFront(0);
        }
    }

    /**
     * 状态跳转，无动画效果
     */
    public void closeOverlayDirectly() {
        // Guards on the view's x position rather than its scroll offset. Jumps straight to the
        // hidden state without animation: window off-screen, focus dropped, offset reset to one
        // screen width.
        if (mWorkSpace != null && mWorkSpace.getX() <= 0) {
            setWindowX(false, "closeOverlayDirectly");
            setWindowFocus(false, "closeOverlayDirectly");
            mWorkSpace.setScrollX(mScreenWidth);
            if (mMainView != null) {
                mMainView.adjustListViewHeight(false);
            }
        }
    }

    public void openOverlay() {
        Logger.info(TAG, "openOverlay: ");
        // The main view is re-adopted and the window brought on-screen before the short open
        // animation starts, so the animated frames appear in a visible window. A full-width open
        // lasts 80 ms.
        if (mWorkSpace != null) {
            checkMainViewLocation("openOverlay");
            setWindowX(true, "openOverlay");
            mWorkSpace.setVisibility(View.VISIBLE);
            snapToPage(SNAP_TO_MIRAFEN, true);
        }
    }

    private void setWindowFocus(boolean isFocusable, String from) {
        Logger.info(TAG, "setWindowFocus, isFocusable: " + isFocusable + ", come from: " + from);
        if (mWorkSpace != null && mWindowLayoutParams != null && mWindowManager != null) {
            // The whole flags word is replaced by one of two fixed values rather than toggling
            // single bits. reCheckFocus later reads FLAG_NOT_TOUCHABLE from this word to judge
            // touchability.
            mIsFocusable = isFocusable;
            if (isFocusable) {
                WindowManager.LayoutParams lp = mWindowLayoutParams;
                lp.flags = -2130705664;
            } else {
                // 额外带上不可获取焦点和不可触摸
                WindowManager.LayoutParams lp = mWindowLayoutParams;
                lp.flags = -2130705640;
            }
            mWindowManager.updateViewLayout(mWorkSpace, mWindowLayoutParams);
            // The EventBus message is posted from the comm thread after the layout update has been
            // requested.
            mCommHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new MovingStatusMessage(isFocusable, 2));
                }
            });
        }
    }

    /**
     * Running scrollLauncher after each draw keeps alpha, focus and launcher progress in step with
     * every scroll offset, whether touch, animation or the launcher set it.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        scrollLauncher();
    }

    /**
     * 根据滚动位置同步窗口焦点、透明度，并通知 launcher
     */
    private void scrollLauncher() {
        int currentScrollX = getScrollX();
        // Example: width 1080 and scrollX 540 give 0.5. Both ends give 0, which the branch below
        // turns into 1 for the hidden end.
        float scrollRate = currentScrollX % mScreenWidth * 1.0f / mScreenWidth;
        // A frame at an end, right after the hidden end was recorded, returns at once, so repeated
        // draws while hidden do no work.
        if (mScrollRate == 1.0f && scrollRate == 0) {
            Logger.info(TAG, "scrollerLauncher return");
            return;
        }
        // Only a changed fraction is processed, so redraws at an unchanged offset send no
        // duplicate progress.
        if (Float.compare(mScrollRate, scrollRate) != 0) {
            mScrollRate = scrollRate;
            if (scrollRate == 0) {
                mScrollRate = currentScrollX == mScreenWidth ? 1 : 0;
            }

            Logger.info(TAG, "scrollLauncher: mIsFocusable: " + mIsFocusable);
            int moveDistance = mScreenWidth - currentScrollX;
            if (mWindowLayoutParams != null && mWindowManager != null && mScreenWidth != 0
                    && Math.abs(moveDistance) <= mScreenWidth && mWorkSpace != null) {
                // moveDistance 0 is fully hidden and gives up focus. The else test is scrollX ==
                // 0, fully shown, which takes focus.
                if(moveDistance == 0 && mIsFocusable) {
                    setWindowFocus(false, "scrolllauncher");
                } else if(mScreenWidth - moveDistance == 0 && !mIsFocusable) {
                    setWindowFocus(true, "scrolllauncher");
                }

                // Progress is sent to the launcher only for touch- or animation-driven motion, not
                // while the launcher is driving.
                if(!mIsScrollByLauncher) {
                    Message msg = mCommHandler.obtainMessage();
                    msg.arg1 = moveDistance;
                    msg.sendToTarget();
                }

                Logger.info(TAG, "scrollLauncher: progress: " + moveDistance);
                CardStatManager.getInstance().scheduleReport(0);
                // Same alpha mapping as moveX. For example, moveDistance 270 on a 1080 screen
                // feeds 0.25 to the curve.
                float roateRate = moveDistance * 1.0f / mScreenWidth;
                float alpha = mPathInterpolator.getInterpolation(roateRate);
                mWorkSpace.setAlpha(alpha);
                // The window is parked off-screen at the hidden end only when no finger is
                // dragging and no launcher scroll is open between startScroll and endScroll.
                if (moveDistance == 0 && mTouchState == TOUCH_STATE_REST && !mScrollEnable) {
                    setWindowX(false, "scrollLauncher");
                }
                if (moveDistance == 0 && mMainView != null) {
                    mMainView.adjustListViewHeight(false);
                }
            }
        }
    }

    /**
     * onInterceptTouchEvent在onTouchEvent之前调用，用来确定是否拦截后续的touch事件
     * @param event
     * @return
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = true;
        acquireVelocityTrackerAndAddMovement(event);
        final int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState == TOUCH_STATE_SCROLLING)) {// 正在滑动时直接拦截
            Logger.info(TAG, "onInterceptTouchEvent MiraFenSystemUIWorkspace scrolling");
            return true;
        } else {
            // Touches are examined only when the window has focus and the launcher is not driving;
            // otherwise children get every event.
            if (mIsFocusable && !mIsScrollByLauncher) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        mTouchState = TOUCH_STATE_REST;
                        if (mScroller != null) {
                            final int xDiff = Math.abs(mScroller.getCurrX() - mScroller.getFinalX());
                            boolean isFinished = mScroller.isFinished();
                            // A down during an animation still at least a touch slop from its
                            // target catches the moving page and starts a drag at once. Otherwise
                            // the animation is stopped where it is, and the up or cancel handler
                            // must snap if that left the page between ends.
                            if(!isFinished && (xDiff >= mTouchSlop)) {
                                mTouchState = TOUCH_STATE_SCROLLING;
                            } else {
                                mScroller.abortAnimation();
                                mNeedCheckWhenUp = true;
                            }
                        } else {
                            Logger.info(TAG, "onInterceptTouchEvent mScroller is null");
                        }
                        mLastMotionX = x;
                        mDownMotionX = x;
                        mLastMotionY = y;
                        mDownMotionY = y;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        determineScrollingStart(event);
                        if (mTouchState == TOUCH_STATE_SCROLLING) {
                            onMovingStart(true);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        resetTouchState();
                        handleSpecialUp(x, false);
                        releaseVelocityTracker();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        resetTouchState();
                        handleSpecialUp(x, true);
                        releaseVelocityTracker();
                        break;
                    }
                }
            } else {
                intercepted = false;
                Logger.info(TAG, "onInterceptTouchEvent return false isFocusable: " + mIsFocusable
                        + " scrollByLauncher: " + mIsScrollByLauncher);
            }
            // Children keep the gesture until determineScrollingStart or the down branch above
            // switches to scrolling.
            return intercepted && (mTouchState == TOUCH_STATE_SCROLLING);
        }
    }

    /**
     * launcher 驱动滑动时直接消费事件；否则跟随手指滑动，抬起时滑到目标页
     *
     * @param event
     * @return
     */
    public boolean onTouchEvent(MotionEvent event) {
        acquireVelocityTrackerAndAddMovement(event);

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int action = event.getActionMasked();
        // While the launcher drives the position, every event is consumed without moving anything.
        if (mIsScrollByLauncher) {
            Logger.info(TAG, "onTouchEvent return true scrollByLauncher");
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (mScroller != null && !mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastMotionX = x;
                mDownMotionX = x;
                mLastMotionY = y;
                mDownMotionY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // deltaX is the movement since the previous event, not since down. Moving the
                    // finger right gives a negative delta, which lowers scrollX and reveals more
                    // of the overlay.
                    final int deltaX = (int) (mLastMotionX - x);
                    scrollMiraFenWorkspace(deltaX);
                } else if (getScrollX() < mScreenWidth){
                    determineScrollingStart(event);
                    if (mTouchState == TOUCH_STATE_SCROLLING) {
                        onMovingStart(true);
                    }
                }

                // In this method, up and cancel use this last move position rather than the up
                // event's own x.
                mLastMotionX = x;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                resetTouchState();
                handleSpecialUp(mLastMotionX, false);
                releaseVelocityTracker();
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only a recognised drag snaps here; a tap falls through to handleSpecialUp.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination(mLastMotionX);
                }
                resetTouchState();
                handleSpecialUp(mLastMotionX, true);
                releaseVelocityTracker();
                break;
            }
        }
        return true;
    }

    /**
     * 水平位移超过touchSlop且滑动角度不超过45度时进入滑动状态
     *
     * @param event
     */
    private void determineScrollingStart(MotionEvent event) {
        Logger.info(TAG, "determineScrollingStart, mTouchState = " + mTouchState);
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Distances are measured from the down point. Example with a slop below 30: xDiff 30 and
        // yDiff 20 give atan(0.67), about 0.59 rad, below π/4, so scrolling starts. yDiff 40 would
        // give about 0.93 rad and be rejected.
        final int xDiff = Math.abs(x - mDownMotionX);
        final int yDiff = Math.abs(y - mDownMotionY);
        if (xDiff <= mTouchSlop) {
            return;
        }
        float angle = (float) Math.atan(yDiff * 1.0f / xDiff);
        if (angle > MAX_SWIPE_ANGLE) {
            return;
        }
        mTouchState = TOUCH_STATE_SCROLLING;
    }

    private void resetTouchState() {
        Logger.info(TAG, "resetTouchState");
        mTouchState = TOUCH_STATE_REST;
    }

    private void handleSpecialUp(int x, boolean isUpMotion) {
        Logger.info(TAG, "handleSpecialUp mNeedCheckWhenUp: " + mNeedCheckWhenUp
                + " isFinish: " + mScroller.isFinished() + " isUpMotion: " + isUpMotion);
        // After a down stopped an animation, any offset that is not an exact page is snapped using
        // the given x, then the flag is cleared.
        if (mNeedCheckWhenUp) {
            if (getScrollX() % mScreenWidth != 0) {
                snapToDestination(x);
            }
            mNeedCheckWhenUp = false;
        } else if (mScroller.isFinished() && !isUpMotion) {
            int targetScrollX = 0;
            if (getScrollX() < mScreenWidth / 2) {
                targetScrollX = 0;
            } else {
                targetScrollX = mScreenWidth;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private void snapToDestination(int x) {
        Logger.info(TAG, "snapToDestination: currentX: " + x);
        final VelocityTracker velocityTracker = mVelocityTracker;
        // Velocity is in pixels per second, capped at the system maximum fling velocity. It relies
        // on the tracker filled by the touch handlers, which release it only after this call.
        velocityTracker.computeCurrentVelocity(1000, mMaxmumVelocity);

        final int deltaX = x - mDownMotionX;
        float velocityX = velocityTracker.getXVelocity();
        // A fling needs more than 25 px of travel from down and more than 1500 px/s in the same
        // direction as the travel. A finger that reversed at the end falls back to the position
        // rule.
        boolean isLink = (Math.abs(deltaX) > MIN_LENGTH_FOR_FLING)
                && (Math.abs(velocityX) > MIN_SNAP_VELOCITY);
        boolean changeDirection = (Math.signum(deltaX) != Math.signum(velocityX));
        boolean isFling = isLink && !changeDirection;
        if (isFling) {
            // Positive travel means the finger moved right, which reveals the overlay.
            if (deltaX > 0) {
                mNextPage = SNAP_TO_MIRAFEN;
            } else {
                mNextPage = SNAP_TO_LAUNCHER;
            }
        } else {
            // Example: width 1080 and scrollX 600 give 0.56, more than half hidden, so the page
            // snaps back to the launcher.
            float scrollRate = getScrollX() * 1.0f / mScreenWidth;
            boolean aboveHalf = scrollRate > 0.5f ? true : false;
            if (aboveHalf) {
                mNextPage = SNAP_TO_LAUNCHER;
            } else {
                mNextPage = SNAP_TO_MIRAFEN;
            }
        }
        // This path passes false, so the long 400 ms base duration applies.
        snapToPage(mNextPage, false);

    }

    private void snapToPage(int nextPage, boolean isFling) {
        snapToPage(nextPage, isFling ? SNAP_TO_PAGE_SHORT_DURATION : SNAP_TO_PAGE_DURATION);
    }

    public void snapToPage(int nextPage, int duration) {
        Logger.info(TAG, "snapToPage， page: " + nextPage + " mIsMoving: " + mIsMoving);
        final int deltaX;
        // SNAP_TO_MIRAFEN targets scrollX 0 and SNAP_TO_LAUNCHER targets scrollX == width. Any
        // other value gives deltaX 0, a zero-length scroll.
        if (nextPage == SNAP_TO_MIRAFEN) {
            deltaX = -getScrollX();
        } else if (nextPage == SNAP_TO_LAUNCHER) {
            deltaX = mScreenWidth - getScrollX();
        } else {
            deltaX = 0;
        }
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        // Duration scales with the distance left. Width 1080, deltaX 540 and base 400 give 0.4 ×
        // 400 = 160 ms. A full width gives 320 ms, and deltaX 0 gives a zero-length, zero-duration
        // scroll.
        float progress = Math.abs(deltaX) * 0.8f / (float) mScreenWidth;
        int calculateDuration = Math.abs((int) (duration * progress));
        // Marking movement as started lets computeScroll run the full onMovingEnd when the
        // animation settles.
        if (!mIsMoving) {
            onMovingStart(true);
        }
        Logger.info(TAG, "snapToPage: deltaX: " + deltaX + " getScrollX: " + getScrollX());
        if (mScroller != null) {
            mScroller.startScroll(getScrollX(), 0, deltaX, 0, calculateDuration);
        } else {
            Logger.warn(TAG, "snapToPage: scroller null");
        }

        // invalidate starts the draw cycle that calls computeScroll for each animation frame.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller != null && !mScroller.isFinished()) {
            // Each frame moves to the scroller's current position and requests another frame until
            // the scroller finishes.
            if (mScroller.computeScrollOffset()) {
                if (getScrollX() != mScroller.getCurrX() || getScrollY() != mScroller.getCurrY()) {
                    scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                }
                invalidate();
            }
        } else if (getScrollX() % mScreenWidth == 0 && mTouchState == TOUCH_STATE_REST && !mIsScrollByLauncher) {
            onMovingEnd();
        }
    }

    private void scrollMiraFenWorkspace(int deltaX) {
        int x = (int) (deltaX * 1.0f);
        int mirafenWorkspaceScrollX = getScrollX() + x;
        // Clamped to [0, width]. For example, scrollX 1000 plus delta 200 on a 1080 screen stays
        // at 1080, fully hidden.
        int curScrollX = Math.max(Math.min(mirafenWorkspaceScrollX, mScreenWidth), 0);
        scrollTo(curScrollX, 0);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        // A tracker is obtained lazily on the first event after a release, so each gesture's
        // velocity starts fresh after up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void onMovingStart(boolean isMoving) {
        Logger.info(TAG, "MiraFenSystemUIWorkspace start moving");
        // Ensures a hardware layer for the slide. Passing false, as startScroll does, leaves the
        // movement unmarked, so a later onScroll or snapToPage marks it.
        if (getLayerType() != LAYER_TYPE_HARDWARE) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        mIsMoving = isMoving;
    }

    /**
     * 滑动停止后根据停留的页面更新窗口焦点和位置，200ms后再校验一次焦点
     */
    private void onMovingEnd() {
        Logger.info(TAG, "MiraFenSystemUIWorkspace end moving, scrollX: " + getScrollX() + ", mIsMoving: " + mIsMoving + ", currentScrollX: "
                + getScrollX() + " mIsFocusable: " + mIsFocusable);
        // Called repeatedly from computeScroll while idle; only the first call after a movement
        // changes window state.
        if (!mIsMoving) {
            CardStatManager.getInstance().scheduleReport(3000);
            return;
        }
        mIsMoving = false;
        // At the hidden end: give up focus, call PerformanceUtils.setAppRunFront(0), park the
        // window and tell the launcher the revealed distance is 0.
        if (getScrollX() == mScreenWidth) {
            if (mIsFocusable) {
                setWindowFocus(false, "onMovingEnd");
            }
            PerformanceUtils.setAppRunFront(0);
            if (mWorkSpace != null) {
                setWindowX(false, "onMovingEnd");
                Message msg = mCommHandler.obtainMessage();
                msg.arg1 = 0;
                msg.sendToTarget();
            }
        } else if (getScrollX() == 0 && !mIsFocusable) {
            setWindowFocus(true, "onMovingEnd");
        }
        // Earlier pending rechecks are dropped, so only one runs, 200 ms after the latest settle.
        mhandler.removeCallbacksAndMessages(null);
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reCheckFocus();
            }
        }, 200);
    }

    /**
     * 窗口位置、可触摸状态与滚动位置不一致时校正焦点
     */
    private void reCheckFocus() {
        // Skipped while a movement or launcher scroll is in progress, since the offset may then be
        // between pages.
        if (!mIsMoving && !mIsStartScroll) {
            boolean isWindowTouchable = (mWindowLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    != WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            int windowX = mWindowLayoutParams.x;
            int workspaceScrollX = getScrollX();
            Logger.warn(TAG, "reCheckFocus, isWindowTouchable: " + isWindowTouchable + ", windowX: " + windowX
                    + ", scrollX: " + workspaceScrollX);
            // Only whole-page states are checked. A consistent pair is window x 0 with scrollX 0
            // (shown), or window x of minus the width with scrollX of the width (hidden); equal
            // absolute values test for that.
            if (windowX % mScreenWidth == 0 && workspaceScrollX % mScreenWidth == 0) {
                if (Math.abs(windowX) == Math.abs(workspaceScrollX)) {
                    // A consistent pair can still have the wrong touchability, which is corrected
                    // here without moving the window.
                    if (workspaceScrollX == 0 && !isWindowTouchable) {
                        Logger.warn(TAG, "mirafen is visible but not focusable!!!");
                        setWindowFocus(true, "reCheckFocus");
                    }
                    if (workspaceScrollX == mScreenWidth && isWindowTouchable) {
                        Logger.warn(TAG, "mirafen is inVisible but focusable!!!");
                        setWindowFocus(false, "recheckFocus");
                    }
                } else {
                    // Position and offset disagree, for example window x 0 while scrollX is the
                    // width, so the window is unfocused and parked off-screen.
                    Logger.warn(TAG, "windowX and scrollX is not match");
                    setWindowFocus(false, "reCheckFocus");
                    setWindowX(false, "reCheckFocus");
                }
            }
        }
    }

    /**
     * 视图变为GONE时取消窗口焦点
     * @param changedView
     * @param visibility
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.warn(TAG, "onVisibility change: " + visibility);
        if (visibility == View.GONE && mIsFocusable) {
            setWindowFocus(false, "onVisibilityChanged");
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply the frequently changing alpha to each child
        // directly instead of first drawing into an offscreen buffer.
        return false;
    }

    private void checkMainViewLocation(String from) {
        Logger.info(TAG, "checkMainViewLocation  from: " + from);
        if (mMainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mMainView.getParent();
            Logger.info(TAG, "checkMainViewLocation parent: " + parentViewGroup);
            if(parentViewGroup != null && mWorkSpace != null) {
                Logger.info(TAG, "checkMainViewLocation parentViewGroup tag: " + parentViewGroup.getTag() + " mFromType: " + mFromType);
                // The parent's tag is the from value set in setShowView. When it differs from this
                // workspace's current type, the shared view is taken back; a matching tag leaves
                // it where it is.
                if((int)parentViewGroup.getTag() != mFromType) {
                    parentViewGroup.removeAllViews();
                    mWorkSpace.addView(mMainView);
                }
            }
        }
    }

    private void registerHomeReceiver() {
        if (mContext != null) {
            IntentFilter homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The same receiver is registered once per filter. Screen-off broadcasts also reach
            // onReceive, where they do nothing.
            mContext.registerReceiver(mHomeReceiver, homeFilter);
            IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mContext.registerReceiver(mHomeReceiver, screenOffFilter);
        }
    }

    private void unregisterHomeReceiver() {
        if (mContext != null) {
            mContext.unregisterReceiver(mHomeReceiver);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back down and repeat events close the overlay with animation and return false without
        // reaching children. The back up event goes through normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Logger.info(TAG, "dispatchKeyEvent: keycode back");
            closeOverlay();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the overlay by alpha alone, leaving window position and focus as they
        // are. Portrait restores full alpha whatever the current scroll offset.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mWorkSpace != null) {
                Logger.info(TAG, "ORIENTATION_LANDSCAPE");
                mWorkSpace.setAlpha(0);
            }
        } else {
            if (mWorkSpace != null) {
                Logger.info(TAG, "ORIENTATION_PORTRAIT");
                mWorkSpace.setAlpha(1);
            }
        }
    }
}
