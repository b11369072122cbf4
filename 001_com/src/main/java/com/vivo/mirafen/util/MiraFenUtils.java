package com.vivo.mirafen.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;

import java.io.Closeable;
import java.util.Locale;

import app.log.AppLog;
import app.util.AppUtils2;

/**
 * Helpers of the side screen's overlay and setting pages: the mode it runs in (its own window
 * attached by the launcher, or embedded in the launcher's activity), settings kept by
 * MiraFenSettingProvider, units and screen sizes.
 */
public final class MiraFenUtils {
    private static final String TAG = "MiraFenUtils";
    private static final String PACKAGE_NAME = "com.vivo.mirafen";

    private MiraFenUtils() {
    }

    /**
     * True when the board runs in this app's own processes, in the window the launcher attaches
     * through LauncherOverlayService; false when it is embedded in the launcher's process and
     * works on the launcher activity's window.
     */
    public static boolean isIndependenceMode() {
        String processName = Application.getProcessName();
        return processName != null && processName.startsWith(PACKAGE_NAME);
    }

    /**
     * Switching to another overlay goes through the launcher's overlay callback, so it is
     * supported only while the launcher has handed one over.
     */
    public static boolean isOverlaySwitchSupported() {
        return OverlayCallbackManager.getInstance().getLauncherOverlayCallback() != null;
    }

    /**
     * Passes a window focus change of the board to the workspace, which refreshes its UI for the
     * current orientation.
     */
    public static void refreshWindowFocus(boolean hasWindowFocus) {
        int orientation = Resources.getSystem().getConfiguration().orientation;
        AppLog.info(TAG, "refreshWindowFocus: " + hasWindowFocus + ", orientation: " + orientation);
        MiraFenWorkspaceManager.getInstance().refreshMiraFenUIByOrientation(orientation, hasWindowFocus);
    }

    /** An int from MiraFenSettingProvider; 0 when the key has no value or the query fails. */
    public static int getSettingInt(Context context, String key) {
        Cursor cursor = null;
        int value = 0;
        try {
            cursor = context.getContentResolver().query(MiraFenSettingProvider.contentUri,
                    new String[]{key}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(key);
                if (!cursor.isNull(index)) {
                    value = cursor.getInt(index);
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, "getSettingInt fail, key: " + key + ", " + e);
        } finally {
            closeQuietly(cursor);
        }
        return value;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The launcher activity of a package; null when it has none. */
    public static ComponentName getLaunchComponent(Context context, String packageName) {
        return AppUtils2.getLaunchComponent(context, packageName);
    }

    /**
     * For apps targeting API 35, where windows are drawn edge to edge: pads the content by the
     * system bars and cutout, with mode 1 by the status bar as well.
     */
    public static void adaptTargetSdk(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View content = window.getDecorView().findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setOnApplyWindowInsetsListener((v, insets) -> {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars()
                    | WindowInsets.Type.displayCutout());
            v.setPadding(bars.left, mode == 1 ? bars.top : 0, bars.right, bars.bottom);
            return insets;
        });
        content.requestApplyInsets();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            AppLog.error(TAG, "close fail: " + e);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLandscapeLayout() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
