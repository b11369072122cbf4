/*
 * Tracks navigation-bar and taskbar state for the whole process and applies it to activity
 * layouts. A single instance reads the state once in init(). Two content observers then keep it
 * current: one watches the secure gesture setting on a worker looper, and the other watches the
 * taskbar-show system setting. The results live in static fields. Each observer refreshes those
 * fields and then calls every registered NavBarSwitchListener. fitLayoutToNavBar installs an
 * insets listener that turns the cached flags into root-view padding. On API 35 and above it also
 * lets the window draw under the navigation bar.
 */
package com.vivo.mirafen.basemodules.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.vivo.mirafen.common.R;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NavBarManager {
    private static NavBarManager instance;
    private Context context;
    /**
     * Set from the gesture setting by updateNavBarState. It is false when init() finds no
     * navigation bar support, and it is one of the conditions for bottom padding in
     * applyWindowInsets.
     */
    private static boolean navBarOn;
    /**
     * Stays -1 until the gesture setting is first read, so isNavBarVisible() reports false before
     * then.
     */
    private static int navBarState = -1;
    /**
     * Holds -1 until initNavBarHeight runs. It becomes 0 when the system dimen is missing or the
     * device has a permanent menu key.
     */
    private static int navBarHeight = -1;
    private static boolean taskBarShow;
    private static int taskBarHeight = -1;
    private final String gestureSettingKey;
    private final Uri gestureUri;
    private final ContentObserver gestureObserver;
    private List<NavBarSwitchListener> callbacks;
    private ContentObserver taskBarObserver;

    private NavBarManager(Context appContext) {
        this.callbacks = new ArrayList<>();
        this.gestureSettingKey = "navigation_gesture_on";
        this.gestureUri = Settings.Secure.getUriFor(this.gestureSettingKey);
        // Runs on the HeavyWorkerThread looper, so listeners that react to the gesture setting are
        // called off the main thread.
        this.gestureObserver = new ContentObserver(new LooperHandler(HeavyWorkerThread.getLooper())) {
            public void onChange(boolean selfChange) {
                AppLog.debugLegacy("MiraFen.NavBarManager", "onChange, selfChange = " + selfChange);
                NavBarManager.this.updateNavBarState();

                // The loop runs from last to first, so a listener that removes itself during its
                // callback does not shift the indices still to be visited.
                for(int i = NavBarManager.this.callbacks.size() - 1; i >= 0; --i) {
                    NavBarManager.NavBarSwitchListener listener = null;
                    try {
                        listener = (NavBarManager.NavBarSwitchListener)NavBarManager.this.callbacks.get(i);
                    } catch (Exception e) {
                    }

                    if (listener != null) {
                        listener.onNavigationBarSwitchChange();
                    }
                }

            }
        };
        // new Handler() binds to the looper of the thread that builds the singleton. The first
        // getInstance call must therefore come from a thread that has a Looper, or construction
        // throws.
        this.taskBarObserver = new ContentObserver(new Handler()) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                try {
                    taskBarShow = queryTaskBarShow();
                    taskBarHeight = queryTaskBarHeight();
                    AppLog.debugLegacy("MiraFen.NavBarManager", "taskbar: mTaskBarShow = " + taskBarShow + ", mTaskBarHeight = " + taskBarHeight);

                    for(int i = callbacks.size() - 1; i >= 0; --i) {
                        NavBarSwitchListener listener = null;
                        try {
                            listener = callbacks.get(i);
                        } catch (Exception e) {
                            AppLog.errorWithThrowable("MiraFen.NavBarManager", "mCallbackList get exception", e);
                        }

                        if (listener != null) {
                            listener.onNavigationBarSwitchChange();
                        }
                    }
                } catch (Exception e) {
                    AppLog.warnWithThrowable("MiraFen.NavBarManager", "taskbar show SettingNotFoundException", e);
                }

            }
        };
        // Keeps a context made from the application context rather than the caller's, because the
        // instance lives in a static field.
        this.context = ContextUtils.getWrappedContext(appContext.getApplicationContext());
        // init() needs context and both observers, so it must stay after their assignments.
        init();
    }

    /**
     * Only acts on API 35 and above. It makes the window ignore navigation-bar insets, so the
     * layout extends under the bar, and then makes the bar background transparent.
     */
    private void applyFitInsets(Activity activity, boolean forceHideNavigation) {
        AppLog.debugLegacy("MiraFen.NavBarManager", "fitLayoutExtendToNavBar: forceHideNavigation = " + forceHideNavigation);
        if (Build.VERSION.SDK_INT < 35) {
            AppLog.debugLegacy("MiraFen.NavBarManager", "fitLayoutExtendToNavBar: sdk version is  less than 35, return ");
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Forced mode also lifts the window's layout limits and lets content extend into
        // short-edge display cutouts.
        if (forceHideNavigation) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }

        // 支持沉浸式，排除掉系统底部导航栏，这样底部就可以随意的占据导航栏空间了，而且设置透明导航栏自动生效
        layoutParams.setFitInsetsTypes(window.getAttributes().getFitInsetsTypes() & ~WindowInsets.Type.navigationBars());
        // 配合 setDecorFitsSystemWindows 设置正常使用
        window.setDecorFitsSystemWindows(false);
        setNavBarBgTransparent(activity);
    }

    /**
     * The bottom padding is the system-bars bottom inset when the navigation bar is on, the caller
     * asked for it, or the taskbar is shown. Otherwise it is 0. For example, with insets top 80
     * and bottom 48, statusPadding true, and all three bottom conditions false, the view gets
     * padding (0, 80, 0, 0). Left and right padding are always reset to 0. The insets are returned
     * unconsumed, so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(boolean barPadding, boolean statusPadding, View view, WindowInsetsCompat compatInsets) {
        Insets insets = compatInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        int paddingBottom = 0;
        if (navBarOn || barPadding || taskBarShow) {
            paddingBottom = insets.bottom;
        }

        int paddingTop = 0;
        if (statusPadding) {
            paddingTop = insets.top;
        }

        view.setPadding(0, paddingTop, 0, paddingBottom);
        AppLog.debugLegacy("MiraFen.NavBarManager", "fitLayoutExtendToNavBar getTop = " + view.getTop() + ", getBottom = " + view.getBottom());
        return compatInsets;
    }

    /**
     * Double-checked lazy creation. Only the first call's context is used, and later callers get
     * the same instance whatever context they pass.
     */
    public static NavBarManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NavBarManager.class) {
                if (instance == null) {
                    instance = new NavBarManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Writes the static field itself and returns it. If the setting is missing or unreadable, the
     * previous value is kept rather than reset.
     */
    private boolean queryTaskBarShow() {
        if (context == null) {
            return false;
        }

        try {
            taskBarShow = (Settings.System.getInt(context.getContentResolver(), "pref_task_bar_show_for_others") == 1);
            AppLog.debugLegacy("MiraFen.NavBarManager", "getLauncherTaskBarShow: mTaskBarShow = " + taskBarShow);
        } catch (Exception e) {
            AppLog.info("MiraFen.NavBarManager", "getLauncherTaskBarShow: e = " + e);
        }
        return taskBarShow;
    }

    /**
     * The local variable shadows the static field; callers store the returned value. If the
     * setting cannot be read, the app's own taskbar_total_height dimen is used instead.
     */
    private int queryTaskBarHeight() {
        int taskBarHeight;

        try {
            taskBarHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            AppLog.debugLegacy("MiraFen.NavBarManager", "getLauncherTaskbarHeight: " + taskBarHeight);
        } catch (Exception e) {
            taskBarHeight = context.getResources().getDimensionPixelSize(R.dimen.taskbar_total_height);
            AppLog.debugLegacy("MiraFen.NavBarManager", "getLauncherTaskbarHeight: exception:  " + taskBarHeight);
        }
        return taskBarHeight;
    }

    /**
     * The system "navigation_bar_height" dimen is looked up by name. A result of 0 means the
     * resource was not found.
     */
    private void initNavBarHeight() {
        boolean hasPermanentMenuKey = ViewConfiguration.get(this.context).hasPermanentMenuKey();
        int resourceId = this.context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && !hasPermanentMenuKey) {
            navBarHeight = this.context.getResources().getDimensionPixelSize(resourceId);
        } else {
            navBarHeight = 0;
        }

        AppLog.info("MiraFen.NavBarManager", "initNavBarHeight: mNavBarHeight = " + navBarHeight);
    }

    /**
     * A missing gesture setting defaults to 0, which counts as the navigation bar being on. Only
     * the value 0 sets navBarOn. Values 1 and 2 instead make isNavBarVisible() true.
     */
    public void updateNavBarState() {
        navBarState = Settings.Secure.getInt(this.context.getContentResolver(), this.gestureSettingKey, 0);
        navBarOn = (navBarState == 0);
        AppLog.debugLegacy("MiraFen.NavBarManager", "updateVirKeyOnOff, mNavBarOn = " + navBarOn + ", mNavBarState = " + navBarState);
        if (Build.VERSION.SDK_INT >= 35) {
            this.initNavBarHeight();
        }
    }

    /**
     * Same as fitLayoutToNavBarWithForce with forced hiding turned off.
     */
    public void fitLayoutToNavBar(Activity activity, View rootView, boolean needPaddingTop, boolean needPaddingBottom) {
        this.fitLayoutToNavBarWithForce(activity, rootView, needPaddingTop, needPaddingBottom, false);
    }

    public void fitLayoutToNavBarWithForce(Activity activity, View rootView, boolean needPaddingTop, boolean needPaddingBottom, boolean forceHideNavigation) {
        if (activity != null && rootView != null) {
            // A version above UPSIDE_DOWN_CAKE is the same API 35 threshold that applyFitInsets
            // checks again.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                AppLog.debugLegacy("MiraFen.NavBarManager", "fitLayoutExtendToNavBar: rootView = " + rootView + ", needPaddingTop = " + needPaddingTop + ", needPaddingBottom = " + needPaddingBottom);
                this.applyFitInsets(activity, forceHideNavigation);
            }

            // The two padding flags are passed in swapped order to match applyWindowInsets'
            // parameters: needPaddingBottom becomes barPadding and needPaddingTop becomes
            // statusPadding. The listener reads the static flags each time insets are dispatched,
            // so later setting changes take effect on the next dispatch.
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyWindowInsets(needPaddingBottom, needPaddingTop, v, insets));
        } else {
            AppLog.warn("MiraFen.NavBarManager", "fitLayoutExtendToNavBar: activity or rootView is null, return ");
        }
    }

    public int dpToPx(int dp) {
        // Divides dp by the density ratio and adds 0.5 before truncating, which rounds half up for
        // positive results. For example, 10 with a ratio of 2.0 gives 5.5, which becomes 5.
        return (int)((float)dp / com.vivo.mirafen.utils.common.SystemPropertyUtil2.getDensityRatio(this.context) + 0.5F);
    }

    /**
     * Recomputes the height the same way initNavBarHeight does and also overwrites the cached
     * value that getCachedNavBarHeight returns.
     */
    public int queryNavBarHeight() {
        boolean hasPermanentMenuKey = ViewConfiguration.get(this.context).hasPermanentMenuKey();
        int resourceId = this.context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && !hasPermanentMenuKey) {
            navBarHeight = this.context.getResources().getDimensionPixelSize(resourceId);
        } else {
            navBarHeight = 0;
        }

        return navBarHeight;
    }

    public boolean isNavBarOn() {
        return navBarOn;
    }

    public int getCachedNavBarHeight() {
        return navBarHeight;
    }

    /**
     * Asks the window manager service, through reflection on hidden platform classes, whether a
     * navigation bar exists. Any reflection failure leaves supportNavBar false.
     */
    public void init() {
        boolean supportNavBar = false;

        try {
            Class<?> windowManagerGlobalClz = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClz.getDeclaredMethod("getWindowManagerService");
            Object windowManagerService = getWindowManagerServiceMethod.invoke(null);

            Class<?> iWindowManagerClz = Class.forName("android.view.IWindowManager");
            int sdkInt = Build.VERSION.SDK_INT;
            AppLog.debugLegacy("MiraFen.NavBarManager", "sdkInt: " + sdkInt);

            // Above API P the per-display overload is called with display 0. The display id read
            // just before is only logged.
            if (sdkInt > android.os.Build.VERSION_CODES.P) {
                WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                int displayId = display.getDisplayId();
                AppLog.debugLegacy("MiraFen.NavBarManager", "displayId: " + displayId);
                Method hasNavigationBarMethod = iWindowManagerClz.getDeclaredMethod("hasNavigationBar", int.class);
                supportNavBar = (boolean)hasNavigationBarMethod.invoke(windowManagerService, 0);
            } else {
                Method hasNavigationBarMethod = iWindowManagerClz.getDeclaredMethod("hasNavigationBar");
                supportNavBar = (boolean)hasNavigationBarMethod.invoke(windowManagerService);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("MiraFen.NavBarManager", "get windowManagerService failed", e);
        }

        // The gesture observer is registered, and the gesture state read, only when a navigation
        // bar is supported. The taskbar observer below is registered in every case.
        if (supportNavBar) {
            this.context.getContentResolver().registerContentObserver(this.gestureUri, true, this.gestureObserver);
            this.updateNavBarState();
        } else {
            AppLog.debugLegacy("MiraFen.NavBarManager", "mSupportNavBar is false ! ");
            navBarOn = false;
        }
        this.initNavBarHeight();
        AppLog.debugLegacy("MiraFen.NavBarManager", "init, mNavBarOn = " + navBarOn + "; mNavBarHeight = " + navBarHeight);

        // Only the show flag is observed. A change to the taskbar height setting alone does not
        // refresh taskBarHeight until the show flag changes.
        this.context.getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_show_for_others"),
                false, this.taskBarObserver);
        taskBarShow = queryTaskBarShow();
        taskBarHeight = queryTaskBarHeight();
    }

    public boolean isNavBarVisible() {
        return navBarState == 2 || navBarState == 1;
    }

    public boolean isTaskBarShow() {
        return taskBarShow;
    }

    /**
     * Duplicates are rejected by equals(), so adding the same listener twice still notifies it
     * once per change.
     */
    public void addCallback(NavBarSwitchListener listener) {
        if (!this.callbacks.contains(listener)) {
            this.callbacks.add(listener);
        }

    }

    public void setNavBarBgTransparent(Activity activity) {
        if (activity == null) {
            AppLog.info("MiraFen.NavBarManager", "setNavBarBgTransparent: activity is null");
            return;
        }
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public void removeCallback(NavBarSwitchListener listener) {
        // Removing a listener that was never added does nothing.
        this.callbacks.remove(listener);
    }

    public interface NavBarSwitchListener {
        void onNavigationBarSwitchChange();
    }

    /**
     * A plain Handler bound to an explicit looper. It exists so the gesture observer can be
     * delivered on the worker thread's looper.
     */
    static class LooperHandler extends Handler {
        public LooperHandler(Looper looper) {
            super(looper);
        }
    }
}
