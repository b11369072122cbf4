package com.vivo.mirafen.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.blur.MiraFenWallpaperManager;
import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import blur.RealtimeBlur;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;

/**
 * 与旧版 Launcher（launcher_scroll_version 不为 2）水平滑动相关的实现。
 * The launcher drives the board with a scroll fraction from 0 (hidden) to 1 (fully shown); a drag
 * inside the board scrolls it back toward the launcher. There is no realtime blur here: the
 * background is the static blurred wallpaper whose alpha follows the overlay progress.
 */
public class OldScrollImpl extends CommonScrollImpl {
    private static final String TAG = "OldScrollImpl";
    /**
     * Message ids shared with CommonScrollImpl: 1000 parks the content at the launcher edge,
     * 2000 carries the visible width to the launcher in arg1.
     */
    private static final int MESSAGE_SCROLL_WORKSPACE_TO_HOME = 1000;
    private static final int MESSAGE_SCROLL_RIGHT_PROGRESS_TO_LAUNCHER = 2000;

    /** A drag inside the board toward the launcher is under way. */
    private boolean isDraggingBoard = false;

    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SCROLL_WORKSPACE_TO_HOME:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a board that is not shown is parked.
                            if (workspace != null && !isFocusable && !isTouchInProgress) {
                                scrollWorkspaceTo(getLauncherEdgeX(), 0);
                            }
                        }
                    });
                    break;
                case MESSAGE_SCROLL_RIGHT_PROGRESS_TO_LAUNCHER:
                    try {
                        if (overlayCallback != null) {
                            overlayCallback.overlayScrollChanged(msg.arg1);
                        }
                    } catch (RemoteException e) {
                        AppLog.errorWithThrowable(TAG, "notify launcher scroll fail", e);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /** Scroll x at which the board is hidden behind the launcher: the content width, signed by direction. */
    private int getLauncherEdgeX() {
        return isRtl() ? -getContentWidth() : getContentWidth();
    }

    @Override
    public Handler.Callback createMessageCallback() {
        return messageCallback;
    }

    @Override
    public int getMaxScrollX() {
        return getContentWidth();
    }

    @Override
    public void addOverlayView(View overlayView) {
        this.rootView = overlayView;
    }

    @Override
    public void bindCard(RealtimeBlur blurView) {
        // Realtime blur needs the new scroll protocol; the static wallpaper blur is used instead.
        if (blurView != null) {
            blurView.hideBlurView();
        }
    }

    @Override
    public void addWidget(HidableBitmapDrawable bitmapDrawable) {
        applyBlurredBackground(bitmapDrawable);
    }

    @Override
    protected void applyBlurredBackground(Drawable bitmapDrawable) {
        if (workspace == null) {
            return;
        }
        if (bitmapDrawable == null) {
            workspace.setRootViewBackground(null);
            AppLog.debugLegacy(TAG, "applyBlurredBackground: drawable is null");
            return;
        }
        // Without focus the background stays almost invisible until the board is shown.
        bitmapDrawable.setAlpha(isFocusable ? 255 : 1);
        workspace.setRootViewBackground(bitmapDrawable);
    }

    @Override
    public void setOverlayProgress(float progress) {
        this.progress = progress;
        if (workspace == null) {
            return;
        }
        setWorkspaceAlpha(1.0f);
        Drawable background = getRootViewBackground();
        if (background != null) {
            background.setAlpha(progress > 0 ? (int) (progress * 255) : 1);
        }
    }

    @Override
    public void setWorkspaceState(NightModeChangeEvent state) {
        applyStaticBlurBackground();
    }

    @Override
    public void onResume() {
        HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                MiraFenWallpaperManager.INSTANCE.checkIfNeedReInitWallpaper();
            }
        }, 100L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        AppLog.debugLegacy(TAG, "onWindowFocusChanged, hasWindowFocus: " + hasWindowFocus + ", isFocusable: " + isFocusable);
        if (isFocusable) {
            OriginMainViewManager.INSTANCE.handleWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * startScroll from the launcher: the window is placed on screen so the board can follow.
     */
    @Override
    public void loadData() {
        if (workspace == null || rootView == null) {
            AppLog.error(TAG, "start scroll but workspace or rootView is null");
            return;
        }
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getRootVisibility() != View.VISIBLE) {
            setRootVisibility(View.VISIBLE);
        }
        lastProgress = -1;
        lastDirection = 0;
        isTouchInProgress = true;
        setPageState(true, "startScroll", false);
    }

    /**
     * @param progress fraction of the board shown by the launcher, 0 to 1
     */
    @Override
    public void onScroll(float progress) {
        if (rootView == null || !rootView.isAttachedToWindow()) {
            AppLog.error(TAG, "onScroll: rootView is not attached to window");
            return;
        }
        float fraction = Math.max(0.0f, Math.min(1.0f, Math.abs(progress)));
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getRootVisibility() != View.VISIBLE) {
            setRootVisibility(View.VISIBLE);
        }
        if (lastProgress >= 0 && fraction != lastProgress) {
            lastDirection = fraction > lastProgress ? 1 : -1;
        }
        lastProgress = fraction;
        isTouchInProgress = true;
        float deltaX = fraction * getContentWidth();
        moveWorkspaceX(isRtl() ? -deltaX : deltaX, true, true);
    }

    /**
     * endScroll from the launcher: the board snaps open when more than half is shown, or when the
     * last move was toward the board.
     */
    @Override
    public void endScroll() {
        AppLog.debugLegacy(TAG, "endScroll, lastProgress: " + lastProgress + ", lastDirection: " + lastDirection);
        if (lastProgress < 0) {
            return;
        }
        boolean open = lastDirection > 0 ? lastProgress > 0.1f : (lastDirection == 0 && lastProgress >= 0.5f);
        snapToPage(open ? 0 : 1, false, false, 0.0f, false);
        lastProgress = -1;
        lastDirection = 0;
    }

    @Override
    public void animateToPage(int page, int duration, boolean isUser, float velocity, boolean isSpring) {
        final int deltaX;
        if (page == 0) {
            deltaX = -getScrollX();
        } else {
            deltaX = getLauncherEdgeX() - getScrollX();
        }
        if (scroller == null) {
            AppLog.info(TAG, "animateToPage: scroller null");
            return;
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getRootVisibility() != View.VISIBLE) {
            setRootVisibility(View.VISIBLE);
        }
        AppLog.info(TAG, "animateToPage: page: " + page + ", deltaX: " + deltaX + ", duration: " + duration);
        nextPage = page;
        isAnimating = true;
        isTouchInProgress = true;
        scroller.startScroll(getScrollX(), 0, deltaX, 0, deltaX == 0 ? 0 : duration);
        workspace.invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller == null || workspace == null) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            if (getScrollX() != scroller.getCurrX() || getScrollY() != scroller.getCurrY()) {
                scrollWorkspaceTo(scroller.getCurrX(), scroller.getCurrY());
                int shown = getContentWidth() - Math.abs(scroller.getCurrX());
                sendProgressToLauncher(isRtl() ? -shown : shown, "computeScroll");
                if (getContentWidth() != 0) {
                    setOverlayProgress(Math.min(1.0f, shown / (float) Math.max(1, getAlphaWidth())));
                }
            }
            workspace.invalidate();
            return;
        }
        if (isAnimating) {
            isAnimating = false;
            isTouchInProgress = false;
            onScrollFinished(nextPage, "computeScroll");
        }
    }

    /**
     * Page 0 is the board, page 1 the launcher: the window takes focus on the board and gives it
     * back and leaves the screen on the launcher. from is "fromSwitch" for a close without
     * animation.
     */
    private void onScrollFinished(int page, String from) {
        AppLog.info(TAG, "onScrollFinished: page = " + page + ", from = " + from);
        overlayPage = page;
        if (page == 0) {
            setOverlayProgress(1.0f);
            setWindowFocus(true, from);
        } else {
            setOverlayProgress(0.0f);
            sendProgressToLauncher(0, "scrollOut");
            setWindowFocus(false, from);
            setPageState(false, "scrollOut", false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = x;
                downMotionY = y;
                lastMotionX = x;
                lastMotionY = y;
                isDraggingBoard = false;
                releaseVelocityTracker();
                determineTouchVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                determineTouchVelocity(ev);
                int dx = x - downMotionX;
                int dy = y - downMotionY;
                // Only a horizontal move toward the launcher (left, or right under RTL) is taken.
                boolean towardLauncher = isRtl() ? dx > 0 : dx < 0;
                if (!isLocked && towardLauncher && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isDraggingBoard = true;
                    lastMotionX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDraggingBoard) {
                    releaseVelocityTracker();
                }
                break;
            default:
                break;
        }
        return isDraggingBoard;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        determineTouchVelocity(ev);
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downMotionX = x;
                lastMotionX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDraggingBoard) {
                    onInterceptTouchEvent(ev);
                }
                if (isDraggingBoard) {
                    if (scroller != null && !scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    isTouchInProgress = true;
                    scrollMiraFenWorkspace(lastMotionX - x);
                    int shown = getContentWidth() - Math.abs(getScrollX());
                    setOverlayProgress(Math.min(1.0f, shown / (float) Math.max(1, getAlphaWidth())));
                    lastMotionX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDraggingBoard) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    float towardLauncher = isRtl() ? velocityX : -velocityX;
                    boolean fling = Math.abs(velocityX) > minFlingVelocity;
                    boolean toLauncher = fling ? towardLauncher > 0 : Math.abs(getScrollX()) > getContentWidth() / 2;
                    snapToPage(toLauncher ? 1 : 0, fling, true, Math.abs(velocityX), false);
                }
                isDraggingBoard = false;
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    /** Draw pass: nothing to follow here, the scroll paths above set the progress themselves. */
    @Override
    public void clearWidgets() {
    }

    /**
     * Screen turned off while moving out: the board is put straight at the launcher edge.
     */
    @Override
    public void pauseUpdates() {
        if (nextPage == 1 && scroller != null && !scroller.isFinished()) {
            AppLog.info(TAG, "pauseUpdates: move out mirafen");
            scroller.abortAnimation();
            scrollWorkspaceTo(getLauncherEdgeX(), getScrollY());
        }
    }

    /**
     * closeOverlay without animation.
     */
    @Override
    public void invalidateLayout() {
        AppLog.debugLegacy(TAG, "closeOverlayNoAnimation");
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
        isAnimating = false;
        isTouchInProgress = false;
        if (workspace != null && workspace.getX() <= 0.0f) {
            setWorkspaceScrollX(getLauncherEdgeX());
            onScrollFinished(1, "fromSwitch");
        }
    }

    /** The old launchers report no app transition. */
    @Override
    public boolean isFocused() {
        return false;
    }

    /** Realtime blur is never on with the old scroll. */
    @Override
    public boolean hasContent() {
        return false;
    }

    /** Checked when the board has scrolled in: a move still marked as running is wrong. */
    @Override
    public String getTitle() {
        return isTouchInProgress ? "mIsMoving flag is wrong when scroll in" : null;
    }

    /** Checked when the board has scrolled out. */
    @Override
    public String getPageId() {
        return isTouchInProgress ? "mIsMoving flag is wrong when scroll out" : null;
    }
}
