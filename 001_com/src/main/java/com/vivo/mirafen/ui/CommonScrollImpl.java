/*
 * Keeps a workspace view's horizontal scroll offset, an overlay window's position and focus flags,
 * and the messages sent to the launcher in step with each other. bindWorkspace must run first: it
 * stores the workspace, builds the scroller and starts a handler thread whose launcherHandler
 * carries scroll-progress messages and delayed scroll-home messages. attachToWindow then supplies
 * the layout params and WindowManager that setPageState, setWindowFocus and releaseWindowFocus
 * edit. Drags go through moveWorkspaceX or scrollMiraFenWorkspace, which scroll the workspace and
 * report progress to the launcher. Page changes go through snapToPage, which picks a duration and
 * hands off to animateToPage. A window x of 0 means shown and plus or minus one screen width means
 * pushed off, and isFocusable mirrors the window's touch and focus flags.
 */
package com.vivo.mirafen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.CallSuper;

import com.vivo.blur.MiraFenWallpaperManager;
import com.vivo.mirafen.anim.AppLaunchAnimHelper;
import com.vivo.mirafen.basemodules.animation.CustomizeScroller;
import com.vivo.mirafen.basemodules.animation.DecelerateQuinticInterpolator;
import com.vivo.mirafen.basemodules.bigdata.FrameDetector;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import app.common2.PackageUtils;
import com.vivo.mirafen.basemodules.util.PerfTraceHelper;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.ui.widget.BlurDrawableListener;
import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback;

import app.event.AppletDismissState;
import app.event.AppletMarkedState;
import event.DialogActivityCloseEvent;
import event.OverlayCloseStartEvent;
import event.OverlayClosedEvent;

import app.log.AppLog;

import eventbus.EventDispatcher;

import app.threading.HeavyWorkerThread;

import rasdk.DeformerWallpaperProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 与Launcher水平滑动相关的公共实现
 */
public abstract class CommonScrollImpl implements MiraFenWorkspaceView {
    /**
     * Holds the horizontal scroll, window focus and launcher messaging shared by mirafen workspace
     * implementations.
     */
    private static final String TAG = "CommonScrollImpl";
    /**
     * What-code for the delayed message queued by scrollToPosition and removed by
     * trimLauncherHandlerPending; the callback from createMessageCallback handles it.
     */
    private static final int MESSAGE_SCROLL_WORKSPACE_TO_HOME = 1000;
    /**
     * What-code for messages that carry scroll progress in arg1, sent by sendProgressToLauncher.
     */
    private static final int MESSAGE_SCROLL_RIGHT_PROGRESS_TO_LAUNCHER = 2000;
    /**
     * Thresholds in dp per second; bindWorkspace multiplies them by display density, so 500 at
     * density 3 becomes a minFlingVelocity of 1500 px/s.
     */
    protected static final int FLING_VELOCITY = 500;
    protected static final int FAST_FLING_VELOCITY = 1500;
    /**
     * bindWorkspace reads this package's version code and manifest meta-data to decide home-click
     * support.
     */
    protected static final String LAUNCHER_PACKAGE_NAME = "com.evmerel.launcher2";

    protected Context context;
    protected MiraFenWorkspace workspace;
    protected View rootView = null;
    protected int minFlingVelocity;
    protected int minSnapVelocity;
    /**
     * Set once in bindWorkspace from the launcher's meta-data flag; when true, onHomeKeyPressed
     * leaves the overlay open while scrollX is at or below 0.
     */
    private boolean isHomeClickSupported = false;
    /**
     * Set by onHomeKeyPressed when it closes the overlay while the scroller is still running.
     */
    protected boolean isPendingOpen;
    protected boolean isSwitching = false;
    /**
     * Holds the focus state last written to the window flags by setWindowFocus or
     * releaseWindowFocus; isOpened returns it.
     */
    protected boolean isFocusable = false;
    protected boolean isDialogPending = false;
    protected CustomizeScroller scroller = null;
    /**
     * Runs on the comm-with-launcher thread started in bindWorkspace and is null until then, so
     * sendProgressToLauncher and scrollToPosition need binding first.
     */
    protected Handler launcherHandler;
    /**
     * Both are supplied by attachToWindow; while either is null, setPageState, setWindowFocus and
     * releaseWindowFocus log and return without touching the window.
     */
    protected WindowManager.LayoutParams windowLayoutParams = null;
    protected WindowManager windowManager = null;
    protected ILauncherOverlayCallback overlayCallback = null;
    protected int downMotionX = 0;
    protected int downMotionY = 0;
    protected int lastMotionX = 0;
    protected int lastMotionY = 0;
    protected int activePointerId = -1;
    protected float progress = 0;
    protected float lastProgress = -1;
    protected int frameTimeoutMs = 6000;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected int nextPage = -1;
    protected int touchSlop = 0;
    protected int maxFlingVelocity;
    protected int lastDirection = 0;
    protected boolean pendingClose;
    protected boolean isAnimating = false;
    protected boolean isHomeClickScrolling = false;
    protected boolean isLocked = false;
    protected boolean pendingRefresh = false;
    protected boolean isTouchInProgress = false;
    protected float dragStartProgress = -1;
    protected boolean isLauncherHomeClickSupported = true;
    protected boolean notifyLauncherOutOfMirafen = true;
    protected boolean launcherReady = true;
    /**
     * Watchdog posted 3 s after beginFrameDetection; it ends a detection that is still running
     * unless a touch is in progress, in which case the detection stays open.
     */
    private Runnable frameDetectRunnable = new Runnable() {
        @Override
        public void run() {
            if (FrameDetector.INSTANCE.isDetecting() && !isTouchInProgress) {
                endFrameDetection();
            }
        }
    };
    /**
     * Obtained lazily by determineTouchVelocity and recycled by releaseVelocityTracker.
     */
    protected VelocityTracker velocityTracker;
    protected boolean isFlinging = false;
    protected boolean isNewSlip = false;
    protected boolean isDragging = false;
    protected boolean overlayShown = false;
    // 当前屏幕序号，0 为 mirafen
    public int overlayPage = -1;
    // 触摸状态，1 为正在拖动
    protected int touchState = 0;
    protected boolean isScrollByLauncher = false;
    protected boolean isAtMiraFenEdge = false;
    protected boolean isChangeToInnerScreen = false;
    protected boolean isStartScroll = false;
    protected boolean hasMovedToLauncher = false;
    protected boolean needCheckWhenUp = false;
    protected boolean releaseFromMorePage = false;
    protected int appTransitionFlag = 0;
    protected int lastScrollX = -1;

    protected float getProgressValue() {
        return progress;
    }

    protected boolean isHomeClickSupported() {
        return isHomeClickSupported;
    }

    /**
     * The static blurred wallpaper drawn as the root background.
     */
    protected Drawable getBlurView() {
        return getRootViewBackground();
    }

    /**
     * Drops a pending scroll-home message, so it cannot fire in the middle of the move that starts
     * now.
     */
    protected void trimLauncherHandlerPending(String from) {
        AppLog.debugLegacy(TAG, "trimLauncherHandlerPending, from: " + from);
        if (launcherHandler != null && launcherHandler.hasMessages(MESSAGE_SCROLL_WORKSPACE_TO_HOME)) {
            launcherHandler.removeMessages(MESSAGE_SCROLL_WORKSPACE_TO_HOME);
        }
    }

    /**
     * Reads a boolean from the launcher package's manifest meta-data; it returns false when the
     * package is not installed, has no meta-data bundle, or lacks the key.
     */
    private boolean isLauncherSupportForHomeClick() {
        boolean isLauncherSupportForHomeClick = false;
        try {
            Context context = AppContextProvider.getContext();
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is required, since without it appInfo.metaData is left null.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(LAUNCHER_PACKAGE_NAME, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            isLauncherSupportForHomeClick = bundle != null && bundle.getBoolean("vivo.launcher.support.homeclick");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "isLauncherSupportForHomeClick error, ", e);
        }
        return isLauncherSupportForHomeClick;
    }

    /**
     * Authenticates with the wallpaper processor SDK, where the result is only logged, then
     * reports a bundle holding a one-element package list and the style string; exceptions are
     * logged and swallowed.
     */
    private static void reportAnimStyle(String animStyle) {
        try {
            AppLog.debugLegacy(TAG, "reportRASDK animStyle = " + animStyle + ", authSuccess = " +
                DeformerWallpaperProcessor.getInstance().authenticate("YOUR_RA_SDK_AUTH_KEY"));
            Bundle bundle = new Bundle();
            List<String> pkgList = new ArrayList<>();
            pkgList.add("com.vivo.mirafen");
            // The list is copied into a new ArrayList because putStringArrayList takes an
            // ArrayList.
            bundle.putStringArrayList("pkg", new ArrayList<>(pkgList));
            bundle.putString("animStyle", animStyle);
            DeformerWallpaperProcessor.getInstance().report(bundle);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "reportRASDK: e = ", e);
        }
    }

    protected void reportAnimStyleAsync(final String animStyle) {
        // Moves the SDK calls onto the HeavyWorkerThread so they do not block the calling thread.
        HeavyWorkerThread.getInstance().execute(() -> CommonScrollImpl.reportAnimStyle(animStyle));
    }

    /**
     * Recycles the tracker and clears the field, so the next determineTouchVelocity call obtains a fresh
     * one.
     */
    protected void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Adds each event to the tracker and obtains a tracker on first use, so a gesture's samples
     * collect until releaseVelocityTracker recycles it.
     */
    protected void determineTouchVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Does nothing while a detection is running, so nested calls keep the first animType.
     * Otherwise it starts detection and tracing, then removes any earlier watchdog post before
     * posting a new one, so only one watchdog is pending.
     */
    public void beginFrameDetection(String pageFrom, int animType) {
        if (!FrameDetector.INSTANCE.isDetecting()) {
            FrameDetector.INSTANCE.beginDetect(animType);
            PerfTraceHelper.INSTANCE.enableAndBeginAsync(pageFrom, animType);
            mainHandler.removeCallbacks(frameDetectRunnable);
            mainHandler.postDelayed(frameDetectRunnable, 3000);
        }
    }

    /**
     * Maps the input through a sine centred on 0.5: an input of 0.5 gives 0, and inputs equally
     * above and below 0.5 give results of opposite sign.
     */
    protected float interpolate(float input) {
        return (float) Math.sin((float) ((input - 0.5F) * 0.4712389167638204));
    }

    /**
     * Does nothing when no detection is running, so a watchdog that fires after an explicit end
     * has no effect.
     */
    public void endFrameDetection() {
        if (FrameDetector.INSTANCE.isDetecting()) {
            FrameDetector.INSTANCE.endDetect("commonScrollImpl");
            String pageFrom;
            int animType = FrameDetector.INSTANCE.getAnimType();
            // Only animType 200602 is traced as mirafen_to_launcher, and every other type is
            // traced as launcher_to_mirafen.
            if (animType == 200602) {
                pageFrom = "mirafen_to_launcher";
            } else {
                pageFrom = "launcher_to_mirafen";
            }
            PerfTraceHelper.INSTANCE.endAndDisableAsync(pageFrom, animType);
        }
    }

    /**
     * Calling this throws a NullPointerException unless a subclass overrides it.
     * scrollMiraFenWorkspace and onHomeKeyPressed depend on it.
     */
    public int getMaxScrollX() {
        throw null;
    }

    /**
     * This accessor and those below it delegate to workspace, so they need bindWorkspace to have
     * run; getRootVisibility reads rootView instead.
     */
    protected int getScrollX() {
        return workspace.getScrollX();
    }

    protected float getWorkspaceAlpha() {
        return workspace.getAlpha();
    }

    protected int getAlphaWidth() {
        return workspace.getAlphaWidth();
    }

    protected Drawable getRootViewBackground() {
        return workspace.getRootViewBackground();
    }

    protected int getContentWidth() {
        return workspace.getContentWidth();
    }

    protected int getMeasuredWidth() {
        return workspace.getMeasuredWidth();
    }

    protected int getOutScreenWidth() {
        return workspace.getOutScreenWidth();
    }

    protected int getRootVisibility() {
        return rootView.getVisibility();
    }

    protected int getScreenWidth() {
        return workspace.getScreenWidth();
    }

    protected int getScrollY() {
        return workspace.getScrollY();
    }

    protected boolean isFirstTimeIn() {
        return workspace.isFirstTimeIn();
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    protected boolean isFolded() {
        return workspace.isFlodState();
    }

    /**
     * Requests the blurred wallpaper asynchronously, and the listener passes the drawable to
     * applyBlurredBackground when it is ready, so the background is not yet set when this method
     * returns.
     */
    protected void applyStaticBlurBackground() {
        AppLog.debugLegacy(TAG, "setStaticBlurBackground");
        final BlurDrawableListener listener = new BlurDrawableListener() {
            @Override
            public void onBlurDrawableReady(HidableBitmapDrawable drawable) {
                AppLog.debugLegacy(TAG, "mirafen workspace blurred async finished " + drawable);
                applyBlurredBackground(drawable);
            }
        };
        MiraFenWallpaperManager.INSTANCE.getMiraFenBlurDrawableASync(listener);
    }

    protected boolean isRtl() {
        return workspace.isRtl();
    }

    /**
     * Positions the workspace for a drag of deltaX pixels measured from the content edge. This
     * happens only on the first move, and only when the content width is known and |deltaX| fits
     * within it; any other call changes nothing.
     */
    protected void moveWorkspaceX(float deltaX, boolean isFirstMove, boolean isFirstTime) {
        if (workspace == null) {
            AppLog.error(TAG, "moveX workspace is null");
            return;
        }
        try {
            AppLog.debugLegacy(TAG, "moveX: ===================== progress = " + deltaX
                    + ", screenWidth = " + getScreenWidth());
            if (getContentWidth() != 0 && isFirstMove && Math.abs(deltaX) <= getContentWidth()) {
                // With a content width of 1000 and deltaX 300, destX is 700 in LTR and -1300 in
                // RTL.
                int destX = (int) ((isRtl() ? (-getContentWidth()) : getContentWidth()) - deltaX);
                scrollWorkspaceTo(destX, 0);
                sendProgressToLauncher((int) deltaX, "moveX");
                // Overlay progress grows linearly up to alphaWidth and then holds at 1; with
                // alphaWidth 400, a deltaX of 200 gives 0.5.
                if (deltaX < getAlphaWidth()) {
                    setOverlayProgress(Math.abs(deltaX) / (float)getAlphaWidth());
                } else {
                    setOverlayProgress(1);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "moveX: error ", e);
        }
    }

    protected void setRootVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Scrolls by deltaX, clamped to [0, max] in LTR or to [-max, 0] in RTL, then tells the
     * launcher how far remains to the far edge. LTR example with max 1000 and scrollX 900: deltaX
     * 300 gives destX 1000 and progress 0, while deltaX -1000 gives destX 0 and progress 1000. In
     * RTL the progress is negative or zero.
     */
    protected void scrollMiraFenWorkspace(int deltaX) {
        AppLog.debugLegacy(TAG, "scrollMiraFenWorkspace deltaX: " + deltaX);
        if (!isRtl()) {
            int currentScrollX = getScrollX() + (int) (deltaX * 1.0f);
            int destX = Math.max(Math.min(currentScrollX, getMaxScrollX()), 0);
            scrollWorkspaceTo(destX, 0);
            sendProgressToLauncher(getMaxScrollX() - destX, "scrollMiraFenWorkspace");
        } else {
            int currentScrollX = getScrollX() + (int) (deltaX * 1.0f);
            int destX = Math.min(Math.max(currentScrollX, -getMaxScrollX()), 0);
            scrollWorkspaceTo(destX, 0);
            sendProgressToLauncher((-getMaxScrollX()) - destX, "scrollMiraFenWorkspace");
        }
    }

    protected void setWorkspaceAlpha(float alpha) {
        workspace.setAlpha(alpha);
    }

    protected void scrollWorkspaceBy(int x, int y) {
        workspace.scrollBy(x, y);
    }

    protected void setWorkspaceScrollX(int x) {
        workspace.setScrollX(x);
    }

    protected void scrollWorkspaceTo(int x, int y) {
        workspace.scrollTo(x, y);
    }

    protected void setRootViewBackground(Drawable bg) {
        workspace.setRootViewBackground(bg);
    }

    /**
     * Queues the progress as arg1 on launcherHandler, so the launcher thread handles messages in
     * the order they were sent; calling this before bindWorkspace dereferences a null handler.
     */
    protected void sendProgressToLauncher(int progress, String from) {
        AppLog.debugLegacy(TAG, "send progress to launcher, progress: " + progress + ", from: " + from);
        Message message = launcherHandler.obtainMessage();
        message.what = MESSAGE_SCROLL_RIGHT_PROGRESS_TO_LAUNCHER;
        message.arg1 = progress;
        message.sendToTarget();
    }

    /**
     * Picks the animation length and passes it to animateToPage as its second argument. With
     * new-slip mode on, which setScrollEnabled controls, page 1 takes 300 ms; other pages take 500
     * ms during a supported home-click scroll or 550 ms otherwise. With new-slip mode off, every
     * snap takes 400 ms.
     */
    protected void snapToPage(int page, boolean isFlinging, boolean isUser, float velocity, boolean isDescending) {
        int duration;
        AppLog
            .debugLegacy(TAG, "snapToPage page " + page + " mIsNewSlip " + isNewSlip);
        if (isNewSlip) {
            if (page == 1) {
                duration = 300;
            } else {
                if ((isLauncherHomeClickSupported) && (isHomeClickScrolling)) {
                    duration = 500;
                } else {
                    duration = 550;
                }
            }
        } else {
            duration = 400;
        }
        AppLog.debugLegacy(TAG, "snapToPage duration " + duration);
        animateToPage(page, duration, isUser, velocity, isDescending);
    }

    /**
     * Returns unchanged unless rootView, workspace, the params and the manager are all set and the
     * workspace is attached. Gaining focus keeps only the base layout flags; losing it adds
     * NOT_TOUCHABLE and NOT_FOCUSABLE, so touches pass to windows behind the overlay.
     */
    protected void setWindowFocus(final boolean isFocusable, String from) {
        if (rootView == null) {
            AppLog.error(TAG, "setWindowFocus fail, rootView is null");
            return;
        }
        if (workspace == null) {
            AppLog.error(TAG, "setWindowFocus fail, workspace is null");
            return;
        }
        if (windowLayoutParams == null || windowManager == null) {
            AppLog.error(TAG, "setWindowFocus fail, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: "
                + windowManager);
            return;
        } else if (!workspace.isAttachedToWindow()) {
            AppLog.error(TAG, "setWindowFocus fail, workspace is not attached");
            return;
        }

        AppLog.info(TAG, "setWindowFocus, isFocusable: " + isFocusable + ", come from: " + from);
        this.isFocusable = isFocusable;
        if (isFocusable) {
            windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // releaseForHorizontalMove is deferred on the launcher thread, by 130 ms when gaining
            // focus and by 70 ms when losing it.
            launcherHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PerformanceUtils.releaseForHorizontalMove();
                }
            }, 130);
        } else {
            windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            launcherHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PerformanceUtils.releaseForHorizontalMove();
                }
            }, 70);
        }
        windowManager.updateViewLayout(rootView, windowLayoutParams);
        // Gaining focus clears isDialogPending and enters mode 0; losing focus exits with mode 6
        // for the fromSwitch caller and with mode 2 otherwise.
        if (isFocusable) {
            isDialogPending = false;
            OriginMainViewManager.INSTANCE.handleEnterMode(0);
        } else {
            if (TextUtils.equals(from, "fromSwitch")) {
                OriginMainViewManager.INSTANCE.handleExitMode(6);
            } else {
                OriginMainViewManager.INSTANCE.handleExitMode(2);
            }
        }
        // The dismiss-state event is posted on the launcher thread after the layout update, and it
        // is marked dismissed only for the fromSwitch caller.
        launcherHandler.post(new Runnable() {
            @Override
            public void run() {
                AppletDismissState event = new AppletDismissState(isFocusable, 1);
                event.setDismissed(TextUtils.equals(from, "fromSwitch"));
                EventDispatcher.getDefault().post(event);
            }
        });
    }

    @Override
    public void setPageState(boolean isVisible, String fromWhere, boolean ignoreWindowX) {
        if (workspace == null) {
            AppLog.error(TAG, "workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        final boolean isRtl = isRtl();
        final int drawerWidth = getScreenWidth();
        if ((windowLayoutParams != null) && (windowManager != null)) {
            // These early exits skip redundant updates: showing when x is already 0, or hiding
            // when x is already off-screen, unless ignoreWindowX forces a rewrite.
            if ((isVisible) && (windowLayoutParams.x == 0)) {
                AppLog.warn(TAG, "already in right position, no need to set again");
                return;
            }
            if ((isRtl) && (!isVisible) && (windowLayoutParams.x == drawerWidth) && (!ignoreWindowX)) {
                AppLog.error(TAG, "isRtl  && not visible && not in mirafen");
                return;
            }
            if ((!isRtl) && (!isVisible) && (windowLayoutParams.x == -drawerWidth) && (!ignoreWindowX)) {
                AppLog.error(TAG, "not Rtl  && not visible && not in mirafen");
                return;
            }
            AppLog.info(TAG, "setWindowX: isVisible: " + isVisible
                    + " from: " + fromWhere + ", contentWidth = " + drawerWidth + ", mIsRtl " + isRtl);
            if (isRtl) {
                windowLayoutParams.x = (isVisible ? 0 : drawerWidth);
            } else {
                windowLayoutParams.x = (isVisible ? 0 : (-drawerWidth));
            }
            // When the root view is detached, only the stored params change.
            if (rootView.isAttachedToWindow()) {
                windowManager.updateViewLayout(rootView, windowLayoutParams);
            }
            return;
        }
        AppLog.error(TAG, "window params is null, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: "
            + windowManager);
    }

    @Override
    public boolean isOpened() {
        return isFocusable;
    }

    @Override
    public boolean isEditMode() {
        // True only when no touch is in progress, the workspace background is fully opaque at
        // alpha 255, and scrollX equals the content width.
        return !isTouchInProgress && (workspace != null) && (workspace.getBackground() != null)
            && (workspace.getBackground().getAlpha() == 255) && (getScrollX() == getContentWidth());
    }

    /**
     * Closes the overlay in a fixed order. It reports the style, posts the close-start event,
     * clears pendingRefresh and closes any started dialog activity, then snaps to page 1 when
     * workspace x is at or left of 0. Finally it posts OverlayClosedEvent on the launcher thread,
     * after anything already queued there.
     */
    @Override
    public void setEditMode(boolean notifyExitEdit) {
        AppLog.info(TAG, "closeOverlay: ");
        reportAnimStyleAsync("mirafen2launcher_start_outside");

        EventDispatcher.getDefault().post(new OverlayCloseStartEvent());
        pendingRefresh = false;
        if (workspace.hasStartDialogActivity()) {
            workspace.setStartDialogActivityFlag(false);
            EventDispatcher.getDefault().post(new DialogActivityCloseEvent());
        }
        if (workspace.getX() <= 0.0F) {
            snapToPage(1, true, false, 0.0F, false);
        }

        // When notifyExitEdit is true, releaseWindowFocus strips touch and focus from the window
        // right away.
        if (notifyExitEdit) {
            releaseWindowFocus();
        }
        launcherHandler.post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.getDefault().post(new OverlayClosedEvent());
            }
        });
    }

    @Override
    public void exitEditMode() {

    }

    /**
     * Opens the overlay 50 ms later on the workspace's view queue: it makes a gone root visible,
     * moves the window to x 0 and snaps to page 0. Nothing happens when workspace is null.
     */
    @Override
    public void refreshData() {
        AppLog.info(TAG, "openOverlay: ");
        if (workspace != null) {
            workspace.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getRootVisibility() == View.GONE) {
                        setRootVisibility(View.VISIBLE);
                    }
                    setPageState(true, "openOverlay", false);
                    snapToPage(0, true, false, 0.0F, false);
                }
            }, 50);
        }
    }

    /**
     * Unlike setWindowFocus, this only rewrites the flags: no performance release, no mode change
     * and no dismiss event. It checks attachment on rootView rather than on workspace.
     */
    private void releaseWindowFocus() {
        if (workspace == null) {
            AppLog.error(TAG, "workspace is null");
            return;
        }
        if (rootView == null) {
            AppLog.error(TAG, "rootView is null");
            return;
        }
        if (windowLayoutParams == null || windowManager == null) {
            AppLog.error(TAG, "window params is null, mWindowLayoutParams: " + windowLayoutParams + ", mWindowManager: "
                    + windowManager);
            return;
        }
        if (!rootView.isAttachedToWindow()) {
            AppLog.error(TAG, "rootView is not attached to window");
            return;
        }
        AppLog.debugLegacy(TAG, "release focus in advance");
        isFocusable = false;
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(rootView, windowLayoutParams);
    }

    @Override
    public boolean isTouchLocked() {
        return isLocked;
    }

    @Override
    public boolean isDragging() {
        return isTouchInProgress;
    }

    @Override
    public void release() {
        snapToPage(1, false, false, 0.0F, false);
    }

    @Override
    public int getCurrentPage() {
        // Returns the window x rather than a page index: 0 when shown, plus or minus the screen
        // width when hidden, and -1 before attachToWindow.
        return (windowLayoutParams != null) ? windowLayoutParams.x : -1;
    }

    @Override
    public void onVisibilityChanged(boolean isShown) {
        this.isDragging = isShown;
    }

    @Override
    public void startUpdates() {}

    @Override
    public void setWidgetInfo(AppletMarkedState info) {}

    @Override
    public void scrollToPosition(final long position, final boolean isBackKeyEvent) {
        if (launcherHandler.hasMessages(MESSAGE_SCROLL_WORKSPACE_TO_HOME)) {
            launcherHandler.removeMessages(MESSAGE_SCROLL_WORKSPACE_TO_HOME);
        }
        Message message = launcherHandler.obtainMessage();
        message.what = MESSAGE_SCROLL_WORKSPACE_TO_HOME;
        launcherHandler.sendMessageDelayed(message, position);
    }

    /**
     * 处理 Home 键
     */
    @Override
    public void onHomeKeyPressed() {
        // At scrollX at or below 0 the home key may close the overlay, and at exactly the maximum
        // scrollX it handles the hidden window; any scrollX in between is ignored.
        if (getScrollX() <= 0) {
            if (BaseUtils.shouldCloseOverlayOnHome()) {
                // Closes only when the launcher lacks home-click support, and records
                // isPendingOpen if the scroller is still animating.
                if (isHomeClickSupported == false) {
                    setEditMode(false);
                    if ((scroller != null) && (!scroller.isFinished())) {
                        isPendingOpen = true;
                    }
                }
            } else {
                PerformanceUtils.setAppRunFront(1);
            }
        } else {
            if (getScrollX() == getMaxScrollX()) {
                if (windowLayoutParams == null) {
                    return;
                }
                // Touchable means the NOT_TOUCHABLE flag is clear, the state that
                // setWindowFocus(true) leaves.
                final boolean isWindowTouchable = (windowLayoutParams.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                AppLog.debugLegacy(TAG, "mNotifyLauncherOutOfMirafen: " + notifyLauncherOutOfMirafen + ", isWindowTouchable: " + isWindowTouchable);
                // Progress 0 is sent only when out-of-mirafen notification is off and the window
                // is not touchable.
                if (!notifyLauncherOutOfMirafen && !isWindowTouchable) {
                    sendProgressToLauncher(0, "onReceive home key");
                }

                if (MiraFenWorkspaceManager.getInstance().hasPermission() && !isWindowTouchable
                    && !OriginMainViewManager.INSTANCE.isVisible()) {
                    OriginMainViewManager.INSTANCE.killNewsAndAdsProcess(false);
                }
                // A non-touchable window still sitting at x 0 is pushed off-screen.
                if (!isWindowTouchable && windowLayoutParams.x == 0) {
                    setPageState(false, "home click", false);
                }
            }
        }
    }

    /**
     * 处理返回键，应用启动或关闭动画进行中时忽略
     */
    @Override
    public void resetState() {
        AppLaunchAnimHelper appLaunchAnimHelper = AppLaunchAnimHelper.INSTANCE;
        AppLog.info(TAG, "onBackKeyTriggered AppLaunchAnimHelper.INSTANCE.isAnimating(): "
                + appLaunchAnimHelper.isAnimRunning());
        if (appLaunchAnimHelper.isAnimRunning()) {
            AppLog.warn(TAG, "is during app open or close animating, return");
            return;
        }
        // Closes through setEditMode(false), which leaves the window flags unchanged.
        setEditMode(false);
    }

    /**
     * Overrides must call super so that the news restore is stopped.
     */
    @CallSuper
    public void onRelease() {
        MainNewsRestorer.INSTANCE.forceStopRestore();
    }

    @Override
    public void setScrollEnabled(boolean isEnabled) {
        // Turning this on switches snapToPage to the new-slip durations.
        isNewSlip = isEnabled;
    }

    @Override
    public void updateLayout(boolean oldIsRtl, boolean newIsRtl, boolean ignoreWindowX) {
        // Runs on configuration change. If the window is off-screen, no switch is running and the
        // old layout was LTR with either a direction change or ignoreWindowX, the window is hidden
        // again with a forced rewrite and the workspace is scrolled to the screen width.
        // Otherwise, on an LTR-to-RTL change while focused, pendingRefresh is set when the
        // scroller's x lies within half the out-screen width of the edge: with a width of 1080 and
        // currX 600, 480 <= 540 holds.
        if ((windowLayoutParams != null) && (windowLayoutParams.x != 0) && (!isSwitching)
            && (((oldIsRtl != newIsRtl) && (!oldIsRtl)) || ((!oldIsRtl) && (ignoreWindowX)))) {
            setPageState(false, "onConfigurationChanged", true);
            scrollWorkspaceTo(getScreenWidth(), 0);
        } else if ((newIsRtl) && (isFocusable) && (!oldIsRtl) && (scroller != null)
            && ((!isRtl() && getOutScreenWidth() - scroller.getCurrX() <= getOutScreenWidth() / 2)
                || (isRtl() && Math.abs(-getOutScreenWidth() - scroller.getCurrX()) <= getOutScreenWidth() / 2))) {
            pendingRefresh = true;
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Consumes only a purely horizontal ACTION_SCROLL with positive hScroll from a source with
        // bit 0x2 set, closing the overlay; anything else returns false.
        if (((event.getSource() & 0x2) != 0) && (event.getAction() == MotionEvent.ACTION_SCROLL)) {
            float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            float hScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
            if ((hScroll != 0.0f) && (vScroll == 0.0f)) {
                if (hScroll > 0.0f) {
                    AppLog.debugLegacy(TAG, "onGenericMotionEvent right");
                    setEditMode(false);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @SuppressLint("SecDev_Quality_DR_14")
    public void bindWorkspace(MiraFenWorkspace workspace) {
        context = workspace.getContext();
        this.workspace = workspace;
        scroller = new CustomizeScroller(context, new DecelerateQuinticInterpolator());
        HandlerThread handlerThread = new HandlerThread("comm-with-launcher");
        handlerThread.start();
        // The callback from createMessageCallback processes this handler's messages on the new
        // thread.
        launcherHandler = new Handler(handlerThread.getLooper(), createMessageCallback());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = ((int)(FLING_VELOCITY * density));
        this.minSnapVelocity = ((int)(FAST_FLING_VELOCITY * density));
        // The version check sets isLauncherHomeClickSupported, which snapToPage uses; the
        // meta-data flag sets isHomeClickSupported, which onHomeKeyPressed uses.
        isLauncherHomeClickSupported = (PackageUtils.getAppVersionCode(
            context, "com.evmerel.launcher2") >= 93002065L);
        isHomeClickSupported = isLauncherSupportForHomeClick();
    }

    public void animateToPage(int mode, int animType, final boolean isLtr, final float progress, final boolean isHomePage) { throw null; }

    public Handler.Callback createMessageCallback() { throw null; }

    @Override
    public void onScrollEvent(int action, float progress, float progressPixels) {}

    @Override
    public void resetIsMovingByLauncher() {}

    public void setOverlayProgress(float progress) { throw null; }

    protected void applyBlurredBackground(Drawable bg) { throw null; }

    @Override
    public void attachToWindow(WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        // Only stores the references; setPageState and the focus methods change the window later.
        this.windowLayoutParams = layoutParams;
        this.windowManager = windowManager;
    }

    @Override
    public void setOverlayCallback(ILauncherOverlayCallback callback) {
        overlayCallback = callback;
    }

    @Override
    public void setCurrentPage(int page) {

    }

    @Override
    public boolean isOverlayShown() {
        // True only when overlayPage is 0, so the initial -1 reads as not shown.
        return overlayPage == 0;
    }
}
