/*
 * Hosts the overlay panel that sits beside the launcher and hands touch, scroll, layout and
 * page-state work to a scroll controller, MiraFenScrollController or OldScrollImpl, picked at
 * construction from the launcher's declared scroll version. The launcher drives it through public
 * calls: setWindowLayoutParams hands over the window params and the root view, then resume, pause,
 * alpha, scale and scroll calls follow. setShowView or setShowViewAfterAuthorized picks between a
 * permission page and the main view. Display, configuration and inset callbacks keep mScreenWidth,
 * mAlphaWidth, mOutScreenWidth and the start padding in step with fold state and rotation.
 * Readiness is reported to the launcher through ILauncherOverlayCallback; after one successful
 * report it stays quiet until setWindowLayoutParams arms it again.
 */
package com.vivo.mirafen.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.vivo.blur.MiraFenWallpaperManager;
import com.vivo.mirafen.ConfigurationCallback;
import com.vivo.mirafen.ConfigurationObserver;
import com.vivo.mirafen.anim.AppLaunchAnimHelper;
import com.vivo.mirafen.anim.SceneLaunchFilter;
import com.vivo.mirafen.anim.VivoTransitionSceneProxy;
import com.vivo.mirafen.basemodules.bigdata.FrameDetector;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.basemodules.util.PrivacyAgreeUploadUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger;
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.config.DialogInfo;
import com.vivo.hiboard.ui.widget.HidableBitmapDrawable;
import com.vivo.mirafen.ui.widget.SpringScrollLayout;
import com.vivo.mirafen.ui.widget.nested.DisallowInterceptListener;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;

import blur.RealtimeBlur;
import eventbus.AppEventBus;
import dialog.DialogClickEvent;
import dialog.DialogPositiveClickEvent;
import app.display3.DimensionsKtKt;
import app.display3.DisplayUtils;
import app.event.AppletDismissState;
import app.event.AppletMarkedState;
import app.event.ConfigChangeMessage;
import events.JoviRecommendActivityDestroyedEvent;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import events.ScrollStopEvent;
import common.holder.UserPresentEvent;
import app.log.AppLog;
import app.model2.CodeHolder;
import messages.ScreenLockedEvent;
import settings.store.SettingsStore;
import app.threading.ExecutorHelper;
import app.threading.HeavyWorkerThread;
import mirafen.transfer.TransferManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements NavBarSwitchListener to repad the permission page when the navigation bar is toggled,
 * and DisallowInterceptListener to store disallow flags that dispatchTouchEvent clears on every
 * ACTION_DOWN.
 */
public class MiraFenWorkspace extends FrameLayout implements NavBarManager.NavBarSwitchListener,
        DisallowInterceptListener {
    private static final String TAG = "MiraFenWorkspace_TAG";
    /**
     * In dp. The constructor converts it to pixels into mEdgeSize, the band width that
     * getEdgesTouched tests against.
     */
    private static final int EDGE_SIZE = 20;
    @Nullable
    private View mPermissionView;
    private boolean mIsFirstTimeIn = false;
    private boolean mIsRtl = false;
    /**
     * Holds system UI visibility flags read in setNavigationLight, or in setNavigationOrigin while
     * still zero; setNavigationOrigin applies it with the light-navigation bit cleared.
     */
    private int torviRiaFlag;
    /**
     * Orientation last acted on by handleWithOrientationChange; it is tracked apart from
     * mOrientation, which only refreshMiraFenUIByOrientation updates.
     */
    private int mCurrentOrient = Configuration.ORIENTATION_UNDEFINED;
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Screen width stored at the end of the previous refresh; while it is 0 the width-change test
     * that forces a window param update is skipped.
     */
    private int mLastScreenWidthInConfigurationChanged = 0;
    private int mEdgeSize;
    private boolean mHasWindowFocus = false;
    /**
     * Last alpha from onContentAlphaChange; startScroll resets the spring scroll alpha to 1 only
     * when this differs, so an already opaque panel is not touched.
     */
    private float mLastContentAlpha = 1.0f;

    private ILauncherOverlayCallback mCallback = null;
    private static final int NO_ALPHA = 255;
    /**
     * Set only through setFullScreenRect; updateBackgroundFlag shifts it by the scroll offset for
     * one test and shifts it back, so it keeps its stored coordinates.
     */
    private final Rect fullScreenRect = new Rect();
    private int mScreenWidth;
    /**
     * Main-screen width on foldables; -1 means not known yet. It is set in the constructor on the
     * main screen or by the first main-screen refresh.
     */
    private int mOutScreenWidth = -1;
    /**
     * Inner screen width. setWindowLayoutParams starts the scroll at this value (negated for RTL),
     * and onPause, notifyLauncherPrepared and onDisplayChangedImpl treat scrollX equal to it as
     * the panel being off screen.
     */
    public int mMirafenContentWidth;
    /**
     * Seven eighths of the content width, with the division done first: 1080 gives 135 * 7 = 945,
     * and 1000 gives 125 * 7 = 875.
     */
    private int mAlphaWidth;
    private boolean isNewsFeedFullscreen;
    /**
     * Start-side safe inset from the last display cutout seen; -1 until the first insets carrying
     * a cutout arrive, and onWindowFocusChanged skips its padding repair while it is -1.
     */
    private int mCurrentSafeStart = -1;
    private ArrayList<ScrollListener> mScollListeners = new ArrayList<>();
    private ArrayList<TouchListener> mTouchListeners = new ArrayList<>();
    /**
     * True after startDialogActivity launched the dialog without an exception; either dialog click
     * event of type 1, or setStartDialogActivityFlag, clears it.
     */
    private boolean mStartDialogActivity = false;
    private boolean mScreenOff;
    private boolean isLauncherResume = false;
    /**
     * When true, onPause hides the root view and onResume shows it again only after a 2 second
     * delay instead of at once.
     */
    private boolean shouldHideWhenPause = false;
    /**
     * elapsedRealtime of the last time the launcher set window or content alpha to 0.
     */
    public long mSetAlpha0ByLauncherTimeStamp;

    /**
     * One-shot request: onPause on API 36 or later, with the panel off screen, releases memory and
     * clears this flag.
     */
    public boolean isPausedReleaseCache = false;
    // 1 为左边缘，2 为右边缘
    public int mEdgeFlag = 2;

    /**
     * Registered in onFinishInflate and again on reattach, unregistered on detach. Only display
     * changes do work; additions and removals are just logged.
     */
    private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            AppLog.debugLegacy(TAG, "onDisplayAdded: " + displayId);
        }

        @Override
        public void onDisplayChanged(int displayId) {
            onDisplayChangedImpl(displayId);
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            AppLog.debugLegacy(TAG, "onDisplayRemoved: " + displayId);
        }
    };

    /**
     * The scroll position picks the branch. The first handles scrollX 0 on Q and above through the
     * rotation path. The second handles scrollX at mMirafenContentWidth while the overlay is not
     * opened. The screen on/off state below is updated in every case.
     */
    private void onDisplayChangedImpl(int displayId) {
        // The rotation read here is only logged; handleWithOrientationChange reads the rotation
        // again itself. Any exception, for example from the window service, is logged and
        // swallowed, so the screen state update below still runs.
        if (getScrollX() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                WindowManager wms = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                int rotation = wms.getDefaultDisplay().getRotation();
                AppLog.debugLegacy(TAG, "onDisplayChanged: rotation = " + rotation);
                handleWithOrientationChange("onDisplayChanged " + rotation);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "onDisplayChanged: e = ", e);
            }
        } else if (getScrollX() == mMirafenContentWidth && !mScrollImpl.isOpened()) {
            // The two sizes are compared directly; when the first is smaller the root view goes
            // fully transparent, and foldables off the main screen also recompute mScreenWidth.
            int newScreenW = BaseUtils.getCardMarginSize(getContext());
            int newScreenH = BaseUtils.getCardPaddingSize(getContext());
            AppLog.info(TAG, "onDisplayChangedImpl: widht = " + newScreenH + ", height = " + newScreenW);
            if (newScreenW < newScreenH) {
                mRootView.setAlpha(0);
                if (ScreenUtils.INSTANCE.isFoldableDevice() && !ScreenUtils.INSTANCE.isMainScreen(getContext())) {
                    int orientation = ScreenUtils.INSTANCE.getRotationByReflect(getContext());
                    // Rotations 0 and 180 take the smaller of the two sizes, 90 and 270 the
                    // larger, so with 1080 and 2400 portrait gives 1080 and landscape gives 2400.
                    if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
                        mScreenWidth = Math.min(newScreenW, newScreenH);
                    } else {
                        mScreenWidth = Math.max(newScreenW, newScreenH);
                    }
                    // A negative window x makes the controller take setPageState(false);
                    // mWindowLayoutParams must already be set by setWindowLayoutParams here.
                    if (mWindowLayoutParams.x < 0) {
                        mScrollImpl.setPageState(false, "onDisplayChanged not in mirafen", false);
                    }
                }
            } else {
                if (ScreenUtils.INSTANCE.isFoldableDevice() && !ScreenUtils.INSTANCE.isMainScreen(getContext())) {
                    refreshPaddingLeftForFoldDevice(mCurrentSafeStart, "onDisplayChangedImpl out of mirafen");
                }
            }
        }
        // Runs after either branch, and also when neither matched. Display states other than ON
        // and OFF, such as doze, and an unknown display id, leave mScreenOff unchanged.
        Display display = mDisplayManager.getDisplay(displayId);
        if (display != null && display.getState() == Display.STATE_OFF) {
            AppLog.debugLegacy(TAG, "It has been screen off.");
            mScreenOff = true;
        } else if (display != null && display.getState() == Display.STATE_ON) {
            AppLog.debugLegacy(TAG, "It has been screen on.");
            mScreenOff = false;
        }
    }

    private DisplayManager mDisplayManager;
    // True while the home receiver, the display listener and the event bus hold this view.
    private boolean mReceiversRegistered = false;

    /**
     * Any positive safe inset is replaced by a fixed 16 dp padding rather than the inset itself:
     * an 80 px cutout inset on a 3x density screen gives 48 px. Zero or less clears the start
     * padding.
     */
    private void refreshPaddingLeftForFoldDevice(int currentSafeStart, String invokeFrom) {
        AppLog.debugLegacy(TAG, "refreshPaddingLeftForFoldDevice: currentSafeStart = " + currentSafeStart + ", from = " + invokeFrom);
        int paddingLeft = currentSafeStart;
        if (currentSafeStart > 0) {
            paddingLeft = BaseUtils.dpToPx(getContext(), 16.0f);
            setPaddingRelative(paddingLeft,
                    getPaddingTop(),
                    getPaddingEnd(),
                    getPaddingBottom());
            // The drag animation helper gets the same offset as the padding, so dragged items line
            // up with the shifted content.
            JoviDragAnimHelper.INSTANCE.setHorizontalPaddingOffset(paddingLeft);
        } else {
            setPaddingRelative(0,
                    getPaddingTop(),
                    getPaddingEnd(),
                    getPaddingBottom());
            JoviDragAnimHelper.INSTANCE.setHorizontalPaddingOffset(0);
        }
        // The main view receives paddingLeft, which is the 16 dp value when the inset is positive
        // and the raw currentSafeStart otherwise.
        OriginMainViewManager.INSTANCE.setMainViewPadding(paddingLeft);
    }

    /**
     * Shared by both registrations in registerHomeReceiver. Only ACTION_CLOSE_SYSTEM_DIALOGS with
     * reason "homekey" reaches the controller; any other reason, any other action such as
     * USER_PRESENT, or a missing reason does nothing.
     */
    private final BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra("reason");
            AppLog.info(TAG, "MiraFenWorkapce receive home key click " + reason + ", action = " + action);
            if (reason == null) {
                AppLog.warn(TAG, "reason is null");
                return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason.equals("homekey")) {
                    mScrollImpl.onHomeKeyPressed();
                }
            }
        }
    };

    public MiraFenWorkspace(@NonNull Context context) {
        this(context, null);
    }

    public MiraFenWorkspace(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiraFenWorkspace(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MiraFenWorkspace(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must run before the controller is chosen, since it sets isLauncherSupportNewSwipe from
        // the launcher's meta-data.
        initLauncherSupportNewSwipeInt();

        if (isLauncherSupportNewSwipe){
            mScrollImpl = new MiraFenScrollController();
        } else {
            mScrollImpl = new OldScrollImpl();
        }
        // mScrollImpl is set before this registration; the event handlers and most public methods
        // dereference it.
        AppEventBus.getDefault().register(this);
        // Baseline for checkDensityChange; a later configuration with a different densityDpi
        // replaces it.
        mDensityDpi = getResources().getConfiguration().densityDpi;
        mEdgeSize = DimensionsKtKt.viewDpToPx(this, EDGE_SIZE);
        setSystemUiVisibility();
        // Off the main screen the width comes from getCardPaddingSize, on it from
        // getDeviceScreenLimit.
        if (!ScreenUtils.INSTANCE.isMainScreen(context)) {
            mScreenWidth = BaseUtils.getCardPaddingSize(context);
        } else {
            mScreenWidth = BaseUtils.getDeviceScreenLimit(context);
        }
        // isFoldState defaults to true; only foldables overwrite it with whether the main screen
        // is active.
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            isFoldState = ScreenUtils.INSTANCE.isMainScreen(getContext());
        }
        mMirafenContentWidth = DisplayUtils.getInnerScreenWidth(context, true);
        mAlphaWidth = mMirafenContentWidth / 8 * 7;
        // mOutScreenWidth is known only when starting on a foldable main screen; otherwise it
        // stays -1 until refreshMiraFenUIByOrientation fills it.
        if (ScreenUtils.INSTANCE.isFoldableDevice() && ScreenUtils.INSTANCE.isMainScreen(context)) {
            mOutScreenWidth = mScreenWidth;
        }
        AppLog.debugLegacy(TAG, "mMiraFenContentWidth:" + mMirafenContentWidth + ", screenWidth: " + mScreenWidth);
        NavBarManager.getInstance(getContext()).addCallback(this);

        // 注册广播接收器
        registerHomeReceiver();
        // Marks the constructor registrations so that onDetachedFromWindow releases them once and
        // onAttachedToWindow does not register twice. The display listener itself is registered
        // later, in onFinishInflate.
        mReceiversRegistered = true;
        // Landscape on the main screen with a non-zero scroll hides the whole workspace with alpha
        // 0; any other orientation restores alpha 1, whatever the scroll.
        ConfigurationObserver.Companion.create(this, new ConfigurationCallback() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (ScreenUtils.INSTANCE.isMainScreen(getContext()) && getScrollX() != 0) {
                        AppLog.debugLegacy(TAG, "ORIENTATION_LANDSCAPE " + getScrollX());
                        setAlpha(0.0f);
                    }
                } else {
                    AppLog.debugLegacy(TAG, "ORIENTATION_PORTRAIT");
                    setAlpha(1.0f);
                }
            }

            @Override
            public void onNightModeChanged() {

            }
        });
        // The start-side inset is the right one in RTL and the left one otherwise. The insets are
        // always returned unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                DisplayCutoutCompat displayCutoutCompat = insets.getDisplayCutout();
                // Insets without a cutout leave mCurrentSafeStart and the padding as they are.
                if (displayCutoutCompat == null) {
                    return insets;
                }
                int currentSafeStart;
                if (mIsRtl) {
                    currentSafeStart = displayCutoutCompat.getSafeInsetRight();
                } else {
                    currentSafeStart = displayCutoutCompat.getSafeInsetLeft();
                }
                // Repeated dispatches with the same inset return here, so padding is only redone
                // when the value really changes.
                if (currentSafeStart == mCurrentSafeStart) {
                    return insets;
                }
                mCurrentSafeStart = currentSafeStart;
                AppLog.debugLegacy(TAG, "setOnApplyWindowInsetsListener currentSafeStart：" + currentSafeStart + ", mHasWindowFocus: " + mHasWindowFocus);
                // On a foldable's main screen any existing start padding is cleared first;
                // refreshPaddingLeftForFoldDevice then sets it again from the new inset.
                if (ScreenUtils.INSTANCE.isFoldableDevice() && ScreenUtils.INSTANCE.isMainScreen(getContext()) && getPaddingLeft() > 0) {
                    setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
                }
                refreshPaddingLeftForFoldDevice(currentSafeStart, "onApplyWindowInsetsListener");
                return insets;
            }
        });
    }

    /**
     * Hides the HidableBitmapDrawable background only while the news feed is full screen and the
     * scroll-shifted full-screen rect covers this view's bounds. With rect (0,0,1080,2400), bounds
     * (0,0,1080,2400) and scrollX 0 it is hidden; at scrollX 1080 the shifted rect
     * (-1080,0,0,2400) does not cover them, so it is shown.
     */
    private void updateBackgroundFlag() {
        if (mRootView == null) {
            return;
        }
        Drawable background = mRootView.getBackground();
        if (background instanceof HidableBitmapDrawable) {
            if (isNewsFeedFullscreen) {
                fullScreenRect.offset(-this.getScrollX(), -this.getScrollY());
                boolean result = fullScreenRect.contains(this.getLeft(), this.getTop(), this.getRight(),
                        this.getBottom());
                ((HidableBitmapDrawable) background).setHidden(result);
                // Undoes the offset above so fullScreenRect keeps its original coordinates for the
                // next call.
                fullScreenRect.offset(this.getScrollX(), this.getScrollY());
            } else {
                ((HidableBitmapDrawable) background).setHidden(false);
            }
        }
    }

    /**
     * Returning false lets alpha changes on this view draw without an offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public boolean hasWindowFocus() {
        // Returns the cached value, which onWindowFocusChanged updates after notifying the
        // controller.
        return mHasWindowFocus;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AppLog.debugLegacy(TAG, "onWindowFocusChanged :" + hasWindowFocus);
        if (mScrollImpl != null) {
            mScrollImpl.onWindowFocusChanged(hasWindowFocus);
        }
        mHasWindowFocus = hasWindowFocus;
        // Padding is repaired only when padding and stored inset disagree about being zero (for
        // example padding 0 with inset 80), only after an inset has been seen, and only off the
        // main screen.
        if (hasWindowFocus && mCurrentSafeStart != -1 && ScreenUtils.INSTANCE.isFoldableDevice()) {
            int paddingLeft = getPaddingLeft();
            if ((paddingLeft == 0 && mCurrentSafeStart != 0) || (paddingLeft != 0 && mCurrentSafeStart == 0)) {
                if (!ScreenUtils.INSTANCE.isMainScreen(getContext())) {
                    refreshPaddingLeftForFoldDevice(mCurrentSafeStart, "onWindowFocusChanged");
                }
            }
        }
    }

    /**
     * Armed by setWindowLayoutParams, cleared only after notifyLauncherPrepared reports to the
     * launcher without an exception.
     */
    private boolean needNotifyLauncherPrepared = true;

    /**
     * Moves the report to HeavyWorkerThread; devices that MainNewsRestorer counts as having over
     * 12G memory wait a further second before notifyLauncherPrepared runs.
     */
    private void notifyLauncherAlreadyPrepared(String tag) {
        if (!needNotifyLauncherPrepared) {
            AppLog.info(TAG, "notifyLauncherAlreadyPrepared: needNotifyLauncherPrepared is false return!!! " + tag);
            return;
        }
        AppLog.info(TAG, "--- notifyLauncherAlreadyPrepared: ---" + tag);
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (MainNewsRestorer.INSTANCE.isMemoryOver12G()) {
                    HeavyWorkerThread.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyLauncherPrepared();
                        }
                    }, 1000);
                } else {
                    notifyLauncherPrepared();
                }
            }
        });
    }

    @WorkerThread
    private void notifyLauncherPrepared() {
        ILauncherOverlayCallback callback = OverlayCallbackManager.getInstance().getLauncherOverlayCallback();
        try {
            AppLog.info(TAG, "hideProgressBar: hiboarddatapreapared");
            if (!needNotifyLauncherPrepared) {
                AppLog.info(TAG, "notifyLauncherPrepared: needNotifyLauncherPrepared is false return!!!");
                return;
            }
            if (null == callback) {
                AppLog.error(TAG, "notifyLauncherPrepared callback is null");
                return;
            }
            AppLog.debugLegacy(TAG, "mHasWindowFocus: " + mHasWindowFocus + ", getScrollX(): " + getScrollX() + ", mMirafenContentWidth: " + mMirafenContentWidth);
            // Three seconds later, a panel without focus that is scrolled off screen gets its root
            // view GONE. Otherwise, on a foldable off the main screen, an unlocked, unopened
            // controller not parked at the content width takes setPageState(false).
            postDelayed(() -> {
                if (!mHasWindowFocus && getScrollX() == mMirafenContentWidth) {
                    AppLog.info(TAG, "setVisibility(GONE)");
                    mRootView.setVisibility(GONE);
                } else {
                    if (!mScrollImpl.isTouchLocked() && ScreenUtils.INSTANCE.isFoldableDevice() && !ScreenUtils.INSTANCE.isMainScreen(getContext())) {
                        if (!mScrollImpl.isOpened() && getScrollX() != mMirafenContentWidth) {
                            mScrollImpl.setPageState(false, "mirafen_dataprepared_delay", false);
                        }
                    }
                }
            }, 3000);

            // A failure to read the launcher's widget lists is logged and does not stop the
            // prepared report below.
            try {
                MirafenWidgetManager.INSTANCE.addUnActiveWidgets(callback.getUnActiveWidgets());
                MirafenWidgetManager.INSTANCE.addNoUpdateLimitedWidgets(callback.getNoUpdateLimitedWidgets());
            } catch (Exception e) {
                AppLog.error(TAG, "get launcher special widget list error" + e);
            }

            callback.mirafenDataPrepared();//内容准备完毕
            // Reports the content width, the same value in both arguments.
            callback.mirafenContentWidth(mMirafenContentWidth, mMirafenContentWidth);
            // Cleared only after every callback above succeeded; an exception leaves it true, so a
            // later attach or the delayed post in setWindowLayoutParams tries again.
            needNotifyLauncherPrepared = false;
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "hideProgressBar callback fail, ", e);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A workspace attached again after a detach takes back what the detach released.
        if (!mReceiversRegistered) {
            mReceiversRegistered = true;
            AppEventBus.getDefault().register(this);
            registerHomeReceiver();
            if (mDisplayManager != null) {
                mDisplayManager.registerDisplayListener(mDisplayListener, null);
            }
        }
        // Called on every attach; once the report has succeeded it returns straight away.
        notifyLauncherAlreadyPrepared("onAttachedToWindow");
        // 判断是否支持无阻快启
        VivoTransitionSceneProxy.INSTANCE.initScene(getViewRootImpl());
        boolean isSupportLaunchOpt = VivoTransitionSceneProxy.INSTANCE.isSupportLaunchOpt();
        AppLog.debugLegacy(TAG, "onAttachedToWindow, isSupportLaunchOpt: " + isSupportLaunchOpt);
        // The launch filter lists are set up only when the transition scene reports launch
        // optimisation support.
        if (isSupportLaunchOpt) {
            SceneLaunchFilter.INSTANCE.initLists();
        }
    }

    private void checkDensityChange(Configuration newConfig) {
        AppLog.debugLegacy(TAG, "checkDensityChanged, new densityDpi:" + newConfig.densityDpi);
        // The stored density is compared with newConfig. After a density change with children
        // present, the process is killed.
        if (mDensityDpi != newConfig.densityDpi) {
            mDensityDpi = newConfig.densityDpi;
            // With no children the new density is only recorded; with children, 440 changing to
            // 480 stores 480 and kills the process found under that package name.
            if (getChildCount() > 0) {
                AppLog.debugLegacy(TAG, "kill self by density changed!");
                killProcess("com.vivo.mirafen");
            }
        }
    }

    private int mDensityDpi;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppLog.debugLegacy(TAG, "onConfigurationChanged " + newConfig);
        FrameDetector fd = FrameDetector.INSTANCE;
        // Frame detection in progress is aborted, so a configuration change does not fall into a
        // measurement.
        if (fd.isDetecting()) {
            fd.abortDetect();
        }

        // Runs before the layout work below, which does not happen if the process is killed.
        checkDensityChange(newConfig);

        OriginMainViewManager.INSTANCE.setConfiguration(newConfig);
        // A foldable main screen in landscape takes a shortcut. Widths are recomputed here, and
        // refreshMiraFenUIByOrientation and MainNewsUiController are skipped.
        if (ScreenUtils.INSTANCE.isFoldableDevice() && ScreenUtils.INSTANCE.isMainScreen(getContext()) && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppLog.debugLegacy(TAG, "onConfigurationChanged: fold device and  fold state and landscape return!!!");
            this.isFoldState = true;
            mScreenWidth = BaseUtils.getDeviceScreenLimit(getContext());
            // mAlphaWidth is recomputed from the unchanged content width, so it keeps its value
            // here.
            mAlphaWidth = mMirafenContentWidth / 8 * 7;
            mOutScreenWidth = mScreenWidth;
            OriginMainViewManager.INSTANCE.changeLayoutByFoldState(isFoldState);
        } else {
            refreshMiraFenUIByOrientation(newConfig.orientation, true);
            MainNewsUiController.INSTANCE.onConfigurationChanged(newConfig);
        }
    }

    public boolean isFlodState() {
        return isFoldState;
    }

    private boolean isLauncherSupportNewSwipe;

    private void initLauncherSupportNewSwipeInt() {
        try {
            PackageManager packageManager = AppContextProvider.getContext().getPackageManager();
            ApplicationInfo serviceInfo = packageManager.getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA);
            // A launcher without meta-data counts as scroll version 0.
            int scrollVersion = serviceInfo.metaData != null ? serviceInfo.metaData.getInt("launcher_scroll_version") : 0;
            AppLog.debugLegacy(TAG,"launcherSupportNewSwipe: " + scrollVersion);
            // Only version 2 selects the new swipe controller. Any other value, no meta-data, or a
            // missing launcher package, falls back to OldScrollImpl.
            isLauncherSupportNewSwipe = scrollVersion == 2;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.errorWithThrowable(TAG,"isLauncherSupportForHomeClick error, ", e);
            isLauncherSupportNewSwipe = false;
        }
    }

    /**
     * Whether the foldable was on its main screen at the last refresh; true by default and on
     * devices that do not fold.
     */
    private boolean isFoldState = true;

    /**
     * Does nothing on devices that do not fold. Otherwise it updates fold state, relayouts the
     * permission page, recomputes the widths, passes the fold state to the main view manager and
     * controller, and may restart wallpaper setup. Synchronized, so nested calls on the same
     * thread re-enter.
     */
    public synchronized void refreshMiraFenUIByOrientation(int orientation, boolean needConfigurationRefresh) {
        if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            // Without a forced refresh the call needs window focus; onConfigurationChanged always
            // forces it.
            if (!needConfigurationRefresh && !mHasWindowFocus) {
                AppLog.debugLegacy(TAG, "refreshMiraFenUIByOrientation: forceRefresh no focus return , mOrientation = " + mOrientation + ", orientation = " + orientation);
                return;
            }
            boolean foldState = ScreenUtils.INSTANCE.isMainScreen(getContext());
            // 更新前的折叠状态
            boolean lastFoldState = isFoldState;
            boolean isUpdateMainView = false;
            AppLog.debugLegacy(TAG, "onConfigurationChanged: curFoldState = " + foldState + ", isFoldState = " + isFoldState + ", mHasWindowFocus = " + mHasWindowFocus + ", orientation = " + orientation + ", mOrientation = " + mOrientation + ", forceRefresh = " + needConfigurationRefresh);

            // On a fold change while the keyguard restricts input, the current configuration is
            // redispatched through this view tree, which re-enters onConfigurationChanged.
            // isFoldState is updated first, so the nested call does not see the same fold change
            // again.
            if (foldState != isFoldState) {
                isFoldState = foldState;
                KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                    dispatchConfigurationChanged(getContext().getResources().getConfiguration());
                }
                isUpdateMainView = true;
            }

            // The permission page is relaid out only while it is showing on a first-time entry and
            // after a fold or orientation change.
            if ((isUpdateMainView || mOrientation != orientation) && mIsFirstTimeIn && mPermissionView != null) {
                try {
                    AppLog.debugLegacy(TAG, "refreshMiraFenUIByOrientation: permission layout update");
                    ImageView permissionImageView = mPermissionView.findViewById(R.id.mirafen_permission_request_bg);
                    View permissionBgLayout = mPermissionView.findViewById(R.id.permission_view_layout);
                    LinearLayout.LayoutParams permissionLayoutParam = (LinearLayout.LayoutParams) permissionBgLayout.getLayoutParams();
                    // Off the main screen the page is start-aligned at the content width; on the
                    // main screen it is centred and wraps its content.
                    if (!ScreenUtils.INSTANCE.isMainScreen(getContext())) {
                        permissionLayoutParam.gravity = Gravity.START;
                        permissionLayoutParam.width = mMirafenContentWidth; //折叠屏处于折叠态
                    } else {
                        permissionLayoutParam.gravity = Gravity.CENTER;
                        permissionLayoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    if (permissionImageView != null) {
                        permissionImageView.setImageResource(R.drawable.mirafen_permission);
                        ViewGroup.LayoutParams bgLayoutParams = permissionImageView.getLayoutParams();
                        bgLayoutParams.width = getResources().getDimensionPixelOffset(R.dimen.permission_request_layout_width);
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(TAG, "onConfigurationChanged: e = ", e);
                }
            }
            // Returns only when orientation and fold state are unchanged and the refresh was not
            // forced.
            if (mOrientation == orientation && !isUpdateMainView && !needConfigurationRefresh) {
                AppLog.debugLegacy(TAG, "refreshMiraFenUIByOrientation: same orientation and same foldState return!");
                return;
            }
            // Non-portrait off the main screen uses getCardPaddingSize, every other case
            // getCardRadius.
            if (orientation != Configuration.ORIENTATION_PORTRAIT && !foldState) {
                mScreenWidth = BaseUtils.getCardPaddingSize(getContext());
            } else {
                mScreenWidth = BaseUtils.getCardRadius();
            }
            // Off the main screen, a width no larger than the known main-screen width is replaced
            // with getCardPaddingSize; for example 1080 against a stored 2200 is read again.
            if (!foldState && mOutScreenWidth > 0 && mScreenWidth <= mOutScreenWidth) {
                int curScreenWidth = BaseUtils.getCardPaddingSize(getContext());
                AppLog.info(TAG, "refreshMiraFenUIByOrientation: mScreenWidth = " + mScreenWidth + ", mOutScreenWidth = " + mOutScreenWidth + ", curScreenWidth = " + curScreenWidth);
                mScreenWidth = curScreenWidth;
            }
            OriginMainViewManager.INSTANCE.refreshMainViewPadding();
            // The main-screen width is stored only the first time the main screen is refreshed.
            if (mOutScreenWidth <= 0 && foldState) {
                mOutScreenWidth = mScreenWidth;
            }
            mAlphaWidth = mMirafenContentWidth / 8 * 7;
            AppLog.debugLegacy(TAG, "onConfigurationChanged: new mScreenWidth = " + mScreenWidth + ", mAlphaWidth = " + mAlphaWidth + ", x = " + ((mWindowLayoutParams != null) ? mWindowLayoutParams.x : (", lastScreenWidth = " + mLastScreenWidthInConfigurationChanged)));
            OriginMainViewManager.INSTANCE.changeLayoutByFoldState(isFoldState);
            boolean shouldUpdateWindowParam = false;
            // A real orientation change posts a CodeHolder carrying the orientation, may scroll
            // the service list to top, and always forces a window param update.
            if (mOrientation != orientation) {
                AppEventBus.getDefault().post(new CodeHolder(orientation));
                OriginMainViewManager instance = OriginMainViewManager.INSTANCE;
                if (!instance.isInServiceFeedState() && !foldState && BlurUtils.INSTANCE.isRealtimeBlurAllowed() && mHasWindowFocus && getResources().getBoolean(R.bool.hibord_title_blur_control) && !SystemPropertyUtil2.isSupportSpaceLite16()) {
                    // Below Q the scroll always happens; from Q on it is skipped while the edit
                    // sheet is in edit mode.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !BellaVelManager.INSTANCE.isInEdit()) {
                        instance.scrollToServiceTop();
                    } else {
                        AppLog.debugLegacy(TAG, "BellaVelManager.INSTANCE.isInEdit, not scrollToTop");
                    }
                }
                shouldUpdateWindowParam = true;
            }
            mOrientation = orientation;
            // A width change since the last refresh also forces the update, but only when the new
            // width exceeds the window's absolute x: last 1080, now 2200, x = -1080 gives 2200 >
            // 1080, so it updates.
            if (!shouldUpdateWindowParam && mLastScreenWidthInConfigurationChanged > 0 && mLastScreenWidthInConfigurationChanged != mScreenWidth && mWindowLayoutParams != null && mScreenWidth > Math.abs(mWindowLayoutParams.x)) {
                shouldUpdateWindowParam = true;
            }
            mLastScreenWidthInConfigurationChanged = mScreenWidth;
            if (mScrollImpl != null) {
                mScrollImpl.updateLayout(foldState, lastFoldState, shouldUpdateWindowParam);
            }
            MiraFenWallpaperManager wpManager = MiraFenWallpaperManager.INSTANCE;
            // Wallpaper setup restarts only on a fold change, and never for live or deformer
            // dynamic wallpapers.
            if (!wpManager.isDynamicWallpaper() || (wpManager.isDynamicWallpaper() && !wpManager.isLiveWallpaper() && !wpManager.isDeformerWallpaper(AppContextProvider.getContext()))) {
                if (isUpdateMainView) {
                    // Passes the negation of isRealtimeBlur, so true when the controller reports
                    // no content.
                    boolean isRealtimeBlur = !isRealtimeBlur();
                    wpManager.startInitWallpaper("orientation change", true, isRealtimeBlur);
                }
            }
        }
    }

    private View mRootView;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private MiraFenWorkspaceView mScrollImpl;
    public int mDisallowMotionFlags = 0;

    /**
     * Records the default launcher setting and permission state 1, grants the permission, and
     * binds this workspace and the right padding view to the main view manager. The padding view
     * is the one from setWindowLayoutParams, so null if that has not run yet.
     */
    private void initOriginMainView(String tag) {
        SharedPreferenceUtils.setSettingInt(getContext(), "smart_launcher_new", MirafenSettingUris.typeDefault);
        SettingsStore.getInstance().putInt("mirafen_permission_state", 1);
        MiraFenWorkspaceManager.getInstance().grantPermission();
        OriginMainViewManager.INSTANCE.bindWorkspace(this);
        OriginMainViewManager.INSTANCE.setRightPaddingView(mRightPaddingView);
    }

    private boolean isRestoreComplete() {
        // A restore counts as complete when no restore JSON is stored; TextUtils.isEmpty treats a
        // missing value and an empty one alike.
        String dataStr = SharedPreferenceUtils.getStringPreference(BaseModuleApplication.getApplication().getApplicationContext(), "transfer_shared_name", "transfer_restore_data");
        boolean isComplete = TextUtils.isEmpty(dataStr);
        AppLog.debugLegacy(TAG, "isRestoreComplete() called. mRestoreStatus: " + isComplete);
        return isComplete;
    }

    public void setShowView(boolean isFirstTimeIn, int mirafenState) {
        AppLog.debugLegacy(TAG, "setShowView isFirstTimeIn: " + isFirstTimeIn);

        // The view tag holds mirafenState as an Integer. The permission page sets its own child
        // tag "permission_view".
        setTag(mirafenState);
        mIsFirstTimeIn = isFirstTimeIn;
        if (isFirstTimeIn) {
            // Inflated once and kept; Glide loads the background image into it.
            if (mPermissionView == null) {
                mPermissionView = LayoutInflater.from(getContext()).inflate(R.layout.permission_request_layout, null);
                View permissionBgView = mPermissionView.findViewById(R.id.mirafen_permission_request_bg);
                Glide.with(mPermissionView.getContext()).load(R.drawable.mirafen_permission).into((ImageView) (permissionBgView));
            }
            mPermissionView.setTag("permission_view");
            // The permission page replaces every existing child.
            removeAllViews();
            addView(mPermissionView);
            try {
                // 在权限页时，也通知launcher准备完成，显示权限请求页
                if (mCallback != null) {
                    mCallback.mirafenDataPrepared();
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "setShowView callback fail ", e);
            }
            View permissionLayout = mPermissionView.findViewById(R.id.permission_view_layout);
            LinearLayout.LayoutParams permissionLayoutParam = (LinearLayout.LayoutParams) permissionLayout.getLayoutParams();
            // On the main screen the layout params from XML are set back unchanged; off it they
            // become start-aligned at the content width.
            try {
                boolean curFoldState = ScreenUtils.INSTANCE.isMainScreen(getContext());
                if (!curFoldState) {
                    AppLog.error(TAG, "getFoldState false");
                    permissionLayoutParam.width = mMirafenContentWidth; //折叠屏处于折叠态
                    permissionLayoutParam.gravity = Gravity.START;
                }
                permissionLayout.setLayoutParams(permissionLayoutParam);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "permission relayout fail ", e);
            }
            // 处理导航栏遮挡问题
            NavBarManager navBarManager = NavBarManager.getInstance(getContext());
            // Bottom padding equal to the cached navigation bar height is added when the bar is
            // on, and removed otherwise.
            if (navBarManager.isNavBarOn()) {
                mPermissionView.setPadding(0, 0, 0, navBarManager.getCachedNavBarHeight());
            } else {
                mPermissionView.setPadding(0, 0, 0, 0);
            }
        } else {
            // Children are removed only when the single child is the permission page; any other
            // content is kept before the main view is bound.
            if (getChildCount() == 1 && getChildAt(0).getTag() != null && "permission_view".equalsIgnoreCase(getChildAt(0).getTag().toString())) {
                AppLog.info(TAG, "setShowView: hide permission view");
                removeAllViews();
            }
            String mirafenTag = "other";
            initOriginMainView(mirafenTag);
        }

        // An unfinished restore records that the process was killed and resumes the restore on the
        // worker thread; this runs on both the permission and the main path.
        if (!isRestoreComplete()) {
            TransferManager.INSTANCE.saveTracerInfo("2", "process was killed");
            TransferManager.INSTANCE.saveFfpmInfo(78, 1, "process was killed");
            HeavyWorkerThread.getInstance().post(() -> {
                AppLog.debugLegacy(TAG, "easyTransfer is not complete, continue restoring.");
                TransferManager.INSTANCE.registerWorkers();
                TransferManager.INSTANCE.restoreFromJson("");
            });
        }
        // Checks density against the live configuration; with children now added, a changed
        // density kills the process.
        checkDensityChange(getResources().getConfiguration());
    }

    /**
     * Switches straight to the main view. mIsFirstTimeIn ends up false whatever isFirstTimeIn is,
     * and dropping mPermissionView makes later navigation bar changes skip the page.
     */
    public void setShowViewAfterAuthorized(boolean isFirstTimeIn, int mirafenState) {
        AppLog.debugLegacy(TAG, "setShowViewAfterAuthorized isFirstTimeIn: " + isFirstTimeIn);
        setTag(mirafenState);
        mIsFirstTimeIn = isFirstTimeIn;
        mPermissionView = null;
        removeAllViews();
        mIsFirstTimeIn = false;
        String mirafenTag = "main";
        initOriginMainView(mirafenTag);
        OriginMainViewManager.INSTANCE.setAfterAuthorized(true);
        OriginMainViewManager.INSTANCE.handleEnterMode(0);
        // The privacy agreement is uploaded only once; the shared-preference flag written
        // afterwards blocks later uploads.
        ExecutorHelper.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                boolean isReported = SharedPreferenceUtils.getBooleanPreference(getContext(), "mirafen_setting_prefs", "reported_privacy_agree");
                if (!isReported) {
                    PrivacyAgreeUploadUtils.INSTANCE.privateAgreeInsert(getContext(), AccountManager.getInstance().getOpenId(), "main", 1);
                    SharedPreferenceUtils.putBooleanPreference(getContext(), "mirafen_setting_prefs", "reported_privacy_agree", true);
                    CydaViaRecommendManger.INSTANCE.requestIsQuickServiceNewUser();
                }
            }
        }, "setShowViewAfterAuthorized");
    }

    public void scrollToTop() {
        OriginMainViewManager manager = OriginMainViewManager.INSTANCE;
        // In the news feed state it scrolls the news list, otherwise the service list.
        if (manager.isInServiceFeedState()) {
            MainViewNewsManager.getInstance().scrollToNewsTop();
        } else {
            manager.scrollToServiceTop();
        }
    }

    @Nullable
    public Drawable getRootViewBackground() {
        // Returns null until setWindowLayoutParams has given a root view.
        if (mRootView == null) {
            return null;
        }
        // A root view that has lost its background gets the last drawable from
        // setRootViewBackground back.
        if (mRootView.getBackground() == null && mLastBackgroundDrawable != null) {
            mRootView.setBackground(mLastBackgroundDrawable);
            return mRootView.getBackground();
        }
        return mRootView.getBackground();
    }

    //设置rootview的背景
    public void setRootViewBackground(Drawable background) {
        // Stored even when the root view is still null, so getRootViewBackground can apply it
        // later.
        mLastBackgroundDrawable = background;
        if (mRootView == null) {
            return;
        }
        mRootView.setBackground(background);
        updateBackgroundFlag();
    }

    private void killProcess(String packageName) {
        // A pid of -1 means no process was found, and nothing is killed.
        int pid = MiraFenUtils.getPidByPkgName(getContext(), packageName);
        if (pid != -1) {
            Process.killProcess(pid);
        }
    }

    private WorkspaceRightPaddingView mRightPaddingView;
    private Drawable mLastBackgroundDrawable;

    /**
     * Alpha goes to the parent view, not to this view. Any positive alpha cancels a pending hide
     * and makes the root view visible; exactly 0 posts a hide that makes it INVISIBLE and records
     * the time. Without a parent nothing happens.
     */
    public void onWindowAlphaChange(float alpha) {
        AppLog.debugLegacy(TAG, "onWindowAlphaChange:" + alpha);
        if (getParent() == null) {
            return;
        }
        if (mRootView != null) {
            if (isPostHideRunnable && alpha > 0) {
                try {
                    mRootView.removeCallbacks(mHideRootViewRunnable);
                } catch (Exception e) {
                    AppLog.error(TAG, "removeCallbacks exception " + e);
                }
                isPostHideRunnable = false; // 每次更新alpha成功后，及时更新是否存在待销毁task
                AppLog.info(TAG, "onWindowAlphaChange: remove hideRootViewRunnable");
            }
            if (mRootView.getVisibility() != View.VISIBLE && alpha > 0) {
                mRootView.setVisibility(View.VISIBLE);
            }
            View rootParent = getWindowAlphaView();
            if (rootParent != null) {
                rootParent.setAlpha(alpha);
            }
            if (alpha == 0.0f) {
                // Stores whether the post was queued, so a later positive alpha knows there is a
                // hide to cancel.
                isPostHideRunnable = mRootView.post(mHideRootViewRunnable);
                mSetAlpha0ByLauncherTimeStamp = SystemClock.elapsedRealtime();
            }
        }
    }

    public void onContentAlphaChange(float alpha) {
        AppLog.debugLegacy(TAG, "onContentAlphaChange:" + alpha);
        mLastContentAlpha = alpha;
        // Content alpha goes to the spring scroll area through the main view manager; exactly 0
        // also records the time.
        OriginMainViewManager.INSTANCE.setSpringScrollAlpha(alpha);
        if (alpha == 0.0f) {
            mSetAlpha0ByLauncherTimeStamp = SystemClock.elapsedRealtime();
        }
    }

    public void hideOverlay() {
        AppLog.debugLegacy(TAG, "hideOverlay: " + mRootView);
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    public void onWindowScaleChange(float scale) {
        AppLog.debugLegacy(TAG, "onWindowScaleChange:" + scale);
        setScaleX(scale);
        setScaleY(scale);
        // 动画结束的时候，将桌面状态还原
        if (scale == 1.0f) {
            AppLaunchAnimHelper.INSTANCE.resetWorkspaceScale();
            AppLaunchAnimHelper.INSTANCE.resetAnimState();
            AppLaunchAnimHelper.INSTANCE.resetTargetScale();
        }
    }

    /**
     * Bound to the main looper, so the show runnable always runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    Runnable mShowRootViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRootView.getVisibility() != View.VISIBLE) {
                // Benchmark mode 1 keeps the root view hidden.
                if (SettingsStore.getInstance().getInt("bench_mark_mode") != 1) {
                    AppLog.info(TAG, "show mirafen when resume");
                    mRootView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private boolean isPostHideRunnable = false;
    private Runnable mHideRootViewRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared only when this run changes the visibility; an already invisible
            // root view leaves it as it was.
            if (mRootView.getVisibility() != View.INVISIBLE) {
                AppLog.info(TAG, "set mirafen rootView invisible");
                mRootView.setVisibility(View.INVISIBLE);
                isPostHideRunnable = false; // 成功执行后，更新是否存在待销毁task
            }
        }
    };

    /**
     * The parent view, when it is a View, is the one that receives window alpha.
     */
    public View getWindowAlphaView() {
        ViewParent parent = getParent();
        if (parent instanceof View) {
            return (View) parent;
        }
        return null;
    }

    public void onResume() {
        AppLog.info(TAG, "Launcher onResume callback " + needNotifyLauncherPrepared);
        // Orientation is re-checked on resume; this needs setWindowLayoutParams to have run, since
        // it reads mWindowLayoutParams.
        handleWithOrientationChange("onResume");

        isLauncherResume = true;

        FrameDetector.INSTANCE.setMirafenVisible(true);

        mScrollImpl.onResume();

        // With shouldHideWhenPause the root view reappears 2 seconds after resume, otherwise
        // immediately.
        if (shouldHideWhenPause) {
            mHandler.postDelayed(mShowRootViewRunnable, 2000);
        } else {
            mShowRootViewRunnable.run();
        }
    }

    /**
     * Builds the orientation from the rotation and sorts the two sizes: 1080 and 2400 give width
     * 1080 in portrait and 2400 in landscape. The orientation is always portrait or landscape
     * here, so a change in orientation or width triggers the update.
     */
    public void handleWithOrientationChange(String from) {
        int screenWidth = 0;
        int screenHeight = 0;
        screenHeight = BaseUtils.getCardMarginSize(getContext());
        screenWidth = BaseUtils.getCardPaddingSize(getContext());
        int orientation;
        int ro = ScreenUtils.INSTANCE.getRotationByReflect(getContext());
        if (ro == Surface.ROTATION_0 || ro == Surface.ROTATION_180) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }

        int tmp = screenWidth;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = Math.min(screenHeight, screenWidth);
            screenHeight = Math.max(screenHeight, tmp);
        } else {
            screenWidth = Math.max(screenHeight, screenWidth);
            screenHeight = Math.min(screenHeight, tmp);
        }
        AppLog.debugLegacy(TAG, "handleWithOrientationChange: " + from + "; screenHeight = " + screenHeight + "; screenWidth = " + screenWidth + "; mScreenWidth = " + mScreenWidth + "; orientation = " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT" : orientation == Configuration.ORIENTATION_LANDSCAPE ? "LANDSCAPE" : "UNDEFINED") + "; mCurrentOrient = " + ((mCurrentOrient == Configuration.ORIENTATION_PORTRAIT) ? "PORTRAIT" : (mCurrentOrient == Configuration.ORIENTATION_LANDSCAPE) ? "LANDSCAPE" : "UNDEFINED"));
        if (orientation != Configuration.ORIENTATION_UNDEFINED && (mCurrentOrient != orientation || mScreenWidth != screenWidth)) {
            AppLog.debugLegacy(TAG, "***orientation change***" + mWindowLayoutParams.x);
            mCurrentOrient = orientation;
            // On the main screen in landscape the smaller size is stored as the screen width:
            // width 2400 and height 1080 store 1080.
            if (ScreenUtils.INSTANCE.isMainScreen(getContext()) && screenWidth > screenHeight) {
                mScreenWidth = screenHeight;
            } else {
                mScreenWidth = screenWidth;
            }
            // A negative window x makes the controller take setPageState(false) after the change,
            // and a ConfigChangeMessage is posted.
            if (mWindowLayoutParams.x < 0) {
                mScrollImpl.setPageState(false, "orientation change", false);
            }
            AppEventBus.getDefault().post(new ConfigChangeMessage(0));
        }
        // The main view padding is checked on every call, changed or not.
        OriginMainViewManager.INSTANCE.checkMainViewPadding();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogClickEvent event) {
        // Only dialogs of type 1 are handled; the negative button exits edit mode.
        if (event.getType() == 1) {
            mStartDialogActivity = false;
            if (mScrollImpl != null) {
                mScrollImpl.exitEditMode();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent event) {
        // The positive button of a type 1 dialog switches to the main view and posts an
        // AppletDismissState.
        if (event.getType() == 1) {
            mStartDialogActivity = false;
            setShowViewAfterAuthorized(false, 1);
            AppEventBus.getDefault().post(new AppletDismissState(true, 1));
        }
    }

    public void mirafenDataStateError() {
        // Acts only with a root view while attached, and then reports overlay status 1, data
        // prepared and the content width; an exception from any of the three is logged.
        if (mRootView != null && isAttachedToWindow()) {
            ILauncherOverlayCallback callback = OverlayCallbackManager.getInstance().getLauncherOverlayCallback();
            if (null == callback) {
                AppLog.error(TAG, "mirafenDataStateError callback is null");
                return;
            }
            try {
                AppLog.info(TAG, "mirafenDataStateError: ");
                callback.overlayStatusChanged(1);
                callback.mirafenDataPrepared();
                callback.mirafenContentWidth(mMirafenContentWidth, mMirafenContentWidth);

            } catch (Exception e) {
                AppLog.error(TAG, "mirafenDataStateError: e = " + e);
            }
        } else {
            AppLog.debugLegacy(TAG, "mirafenDataStateError: mRootView is null");
        }
    }

    public void showOverlay() {
        AppLog.debugLegacy(TAG, "showOverlay: " + mRootView);
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public int getOutScreenWidth() {
        return mOutScreenWidth;
    }

    // 边缘标志：1 左，4 上，2 右，8 下
    public int getEdgesTouched(int x, int y) {
        // Returns bit flags for each edge band hit. With mEdgeSize 60, bounds 0..1080 by 0..2400:
        // x 10, y 500 gives 1; x 1075 gives 2; x 10, y 10 gives 1 | 4 = 5.
        return ((x < getLeft() + mEdgeSize) ? 1 : 0) | ((y < getTop() + mEdgeSize) ? 4 : 0) | ((x > getRight() - mEdgeSize) ? 2 : 0) | ((y > getBottom() - mEdgeSize) ? 8 : 0);
    }

    public void setWindowLayoutParams(WindowManager.LayoutParams layoutParams, WindowManager windowManager, boolean isRtl, View rootView, RealtimeBlur realtimeBlur, WorkspaceRightPaddingView rightPaddingView) {
        AppLog.info(TAG, "setWindowLayoutParams: ");
        mIsRtl = isRtl;
        mRightPaddingView = rightPaddingView;
        // The edge flag follows the layout direction: left in RTL, right otherwise.
        mEdgeFlag = isRtl ? 1 : 2;

        // Starts off screen at the content width, negative in RTL.
        setScrollX(isRtl ? -mMirafenContentWidth : mMirafenContentWidth);
        mWindowLayoutParams = layoutParams;
        // Arms the launcher report again, and a delayed post sends it three seconds later if
        // nothing else has.
        needNotifyLauncherPrepared = true;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                notifyLauncherAlreadyPrepared("setWindowLayoutParams run");
            }
        }, 3000);
        mRootView = rootView;
        if (mScrollImpl != null) {
            mScrollImpl.addOverlayView(mRootView);
            // mWindowLayoutParams is set before the controller attaches, and the root view is
            // added before the attach.
            mScrollImpl.attachToWindow(mWindowLayoutParams, windowManager);
            mScrollImpl.bindCard(realtimeBlur);
        }
    }

    public void updateWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Only replaces the reference; nothing is relaid out here.
        mWindowLayoutParams = layoutParams;
        AppLog.info(TAG, "updateWindowLayoutParams: ");
    }

    public boolean isScreenOff() {
        return mScreenOff;
    }

    public void setScreenOff(boolean screenOff) {
        mScreenOff = screenOff;
    }

    public void delayReleaseMemory(long duration, boolean releaseHorizontal) {
        if (mScrollImpl != null) {
            // Forwards the duration and the horizontal flag to the controller's scrollToPosition.
            mScrollImpl.scrollToPosition(duration, releaseHorizontal);
        }
    }

    public int getAlphaWidth() {
        return mAlphaWidth;
    }

    public int getContentWidth() {
        return mMirafenContentWidth;
    }

    public boolean isFirstTimeIn() {
        return mIsFirstTimeIn;
    }

    // 获取检测标签信息，HiBoard进入桌面时信息
    public String checkFlagInfoWhenScrollIn() {
        return mScrollImpl.getTitle();
    }

    // 获取检测标签信息，HiBoard离开桌面时信息
    public String checkFlagInfoWhenScrollOut() {
        return mScrollImpl.getPageId();
    }

    public void startScroll() {
        AppLog.info(TAG, "startScroll from launcher: " + getScrollX());
        // Boosts performance for 1500 before loading data, then marks the app as running in front.
        PerformanceUtils.boostForHorizontalMove(1500);
        mScrollImpl.loadData();

        PerformanceUtils.setAppRunFront(1);
        if (mLastContentAlpha != 1.0f) {
            mLastContentAlpha = 1.0f;
            OriginMainViewManager.INSTANCE.setSpringScrollAlpha(1.0f);
        }
        // Both clip checks run only when the found view has the expected type.
        View parent = findViewById(R.id.container_layout);
        if (parent instanceof MirafenNavBarClipWrapper) {
            ((MirafenNavBarClipWrapper) parent).checkClip();
        }
        View child = findViewById(R.id.nestedlayout);
        if (child instanceof SpringScrollLayout) {
            ((SpringScrollLayout) child).checkClip();
        }
    }

    public boolean isRtl() {
        return mIsRtl;
    }

    public boolean isAppTransitioning() {
        if (mScrollImpl != null) {
            return mScrollImpl.isOverlayShown();
        }
        return false;
    }

    public void setNavigationLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            torviRiaFlag = getSystemUiVisibility();
            // ORs the light-navigation bit onto the current flags after saving them.
            setSystemUiVisibility(torviRiaFlag | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public void setNavigationOrigin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A zero saved value is read again from the view, so the light bit is cleared from the
            // current flags.
            if (torviRiaFlag == 0) {
                torviRiaFlag = getSystemUiVisibility();
            }
            setSystemUiVisibility(torviRiaFlag & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @SuppressLint("SecDev_Intent_05")
    public void startDialogActivity() {
        AppLog.info(TAG, "startDialogActivity");
        try {
            DialogInfo info = new DialogInfo(1);
            info.setDialogMessage(null);
            info.setNegativeStr(getResources().getString(R.string.not_now));
            info.setPositiveStr(getResources().getString(R.string.update_to_latest));
            info.setCategory(1);
            Intent intent = new Intent();
            // Opens the dialog activity by explicit class name in a new, cleared task; the flag is
            // set only when startActivity did not throw.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("dialoginfo", info);
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentPermissionDialogActivity");
            getContext().startActivity(intent);
            mStartDialogActivity = true;
        } catch (Exception e) {
            mStartDialogActivity = false;
            AppLog.errorWithThrowable(TAG, "endScroll: startactivity error: ", e);
        }
    }

    public boolean hasStartDialogActivity() {
        return mStartDialogActivity;
    }

    public void closeOverlay(boolean editMode) {
        if (mScrollImpl != null) {
            // Forwards the edit mode flag to the controller.
            mScrollImpl.setEditMode(editMode);
        }
    }

    public void closeOverlayNoAnimation() {
        if (mScrollImpl != null) {
            mScrollImpl.invalidateLayout();
        }
    }

    public void onPause() {
        isLauncherResume = false;

        // Only a panel without focus that is scrolled off screen is hidden or releases memory on
        // pause; a pending delayed show is cancelled first.
        if (!mHasWindowFocus && getScrollX() == mMirafenContentWidth) {
            mHandler.removeCallbacks(mShowRootViewRunnable);
            if (SettingsStore.getInstance().getInt("bench_mark_mode") != 1 && shouldHideWhenPause) {
                AppLog.info(TAG, "onPause and not in mirafen, hide mirafen");
                mRootView.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */ && isPausedReleaseCache) {
                AppLog.debugLegacy(TAG, "onPause not in mirafen release cache");
                delayReleaseMemory(1000, true);
                isPausedReleaseCache = false;
            }
        }

        FrameDetector fd = FrameDetector.INSTANCE;
        if (fd.isDetecting()) {
            fd.abortDetect();
        }
        // Marks the panel hidden for frame detection after any running detection is aborted.
        fd.setMirafenVisible(false);
        AppLog.debugLegacy(TAG, "launcher on pause,  mHasWindowFocus: " + mHasWindowFocus);
    }

    public void endScroll() {
        if (mScrollImpl != null) {
            mScrollImpl.endScroll();
        }
    }

    public void setOverlayCallback(ILauncherOverlayCallback cb) {
        // Stored for the permission page's prepared notice in setShowView; notifyLauncherPrepared
        // reads the callback from OverlayCallbackManager instead.
        mCallback = cb;
        if (mScrollImpl != null) {
            mScrollImpl.setOverlayCallback(mCallback);
        }
    }

    public void setNewsFeedFullscreen(boolean isFullscreen) {
        // The background flag is updated only on a real change.
        if (isNewsFeedFullscreen != isFullscreen) {
            isNewsFeedFullscreen = isFullscreen;
            updateBackgroundFlag();
        }
    }

    public void setFullScreenRect(int left, int top, int right, int bottom) {
        fullScreenRect.set(left, top, right, bottom);
        updateBackgroundFlag();
    }

    public void invalidateViewTree() {
        // Invalidates this view and every descendant; the lambda returns null to satisfy a Kotlin
        // function returning Unit.
        ViewsKt.forEachView(this, (View view) -> {
            view.invalidate();
            return null;
        });
    }

    public boolean isRealtimeBlur() {
        return mScrollImpl.hasContent();
    }
    public boolean isWorkspaceMoving() {
        return mScrollImpl.isDragging();
    }

    public boolean isLauncherResume() {
        AppLog.debugLegacy(TAG, "isLauncherResume: isLauncherResume = " + isLauncherResume);
        return isLauncherResume;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Logs the call stack of every visibility change through a new Throwable.
        AppLog.debugLegacyWithThrowable(TAG, "worksapce setVisibility: " + visibility, new Throwable());
    }

    @Override
    public float getX() {
        // On RTL foldables the X position is the translation alone, leaving out the left edge.
        if (isRtl() && ScreenUtils.INSTANCE.isFoldableDevice()) {
            return this.getTranslationX();
        } else {
            return super.getX();
        }
    }

    public boolean isMovingByLauncher() {
        if (mScrollImpl != null) {
            return mScrollImpl.isAttached();
        }
        return false;
    }

    public void resetIsMovingByLauncher() {
        if (mScrollImpl != null) {
            mScrollImpl.resetIsMovingByLauncher();
        }
    }

    public void onVerticalScrolled() {
        if (mScrollImpl != null) {
            mScrollImpl.startUpdates();
        }

    }

    public boolean hasRequestFocus() {
        return mScrollImpl != null && mScrollImpl.isOpened();
    }

    public void openOverlay() {
        if (mScrollImpl != null) mScrollImpl.refreshData();
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setStartDialogActivityFlag(boolean flag) {
        this.mStartDialogActivity = flag;
    }

    public boolean isDuringAppTransitionToReceiveHomeBR() {
       return mScrollImpl != null && mScrollImpl.isFocused();
    }

    /**
     * Called with no arguments after every scroll change of this view.
     */
    public interface ScrollListener {
        void onScrolled();
    }

    public void registerScrollListener(ScrollListener scrollListener) {
        mScollListeners.add(scrollListener);
    }

    /**
     * Receives every event that reaches onInterceptTouchEvent, before the controller decides.
     */
    public interface TouchListener {
        void handleTouchEvent(MotionEvent evt);
    }

    public void registerTouchListener(TouchListener touchListener) {
        mTouchListeners.add(touchListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The background flag is updated first, then each registered listener in registration
        // order.
        updateBackgroundFlag();
        for (ScrollListener listener : mScollListeners) {
            listener.onScrolled();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The background flag is updated only when the layout bounds changed.
        if (changed) {
            updateBackgroundFlag();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The navigation bar callback is removed on every detach; it is added only in the
        // constructor.
        NavBarManager.getInstance(getContext()).removeCallback(this);
        // Releases the home receiver, display listener and event bus subscription once;
        // onAttachedToWindow registers them again.
        if (mReceiversRegistered) {
            mReceiversRegistered = false;
            unregisterHomeReceiver();
            if (mDisplayManager != null) {
                mDisplayManager.unregisterDisplayListener(mDisplayListener);
            }
            AppEventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility changes are passed on to the main view manager.
        OriginMainViewManager.INSTANCE.onWindowVisibilityChanged(visibility);
    }

    public void onWallpaperPrepared(HidableBitmapDrawable bitmapDrawable) {
        AppLog.debugLegacy(TAG, "onWallpaperChanged arrive MiraFenWorkspace");
        // The wallpaper drawable is handed to the controller's addWidget.
        mScrollImpl.addWidget(bitmapDrawable);
    }

    public void onAppTransitionChange(int status) {
        if (mScrollImpl != null) {
            mScrollImpl.setCurrentPage(status);
        }
    }

    public void setIsNewSlip(boolean isNewSlip) {
        AppLog.debugLegacy(TAG, "setIsNewSlip isNewSlip: " + isNewSlip);
        if (mScrollImpl != null) {
            // The new-slip flag goes to the controller as its scroll-enabled state.
            mScrollImpl.setScrollEnabled(isNewSlip);
        }
    }

    public void setIsNewSlip4FoldDeviceInnerScreen(boolean isNewSlip) {
        AppLog.debugLegacy(TAG, "setIsNewSlip4FoldDeviceInnerScreen isNewSlip: " + isNewSlip);
        if (mScrollImpl != null) {
            mScrollImpl.onVisibilityChanged(isNewSlip);
        }
    }

    /**
     * No-op: the workspace of this version holds no quick service view to remove.
     */
    public void removeQuickServiceView(long duration) {
    }

    /**
     * Makes every child visible again, after a launch or return animation has hidden them.
     */
    public void turnOnAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /** The root view handed over in setWindowLayoutParams, which holds the shown content. */
    public View getCurrentPage() {
        return mRootView;
    }

    public int getWindowX() {
        // Returns the controller's current page, or -1 when there is no controller.
        return mScrollImpl != null ? mScrollImpl.getCurrentPage() : -1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called only when this view is inflated from XML; a workspace built in code has no
        // display manager or display listener.
        mDisplayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        mDisplayManager.registerDisplayListener(mDisplayListener, null);
        if (mScrollImpl != null) {
            mScrollImpl.bindWorkspace(this);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling goes entirely to the controller; the FrameLayout's own handling is not
        // used.
        return mScrollImpl.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (TouchListener touchListener : mTouchListeners) {
            touchListener.handleTouchEvent(ev);
        }
        // Every listener sees the event even when the controller then intercepts it.
        return mScrollImpl.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent evt) {
        // Falls back to the default handling when the controller does not consume the event.
        return mScrollImpl.onGenericMotionEvent(evt) || super.onGenericMotionEvent(evt);
    }

    @Override
    public void computeScroll() {
        // Without a controller nothing scrolls; the call is logged and ignored.
        if (mScrollImpl == null) {
            AppLog.error(TAG, "computeScroll mScrollImpl is null");
            return;
        }

        mScrollImpl.computeScroll();
    }

    public void onScroll(float scrollDistance) {
        if (mScrollImpl != null) {
            mScrollImpl.onScroll(scrollDistance);
        }
    }

    public void onScrollEvent(int id, float axis, float vscroll) {
        if (mScrollImpl != null) {
            mScrollImpl.onScrollEvent(id, axis, vscroll);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(int flags) {
        // Stores the flags for this gesture; dispatchTouchEvent sets them back to 0 on the next
        // ACTION_DOWN.
        this.mDisallowMotionFlags = flags;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollStop(ScrollStopEvent mirafenScrollEndEvent) {
        // Only logs; no memory is released here.
        AppLog.info(TAG, "start  delayReleaseMemory");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockedMessage(@NonNull ScreenLockedEvent screenLockedEvent) {
        OriginMainViewManager mainViewManager = OriginMainViewManager.INSTANCE;
        AppLog.info(TAG, "onScreenLockedMessage:  " + !mainViewManager.isVisible() + ", scrollX = " + getScrollX() + ", mScreenWidth = " + mScreenWidth);
        // With the lock screen on, a root view scrolled fully out (scrollX at least the screen
        // width) and no visible main view is hidden; a partly scrolled panel pauses updates
        // instead.
        if (mRootView != null && !mainViewManager.isVisible() && getScrollX() >= mScreenWidth) {
            mRootView.setVisibility(View.GONE);
        } else if (mRootView != null && getScrollX() < mScreenWidth && getScrollX() > 0) {
            mScrollImpl.pauseUpdates();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoviRecommendActivityDestroyed(@NonNull JoviRecommendActivityDestroyedEvent event) {
        if (mScrollImpl == null) {
            return;
        }

        // Acts only when the controller is in edit mode and has no content; then the background
        // alpha is set to 1 out of 255.
        if (!mScrollImpl.isEditMode() || mScrollImpl.hasContent()) {
            return;
        }
        AppLog.info(TAG, "onJoviRecommendActivityDestroyed: set hiboardworkspace bg alpha 1 !!!");
        getBackground().setAlpha(1);
        invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenUnLockedMessage(@NonNull UserPresentEvent event) {
        AppLog.info(TAG, "onScreenUnLockedMessage: " + ((mRootView != null) ? mRootView.getVisibility() : "null"));
        // Unlocking always shows the root view again, reversing the hide in onScreenLockedMessage.
        if (mRootView != null && mRootView.getVisibility() != View.VISIBLE) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(@NonNull NightModeChangeEvent event) {
        AppLog.debugLegacy(TAG, "MiraFenWorkspace onNightModeChange");
        if (mScrollImpl != null) {
            mScrollImpl.setWorkspaceState(event);
        }
        // The tree invalidation is posted, so it runs after the controller's state update and the
        // padding refresh below.
        post(() -> invalidateViewTree());
        OriginMainViewManager.INSTANCE.refreshMainViewPadding();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealtimeBlurStatusChange(AppletMarkedState event) {
        if (mScrollImpl != null) {
            // The event is handed to the controller's setWidgetInfo.
            mScrollImpl.setWidgetInfo(event);
        }
    }

    @Override
    public void onNavigationBarSwitchChange() {
        if (mPermissionView == null) {
            AppLog.debugLegacy(TAG, "onNavigationBarSwitchChange: ");
            return;
        }
        // The padding update is posted to the UI thread, using the nav bar height cached at that
        // time.
        post(new Runnable() {
            @Override
            public void run() {
                NavBarManager navBarManager = NavBarManager.getInstance(getContext());
                if (navBarManager.isNavBarOn()) {
                    mPermissionView.setPadding(0, 0, 0, navBarManager.getCachedNavBarHeight());
                } else {
                    mPermissionView.setPadding(0, 0, 0, 0);
                }
                mPermissionView.invalidate();
            }
        });
    }

    private void setSystemUiVisibility() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Sets the hide-navigation layout flag from R on; the light navigation bar is added
            // too only on ROM 16 or later with the bar visible.
            setSystemUiVisibility(getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            if (SystemPropertyUtil2.isRomVersionAtLeast16() && NavBarManager.getInstance(AppContextProvider.getContext()).isNavBarVisible()) {
                setSystemUiVisibility(getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void registerHomeReceiver() {
        IntentFilter homeKeyfilter = new IntentFilter();
        homeKeyfilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Tiramisu the receiver is marked exported, as registerReceiver there needs an
            // export flag.
            getContext().registerReceiver(mHomeReceiver, homeKeyfilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(mHomeReceiver, homeKeyfilter);
        }
        IntentFilter USERPresent = new IntentFilter();
        USERPresent.addAction(Intent.ACTION_USER_PRESENT);
        // USER_PRESENT shares the same receiver object, whose onReceive acts only on the
        // close-dialogs action.
        getContext().registerReceiver(mHomeReceiver, USERPresent);
    }

    private void unregisterHomeReceiver() {
        // One unregister call releases the receiver from both filters.
        getContext().unregisterReceiver(mHomeReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture starts with no disallow flags, whatever a child set during the previous
        // one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 将禁止拦截的flag恢复默认状态
            mDisallowMotionFlags = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key down and repeat events reset the controller and return false, unhandled; the up
        // event passes to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AppLog.debugLegacy(TAG, "dispatchKeyEvent: keycode back");
            if (mScrollImpl != null){
                mScrollImpl.resetState();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScrollImpl != null) {
            // Runs after the children have drawn, on every draw pass.
            mScrollImpl.clearWidgets();
        }
    }
}
