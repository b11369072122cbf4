package com.torviria.core.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.provider.Settings;

/**
 * Short-named dark-icon and night-mode checks of the widget library. Callers darken app icons
 * only while both the system's dark-theme switch ({@link #a}) and the current night mode
 * ({@link #isNightMode}) are on ({@link #d}), and watch both through content observers ({@link #e}, {@link #f}).
 */
public class VNightModeUtils {
    private static final String TAG = "NightModeUtils";
    /** The standard secure setting that holds the user's dark-theme choice (UiModeManager night mode). */
    private static final String UI_NIGHT_MODE = "ui_night_mode";

    /** Whether the system's dark-theme switch is on (set to dark, automatic or custom, not to light). */
    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        try {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager != null) {
                return uiModeManager.getNightMode() != UiModeManager.MODE_NIGHT_NO;
            }
            return Settings.Secure.getInt(context.getContentResolver(), UI_NIGHT_MODE, UiModeManager.MODE_NIGHT_NO)
                    != UiModeManager.MODE_NIGHT_NO;
        } catch (RuntimeException e) {
            VLogUtils.d(TAG, "read dark theme switch failed: " + e);
            return false;
        }
    }

    /** Whether the context currently shows the night ui mode. */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether icons need the dark (darkened) look: the dark-theme switch is on and it is night now. */
    public static boolean d(Context context) {
        return a(context) && isNightMode(context);
    }

    /** Watches the dark-theme switch read by {@link #a}. */
    public static void e(Context context, ContentObserver observer) {
        register(context, observer);
    }

    /** Watches changes of the night mode read by {@link #isNightMode}. */
    public static void f(Context context, ContentObserver observer) {
        register(context, observer);
    }

    private static void register(Context context, ContentObserver observer) {
        if (context == null || observer == null) {
            return;
        }
        try {
            context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(UI_NIGHT_MODE), false, observer);
        } catch (RuntimeException e) {
            VLogUtils.d(TAG, "register " + UI_NIGHT_MODE + " observer failed: " + e);
        }
    }
}
