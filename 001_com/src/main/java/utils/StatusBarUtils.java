package utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;

import appcontext.AppContextHolder;

/**
 * Status bar of the video pages: its height, and the colour of its icons for day pages (dark
 * icons on a light page) and night pages (light icons on a dark page).
 */
public class StatusBarUtils {

    public static int getStatusBarHeight() {
        return com.torviria.core.utils.StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext());
    }

    /** Height of the navigation bar in px; 0 when the system declares none. */
    public static int getNavigationBarHeight() {
        Context context = AppContextHolder.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Dark icons, for a light page. */
    public static void applyDayStyle(Activity activity) {
        setStatusBarDarkIcon(activity, true);
    }

    /** Light icons, for a dark page. */
    public static void applyNightStyle(Activity activity) {
        setStatusBarDarkIcon(activity, false);
    }

    public static void setDayStatusBar(Activity activity) {
        applyDayStyle(activity);
    }

    public static void setNightStatusBar(Activity activity) {
        applyNightStyle(activity);
    }

    /** The style of a page in night mode. */
    public static void setDark(Activity activity) {
        applyNightStyle(activity);
    }

    /** The style of a page in day mode. */
    public static void setLight(Activity activity) {
        applyDayStyle(activity);
    }

    /** The style that fits the current day/night mode. */
    public static void applyStatusBar(Activity activity) {
        if (ViewUtils.isNightMode(activity)) {
            applyNightStyle(activity);
        } else {
            applyDayStyle(activity);
        }
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean darkIcon) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkIcon) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** Gives the system bar under a sheet window the sheet's colour; the activity's window when the sheet has none. */
    public static void setSystemBarColor(Activity activity, Window window, int color) {
        Window target = window != null ? window : (activity != null ? activity.getWindow() : null);
        if (target != null) {
            target.setNavigationBarColor(color);
        }
    }
}
