/*
 * Static helpers that measure the display and the app window, classify the current screen
 * (portrait, fold screen, tablet, wide or multi-window) and change an activity's requested
 * orientation and full-screen flag. Sizes come either from a WindowManager's default Display or
 * from the Resources configuration. On that Display, getSize gives the area available to the app,
 * while getRealSize and getRealMetrics give the whole display. While AppConfig.isCacheEnabled() is
 * true, the adjusted height, the navigation-bar width and the multi-window state are kept in
 * static fields. resetCache or setConfiguration must run on each configuration change to record
 * the orientation and clear them, and the two sizes are stored only once an orientation has been
 * recorded.
 */
package com.quadedor.vv.baselibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;

import common.FeatureSwitch;
import utils.ListUtils;
import utils.StatusBarUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Field;
import java.util.ArrayList;

import log.Logger;

import appcontext.AppContextHolder;

public class WindowUtils {
    /**
     * Reflection handles filled lazily by isActivityOnTop and reused, so later calls skip the
     * class, instance and field lookups.
     */
    private static volatile Class   windowManagerGlobalClass = null;
    private static volatile Object  windowManagerGlobalInstance;
    private static volatile Field   viewsField;
    private static volatile boolean isMultiWindowFlag;

    /**
     * Orientation recorded by resetCache. It starts at 0, which matches neither
     * ORIENTATION_LANDSCAPE nor ORIENTATION_PORTRAIT, so getAdjustedHeight and getWidthWithNavBar
     * store nothing until a configuration has been recorded.
     */
    private static int orientation;

    /**
     * Cached result of getWidthWithNavBar; 0 means nothing is cached.
     */
    private static int width;

    /**
     * Cached result of getAdjustedHeight, already multiplied by the scale of the call that stored
     * it; 0 means nothing is cached.
     */
    private static float height;

    /**
     * Cached multi-window state; null means it has not been measured since the last resetCache.
     */
    private static Boolean isMultiWindow;

    /**
     * Upper bound on a fold screen's long-to-short side ratio: 2208 x 1768 gives 1.25 and counts,
     * while 2400 x 1080 gives 2.22 and does not.
     */
    private static float foldRatio = 1.67f;

    /**
     * Width from Display.getSize, the area available to the app, unlike getRealWidth, which
     * reports the whole display.
     */
    public static int getWidth(Context context) {
        return getDisplaySize(context, true);
    }

    public static int getRealHeight() {
        WindowManager m     = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point         point = new Point();
        m.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getRealWidth() {
        WindowManager m     = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point         point = new Point();
        m.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * Returns 0 for a null context, a missing window manager or display, and any exception
     * (logged), so 0 means the size could not be read.
     */
    private static int getDisplaySize(Context context, boolean isWidth) {
        if (context == null) {
            return 0;
        }

        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return 0;
            }
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay == null) {
                return 0;
            }
            Point point = new Point();
            defaultDisplay.getSize(point);
            return isWidth ? point.x : point.y;
        } catch (Exception e) {
            Logger.printException(e);
            return 0;
        }

    }

    public static int getScreenHeight() {
        return getScreenHeight(AppContextHolder.getContext());
    }

    /**
     * Real height of the whole display in its current rotation, so it swaps with getScreenWidth
     * when the device turns.
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metric = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metric);
            return metric.heightPixels;
        }
        return 0;
    }

    /**
     * Reads the configuration orientation, not pixel sizes; false for a null context or resources
     * and for every orientation other than portrait.
     */
    public static boolean isPortrait(Context context) {
        if (context == null) {
            return false;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }

        // 屏幕方向
        int orientation = resources.getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取屏幕宽度
     *
     * @return int
     */
    public static int getScreenWidth() {
        return getScreenWidth(AppContextHolder.getContext());
    }

    /**
     * 传入Activity获取屏幕宽度
     *
     * @param context context
     * @return int
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metric = new DisplayMetrics();
            try{
                windowManager.getDefaultDisplay().getRealMetrics(metric);
                return metric.widthPixels;
            }catch (Exception e){
                Logger.printException(e);
            }

        }
        return 0;
    }

    /**
     * The cached height is served whenever caching is on and a value above 0 is stored, whatever
     * scale this call passes. Otherwise the getSize height is scaled and kept only if the recorded
     * orientation matches the measured shape. Example: recorded portrait, 1080 x 2200 and scale
     * 0.5 give 1100, stored and returned; with landscape still recorded, the cache is set to 0 and
     * 1100 is returned unstored.
     */
    public static float getAdjustedHeight(@NonNull Context context, float scale) {

        if(AppConfig.isCacheEnabled() && height>0){
            return height;
        }

        if (context == null) {
            return 0;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display    = windowManager.getDefaultDisplay();
        Point   point      = new Point();
        display.getSize(point);
        // 记录的方向与当前显示尺寸一致时才缓存
        boolean curModeState = (orientation == Configuration.ORIENTATION_LANDSCAPE & point.x > point.y) | (orientation == Configuration.ORIENTATION_PORTRAIT & point.x <= point.y);
        if (curModeState) {
            height =  point.y * scale;
            return height;
        }
        height = 0;

        return point.y * scale;
    }

    public static int getAdjustedHeightDefault() {
        return (int) getAdjustedHeight(AppContextHolder.getContext(), 1f);
    }

    public static int getWidthWithNavBar() {
        return getWidthWithNavBar(AppContextHolder.getContext());
    }

    /**
     * Width from getSize, plus StatusBarUtils.getNavigationBarHeight() on a fold screen in
     * portrait (1768 + 126 = 1894). The value is stored only when the recorded orientation matches
     * the measured shape, and it is served while caching is on and the stored value is above 0.
     */
    @Deprecated
    public static int getWidthWithNavBar(Context context) {
        if(AppConfig.isCacheEnabled() && width>0){
            return width;
        }
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display    = windowManager.getDefaultDisplay();
        Point   point      = new Point();
        display.getSize(point);
        int w = point.x;
        if(isFoldScreen() && isPortrait(context)){
            w += StatusBarUtils.getNavigationBarHeight();
        }
        // 记录的方向与当前显示尺寸一致时才缓存
        boolean curModeState = (orientation == Configuration.ORIENTATION_LANDSCAPE & point.x > point.y)
                | (orientation == Configuration.ORIENTATION_PORTRAIT & point.x <= point.y);
        if (curModeState) {
            width = w;

            return w;
        }
        height = 0;

        return w;
    }

    public enum AppStatus {
        NormalFullStatus,
        NormalSmallWindowStatus,
        NormalMultiStatus,
        InnerMultiStatus,
        InnerSmallWindowStatus,
        InnerFullStatus,
        FoldMultiStatus,
        FoldSmallWindowStatus,
        FoldFullStatus
    }

    /**
     * 未开启折叠屏适配或非折叠屏时固定竖屏，折叠屏时不限制方向；
     *
     * @param activity activity
     */
    public static void adjustOrientation(Activity activity) {
        if (!FeatureSwitch.INSTANCE.isFoldEnabled()) {
            setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // isFoldScreen measures the display at call time, so the orientation chosen follows
            // the screen ratio at that moment.
            setOrientation(activity, WindowUtils.isFoldScreen() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Treats the last entry of WindowManagerGlobal's mViews list as the newest window in the
     * process. The activity is on top when that entry is its decor view, or when the entry's
     * context is a ContextThemeWrapper whose base context is the activity. An empty list and any
     * reflection failure give true; a last window belonging to another context gives false.
     */
    @SuppressLint("PrivateApi")
    @SuppressFBWarnings(value = {"REC_CATCH_EXCEPTION","DP_DO_INSIDE_DO_PRIVILEGED", "LI_LAZY_INIT_UPDATE_STATIC"})
    public static boolean isActivityOnTop(Activity activity) {
        if (activity == null) {
            return false;
        }

        boolean isTop = false;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }

            if (windowManagerGlobalInstance == null) {
                windowManagerGlobalInstance = windowManagerGlobalClass.getMethod("getInstance").invoke(null);
            }

            if (viewsField == null) {
                @SuppressFBWarnings(value = "DP_DO_INSIDE_DO_PRIVILEGED") Field declaredField = windowManagerGlobalClass.getDeclaredField("mViews");
                declaredField.setAccessible(true);
                viewsField = declaredField;
            }

            @SuppressWarnings("unchecked") ArrayList<View> objViews = (ArrayList<View>) viewsField.get(windowManagerGlobalInstance);
            if (ListUtils.isEmpty(objViews)) {
                return true;
            }
            View curr = activity.getWindow().getDecorView();
            if (objViews.get(objViews.size() - 1) == curr) {
                isTop = true;
            } else {
                Context context = objViews.get(objViews.size() - 1).getContext();
                if (context instanceof ContextThemeWrapper) {
                    isTop = ((ContextThemeWrapper) context).getBaseContext() == activity;
                }
            }
        } catch (Exception e) {
            Logger.error("WindowUtils", e.getMessage());
            isTop = true;
        }

        return isTop;
    }

    public static boolean isMultiWindowFlag() {
        return isMultiWindowFlag;
    }

    /**
     * A non-Activity context gives false without touching the cache. For an activity, the result
     * is stored even when caching is off, and isSplitScreen later reads that stored value.
     */
    public static boolean isInMultiWindow(Context context) {
        if(AppConfig.isCacheEnabled() && isMultiWindow!=null){
            return isMultiWindow;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        boolean multiWindowMode = activity.isInMultiWindowMode();
        isMultiWindow = multiWindowMode;
        return isMultiWindow;
    }

    /**
     * False when the fold feature is off or either real size reads 0. The long side is divided by
     * the short side, so rotation does not matter, and a ratio under foldRatio counts as a fold
     * screen.
     */
    public static boolean isFoldScreen() {
        if(!FeatureSwitch.INSTANCE.isFoldEnabled()){
            return false;
        }
        float height = getScreenHeight();
        float width = getScreenWidth();
        if(width == 0 || height == 0){
            return false;
        }
        float ratio = height > width ? height / width : width / height;
        return ratio < foldRatio;
    }

    /**
     * A null context or a missing window manager counts as portrait. On a fold screen the
     * configuration orientation decides. Elsewhere the real display must be no wider than tall, or
     * the activity must be in multi-window mode, so a 2400 x 1080 landscape phone in split screen
     * still gives true.
     */
    public static boolean isPortraitMode(@NonNull Context context) {
        if(context == null){
            return true;
        }
        if (isFoldScreen()){
            return isPortrait(context);
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return true;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getRealMetrics(metric);

        return metric.widthPixels <= metric.heightPixels || isInMultiWindow(context);
    }
    /**
    * 判断当前控件是否处于BaseActivity中
    */
    public static boolean isBaseActivity(Context context){
        // True only for a BaseActivity that reports itself resumed.
        if(!(context instanceof BaseActivity)){
            return false;
        }
        return ((BaseActivity)context).isActivityResumed();
    }

    /**
     * 重置缓存并记录当前方向;
     */
    public static void resetCache(Configuration configuration) {
        // A null configuration keeps the previous orientation but still clears all three caches,
        // so the next getters measure again.
        if(configuration!=null) {
            orientation = configuration.orientation;
        }
        width = 0;
        height = 0;
        isMultiWindow = null;
    }

    public static void setOrientation(Activity activity, int orientation) {
        if (activity == null) {
            Logger.warn("WindowUtils", "activity is null");
            return;
        }
        activity.setRequestedOrientation(orientation);
    }

    /** Whether the context is an activity whose window is set full screen. */
    public static boolean isFullScreen(Context context) {
        // Only FLAG_FULLSCREEN in the window attributes is checked; contexts that are not
        // activities, and activities without a window, give false.
        if (!(context instanceof Activity)) {
            return false;
        }
        Window window = ((Activity) context).getWindow();
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Views are darkened by force while the context is in night mode. */
    public static boolean needForceDark(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** As isPad. */
    public static boolean isTablet() {
        return isPad();
    }

    /** A wide window: the context's current width is at least 600 dp. */
    public static boolean isWideScreen(Context context) {
        // screenWidthDp is the width currently available to this context's window, so it changes
        // with rotation and multi-window size, unlike smallestScreenWidthDp in isPad.
        return context != null && context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    /** Height of the app window in pixels. */
    public static int getWindowHeight() {
        // Height from the application resources' display metrics, which can be smaller than the
        // real height from getScreenHeight; 0 when there is no context.
        Context context = AppContextHolder.getContext();
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** A tablet: the smallest screen width is at least 600 dp. */
    public static boolean isPad() {
        // smallestScreenWidthDp is the shorter side in dp and stays the same across rotation.
        Context context = AppContextHolder.getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * 设置是否全屏
     *
     * @param fullScreen 是否全屏
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        // The flag is changed on the window's attribute object and handed back through
        // setAttributes, which applies it; changing the object alone does not update the window.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(attrs);
    }

    /** A foldable device: the fold feature is on for this device. */
    public static boolean isFoldDevice() {
        return FeatureSwitch.INSTANCE.isFoldEnabled();
    }

    /** As isFoldDevice. */
    public static boolean isFoldableDevice() {
        return isFoldDevice();
    }

    /** A foldable device opened up: its screen has the near-square proportions of isFoldScreen. */
    public static boolean isFoldUnfolded() {
        return isFoldScreen();
    }

    /** A foldable device folded shut (used on its outer screen). */
    public static boolean isFolded(Context context) {
        // True when the fold feature is on and isFoldScreen fails, meaning the real ratio is at
        // least foldRatio or the sizes cannot be read.
        return isFoldDevice() && !isFoldUnfolded();
    }

    /** As isInMultiWindow. */
    public static boolean isInMultiWindowMode(Context context) {
        return isInMultiWindow(context);
    }

    /** Whether the context's configuration is landscape. */
    public static boolean isLandscape(Context context) {
        return context != null && context.getResources() != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The app shares the screen with another app (the multi-window state last cached). */
    public static boolean isSplitScreen() {
        // Reads the cached field without measuring: false until isInMultiWindow has stored true,
        // and false again after resetCache clears it.
        return isMultiWindow != null && isMultiWindow;
    }

    /** A small window: the page runs in multi-window mode in a window narrower than 600 dp. */
    public static boolean isSmallWindow(Context context) {
        // Example: an activity in multi-window mode at 480 dp wide gives true; at 700 dp wide it
        // gives false.
        return isInMultiWindow(context) && !isWideScreen(context);
    }

    /** As isActivityOnTop: the activity's window is the newest window of the app. */
    public static boolean isTopWindow(Activity activity) {
        return isActivityOnTop(activity);
    }

    /** Puts the page's window into (or out of) full screen: the same as setFullScreen. */
    public static void setFullScreenWindow(Activity activity, boolean fullScreen) {
        setFullScreen(activity, fullScreen);
    }

    /** The configuration the current page last received; null after the page is destroyed. */
    private static volatile Configuration currentConfiguration;

    /** Stores the configuration a page received and drops the sizes measured under the old one. */
    public static void setConfiguration(Configuration configuration) {
        // resetCache records the new orientation, so size caching can resume for it.
        currentConfiguration = configuration;
        resetCache(configuration);
    }

    public static Configuration getConfiguration() {
        return currentConfiguration;
    }

    /** A large window: the activity's window is at least 600 dp wide. */
    public static boolean isLargeWindow(Activity activity) {
        return isWideScreen(activity);
    }

    /** A screen of unusual proportions (a fold screen or a tablet), where the player view is scaled. */
    public static boolean isSpecialScreen() {
        return isFoldScreen() || isPad();
    }

    /** As isInMultiWindow. */
    public static boolean isMultiWindow(Context context) {
        return isInMultiWindow(context);
    }

    /** Windows are laid out edge to edge: always from Android 15 (API 35) on. */
    public static boolean isEdgeToEdge() {
        return android.os.Build.VERSION.SDK_INT >= 35;
    }
}
