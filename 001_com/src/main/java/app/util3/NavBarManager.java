/*
 * Tracks whether the navigation bar is on and how tall it is, and notifies listeners when the
 * navigation_gesture_on secure setting changes. Creating the singleton runs init. init asks the
 * window manager service through reflection whether the device has a navigation bar, and only then
 * observes the setting, with callbacks on the shared BackgroundHandler thread. Both values live in
 * static fields, which the getters return as last written by init or a refresh.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NavBarManager {
    public interface NavBarListener {
        void onNavigationBarSwitchChange();
    }

    private static NavBarManager instance;
    private static boolean navBarOn;
    private List<NavBarListener> listeners = new ArrayList<>();
    private final int observerFlags = 0;
    private final String GESTURE_SETTING_KEY = "navigation_gesture_on";
    private final Uri gestureSettingUri = Settings.Secure.getUriFor(GESTURE_SETTING_KEY);
    // 导航栏高度，单位是像素
    private static int navBarHeight = -1;
    private Context context;
    /**
     * Each change re-reads the setting first, so listeners that call isNavBarOn see the new value;
     * null entries are skipped.
     */
    private ContentObserver gestureObserver = new ContentObserver
            (new ObserverHandler(BackgroundHandler.getLooper2())) {
        public void onChange(boolean selfChange) {
            Logger.debug("MiraFen.NavBarManager", "onChange, selfChange = " + selfChange);

            refreshNavBarState();

            if (listeners.size() > 0) {
                for (NavBarListener listener : listeners) {
                    if (listener != null) {
                        listener.onNavigationBarSwitchChange();
                    }
                }
            }
        }
    };

    static class ObserverHandler extends Handler {
        public ObserverHandler(Looper looper) {
            super(looper);
        }
    }

    private NavBarManager(Context context) {
        // An Activity is swapped for its application context so the process-wide singleton does
        // not keep the Activity alive.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        init();
    }

    private void updateNavBarHeight() {
        boolean hasPermanentMenu = ViewConfiguration.get(context).hasPermanentMenuKey();
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Devices with a hardware menu key, or without the system dimension, get height 0.
        if (id > 0 && !hasPermanentMenu) {
            navBarHeight = context.getResources().getDimensionPixelSize(id);
        } else {
            navBarHeight = 0;
        }
    }

    public boolean isNavBarOn() {
        return navBarOn;
    }

    public int getNavBarHeight() {
        return navBarHeight;
    }

    /**
     * The context of the first call is the one kept; later arguments are ignored.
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

    public void init() {
        boolean mSupportNavBar = false;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWMservice = windowManagerGlobal.getDeclaredMethod("getWindowManagerService");
            Object mService = getWMservice.invoke(null);
            Class<?> iwindowManagerClass = Class.forName("android.view.IWindowManager");

            int sdkInt = Build.VERSION.SDK_INT;
            Logger.debug("MiraFen.NavBarManager", "sdkInt: " + sdkInt);
            // From API 29 the service method takes a display id; display 0 is passed, and the
            // default display id looked up just before is only logged.
            if (sdkInt > 28) {
                int displayId = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getDisplayId();
                Logger.debug("MiraFen.NavBarManager", "displayId: " + displayId);
                Method hasNavBar = iwindowManagerClass.getDeclaredMethod("hasNavigationBar", int.class);
                mSupportNavBar = (Boolean) hasNavBar.invoke(mService, 0);
            } else {
                Method hasNavBar = iwindowManagerClass.getDeclaredMethod("hasNavigationBar");
                mSupportNavBar = (Boolean) hasNavBar.invoke(mService);
            }
        } catch (Exception e) {
            Logger.error("MiraFen.NavBarManager", "get windowManagerService failed", e);
            // Any reflection failure is treated as having no navigation bar, so no observer is
            // registered.
            mSupportNavBar = false;
        }

        if (mSupportNavBar) {
            // Descendant URIs are observed too; the state is read right after registering so it is
            // current before the first change arrives.
            context.getContentResolver().registerContentObserver(gestureSettingUri, true, gestureObserver);
            refreshNavBarState();
        } else {
            // 不支持导航栏时，视为导航栏关闭
            Logger.debug("MiraFen.NavBarManager", "mSupportNavBar is false ! ");
            navBarOn = false;
        }

        updateNavBarHeight();
        Logger.debug("MiraFen.NavBarManager", "init, mNavBarOn = " + navBarOn + "; mNavBarHeight = " + navBarHeight);
    }

    public void addListener(NavBarListener listener) {
        // A listener already in the list is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NavBarListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
    /**
     * 更新底部虚拟导航栏开关状态
     */
    public void refreshNavBarState() {
        // A setting value of 0, or an absent setting, means gestures are off and the bar is on;
        // any other value means the bar is off.
        navBarOn = Settings.Secure.getInt(context.getContentResolver(), GESTURE_SETTING_KEY, 0) == 0;
        Logger.debug("MiraFen.NavBarManager", "updateVirKeyOnOff, mNavBarOn = " + navBarOn);
    }

}
