/*
 * Reports screen and window geometry for the playback engine and holds two process-wide flags for
 * full-screen and immersive state. The "Screen" getters read the display's real metrics, while the
 * "Window" getters read Display.getSize, the area available to the app. Both kinds fall back to
 * the PlayContext application context when no Context is passed. The ratio checks divide window
 * height by window width to classify long screens, and isInnerScreen divides the real long edge by
 * the short edge to detect an unfolded foldable. getWindowWidth adds the status bar height when
 * the inner screen is in a non-portrait orientation.
 */
package com.vivo.playengine.engine.util.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.vivo.playengine.model.PlayContext;

public class WindowUtils {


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

    //手机是否是全面屏
    private static final float SCREEN_RATIO = 2.0f;
    //部分全面屏的长宽比大于2.2
    private static final float LONG_SCREEN_RATIO = 2.23f;
    //是否处于全屏状态
    private static volatile boolean sIsInFullScreen = false;
    //是否处于immersive状态
    private static volatile boolean sIsInImmersive = false;
    //折叠屏展开时的长宽比
    private static float FOLD_RATIO = 1.67f;

    /**
     * 设置全屏不带导航
     *
     * @param full
     */
    public static void setFullscreen(Activity activity, boolean full) {
        // Only the FLAG_FULLSCREEN bit is set or cleared, and every other window flag is kept. A
        // null activity is ignored.
        if (null == activity) {
            return;
        }
        Window _window = activity.getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        if (full) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        _window.setAttributes(params);
    }

    /**
     * Real size includes system decorations such as the navigation bar, so this can exceed
     * getWindowWidth.
     */
    public static int getRealWidth() {
        WindowManager windowManager = (WindowManager) PlayContext.getAppCtx().getSystemService(Context.WINDOW_SERVICE);
        //获取当前的显示器
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point.x;
    }

    public static int getWindowHeight() {

        // The float result of the two-argument overload is truncated toward zero when cast to int.
        return (int) getWindowHeight(PlayContext.getAppCtx(), 1f);
    }

    /**
     * Returns the display rotation as one of the Surface.ROTATION_* constants, which are 0 to 3
     * for 0, 90, 180 and 270 degrees.
     */
    public static int getWindowAngle() {

        WindowManager windowManager = (WindowManager) PlayContext.getAppCtx().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }

    public static float getWindowHeight(@NonNull Context mContext, float percent) {

        if (mContext == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.y * percent;
    }

    public static int getScreenHeight() {

        return getScreenHeight(PlayContext.getAppCtx());
    }

    public static int getScreenWidth() {

        return getScreenWidth(PlayContext.getAppCtx());
    }

    public static int getWindowWidth() {

        return getWindowWidth(PlayContext.getAppCtx());
    }

    public static int getWindowWidth(Context context) {

        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        // On an unfolded inner screen in a non-portrait orientation, the status bar height is
        // added back to the width. isInnerScreen measures through the application context, not the
        // context passed here.
        if (isInnerScreen() && getScreenOrientation(context)) {
            width += StatusBarUtils.getStatusBarHeight();
        }
        return width;
    }

    public static int getScreenHeight(Context context) {

        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /***
     * 屏幕方向
     * @param context
     * @return true 横屏， false 竖屏
     */
    public static boolean getScreenOrientation(Context context) {
        if (null == context)
            return false;

        Resources res = context.getResources();
        if (null == res)
            return false;

        // Any orientation other than portrait, including undefined, is reported as landscape.
        return res.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /***
     * 屏幕方向
     * @param context
     * @return true 横屏， false 竖屏
     */
    public static boolean isLandScreen(@NonNull Context context) {
        // The null fallbacks here answer landscape (true), which is the opposite of
        // getScreenOrientation's fallback.
        if (context == null) {
            return true;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return true;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);
        if (outMetrics.widthPixels > outMetrics.heightPixels) {
            // A wider-than-tall display still counts as portrait in multi-window mode. That mode
            // can only be detected when the context is an Activity.
            return isInMultiWindowMode(context) ? false : true;
        }
        return false;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * @return 是否多窗口模式
     */
    public static boolean isInMultiWindowMode(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isInMultiWindowMode();
        }
        return false;
    }

    /**
     * 判断是不是手机屏幕是不是长屏手机
     *
     * @return
     */
    public static boolean isLongScreen() {
        // This uses window size, not real screen size, so the navigation bar and the status bar
        // correction in getWindowWidth both affect the ratio.
        float deviceWidth = getWindowWidth();
        float deviceHeight = getWindowHeight();
        if (deviceHeight / deviceWidth > LONG_SCREEN_RATIO) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是特殊的全面屏适配
     *
     * @return
     */
    public static boolean isSpecialSizeScreen() {
        float deviceWidth = getWindowWidth();
        float deviceHeight = getWindowHeight();
        // For example, a 1080x2340 window gives about 2.17, which is above 2.0 and so returns
        // true.
        if (deviceHeight / deviceWidth > SCREEN_RATIO) {
            return true;
        }
        return false;
    }

    public static void setIsInFullScreen(boolean isInFullScreen) {
        sIsInFullScreen = isInFullScreen;
    }

    public static boolean isInFullScreen() {
        return sIsInFullScreen;
    }

    public static void setIsInImmersive(Boolean isInImmersive) {
        sIsInImmersive = isInImmersive;
    }

    public static boolean isInImmersive() {
        return sIsInImmersive;
    }

    /**
     * 是否是折叠屏展开后的内屏
     *
     * @return
     */
    public static boolean isInnerScreen() {
        // Non-foldable devices are never treated as inner screens, whatever their aspect ratio.
        if (!DeviceUtils.isFoldAbleDevice()) {
            return false;
        }
        float screenHeight = getScreenHeight();
        float screenWidth = getScreenWidth();
        float longEdge = 0;
        float shortEdge = 0;
        float screenRatio = 1;
        if (screenWidth == 0 || screenHeight == 0) {
            return false;
        }

        if (screenHeight > screenWidth) {
            longEdge = screenHeight;
            shortEdge = screenWidth;
        } else {
            longEdge = screenWidth;
            shortEdge = screenHeight;
        }
        // Using long edge over short edge makes the check independent of orientation. For example,
        // 1916x2160 gives about 1.13, which is below 1.67 and so counts as inner, while 1080x2520
        // gives about 2.33 and does not.
        screenRatio = longEdge / shortEdge;
        if (screenRatio < FOLD_RATIO) {
            return true;
        }
        return false;
    }
}
