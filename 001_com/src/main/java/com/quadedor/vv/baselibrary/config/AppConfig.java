package com.quadedor.vv.baselibrary.config;

import appinfo.AppInfo2;
import utils.ErrorReporter;

/**
 * Build and log switches of the video side: debug is the app's debuggable flag, the log switch is
 * the one the host sets through VExport.
 */
public class AppConfig {

    public static boolean isDebug() {
        return AppInfo2.isDebug();
    }

    public static boolean isLogEnabled() {
        return ErrorReporter.isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }

    public static boolean isDebugLog() {
        return isLogEnabled();
    }

    /** Frame metrics of all traced activities are delivered on one shared handler thread. */
    public static boolean isSharedThreadEnabled() {
        return true;
    }

    /**
     * Detail container pages set up their host callback and player cache on the main thread, in
     * order, not on a worker thread.
     */
    public static boolean isAsyncInitEnabled() {
        return false;
    }

    /** The video module runs inside its host app, never as a separate app. */
    public static boolean isOutOfHost() {
        return false;
    }

    /** Window sizes and states measured once are kept until the cache is reset. */
    public static boolean isCacheEnabled() {
        return true;
    }

    /** Play urls are checked through ListUtils. */
    public static boolean isEnabled() {
        return true;
    }

    /** This build is the full app, not the lite one with static placeholders for animations. */
    public static boolean isLiteMode() {
        return false;
    }

    /** As isLiteMode: this build is the full app. */
    public static boolean isLiteVersion() {
        return isLiteMode();
    }

    /** The module runs as its own app (standalone): never, see {@link #isAppMode()}. */
    public static boolean isStandalone() {
        return isAppMode();
    }

    /** A tablet: the smallest screen width is at least 600 dp (WindowUtils.isPad). */
    public static boolean isTablet() {
        return com.quadedor.vv.baselibrary.utils.WindowUtils.isPad();
    }

    /** The player may rotate to fit a video (auto-rotate is not switched off). */
    public static boolean isAutoRotateDisabled() {
        return false;
    }

    /** The app talks to its production server, not a test server. */
    public static boolean isTestServer() {
        return false;
    }

    /** Feed requests are made from the caller's thread (no extra hop to the thread pool). */
    public static boolean isLoadInThreadPool() {
        return false;
    }

    /** Font lookups (e.g. whether the system font is the maker's) are read once and kept. */
    public static boolean isFontCacheEnabled() {
        return true;
    }

    /** Config groups are kept per app, not per activity. */
    public static boolean isActivityAware() {
        return false;
    }
    /** The module runs as an SDK inside its host (see {@link #isOutOfHost()}). */
    public static boolean isSdkMode() {
        return !isOutOfHost();
    }

    /** The module runs as its own app: never, see {@link #isOutOfHost()}. */
    public static boolean isAppMode() {
        return isOutOfHost();
    }

    /** Videos opened from a link are preloaded (player cache) before the page shows them. */
    public static boolean isPreloadEnabled() {
        return true;
    }

    /** The video pages have a night theme (see BaseActivity.getDarkMode). */
    public static boolean isNightModeEnabled() {
        return true;
    }

    /** A slow (low-RAM) device: work that can wait is put off a little. */
    public static boolean isSlowMode() {
        android.content.Context context = appcontext.AppContextHolder.getContext();
        android.app.ActivityManager am = context == null ? null
                : (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /** Logs are written through the argument forms (text joined only when the level is on). */
    public static boolean isOptimized() {
        return true;
    }

    /** Called when a video detail page pauses; the switches here hold no per-page state. */
    public static void onPagePause() {
    }

    /** Releases the config kept for the video pages: the page params of AppConfig2. */
    public static void release() {
        AppConfig2.release();
    }

    /** The new (async inflated) control view layouts: on with the async view switch (default on). */
    public static boolean isNewLayoutEnabled() {
        return ConfigReader.getGrayValueOrDefault(KxkGrayConfig.key_ugc_sdk_async_view, 1) == 1;
    }
}
