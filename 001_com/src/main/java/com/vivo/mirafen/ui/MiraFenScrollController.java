/*
 * Drives the horizontal move of an overlay window that sits beside the launcher, between fully
 * shown (workspace scrollX 0) and fully out (scrollX equal to the content width, negative under
 * RTL). Input arrives two ways: progress and finger events relayed by the launcher through
 * onScroll and onScrollEvent, and the window's own touch stream through onInterceptTouchEvent and
 * onTouchEvent. A drag or fling is settled by snapToDestination and animateToPage on the scroller,
 * which computeScroll then applies frame by frame. When scrollWorkspaceTo lands on either end it
 * calls onMovingEndToMiraFen or onMovingEndToLauncher, which switch window flags, focus, card
 * layer types, blur and frame detection. Replies to the launcher go out as message codes that
 * messageCallback maps to overlayCallback calls. The shared scrollState field makes sure
 * START_SCROLL and END_SCROLL events are posted once per swipe.
 */
package com.vivo.mirafen.ui;

import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.view.IWindowManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.recyclerview.widget.CustomGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VViewUtils;
import com.vivo.blur.MiraFenWallpaperManager;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.anim.AppLaunchAnimHelper;
import com.vivo.mirafen.basemodules.bigdata.FrameDetector;
import com.vivo.mirafen.basemodules.message.MiraFenHorizonScrollMessage;
import com.vivo.mirafen.basemodules.util.AdItemHelper;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.ktx.ViewBlurKt;
import com.vivo.mirafen.news.adpromotion.AdPromotionActivationManager;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.news.widget.NewsTitleLayout;
import com.vivo.mirafen.ui.drag.helper.anim.DropSurfaceAnimHelper;
import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.MetaDataManager;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import app.event.AppletCardSlotC;
import app.event.AppletCardSlotF;
import app.event.AppletCardSlotQ;
import app.event.AppletDismissState;
import app.event.AppletMarkedState;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import app.log.AppLog;
import app.thermal.TemperatureMonitor;
import blur.RealtimeBlur;
import boost.service.DraveRioManager;
import eventbus.EventBus2;
import app.threading.HeavyWorkerThread;
import settings.store.SettingsStore;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MiraFenScrollController extends CommonScrollImpl {

    private static final String TAG = "NewScrollImpl";
    private final ArrayList<String> socModels = new ArrayList<>(ListFactory.listOf("SM8735", "SM8635"));
    /**
     * Real-time blur wrapper stored by bindCard; it stays null when upslide-back support is on,
     * and every blur step checks for that.
     */
    private RealtimeBlur blurView;
    /**
     * Last scroll state posted on the event bus; each poster compares against it first, so each
     * start or end is announced only once per swipe.
     */
    private MiraFenHorizonScrollMessage.ScrollState scrollState;
    /**
     * hasCloseOverlay is set when invalidateLayout closes the board without animation and blocks
     * launcher input until onRelease clears it; overlayOpen makes the next loadData call return
     * early once.
     */
    private boolean hasCloseOverlay = false, overlayOpen = false;
    /**
     * Binder identity passed with every reflective wallpaper-visibility update, so show and hide
     * requests come from the same client token.
     */
    private final Binder wallpaperToken = new Binder();
    /**
     * True while the launcher is driving the scroll; scrollWorkspaceTo skips arrival handling
     * while it is set, and a finger lift, home press or reset clears it.
     */
    private boolean movingByLauncher = false;
    /**
     * Launcher finger is down; only in this state will onScroll act on a progress of exactly 0.
     */
    private boolean inLauncherActionDown = false;
    /**
     * Set by ACTION_DOWN in either touch path; MOVE events are ignored until it is set, and
     * resetTouchState clears it.
     */
    private boolean actionDown = false;
    /**
     * Edge mask that workspace.getEdgesTouched gives for the down point; determineScrollingStart
     * ignores the disallow-motion flags when it overlaps workspace.mEdgeFlag.
     */
    private int edgesTouched = 0;
    /**
     * True from arrival on the board until arrival at the launcher; it picks which branch of
     * scrollWorkspaceTo runs at x 0.
     */
    private boolean inMiraFen = false;
    /**
     * Records that FLAG_NOT_TOUCHABLE was added by this class, so a drag back to x 0 can call
     * gainTouchAble to clear it again.
     */
    private boolean releaseTouchable = false;
    /**
     * The first launcher finger lift snaps without spring; each later lift passes isSpring true to
     * snapToDestination.
     */
    private boolean firstScrollEvent = true;
    /**
     * Guards the single START_SCROLL post for a half-speed home-click drag; resetTouchState clears
     * it for the next gesture.
     */
    private boolean startScrollSent = false;
    /**
     * Raised for 100 ms after setCurrentPage(1); isFocused returns it.
     */
    private boolean appTransitioning = false;

    /**
     * Last value that applyBlurViewEnable passed to the blur view without an exception; it is
     * static, so all instances share it.
     */
    private static boolean blurViewEnabled;
    private boolean realtimeBlur;

    /**
     * Static record of whether the dynamic wallpaper was hidden by updateWallpaperVisibility;
     * setOverlayProgress checks it so hiding is requested once.
     */
    private static boolean wallpaperHidden;

    /**
     * Messages for message handler
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // onRelease removes any pending 1000 message before the board starts moving in, so
                // a trim cannot run during that move.
                case 1000: {
                    Object obj = msg.obj;
                    // obj 为 true 时释放缓存，否则释放内存
                    if (obj instanceof Boolean && (Boolean) obj) {
                        releaseWindowManagerCache();
                    } else {
                        releaseWindowManagerMemory();
                    }
                    break;
                }
                // Progress updates for the launcher; at the two ends this also reports the end of
                // a launcher-driven scroll.
                case 2000:
                    onOverlayScrollChanged(msg);
                    break;
                // Reports the end of a scroll with the state in arg1; onMovingEndToMiraFen sends
                // 1.
                case 3000:
                    onEndScrollFromLauncherMessage(msg);
                    break;
                // 4000 and 5000 tell the launcher that a move from the board began or ended;
                // startMovingToLauncher and notifyLauncherScrollOut send them.
                case 4000:
                    notifyStartScrollFromMirafen();
                    break;
                case 5000:
                    notifyEndScrollFromMirafen();
                    break;
                case 6000:
                    notifyLauncherClickEventState();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Ends frame detection only while detection is running and no drag is in progress; a run
     * during a drag leaves detection going.
     */
    private final Runnable frameDetectionEndRunnable = new Runnable() {
        @Override
        public void run() {
            if (FrameDetector.INSTANCE.isDetecting()) {
                if (!isTouchInProgress) {
                    endFrameDetection();
                }
            }
        }
    };

    /**
     * 滑出负一屏后释放焦点，窗口移出屏幕
     */
    private void releaseFocusAfterScrollOut() {
        if (workspace == null) {
            AppLog.error(TAG, "workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        if (windowLayoutParams == null || windowManager == null) {
            AppLog.error(TAG, "window params is null, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: " + windowManager);
            return;
        }
        if (!rootView.isAttachedToWindow()) {
            AppLog.error(TAG, "rootView is not attached to window");
            return;
        }
        // The board content is moved first, then the window itself is moved and its flags changed.
        scrollToPosition(1000L, false);
        boolean isRtl = isRtl();
        AppLog.info(TAG, "滑出负一屏，释放负一屏焦点, 窗口归位， isRtl： " + isRtl);
        isFocusable = false;
        releaseTouchable = true;
        if (isRtl) {
            windowLayoutParams.x = getScreenWidth();
        } else {
            windowLayoutParams.x = -getScreenWidth();
        }
        // The flags are assigned rather than OR'd, so any flag set earlier is dropped;
        // reCheckFocus later reads FLAG_NOT_TOUCHABLE back from this value.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不再处理滑动手势
        windowManager.updateViewLayout(rootView, windowLayoutParams);
    }
    /**
     * 滑入负一屏过程中，获取焦点
     */
    private void requestFocusForScrollIn() {
        if (workspace == null) {
            AppLog.error(TAG, "workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        if (windowLayoutParams == null || windowManager == null) {
            AppLog.error(TAG, "window params is null, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: " + windowManager);
            return;
        }
        // A detached root cannot be laid out, so the launcher is told at once that progress is 0
        // and the board has scrolled out.
        if (!rootView.isAttachedToWindow()) {
            AppLog.error(TAG, "rootView is not attached to window");
            sendProgressToLauncher(0, "root view not attached");
            notifyLauncherScrollOut("root view not attached");
            return;
        }
        AppLog.info(TAG, "开始滑入负一屏，获取焦点");
        isFocusable = true;
        releaseTouchable = false;
        windowLayoutParams.x = 0;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowManager.updateViewLayout(rootView, windowLayoutParams);
    }


    /**
     * 根据服务卡片列表是否停在顶部，暂停或开启标题栏的渐变材质
     *
     * @param start 是否允许开启
     */
    private void checkServiceFeedOnTop(boolean start) {
        // Runs the title bar's gradient material only while the card list rests at its very top
        // and the caller allows it; start false always pauses it.
        OriginMainViewManager originMainVeiwManager = OriginMainViewManager.INSTANCE;
        if (!originMainVeiwManager.isServiceFeedInitialized()) {
            AppLog.info(TAG, "checkServiceFeedOnTop: service feed has not been initialized return");
            return;
        }
        if (!BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
            return;
        }
        RecyclerView serviceFeed = originMainVeiwManager.getServiceFeed();
        if (serviceFeed.getLayoutManager() instanceof CustomGridLayoutManager) {
            CustomGridLayoutManager layoutManager = (CustomGridLayoutManager) serviceFeed.getLayoutManager();
            int pos = layoutManager.findFirstVisibleItemPosition();
            View itemView = layoutManager.findViewByPosition(pos);
            if (itemView != null) {
                // For example, first visible position 0 with a top of 12 px counts as top, while
                // position 0 with top 0, or any later position, does not.
                boolean top = pos == 0 && itemView.getTop() > 0;
                NewsTitleLayout titleLayout = originMainVeiwManager.hasNewsTitleLayout() ? originMainVeiwManager.getNewsTitleLayout() : null;
                if (titleLayout != null) {
                    titleLayout.pauseOrStartGradientMaterial(top && start);
                }
            }
        } else {
            AppLog.error(TAG, "layoutManager is not CustomGridLayoutManager: " + serviceFeed.getLayoutManager());
        }
    }

    /**
     * 滑向 launcher 时提前释放焦点与触摸
     */

    private void disableTouchAble() {
        // Releases focus and touch early, while the board is still moving out, so the launcher can
        // take input before the animation ends.
        if (rootView == null || windowLayoutParams == null || windowManager == null || !rootView.isAttachedToWindow()) {
            AppLog.info(TAG, "disableTouchAble: return " + workspace
                    + ", mWindowLayoutParams = " + windowLayoutParams + ", mWindowManager = " + windowManager);
            return;
        }

        // touchState 1 means a drag on the board is still running, so the window must keep
        // receiving its events.
        if (touchState == 1) {
            AppLog.info(TAG, "disableTouchAble: mTouchState return " + touchState);
            return;
        }
        AppLog.debugLegacy(TAG, "提前释放焦点，mNextPage：" + nextPage);

        // Flags are OR'd onto the current set, so the window keeps its x position while it stops
        // taking input.
        windowLayoutParams.flags = windowLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.updateViewLayout(rootView, windowLayoutParams);
        // isDialogPending keeps clearWidgets from calling this again during the same move;
        // onMovingEndToLauncher clears it.
        isDialogPending = true;
        isFocusable = false;
        releaseTouchable = true;
        notifyLauncherScrollOut("disableTouchAble");
    }

    /**
     * 滑回负一屏时恢复触摸
     */
    private void gainTouchAble() {
        // Clears only FLAG_NOT_TOUCHABLE when a drag returns to the board; focusable state is not
        // touched here.
        AppLog.debugLegacy(TAG, " gain touchAble when scroll back to mirafen");
        if (workspace == null) {
            AppLog.error(TAG, "workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        if (windowLayoutParams == null || windowManager == null) {
            AppLog.error(TAG, "window params is null, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: " + windowManager);
            return;
        }
        // Once focus has been released, requestFocusForScrollIn has to restore the whole window,
        // so this partial restore stops here.
        if (!isFocusable) {
            AppLog.debugLegacy(TAG, "focus is released,return");
            return;
        }
        releaseTouchable = false;
        windowLayoutParams.flags = windowLayoutParams.flags & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.updateViewLayout(rootView, windowLayoutParams);
    }

    /**
     * Reports the end of a launcher-driven scroll once and then clears isScrollByLauncher.
     */
    private void handleEndLauncher(int progress, int state) {
        try {
            if (overlayCallback != null && isScrollByLauncher) {
                ScreenUtils screenUtils = ScreenUtils.INSTANCE;
                // The condition reduces to: on the outer screen always, anywhere else only after
                // the launcher finger has lifted (movingByLauncher false).
                if (!screenUtils.isOuterScreen(MiraFenApplication.getApplication()) && !movingByLauncher
                        || screenUtils.isOuterScreen(MiraFenApplication.getApplication())) {
                    overlayCallback.endScrollFromLauncher(state);
                    isScrollByLauncher = false;
                }
            }
            AppLog.debugLegacy("MiraFenWorkspaceManager", "handleEndLauncher progress:" + progress);
        } catch (RemoteException e) {
            AppLog.errorWithThrowable(TAG, "handleEndLauncher:", e);
        }
    }

    private void notifyEndScrollFromMirafen() {
        try {
            if (overlayCallback != null) {
                overlayCallback.endScrollFromMirafen();
            }
        } catch (RemoteException e) {
            AppLog.errorWithThrowable(TAG, "mCallback endScrollFromMirafen:", e);
        }
    }

    /**
     * Unlike handleEndLauncher, this forwards the end state without checking isScrollByLauncher.
     */
    private void onEndScrollFromLauncherMessage(Message msg) {
        int state = msg.arg1;
        try {
            if (overlayCallback != null) {
                overlayCallback.endScrollFromLauncher(state);
            }
            AppLog.debugLegacy("MiraFenWorkspaceManager", "endScrollFromLauncher = " + getScrollX());
        } catch (RemoteException e) {
            AppLog.errorWithThrowable(TAG, "mCallback endScrollFromLauncher:", e);
        }
    }

    /**
     * Posts code 5000, which reaches overlayCallback.endScrollFromMirafen on the handler's thread.
     */
    private void notifyLauncherScrollOut(String caller) {
        AppLog.info(TAG, "notify launcher already scroll out of mirafen, caller: " + caller);
        Message msg = launcherHandler.obtainMessage();
        msg.what = 5000;
        msg.sendToTarget();
    }

    /**
     * Posts code 6000, which calls overlayCallback.changClickEventState.
     */
    private void sendClickEventStateMessage() {
        Message msg = launcherHandler.obtainMessage();
        msg.what = 6000;
        msg.sendToTarget();
    }

    private void notifyLauncherClickEventState() {
        try {
            if (overlayCallback != null) {
                AppLog.debugLegacy(TAG, "notifyLauncherMotionEventByMiraFen");
                overlayCallback.changClickEventState();
            }
        } catch (RemoteException e) {
            AppLog.errorWithThrowable(TAG, "mCallback changClickEventState:", e);
        }
    }

    /**
     * Forwards each progress value, and at the two ends also sets isAtMiraFenEdge and reports the
     * end: 0 gives state 0 and the full content width gives state 1. Values in between are only
     * forwarded.
     */
    private void onOverlayScrollChanged(Message msg) {
        int progress = msg.arg1;
        try {
            if (overlayCallback != null) {
                overlayCallback.overlayScrollChanged(progress);
            }
            if (progress == 0) {
                isAtMiraFenEdge = true;
                handleEndLauncher(progress, 0);
            } else if (progress == getContentWidth()) {
                isAtMiraFenEdge = false;
                handleEndLauncher(progress, 1);
            }
        } catch (RemoteException e) {
            AppLog.errorWithThrowable(TAG, "notify launcher scroll fail", e);
        }
    }

    private void notifyStartScrollFromMirafen() {
        try {
            if (overlayCallback != null) {
                overlayCallback.startScrollFromMirafen();
            }
        } catch (RemoteException e) {
            AppLog.errorWithThrowable(TAG, "mCallback startScrollFromMirafen:", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Handler.Callback createMessageCallback() {
        return messageCallback;
    }

    @Override
    public int getMaxScrollX() {
        return getContentWidth();
    }

    /**
     * 是否正在由 launcher 驱动滑动
     */
    @Override
    public boolean isAttached() {
        return movingByLauncher;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void computeScroll() {
        // With the scroller finished or missing, a spring still running is driven directly to its
        // current x. Otherwise the final position is reapplied: a spring towards this board that
        // ended between two frames is moved to its final x (arriving ends the snap), any other
        // finished scroll keeps its x. Both paths then clear the home-click and inner-screen flags.
        if (scroller == null || scroller.isFinished()) {
            if (scroller == null || !scroller.isFinished()) {
                return;
            }
            if (nextPage != -1 && scroller.isSpringMode() && !scroller.isSpringFinished()) {
                AppLog.debugLegacy(TAG, "computeScroll spring backup scrollX: " + getScrollX() + " currX: " + scroller.getCurrX());
                scrollWorkspaceTo(scroller.getCurrX(), getScrollY());
                if (scroller.getCurrX() == 0) {
                    // The spring path reports progress only once currX reaches 0, so the launcher
                    // gets the full width W as the final progress.
                    sendProgressToLauncher(isRtl() ? -getContentWidth() - scroller.getCurrX() : getContentWidth() - Math.max(scroller.getCurrX(), 0), "computeScroll");
                }
            } else {
                AppLog.debugLegacy(TAG, "computeScroll: finish ");
                scrollWorkspaceTo(nextPage == 0 && scroller.isSpringMode() && !scroller.wasCanceled()
                        ? scroller.getFinalX() : getScrollX(), getScrollY());
            }
            isHomeClickScrolling = false;
            isChangeToInnerScreen = false;
            return;
        }
        // During an active scroll, one of three cases moves the workspace. A fold switch to the
        // inner screen jumps straight to fully out and reports 0. A home-click drag holds at half
        // the finger travel. Any other scroll follows the scroller and reports progress.
        if (scroller.computeScrollOffset()) {
            AppLog.debugLegacy(TAG, "computeScrollOffset timePassed = " + (scroller.timePassed()) + " getScrollX:" + getScrollX() + " getCurrX:" + scroller.getCurrX() + ", isChangeToInnterScreenWhenScrollToLauncher = " + isChangeToInnerScreen + " mNextPage: " + nextPage);
            if (getScrollX() != scroller.getCurrX() || getScrollY() != scroller.getCurrY()) {
                if (isChangeToInnerScreen && ScreenUtils.INSTANCE.isFoldDevice()) {
                    scrollWorkspaceTo(getContentWidth(), scroller.getCurrY());
                    sendProgressToLauncher(0, "computeScrollByConfigration");
                } else if (isLauncherHomeClickSupported && nextPage == 2) {
                    // The scroller position is ignored here. With down at 100 and last at 300, LTR
                    // holds scrollX at -100 and RTL at 100.
                    scrollWorkspaceTo((isRtl()? Math.abs(lastMotionX - downMotionX): (-Math.abs(lastMotionX - downMotionX))) / 2, scroller.getCurrY());
                } else {
                    scrollWorkspaceTo(scroller.getCurrX(), scroller.getCurrY());
                    // Progress is the visible width. With W 1000 and currX 250, LTR gives 750; for
                    // RTL with currX -250, -1000 - (-250) gives -750.
                    sendProgressToLauncher(isRtl()? (-getContentWidth() - scroller.getCurrX()): (getContentWidth() - Math.max(scroller.getCurrX(), 0)), "computeScroll");
                }
            }

            // The invalidate triggers another frame, which calls computeScroll again until the
            // scroller finishes.
            workspace.invalidate();
        }else {
            AppLog.debugLegacy(TAG, "computeScroll:  complete ");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshData() {
        // Opens the board with an animation. overlayOpen makes the loadData call that follows
        // return early instead of starting a second scroll.
        AppLog.info(TAG, "openOverlay: ");
        if (workspace != null) {
            overlayOpen = true;
            if (getRootVisibility() != View.VISIBLE) {
                setRootVisibility(View.VISIBLE);
            }
            requestFocusForScrollIn();
            if (BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
                // The post makes layer recording start after the work currently queued on the main
                // handler.
                mainHandler.post(this::startLayerRecordingAfterRelease);
            }
            // Page 0 is scrollX 0, so the board ends fully shown.
            snapToPage(0, true, false, 0.0f, false);
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void endScroll() {
        AppLog.debugLegacy(TAG, "endScroll, mProgress: " + dragStartProgress);
    }

    @Override
    public void bindCard(RealtimeBlur blurView) {
        AppLog.debugLegacy(TAG, "initBlurView start");
        if (SystemPropertyUtil2.isSupportUpslideBack()) {
            blurView.hideBlurView();
            this.blurView = null;
            return;
        }
        try {
            this.blurView = blurView;
            this.blurView.initBlurView(context);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "initBlurView error, ", e);
        }
    }

    /**
     * Runs once the board is fully shown: it drops card hardware layers, ends frame detection,
     * sets up blur, restores focus, schedules cleanup and tells the launcher and other listeners.
     */
    public void onMovingEndToMiraFen() {
        AppLog.info(TAG, "onMovingEndToMiraFen");
        trimLauncherHandlerPending("launcher2hiboard_end");
        setCardLayerType(View.LAYER_TYPE_NONE);
        isTouchInProgress = false;
        overlayOpen = false;
        inMiraFen = true;
        endFrameDetection();
        Trace.endSection();
        boolean isSupportBack2MiraFen = SystemPropertyUtil2.isSupportUpslideBack();
        AppLog.debugLegacy(TAG, "onMovingEndToMiraFen isSupportBack2MiraFen: " + isSupportBack2MiraFen);
        if (!isSupportBack2MiraFen) {
            if (blurView != null && blurView.getBlurView() != null
                    && realtimeBlur && !blurViewEnabled) {
                applyBlurViewEnable(true);
                blurView.getBlurView().setVisibility(View.VISIBLE);
                blurView.getBlurView().setAlpha(1f);
                blurView.setRealtimeBlurViewWork();
            } else if (!realtimeBlur && getBlurView() != null  && getBlurView().getAlpha() < 255) {
                getBlurView().setAlpha(255);
            }
            if (blurViewEnabled) {
                applyBlurViewEnable(false);
            }
        }

        // Focus can be missing if an early release ran during a move out that then turned back.
        if (!isFocusable) {
            requestFocusForScrollIn();
        }
        isHomeClickScrolling = false;
        nextPage = -1;
        // removeCallbacksAndMessages(null) drops every pending runnable on mainHandler, including
        // earlier reCheckFocus and release calls, before fresh ones are posted.
        workspace.isPausedReleaseCache = true;
        mainHandler.removeCallbacksAndMessages(null);
        // 滑动结束后，根据窗口坐标、scrollX同步焦点与触摸状态
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reCheckFocus("onMovingEndToMiraFen");
            }
        }, 200L);
        // Code 3000 with arg1 1 reports a finished scroll with end state 1.
        Message msg = launcherHandler.obtainMessage();
        msg.what = 3000;
        msg.arg1 = 1;
        msg.sendToTarget();

        OriginMainViewManager.INSTANCE.handleEnterMode(0);
        OriginMainViewManager.INSTANCE.handleWindowFocusChanged(true);

        if (realtimeBlur && !SystemPropertyUtil2.isSupportUpslideBack()) {
            blurView.setMaterialUsePreservedTexture(false);
        }

        // Posted to launcherHandler, so these events are queued behind the 3000 message above.
        // EDGE_END_SCROLL goes out only if END_SCROLL was not already posted for this swipe.
        launcherHandler.post(new Runnable() {
            @Override
            public void run() {
                AppletDismissState mState = new AppletDismissState(true, 1);
                EventBus2.getInstance().post(mState);
                if (scrollState != MiraFenHorizonScrollMessage.ScrollState.END_SCROLL) {
                    EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL, true, nextPage == 2));
                    scrollState = MiraFenHorizonScrollMessage.ScrollState.END_SCROLL;
                }
            }
        });
        // The horizontal-move boost is released 130 ms after arrival.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PerformanceUtils.releaseForHorizontalMove();
            }
        }, 130L);
        BaseUtils.setMiraFenWindowStateAsync(true, context);
        checkServiceFeedOnTop(false);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        setCardLayerType(View.LAYER_TYPE_HARDWARE);
        AppLog.info(TAG, "start moving from launcher to mirafen");
        trimLauncherHandlerPending("launcher2hiboard_start");
        beginFrameDetection("launcher_to_mirafen", 200601);
        Trace.beginSection("launcher_to_mirafen");
        if (TemperatureMonitor.getInstance().isFullyCharged()) {
            // The temperature break on the material runs only when the device reports fully
            // charged here; startMovingToLauncher always applies it.
            ViewBlurKt.setMaterialTemperatureBreak(workspace.getViewRootImpl(), true, 700);
        }
        isTouchInProgress = false;
        hasCloseOverlay = false;
        isChangeToInnerScreen = false;
        // With W 1000 and scrollX 1000 (fully out), dragStartProgress is 0.
        dragStartProgress = getContentWidth() - Math.abs(getScrollX());
        if (BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
            mainHandler.post(this::startLayerRecording);
        }

        if (getRootVisibility() != View.VISIBLE) {
            setRootVisibility(View.VISIBLE);
        }
        if (getProgressValue() != 1.0f) {
            setWorkspaceAlpha(1.0f);
        }
        // Any leftover position is forced to the exact edge, W or -W, so the first progress value
        // starts from a known place.
        if (Math.abs(getScrollX()) != getContentWidth()) {
            AppLog.debugLegacy(TAG, "mWorkSpace.setScrollX: " + getScrollX());
            setWorkspaceScrollX(isRtl() ? -getContentWidth() : getContentWidth());
        }

        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        OriginMainViewManager.INSTANCE.onStartMovingIn();
        // A memory trim still pending from an earlier exit is cancelled, so it does not run during
        // the inward move.
        if (launcherHandler.hasMessages(1000)) {
            launcherHandler.removeMessages(1000);
        }
        // START_SCROLL with toMirafen true is posted only if this swipe has not announced a start
        // yet.
        launcherHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scrollState != MiraFenHorizonScrollMessage.ScrollState.START_SCROLL) {
                    EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.START_SCROLL, true, nextPage == 2));
                    scrollState = MiraFenHorizonScrollMessage.ScrollState.START_SCROLL;
                }
            }
        });
    }

    /**
     * Runs once the board is fully out. from is "fromSwitch" when invalidateLayout closed it
     * without animation; the path in scrollWorkspaceTo passes "scrollTo".
     */
    public void onMovingEndToLauncher(String from) {
        AppLog.info(TAG, "onMovingEndToLauncher");
        if (!from.equals("fromSwitch")) {
            trimLauncherHandlerPending("mirafen2launcher_end");
        }
        setCardLayerType(View.LAYER_TYPE_NONE);
        isTouchInProgress = false;
        overlayOpen = false;
        inMiraFen = false;
        // The window is parked off-screen before frame detection ends and before the launcher is
        // notified.
        releaseFocusAfterScrollOut();
        endFrameDetection();
        Trace.endSection();

        if (blurViewEnabled) {
            applyBlurViewEnable(false);
        }

        // Clearing isDialogPending lets clearWidgets release touch early again on the next move
        // out.
        isDialogPending = false;
        isHomeClickScrolling = false;
        nextPage = -1;

        // A close without animation uses a different exit-mode code and also resets app-launch
        // animation state.
        if (TextUtils.equals(from, "fromSwitch")) {
            OriginMainViewManager.INSTANCE.handleExitMode(6);
            AppLaunchAnimHelper appLaunchAnimHelper = AppLaunchAnimHelper.INSTANCE;
            appLaunchAnimHelper.releaseBackgroundLayer();
            appLaunchAnimHelper.resetAnimState();
            appLaunchAnimHelper.clearCachedView();
        } else {
            OriginMainViewManager.INSTANCE.handleExitMode(2);
        }
        OriginMainViewManager.INSTANCE.handleWindowFocusChanged(false);
        // The launcher gets progress 0 and then the scrolled-out notice (code 5000).
        sendProgressToLauncher(0, "onMovingEndFromMiraFenToLauncher");
        notifyLauncherScrollOut("onMovingEndToLauncher");

        if (realtimeBlur && !SystemPropertyUtil2.isSupportUpslideBack()) {
            blurView.setMaterialUsePreservedTexture(true);
        }
        launcherHandler.post(new Runnable() {
            @Override
            public void run() {
                AppletDismissState mState = new AppletDismissState(false, 1);
                // Dismissed is true only for the close without animation.
                mState.setDismissed(TextUtils.equals(from, "fromSwitch"));
                EventBus2.getInstance().post(mState);
                if (scrollState != MiraFenHorizonScrollMessage.ScrollState.END_SCROLL) {
                    EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL, false, nextPage == 2));
                    scrollState = MiraFenHorizonScrollMessage.ScrollState.END_SCROLL;
                }
            }
        });
        // Same pending-work reset as on arrival: all pending main-handler runnables are dropped,
        // then the focus check is posted 200 ms out. Here the boost release runs after 70 ms.
        mainHandler.removeCallbacksAndMessages(null);
        // 滑动结束后，根据窗口坐标、scrollX同步焦点与触摸状态
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reCheckFocus("onMovingEndToLauncher");
            }
        }, 200L);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PerformanceUtils.releaseForHorizontalMove();
            }
        }, 70L);
        BaseUtils.setMiraFenWindowStateAsync(false, context);
        if (BlurUtils.INSTANCE.isRealtimeBlurAllowed()) {
            // Layer recording started for the inward move is stopped once the board is out.
            mainHandler.post(this::notifyRootBlur);
        }

        DraveRioManager boostManager = DraveRioManager.getInstance();
        boostManager.reportEvent(2019, false, null, null);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFocused() {
        return appTransitioning;
    }

    /**
     * Called from determineScrollingStart when a drag on the board heads toward the launcher: it
     * boosts performance, switches cards to hardware layers, starts scene 200602 detection and
     * posts code 4000 so the launcher learns the move started.
     */
    public void startMovingToLauncher() {
        AppLog.info(TAG, "start moving from mirafen to launcher");
        trimLauncherHandlerPending("mirafen2launcher_start");
        PerformanceUtils.boostForHorizontalMove(1500);
        ViewBlurKt.setMaterialTemperatureBreak(workspace.getViewRootImpl(), true, 700);
        setCardLayerType(View.LAYER_TYPE_HARDWARE);
        beginFrameDetection("mirafen_to_launcher", 200602);
        Trace.beginSection("mirafen_to_launcher");
        Message msg = launcherHandler.obtainMessage();
        msg.what = 4000;
        msg.sendToTarget();
    }

    /**
     * 锁屏时若仍在滑出负一屏，直接移出负一屏
     */
    @Override
    public void pauseUpdates() {
        // Counts as moving out when the target is page 1, or when no target is set and the board
        // is off 0. In both cases the board must be off 0 while the keyguard is locked.
        boolean isMovingOut = nextPage == 1 || (nextPage == -1 && getScrollX() != 0);
        boolean isLockedOutside = DismissKeyguardManager.getInstance().getIsKeyguardLockedNow() && getScrollX() != 0;
        // Example: nextPage 1, scrollX 400, keyguard locked and the scroller running. The
        // animation is aborted and scrollX jumps to the content width.
        if (isMovingOut && isLockedOutside && scroller != null && !scroller.isFinished()) {
            AppLog.info(TAG, "reCheckWhenScreenOff: move out mirafen ");
            scroller.abortAnimation();
            scrollWorkspaceTo(getContentWidth(), getScrollY());
            isHomeClickScrolling = false;
            isChangeToInnerScreen = false;
        }
    }

    /**
     * 滑动中重新检查服务卡片列表是否在顶部
     */
    @Override
    public void startUpdates() {
        // The gradient is paused only while a drag is in progress; otherwise this does nothing.
        if (isTouchInProgress) {
            checkServiceFeedOnTop(false);
        }
    }

    @Override
    public String getPageId() {
        // Returns null when neither flag is set after a scroll out; otherwise it returns the
        // diagnostic text for each flag still set, joined with no separator.
        String error = "";
        if (isScrollByLauncher) {
            error += "mIsScrollByLauncher flag is wrong when scroll out";
        }
        if (isStartScroll) {
            error += "mIsStartScroll flag is wrong when scroll out";
        }
        return TextUtils.isEmpty(error) ? null : error;
    }

    @Override
    public void loadData() {
        if (workspace == null) {
            AppLog.error(TAG, "start scroll but workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        // A refreshData call just before has already opened the board, so the start is consumed
        // once and the flag cleared.
        if (overlayOpen) {
            AppLog.debugLegacy(TAG, "startScroll isOpenOverlay return");
            overlayOpen = false;
            return;
        }
        if (rootView.getAlpha() != 1.0f) {
            AppLog.debugLegacy(TAG, "startScroll: set mRootView alpha 1");
            rootView.setAlpha(1.0f);
        }

        if (realtimeBlur && !SystemPropertyUtil2.isSupportUpslideBack()) {
            blurView.setMaterialUsePreservedTexture(true);
        }
        isStartScroll = true;
        // Focus and touch are taken before onRelease pins the workspace at the outer edge, so the
        // window is ready when progress starts.
        requestFocusForScrollIn();
        onRelease();
        // The gradient runs only when entering from outside the board.
        if (!inMiraFen) {
            checkServiceFeedOnTop(true);
        }
    }

    @Override
    public boolean hasContent() {
        return realtimeBlur;
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    protected void scrollWorkspaceTo(int x, int y) {
        if (isRtl() ? (getScrollX() <= 0) : (getScrollX() >= 0)) {
            getScrollX();
        }

        super.scrollWorkspaceTo(x, y);

        if (!isTouchInProgress || nextPage == 2) {
            AppLog.error(TAG, "scrollTo mIsMoving: " + isTouchInProgress
                    + ", mNextPage: " + nextPage);
        } else if (movingByLauncher) {
            AppLog.error(TAG, "is Moving By Launcher");
        } else {
            // Touch is restored before the arrival step, so a drag that released touch early and
            // then came back can still take input.
            if (x == 0 && releaseTouchable) {
                AppLog.debugLegacy(TAG, "scroll to mirafen, but release touchable, gain again");
                gainTouchAble();
            }
            // For example, with W 1000 a scroller landing at 1000 (or -1000 for RTL) ends at the
            // launcher, and one landing at 0 from outside ends on the board.
            if (x == 0 && !inMiraFen) {
                // 滑到负一屏
                onMovingEndToMiraFen();
            } else if ((Math.abs(x) == getContentWidth())) {
                // 滑到launcher
                onMovingEndToLauncher("scrollTo");
            } else if (x == 0 && inMiraFen) {
                // 已在负一屏内，滑动结束
                AppLog.info(TAG, "end scroll in mirafen");
                if (!scroller.isFinished()) {
                    trimLauncherHandlerPending("launcher2hiboard_end");
                }
                // When the move ends at 0 while already on the board, only the EDGE_END_SCROLL
                // event is posted, and only if END_SCROLL was not already posted.
                launcherHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollState != MiraFenHorizonScrollMessage.ScrollState.END_SCROLL) {
                            EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.EDGE_END_SCROLL, true, nextPage == 2));
                            scrollState = MiraFenHorizonScrollMessage.ScrollState.END_SCROLL;
                        }
                    }
                });
            }
        }
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */
        determineTouchVelocity(ev);
        // A DOWN with appTransitionFlag 0 posts code 6000 so the launcher can update its
        // click-event state.
        int action = ev.getActionMasked();
        if (appTransitionFlag == 0 && action == MotionEvent.ACTION_DOWN) {
            sendClickEventStateMessage();
        }
        boolean isNavWindowOn = NavBarManager.getInstance(context).isNavBarOn();
        boolean isTransparent = workspace.getAlpha() < 0.9
                || (rootView != null && rootView.getAlpha() < 0.9);
        // With the nav bar on, the board below 0.9 alpha and a transition running, every event is
        // intercepted so children get none.
        if (isNavWindowOn && isTransparent && appTransitionFlag != 0) {
            AppLog.debugLegacy(TAG, "onInterceptTouchEvent alpha return");
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && touchState == 1) {
            AppLog.debugLegacy(TAG, "onInterceptTouchEvent MiraFenWorkspace scrolling");
            return true;
        }

        // During a home-click animation, events go to the children and the scroll is left to
        // finish.
        if (isHomeClickScrolling && scroller != null && !scroller.isFinished()) {
            AppLog.debugLegacy(TAG, "onInterceptTouchEvent return false HomeClickScrollerScrolling");
            return false;
        }

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (actionDown) {
                    determineScrollingStart(ev);
                    if (touchState == 1) {
                        isTouchInProgress = true;
                    }
                } else {
                    AppLog.debugLegacy(TAG, "onInterceptTouchEvent ACTION_MOVE isActionDown false");
                }
                break;
            case MotionEvent.ACTION_DOWN:
                actionDown = true;
                touchState = 0;
                edgesTouched = workspace.getEdgesTouched(x, y);
                if (scroller != null) {
                    // A scroller still at least touchSlop from its target is caught by the finger
                    // and becomes a drag at once. For example, currX 300 against final 1000
                    // differs by 700. Otherwise needCheckWhenUp lets handleSpecialUp examine the
                    // tap.
                    final int xDiff = Math.abs(scroller.getCurrX() - scroller.getFinalX());
                    if (!scroller.isFinished() && xDiff >= touchSlop) {
                        touchState = 1;
                    } else {
                        needCheckWhenUp = true;
                    }
                } else {
                    AppLog.debugLegacy(TAG, "onInterceptTouchEvent mScroller is null");
                }
                lastMotionX = x;
                downMotionX = x;
                lastMotionY = y;
                downMotionY = y;
                break;

            // CANCEL passes fromUp false, so handleSpecialUp can settle an idle board to the
            // nearest edge.
            case MotionEvent.ACTION_CANCEL: {
                AppLog.debugLegacy(TAG,"onInterceptTouchEvent ACTION_CANCEL");
                handleSpecialUp(x, false);
                releaseVelocityTracker();
                resetTouchState();
            }
                break;
            case MotionEvent.ACTION_UP: {
                AppLog.debugLegacy(TAG,"onInterceptTouchEvent ACTION_UP");
                handleSpecialUp(x, true);
                releaseVelocityTracker();
                resetTouchState();
            }
                break;
            default: {
                break;
            }
        }
        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */
        return touchState == 1;
    }

    @Override
    public void onResume() {
        // With static blur, a wallpaper re-init check runs on the worker thread 100 ms later; with
        // real-time blur nothing is done.
        if (!realtimeBlur) {
            HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MiraFenWallpaperManager.INSTANCE.checkIfNeedReInitWallpaper();
                }
            }, 100L);
        }
    }

    /**
     * 根据 launcher 传来的滑动进度移动负一屏
     *
     * @param progress 滑动进度，非 RTL 时为正数，RTL 时为负数
     */
    @Override
    public void onScroll(float progress) {
        if (hasCloseOverlay) {
            AppLog.error(TAG, "onScroll had closeOverlay but not startScroll");
            return;
        }

        if (!rootView.isAttachedToWindow()) {
            AppLog.error(TAG, "onScroll: rootView is not attached to window while onScroll return!!!");
            return;
        }

        // LTR progress must be 0 or positive and RTL progress 0 or negative; a value of the wrong
        // sign is dropped.
        if ((!isRtl() && progress < 0) || (isRtl() && progress > 0)) {
            AppLog.debugLegacy(TAG, "onScroll progress invalid:" + progress);
            return; // 临时保护
        }

        if (!inLauncherActionDown && progress == 0.0f) {
            AppLog.info(TAG, "onScroll: inLauncherActionDownMode and progress is 0, return!!!");
            return; // 临时保护
        }

        // Clamped to one content width. With W 1000, 1200 becomes 1000 and -1200 becomes -1000
        // under RTL.
        if (Math.abs(progress) > getContentWidth()) {
            progress = isRtl() ? (-getContentWidth()) : getContentWidth();
        }

        // On a launcher with the new swipe, a zero progress leaves a running animation alone; any
        // other case aborts it so the finger's position wins.
        if (scroller != null && !scroller.isFinished() && (progress != 0.0f || !AdItemHelper.isLauncherSupportNewSwipe(context))) {
            scroller.abortAnimation();
        }
        dragStartProgress = progress;

        AppLog.debugLegacy(TAG, "onScroll current progress:" + progress + ", mIsStartScroll: " + isStartScroll
                + ", visibility = " + getRootVisibility());

        if (isStartScroll && getRootVisibility() != View.VISIBLE) {
            setRootVisibility(View.VISIBLE);
        }

        // The first value after loadData only makes the root visible when it is 0; later values
        // move the workspace.
        if (isStartScroll && progress == 0) {
            isStartScroll = false;
            return;
        }

        isStartScroll = false;
        movingByLauncher = true;
        isTouchInProgress = true;
        if (isRtl()) {
            // A zero progress moves the workspace only while the launcher finger is down on a
            // new-swipe launcher; otherwise zero leaves it in place.
            if (progress < 0 || (progress == 0 && inLauncherActionDown && AdItemHelper.isLauncherSupportNewSwipe(context))) {
                moveWorkspaceX(progress, true, true);
            }
        } else {
            if (progress > 0 || (progress == 0 && inLauncherActionDown && AdItemHelper.isLauncherSupportNewSwipe(context))) {
                moveWorkspaceX(progress, true, true);
            }
        }
    }

    /**
     * 收到launcher滑动事件，更新滑动状态
     *
     * @param flag 0 为按下，2 为抬手
     */
    @Override
    public void onScrollEvent(int flag, float x, float dX) {
        AppLog.info(TAG, "onScrollEvent: flag = " + flag + " pointX:" + x + " xVelocity:" + dX
                + ", window position: " + windowLayoutParams.x);
        // A window still parked off-screen (x not 0) ignores launcher finger events.
        if (windowLayoutParams.x != 0) {
            AppLog.error(TAG, "window is not visible, return");
            return;
        }
        if (hasCloseOverlay) {
            AppLog.error(TAG, "onScrollEvent had closeOverlay but not startScroll");
            return;
        }

        if (flag == 0) {
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
                AppLog.debugLegacy(TAG, "onScrollEvent: mScroller.abortAnimation ");
            }
            downMotionX = (int) x;
            movingByLauncher = true;
            inLauncherActionDown = true;
        } else if (flag == 2) {
            movingByLauncher = false;
            inLauncherActionDown = false;
            // downMotionX from the press and x from the lift give the travel that
            // snapToDestination measures.
            snapToDestination((int) x, dX, !firstScrollEvent);
            firstScrollEvent = false;
        } else {
            AppLog.error(TAG, "onScrollEvent: current not support: " + flag);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /* 没有焦点的时候不响应触摸 */
        if (!isFocusable) {
            AppLog.error(TAG, "onTouchEvent but not no window focus, event: " + ev);
            resetTouchState();
            return false;
        }

        determineTouchVelocity(ev);

        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        int action = ev.getActionMasked();

        // A home-click animation in progress takes every event, so it runs to the end without
        // interference.
        if (isHomeClickScrolling && scroller != null && !scroller.isFinished()) {
            AppLog.debugLegacy(TAG, "onTouchEvent return true HomeClickScrollerScrolling");
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppLog.debugLegacy(TAG, "onTouchEvent ACTION_DOWN ");
                actionDown = true;
                // Aborting here lets the finger catch a page that is still animating.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                downMotionX = x;
                lastMotionY = y;
                downMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                AppLog.debugLegacy(TAG, "onTouchEvent ACTION_MOVE isActionDown: " + actionDown);
                if (actionDown) {
                    AppLog.debugLegacy(TAG, "onTouchEvent isEnableSlideBack " + isLauncherHomeClickSupported
                            + ", hasMovedToLauncher  " + hasMovedToLauncher);
                    // With home-click support, a move of more than 5 px away from the launcher,
                    // while the board is at or past its edge, sets nextPage to 2. For LTR that is
                    // the finger moving right with scrollX at or below 0. hasMovedToLauncher stops
                    // this once the drag has gone the other way.
                    if (!hasMovedToLauncher && isLauncherHomeClickSupported) {
                        if (Math.abs(lastMotionX - x) > 5) {
                            if (isRtl()) {
                                if (lastMotionX > x && getScrollX() >= 0) {
                                    AppLog.debugLegacy(TAG, "左滑");
                                    nextPage = 2;
                                }
                            } else if (lastMotionX < x && getScrollX() <= 0) {
                                AppLog.debugLegacy(TAG, "右滑");
                                nextPage = 2;
                            }
                        }
                    }
                    if (touchState == 1) {
                        if (isLauncherHomeClickSupported && nextPage == 2) {
                            // Half-speed rubber band: a finger step of lastMotionX - x = -40
                            // scrolls by -20.
                            scrollWorkspaceBy((lastMotionX - x) / 2, 0);
                            if (!startScrollSent) {
                                startScrollSent = true;
                                EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.START_SCROLL, false, true));
                                scrollState = MiraFenHorizonScrollMessage.ScrollState.START_SCROLL;
                            }
                        } else {
                            if (isLauncherHomeClickSupported) {
                                hasMovedToLauncher = true;
                            }

                            scrollMiraFenWorkspace(lastMotionX - x);
                            if (scrollState != MiraFenHorizonScrollMessage.ScrollState.START_SCROLL) {
                                scrollState = MiraFenHorizonScrollMessage.ScrollState.START_SCROLL;
                                // toMirafen is true for LTR when the finger moves right
                                // (lastMotionX - x below 0); RTL reverses the sign.
                                EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.START_SCROLL,
                                        isRtl() ? (lastMotionX - x) > 0 : (lastMotionX - x) < 0, false));
                            }
                        }
                    } else if (Math.abs(getScrollX()) <= getContentWidth()) {
                        determineScrollingStart(ev);
                    }
                    AppLog.debugLegacy(TAG, "ACTION_MOVE x: " + x);
                    // lastMotionX is updated only after the step has been used, so each step is
                    // measured against the previous event.
                    lastMotionX = x;
                } else {
                    AppLog.debugLegacy(TAG, "onTouchEvent ACTION_MOVE isActionDown false");
                }
                break;
            case MotionEvent.ACTION_UP:
                AppLog.debugLegacy(TAG, "onTouchEvent ACTION_UP");
                if (isLauncherHomeClickSupported) {
                    // Set before the snap so animateToPage springs the half-speed drag back to
                    // rest.
                    releaseFromMorePage = nextPage == 2;
                }

                if (touchState == 1) {
                    snapToDestination(lastMotionX, getTouchVelocityX(), false);
                }
                handleSpecialUp(lastMotionX, true);

                // When the snap heads to the launcher and metadata allows scroll interrupt, touch
                // is released at lift time and the launcher is told at once.
                if (nextPage == 1 && (MetaDataManager.INSTANCE.supportsScrollInterrupt(context))) {
                    releaseTouchAble();
                    notifyLauncherScrollOut("scroll_To_launcher");
                }

                releaseVelocityTracker();
                if (isLauncherHomeClickSupported) {
                    releaseFromMorePage = false;
                    hasMovedToLauncher = false;
                }
                resetTouchState();
                EventBus2.getInstance().post(new AppletCardSlotQ());
                break;

            case MotionEvent.ACTION_CANCEL:
                AppLog.debugLegacy(TAG, "onTouchEvent ACTION_UP");
                handleSpecialUp(lastMotionX, false);

                // CANCEL never snaps; handleSpecialUp with fromUp false settles to the nearest
                // edge if the scroller is idle.
                releaseVelocityTracker();
                if (isLauncherHomeClickSupported) {
                    releaseFromMorePage = false;
                    hasMovedToLauncher = false;
                }
                resetTouchState();
                EventBus2.getInstance().post(new AppletCardSlotQ());
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Velocity is in pixels per second (units of 1000 ms), capped at maxFlingVelocity.
     */
    private float getTouchVelocityX() {
        VelocityTracker velocityTracker = this.velocityTracker;
        final int duration = 1000;
        velocityTracker.computeCurrentVelocity(duration, maxFlingVelocity);
        return velocityTracker.getXVelocity();
    }

    /**
     * Chooses the target page. A fling follows the direction of travel; a slow drag goes to
     * whichever page more than half the width points to. The page then animates with a duration
     * based on velocity on a fold's inner screen, or through snapToPage otherwise.
     */
    private void snapToDestination(int currentX, float velocityX, boolean isSpring) {
        movingByLauncher = false;
        inLauncherActionDown = false;
        int deltaX = currentX - downMotionX;
        AppLog.debugLegacy(TAG, "snapToDestination: currentX: " + currentX + " mDownMotionX：" + downMotionX
                + "  deltaX:" + deltaX + "  velocityX:" + velocityX);
        boolean isFling;
        // A fling needs over 25 px of travel and a speed above minFlingVelocity, and its velocity
        // sign must match the travel sign.
        if (Math.abs(deltaX) > 25 && Math.abs(velocityX) > minFlingVelocity) {
            AppLog.debugLegacy(TAG, "snapToDestination:  fling true");
            isFling = true;
        } else {
            isFling = false;
        }
        boolean isSameDirection = Math.signum(deltaX) == Math.signum(velocityX);
        if (isFling && isSameDirection) {
            AppLog.debugLegacy(TAG, "snapToDestination deltaX " + deltaX);
            // For LTR, travel to the right (deltaX above 0) goes to page 0, the board, and travel
            // to the left goes to page 1, the launcher; RTL swaps them.
            if (deltaX > 0) {
                nextPage = isRtl() ? 1 : 0;
            } else {
                nextPage = !isRtl() ? 1 : 0;
            }
        } else {
            // With W 1000 and scrollX 600, 0.6 is above half, so page 1; at 400 it is page 0.
            // Negative scrollX is measured against the screen width.
            int pageWidth = getScrollX() < 0 ? getScreenWidth() : getContentWidth();
            boolean scrollHalf = Math.abs(getScrollX()) * 1.0f / pageWidth > 0.5f;
            AppLog.debugLegacy(TAG, "snapToDestination scrollHalf " + scrollHalf + " mScreenWidth:" + getScreenWidth()
                    + " getScrollX:" + getScrollX());
            if (scrollHalf) {
                nextPage = 1;
            } else {
                nextPage = 0;
            }
        }
        // The existing frame-detection scene is switched when the target is page 1.
        if (nextPage == 1) {
            FrameDetector frameDetector = FrameDetector.INSTANCE;
            // A drag that began as launcher-to-mirafen (scene 200601) but ends heading to the
            // launcher has its frame-detection scene switched to 200602, so the stats are filed
            // under the real direction.
            if (frameDetector.isDetecting() && frameDetector.getAnimType() == 200601) {
                endFrameDetection();
                beginFrameDetection("mirafen_to_launcher", 200602);
            }
        }
        if (velocityX != 0.0f) {
            // The magnitude is clamped between minSnapVelocity and frameTimeoutMs and the sign is
            // dropped. If those were 500 and 4000, a velocity of -6000 would become 4000 and 200
            // would become 500.
            velocityX = Math.min(frameTimeoutMs, Math.max(minSnapVelocity, Math.abs(velocityX)));
        }
        if (isDragging) {
            ScreenUtils screenUtils = ScreenUtils.INSTANCE;
            if (screenUtils.isFoldDevice() && !screenUtils.isOuterScreen(MiraFenApplication.getApplication())) {
                AppLog.debugLegacy(TAG, "snapToPage: ===inner screen===");
                if (velocityX != 0.0f) {
                    // Duration is min(750, 4 × round(1000 × (half + interpolate(ratio) × half) /
                    // v)). With half 1000, interpolate giving 0.5 and v 3000, that is 4 × 500 =
                    // 2000, capped at 750.
                    int halfWidth = getMeasuredWidth() / 2;
                    if (halfWidth != 0) {
                        float distanceRatio = Math.min(1.0f, Math.abs(deltaX) * 1.0f / (halfWidth * 2));
                        float distance = halfWidth;
                        int duration = Math.min(750, Math.round(Math.abs((distance
                                + interpolate(distanceRatio) * distance) / velocityX) * 1000.0f) * 4);
                        lastProgress = -1.0f;
                        AppLog.debugLegacy(TAG, "snapToPage: duration = " + duration);
                        // slideBack is true only for a fling with travel to the right.
                        animateToPage(nextPage, duration, isFling && deltaX > 0, velocityX, false);
                        return;
                    }
                }
            }
        }
        AppLog.debugLegacy(TAG, "snapToDestination mNextPage " + nextPage);
        snapToPage(nextPage, isFling, isFling && deltaX > 0, velocityX, isSpring);
    }

    /**
     * Settles the gesture at lift or cancel. A DOWN that did not catch a moving page either snaps
     * a half-scrolled board or treats the lift as a tap outside the content; otherwise a cancelled
     * gesture with an idle scroller is settled to the nearest edge. END_SCROLL is posted once at
     * the end.
     */
    private void handleSpecialUp(int motionX, boolean fromUp) {
        int rightPaddingOffset = 0;
        if (ScreenUtils.INSTANCE.isFoldDevice() && VViewUtils.P(AppContextProvider.getContext())) {
            rightPaddingOffset = workspace.getResources().getDimensionPixelOffset(com.vivo.mirafen.news.R.dimen.workspace_right_view_width);
        }
        AppLog.debugLegacy(TAG, "handleSpecialUp mNeedCheckWhenUp: " + needCheckWhenUp
                + " isFinish: " + (scroller.isFinished()) + " isUpMotion: " + fromUp
                + " getScrollX():" + getScrollX() + " x:" + motionX + ", alpha = " + workspace.getAlpha()
                + " rightPaddingOffset =" + rightPaddingOffset);
        if (needCheckWhenUp) {
            // A scroll position that is not a multiple of W means the board was left between
            // pages, so it is snapped.
            if (Math.abs(getScrollX()) % getContentWidth() != 0) {
                snapToDestination(motionX, getTouchVelocityX(), false);
            } else if ((getScrollX() == 0 && isRtl())
                    ? motionX < getScreenWidth() - getContentWidth() - rightPaddingOffset
                    : (motionX > getContentWidth() && fromUp && OriginMainViewManager.INSTANCE.isMainPageShowing()
                            && !ScreenUtils.INSTANCE.isOuterScreen(context)
                            && !OriginMainViewManager.INSTANCE.isDialogShowing())) {
                AppLog.debugLegacy(TAG, "handleSpecialUp click up");
                setEditMode(false);
                if (Build.VERSION.SDK_INT >= 29)  {
                    DropSurfaceAnimHelper.getInstance().hideSurface();
                }
            }
            // A board still fully transparent more than 1 s after the launcher set its alpha to 0
            // is closed without animation.
            if (workspace.getAlpha() == 0f || (rootView != null && rootView.getAlpha() == 0f)) {
                if (SystemClock.elapsedRealtime() - workspace.mSetAlpha0ByLauncherTimeStamp > 1000) {
                    AppLog.error(TAG, "handleSpecialUp transparent workspace closeOverlayNoAnimation");
                    invalidateLayout();
                }
            }
            needCheckWhenUp = false;
        } else {
            if (scroller.isFinished() && !fromUp) {
                // Nearest edge: with W 1000, |scrollX| 400 goes to 0 and 600 goes to 1000 (-1000
                // for RTL).
                scrollWorkspaceTo(Math.abs(getScrollX()) < getContentWidth() / 2 ? 0 : isRtl() ? -getContentWidth() : getContentWidth(), 0);
            }
        }
        if (scrollState != MiraFenHorizonScrollMessage.ScrollState.END_SCROLL) {
            // toMirafen in the event is true when the target is page 0.
            EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.END_SCROLL, nextPage == 0, nextPage == 2));
            scrollState = MiraFenHorizonScrollMessage.ScrollState.END_SCROLL;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AppLog.debugLegacy(TAG, "onWindowFocusChanged, hasWindowFocus: " + hasWindowFocus + ", mIsInMiraFen: " + inMiraFen);
        // Focus changes are forwarded only while the board is shown.
        if (inMiraFen) {
            OriginMainViewManager.INSTANCE.handleWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void bindWorkspace(MiraFenWorkspace workspace) {
        super.bindWorkspace(workspace);
        // Real-time blur needs the stored setting plus both device support checks;
        // updateRealtimeBlur then picks the wallpaper or static-background path.
        realtimeBlur = SettingsStore.getInstance().getBoolean("realtime_blur_state") && BlurUtils.INSTANCE.isSupportNewRealTimeBlur()
                && SystemPropertyUtil2.isSupportRtblur();
        updateRealtimeBlur();
    }

    protected void determineScrollingStart(MotionEvent ev) {
        AppLog.debugLegacy(TAG, "determineScrollingStart, mTouchState = " + touchState);

        // A drag starts after more than 8 px of horizontal travel at no more than 45° from
        // horizontal. For example, dx 20 and dy 15 give atan 0.64, under 0.785, so it starts; dx
        // 10 and dy 20 do not.
        final float threshold = 8;
        final int xMoved = (int) ev.getX();
        final int yMoved = (int) ev.getY();
        final int xDiff = Math.abs(xMoved - downMotionX);
        final int yDiff = Math.abs(yMoved - downMotionY);
        AppLog.debugLegacy(TAG, "determineScrollingStart, " +
                "deltaX = " + xDiff + " deltaY:" + yDiff + " mTouchSlop:" + touchSlop);

        if (xDiff > threshold) {
            float diffTan = (float) Math.atan(yDiff * 1.0f / xDiff);
            if (diffTan <= (float) (Math.PI / 4)) {
                int disallowMotionFlags = workspace.mDisallowMotionFlags;
                // Bit 1 blocks leftward starts and bit 2 blocks rightward starts, unless the down
                // point touched an edge in workspace.mEdgeFlag.
                if (disallowMotionFlags != 0 && (workspace.mEdgeFlag & edgesTouched) == 0) {
                    if ((disallowMotionFlags & 1) != 0 && xMoved < downMotionX) {
                        return;
                    }
                    if ((disallowMotionFlags & 2) != 0 && xMoved > downMotionX) {
                        return;
                    }
                }
                touchState = 1;

                final boolean movingRight = isRtl() ? xMoved - downMotionX < 0 :
                        xMoved - downMotionX > 0;
                // A drag that is not toward the board heads to the launcher, so that move is
                // started and announced now.
                if (!movingRight) {
                    startMovingToLauncher();
                }

                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                // The card event and START_SCROLL go out on launcherHandler; START_SCROLL only if
                // this swipe has not announced a start yet.
                launcherHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus2.getInstance().post(new AppletCardSlotC());
                        if (scrollState != MiraFenHorizonScrollMessage.ScrollState.START_SCROLL) {
                            AppLog.debugLegacy(TAG, "run: START_SCROLL");
                            EventBus2.getInstance().post(new MiraFenHorizonScrollMessage(MiraFenHorizonScrollMessage.ScrollState.START_SCROLL, movingRight, false));
                            scrollState = MiraFenHorizonScrollMessage.ScrollState.START_SCROLL;
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断 ScrollX 与窗口位置是否一致，若不一致，调整之
     */
    private void reCheckFocus(String caller) {
        AppLog.debugLegacy(TAG, "reCheckFocus from:" + caller + " mIsMoving:" + isTouchInProgress + " mIsStartScroll:" + isStartScroll);
        if (!isTouchInProgress && !isStartScroll) {
            boolean isWindowTouchable = (windowLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    != WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            int windowX = windowLayoutParams.x;
            int scrollX = Math.abs(getScrollX());
            AppLog.info(TAG, "reCheckFocus, isWindowTouchable: " + isWindowTouchable + ", windowX: " + windowX + ", scrollX: " + scrollX);
            if (windowX % getScreenWidth() == 0 && scrollX % getContentWidth() == 0) {
                if (Math.abs(windowX) == Math.abs(scrollX)) {
                    // Board fully shown but the window marked untouchable: focus is taken back.
                    if (scrollX == 0 && !isWindowTouchable) {
                        AppLog.info(TAG, "mirafen is visible but not focusable!!!");
                        setWindowFocus(true, "reCheckFocus");
                    }
                    // Board fully out but the window still touchable: focus is given up.
                    if (scrollX == getContentWidth() && isWindowTouchable) {
                        AppLog.info(TAG, "mirafen is inVisible but focusable!!!");
                        setWindowFocus(false, "recheckFocus");
                    }
                } else {
                    AppLog.info(TAG, "windowX and scrollX is not match");
                    setWindowFocus(false, "reCheckFocus");
                    setPageState(false, "reCheckFocus", false);
                }
            }
        }
    }

    /**
     * Calls WindowManagerGlobal.trimMemory through reflection with level 120, only on API 36 or
     * later. Failures are logged.
     */
    private void releaseWindowManagerCache() {
        if (Build.VERSION.SDK_INT < 36 /* BAKLAVA */) {
            return;
        }
        try {
            AppLog.debugLegacy(TAG, "start release cache");
            Class<?> windowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
            Method methodGlobal = windowManagerGlobalCls.getDeclaredMethod("getInstance");
            Object windowManagerGlobalObj = methodGlobal.invoke(null);
            Method methodTrim = windowManagerGlobalCls.getDeclaredMethod("trimMemory", Integer.TYPE);
            methodTrim.invoke(windowManagerGlobalObj, 120);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "release cache error", e);
        }
    }

    private void releaseWindowManagerMemory() {
        try {
            // Level 20 above API 33, otherwise 40, passed to the same reflective trimMemory.
            int releaseMemoryLevel = (Build.VERSION.SDK_INT > 33) ? 20 : 40;
            AppLog.debugLegacy(TAG, "start release memory");
            Class<?> windowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
            Method methodGlobal = windowManagerGlobalCls.getDeclaredMethod("getInstance");
            Object windowManagerGlobalObj = methodGlobal.invoke(null);
            Method methodTrim = windowManagerGlobalCls.getDeclaredMethod("trimMemory", Integer.TYPE);
            methodTrim.invoke(windowManagerGlobalObj, releaseMemoryLevel);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "release memory error", e);
        }
    }

    /**
     * 滑向 launcher 时，释放触摸
     */
    private void releaseTouchAble() {
        AppLog.debugLegacy(TAG, " release touchAble when scroll to launcher");
        if (workspace == null) {
            AppLog.error(TAG, "workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        if (windowLayoutParams == null || windowManager == null) {
            AppLog.error(TAG, "window params is null, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: " + windowManager);
            return;
        }
        releaseTouchable = true;
        windowLayoutParams.flags = windowLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowManager.updateViewLayout(rootView, windowLayoutParams);
    }

    /**
     * 重置触摸状态
     */
    private void resetTouchState() {
        AppLog.debugLegacy(TAG, "resetTouchState");
        touchState = 0;
        actionDown = false;
        downMotionX = 0;
        lastMotionX = 0;
        edgesTouched = 0;
        startScrollSent = false;
    }

    /**
     * 设置实时模糊视图是否启用
     */
    private void applyBlurViewEnable(boolean isEnable){
        // blurViewEnabled changes only after the call returns, so a call that throws or a null
        // blurView leaves it unchanged.
        AppLog.debugLegacy(TAG, "setBlurViewEnable：" + isEnable);
        try {
            if (blurView != null) {
                blurView.setBlurViewEnabled(isEnable);
                blurViewEnabled = isEnable;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setBlurViewEnable error, ", e);
        }
    }

    private void setWallpaperFrameLimit(int frameRate) {
    }

    /**
     * Only children tagged with WidgetCardInfo, plus the main news layout when not full screen,
     * get the layer type. The move paths set hardware at the start and none at the end.
     */
    private void setCardLayerType(int layerType) {
        try {
            OriginMainViewManager originMainVeiwManager = OriginMainViewManager.INSTANCE;
            if (!originMainVeiwManager.hasServiceFeed()) {
                AppLog.info(TAG, "setHardwareForCard: originMainVeiwManager's serviceFeed not init!!!");
                return;
            }
            ViewGroup serviceFeed = originMainVeiwManager.getServiceFeed();
            int cardCount = serviceFeed.getChildCount();
            for (int i = 0; i < cardCount; i++) {
                View cardView = serviceFeed.getChildAt(i);
                if (cardView.getTag(com.vivo.mirafen.R.id.id_third_tag_data) instanceof WidgetCardInfo) {
                    cardView.setLayerType(layerType, null);
                }
            }
            View mainNewsView = MainNewsChannelManager.INSTANCE.getMainNewsLayout();
            if (mainNewsView != null && !MainViewNewsManager.getInstance().isFullScreenState()) {
                mainNewsView.setLayerType(layerType, null);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setHardwareForCard: ", e);
        }
    }

    @Override
    public String getTitle() {
        // Same check as getPageId, worded for a scroll in.
        String error = "";
        if (isScrollByLauncher) {
            error +="mIsScrollByLauncher flag is wrong when scroll in";
        }
        if (isStartScroll) {
            error +="mIsStartScroll flag is wrong when scroll in";
        }
        return TextUtils.isEmpty(error) ? null : error;
    }

    @Override
    @MainThread
    public void addWidget(HidableBitmapDrawable bitmapDrawable) {
        // A static bitmap background is applied only when upslide-back support is off and
        // real-time blur is not used.
        if (SystemPropertyUtil2.isSupportUpslideBack()) {
            return;
        }
        if (!realtimeBlur) {
            applyBlurredBackground(bitmapDrawable);
        }
    }

    @Override
    public void clearWidgets() {
        int scrollX = Math.abs(getScrollX());
        if (lastScrollX == scrollX) {
            return;
        }
        AppLog.debugLegacy(TAG, "scrollLauncher scrollX: " + scrollX + " mIsFocusable: " + isFocusable);
        // Fully out with the keyguard locked returns before lastScrollX is updated, so the next
        // call will not be skipped as unchanged.
        if (scrollX == getContentWidth() && DismissKeyguardManager.getInstance().getIsKeyguardLocked()) {
            return;
        }
        // The fraction scrolled: with W 1000 and scrollX 250 it is 0.25. At scrollX 1000 the
        // modulo gives 0, which is mapped back to 1.
        float currFloat = (scrollX % getContentWidth()) * 1.0f / (getContentWidth());
        if (Float.compare(progress, currFloat) != 0) {
            progress = currFloat;
            if ((progress == 0)) {
                if (scrollX == getContentWidth()) {
                    progress = 1;
                } else {
                    progress = 0;
                }
            }
            // This local shadows the field and is the visible width in pixels: 1000 - 250 = 750.
            int progress = getContentWidth() - scrollX;
            // Not folded allows early release at half of W (500 of 1000); folded, only at 8% (80).
            int thresholdValue = !isFolded() ? ((int) (getContentWidth() * 0.5f)) : ((int) (getContentWidth() * 0.08f)) ;
            if (windowLayoutParams != null && windowManager != null && getScreenWidth() != 0
                    && Math.abs(progress) <= getScreenWidth() && workspace != null) {
                AppLog.info(TAG, "mNextPage: " + nextPage + ", mCurVelocity: " + lastProgress
                        + ", mMaxSnapVelocity: " + frameTimeoutMs + ", mHasRequestedFocus: " + isFocusable
                        + ", mReleaseFocusInAdvance: " + isDialogPending);
                // Early release needs all of: heading to page 1, moving out (scrollX growing), the
                // last snap velocity at least frameTimeoutMs, visible width within the threshold,
                // focus held, and no earlier release in this move. For example, W 1000, scrollX
                // 600, visible 400 ≤ 500.
                if (nextPage == 1 && scrollX > lastScrollX
                        && lastProgress >= frameTimeoutMs && progress <= thresholdValue
                        && isFocusable && !isDialogPending) {
                    AppLog.info(TAG, "scrollLauncher: === " + lastProgress + ", progress = " + progress
                            + ", thresholdValue = " + thresholdValue + ", mNextPage = " + nextPage);
                    disableTouchAble();
                }

                if (progress != 0 && isFocusable && getRootVisibility() != View.VISIBLE) {
                    setRootVisibility(View.VISIBLE);
                }
                MiraFenStatusManager.getInstance().setTimeoutMs(0);
                // Alpha ramps over the first getAlphaWidth pixels: if that were 300, a visible
                // width of 150 would give 0.5.
                if (progress < getAlphaWidth()) {
                    float scrollRate = progress * 1.0f / getAlphaWidth();
                    AppLog.debugLegacy(TAG, "scrollLauncher, progress: " + progress
                            + ", scrollRate: " + scrollRate
                            + ", scrollX: " + scrollX + ", contentWidth: " + getContentWidth());
                    setOverlayProgress(scrollRate);
                } else {
                    setOverlayProgress(1.0f);
                }

                // A fully shown board (visible width equal to W) starts the dialog activity once;
                // it is cleared again once fewer than 10 px remain visible.
                if (isHomeClickSupported() && getContentWidth() == progress && !workspace.hasStartDialogActivity()) {
                    workspace.startDialogActivity();
                }
                if (workspace.hasStartDialogActivity() && progress < 10) {
                    workspace.setStartDialogActivityFlag(false);
                    EventBus2.getInstance().post(new AppletCardSlotF());
                }

                // Uses the field fraction: with W 1000 the promotion is dismissed while scrollX is
                // between 100 and 200.
                if (this.progress > 0.1f && this.progress < 0.2f) {
                    AdPromotionActivationManager.Companion.getInstance().dismiss(null, false);
                }
            }
        }
        this.lastScrollX = scrollX;
    }

    @Override
    public void onHomeKeyPressed() {
        super.onHomeKeyPressed();
        movingByLauncher = false;
        inLauncherActionDown = false;
        appTransitioning = false;
    }

    public void updateRealtimeBlur() {
        // Real-time blur clears the root background and starts wallpaper init; static blur
        // refreshes the wallpaper for night mode and applies the bitmap background.
        if (realtimeBlur) {
            workspace.setRootViewBackground(null);
            MiraFenWallpaperManager.INSTANCE.startInitWallpaper("realTimeBlur", false, false);
        } else {
            MiraFenWallpaperManager.INSTANCE.onNightModeChange();
            applyStaticBlurBackground();
        }
    }

    /**
     * Like updateRealtimeBlur but leaves the wallpaper manager alone.
     */
    public void updateRootBackground() {
        if (realtimeBlur) {
            workspace.setRootViewBackground(null);
        }else {
            applyStaticBlurBackground();
        }
    }

    private void notifyRootBlur() {
        if (workspace != null) {
            BlurUtils.INSTANCE.stopLayerRecorder(workspace);
        }
    }

    private void startLayerRecording() {
        if (workspace != null) {
            BlurUtils.INSTANCE.startLayerRecorder(workspace);
        }
    }

    private void startLayerRecordingAfterRelease() {
        if (workspace != null) {
            BlurUtils.INSTANCE.startLayerRecorder(workspace);
        }
    }

    @Override
    public void setWorkspaceState(NightModeChangeEvent stateEvent) {
        updateRealtimeBlur();
        if (blurView != null) {
            blurView.onNightModeChange(NightModeManager.getInstance().isNightMode());
        }
    }

    @Override
    protected void applyBlurredBackground(Drawable bitmapDrawable) {
        if (SystemPropertyUtil2.isSupportUpslideBack()) {
            if (rootView != null) {
                rootView.setBackgroundColor(context.getResources().getColor(com.vivo.mirafen.R.color.open_mirafen_page_bg));
            }
            return;
        }

        if (realtimeBlur) {
            AppLog.debugLegacy(TAG, "setBlurBackgroundImpl IsRealtimeBlur is true,so return!!");
            return;
        }
        if (bitmapDrawable == null) {
            workspace.setRootViewBackground(null);
            AppLog.debugLegacy(TAG, "setBlurBackground: blurBgDrawable is null!!!");
        } else {
            bitmapDrawable.setAlpha(255);
            // An unfocused window gets alpha 1 instead of 255, so the bitmap is nearly invisible
            // but still attached.
            if (!isFocusable) {
                bitmapDrawable.setAlpha(1);
            }
            workspace.setRootViewBackground(bitmapDrawable);
        }
    }

    @Override
    public void setCurrentPage(int num) {
        AppLog.debugLegacy(TAG, "onAppTransitionChange flag: " + num);
        appTransitionFlag = num;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                appTransitioning = false;
            }
        };

        if (num == 1) {
            appTransitioning = true;
            workspace.postDelayed(r, 100L);
        }
    }

    @Override
    public void invalidateLayout() {
        AppLog.debugLegacy(TAG, "closeOverlayNoAnimation: ");
        if (workspace.hasStartDialogActivity()) {
            workspace.setStartDialogActivityFlag(false);
            EventBus2.getInstance().post(new AppletCardSlotF());
        }
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            AppLog.debugLegacy(TAG, "closeOverlayNoAnimation: mScroller.abortAnimation ");
        }
        // Only acts while the workspace view's x is 0 or less.
        if (workspace != null && workspace.getX() <= 0.0f) {
            hasCloseOverlay = true;
            setWorkspaceScrollX(isRtl() ? -getContentWidth() : getContentWidth());
            if (getProgressValue() != 0f) {
                setWorkspaceAlpha(0f);
            }
            setOverlayProgress(0.0f);
            onMovingEndToLauncher("fromSwitch");
        }
    }

    @Override
    public void setWidgetInfo(AppletMarkedState state) {
        AppLog.debugLegacy(TAG, "realtime blur state change: " + state.isMarked());
        realtimeBlur = state.isMarked() && BlurUtils.INSTANCE.isSupportNewRealTimeBlur()
                && SystemPropertyUtil2.isSupportRtblur();

        if (SystemPropertyUtil2.isSupportUpslideBack()) {
            return;
        }
        if (realtimeBlur) {
            try {
                if (blurView != null){
                    if (OriginMainViewManager.INSTANCE.isVisible()) {
                        blurView.getBlurView().setVisibility(View.VISIBLE);
                        AppLog.info(TAG, "onRealtimeBlurStatusChange: reopen realtime blurview");
                        blurView.onRealtimeBlurStatusChanged(realtimeBlur);
                        blurView.getBlurView().setAlpha(1f);
                    }
                }
            } catch (Exception e) {
                AppLog.info(TAG, "onRealtimeBlurStatusChange: e = " + e);
            }
        } else {
            if (blurView != null && blurView.getBlurView() != null) {
                blurView.getBlurView().setVisibility(View.GONE);
            }
        }
        updateRootBackground();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOverlayProgress(float progress) {
        AppLog.debugLegacy(TAG, "setAlphaWithProgress: isEnableSlideBack=" + isLauncherHomeClickSupported + "; mNextPage=" + nextPage
                + "; getScrollX=" + getScrollX() + "; progress=" + progress
                + ", mIsRealtimeBlur = " + realtimeBlur + ", mMiraFenBaseRealtimeBlur = " + blurView
                + ", mIsMoving = " + isTouchInProgress);
        if (isLauncherHomeClickSupported) {
            // A home-click overscroll past the board edge (target page 0 or 2, LTR scrollX below
            // 0) leaves every alpha untouched.
            if ((nextPage == 2
                        || nextPage == 0)
                    && (isRtl() ? getScrollX() > 0 : getScrollX() < 0)) {
                AppLog.debugLegacy(TAG, "setAlphaWithProgress more");
                return;
            }
        }
        setWorkspaceAlpha(1.0f);
        // Restores root alpha when heading to page 0 from a position off 0.
        if (nextPage == 0 && rootView != null && rootView.getAlpha() != 1
                && getScrollX() !=0) {
            AppLog.info(TAG, "setAlphaWithProgress: reset mRootView alpha to 1f "
                    + rootView.getAlpha());
            rootView.setAlpha(1.0f);
        }
        if (SystemPropertyUtil2.isSupportUpslideBack()) {
            return;
        }

        if (blurView != null && realtimeBlur) {
            if (!blurViewEnabled) {
                applyBlurViewEnable(true);
            }

            try {
                if (progress > 0) {
                    // A dynamic wallpaper is hidden once when the board starts to appear;
                    // wallpaperHidden prevents repeated requests.
                    if (!wallpaperHidden) {
                        if (MiraFenWallpaperManager.INSTANCE.isDynamicWallpaper()) {
                            AppLog.debugLegacy(TAG, "updateWallpaperClientVisibility:false");
                            updateWallpaperVisibility(false);
                            setWallpaperFrameLimit(30);
                        }
                    }

                    if (blurView.getBlurView().getVisibility() != View.VISIBLE) {
                        blurView.getBlurView().setVisibility(View.VISIBLE);
                    }
                    blurView.getBlurView().setAlpha(1f);

                    blurView.setAlphaWithProgress(progress);
                    // The preserved texture is used until the board is fully shown and again as
                    // soon as it starts to leave.
                    if (progress >= 1.0f) {
                        blurView.setMaterialUsePreservedTexture(false);
                    } else {
                        blurView.setMaterialUsePreservedTexture(true);
                    }
                } else if (progress == 0) {
                    blurView.getBlurView().setAlpha(0f);

                    blurView.setMaterialUsePreservedTexture(true);
                    if (blurView.getBlurView().getVisibility() == View.VISIBLE) {
                        blurView.getBlurView().setVisibility(View.GONE);
                    }
                    if (MiraFenWallpaperManager.INSTANCE.isDynamicWallpaper()) {
                        updateWallpaperVisibility(true);
                    }
                    AppLog.error(TAG, "setAlphaWithProgress progress = 0");
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "setAlphaWithProgress error, ", e);
            }
        }

        if (getBlurView() != null) {
            if (!realtimeBlur) {
                if (blurView != null && blurView.getBlurView() != null) {
                    blurView.getBlurView().setVisibility(View.GONE);
                }
                AppLog.debugLegacy(TAG, "setAlphaWithProgress realtime blur false");
                // Static path: progress 0.5 gives bitmap alpha 127; progress 0 gives alpha 1
                // instead of 0.
                if (progress > 0) {
                    getBlurView().setAlpha((int) (progress * 255));
                }
                if (progress == 0) {
                    getBlurView().setAlpha(1);
                }
            }
        }

    }

    /**
     * Calls updateWallpaperClientVisibility on the window manager service through reflection,
     * using wallpaperToken. wallpaperHidden is set after the try, so it changes even when the call
     * throws.
     */
    private void updateWallpaperVisibility(boolean visible) {
        final IWindowManager iWindowManager = IWindowManager.Stub.asInterface(ServiceManager.getService("window"));
        try {
            Method updateWallpaperClientVisibility = iWindowManager.getClass().getDeclaredMethod("updateWallpaperClientVisibility", IBinder.class, boolean.class);
            updateWallpaperClientVisibility.invoke(iWindowManager, wallpaperToken, visible);

            AppLog.debugLegacy(TAG, " updateWallpaperClientVisibility visible = " + visible);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "updateWallpaperClientVisibility error", e);
        }
        wallpaperHidden = !visible;
    }

    @Override
    public void resetIsMovingByLauncher() {
        movingByLauncher = false;
        inLauncherActionDown = false;
        AppLog.info(TAG, "resetIsMovingByLauncher: ");
    }

    @Override
    public void animateToPage(int page, int duration, boolean slideBack, float velocity, boolean isSpring) {
        AppLog.debugLegacy(TAG, "snapToPage， page: " + page
                + " duration: " + duration + ", mIsNewSlip4FoldDeviceInnerScreen = " + isDragging
                + ", velocity = " + velocity);
        final int currPageDestX;
        lastProgress = velocity;
        nextPage = page;
        if (page == 0) {
            currPageDestX = -getScrollX();
            if (getScrollX() == 0) {
                AppLog.debugLegacy(TAG, "snapToDestination mirafen already full swipe " + getScrollX());
            }
        } else if (page == 1) {
            // With W 1000 and scrollX 400, LTR moves 600; RTL from -400 moves -600.
            currPageDestX = (isRtl() ? -getContentWidth() : getContentWidth()) - getScrollX();
        } else {
            currPageDestX = 0;
        }
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
            AppLog.debugLegacy(TAG, "snapToPage abortAnimation");
        }
        if (getRootVisibility() != View.VISIBLE) {
            setRootVisibility(View.VISIBLE);
        }
        isTouchInProgress = true;
        AppLog.info(TAG, "snapToPage: deltaX: " + currPageDestX + " getScrollX: " + getScrollX()
                + "page: " + page + " mIsMoving: " + isTouchInProgress
                + " real duration: " + duration + ", slideBack: " + slideBack
                + ", releaseFromMorePage: " + releaseFromMorePage + ", velocity: " + velocity
                + " isSpring = " + isSpring);

        if (scroller != null) {
            // Spring for a home-click release to page 2, or for a springy snap to page 0 at 1.9
            // times the velocity; the velocity takes the sign of the offset.
            if (releaseFromMorePage && page == 2) {
                scroller.startSpring(getScrollX(), 0, currPageDestX, 0, duration,
                        velocity * Math.signum(currPageDestX));
            } else if (page == 0 && isSpring) {
                scroller.startSpring(getScrollX(), 0, currPageDestX, 0, duration,
                        velocity * 1.9f * Math.signum(currPageDestX));
            } else {
                // A zero offset on a new-swipe launcher uses duration 0, so the scroll finishes on
                // the next frame.
                int scrollDuration = currPageDestX == 0 && AdItemHelper.isLauncherSupportNewSwipe(context) ? 0 : duration;
                scroller.startScroll(getScrollX(), 0, currPageDestX, 0, scrollDuration);
            }
        } else {
            AppLog.info(TAG, "snapToPage: scroller null");
        }
        workspace.invalidate();
    }

    @Override
    public void addOverlayView(View rootView) {
        this.rootView = rootView;
    }

}
