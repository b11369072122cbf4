/*
 * Gathers resource and display helpers that all use the application context from AppContextHolder.
 * They cover unit conversion, dimension, colour, string, plural and drawable lookups, asset
 * reading, and screen metrics. Each Safe-suffixed lookup catches failures, logs them and returns
 * an empty string, 0 or null instead of throwing. Screen width, height, density, density dpi and
 * diagonal dpi are filled together by initScreenInfo the first time a getter finds its value
 * unset. After that they are served from the static fields.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.util3.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;

public class ResourceUtils {

    /**
     * Filled by initScreenInfo; 0 or an empty value means not yet read, which makes the matching
     * getter trigger a fill.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    private static float density = 0;

    private static float densityDpi = 0;

    private static String diagonalDpi;

    public static int dpToPx(float dp) {
        final float scale = AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, so 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 使用获取默认密度的方式进行像素转换
     */
    public static int dpToPxDefault(float dp) {
        // Uses display 0's initial density from getDefaultDensity instead of the current resource
        // density that dpToPx uses.
        final float scale = getDefaultDensity(0);
        return (int) (dp * scale + 0.5f);
    }

    public static int getDimenPixelSize(@DimenRes int resId) {
        // Returns the pixel-offset form, which truncates the dimension rather than rounding it.
        return AppContextHolder.getAppContext().getResources().getDimensionPixelOffset(resId);
    }

    public static int getColorValue(@ColorRes int resId) {
        return ContextCompat.getColor(AppContextHolder.getAppContext(), resId);
    }

    /**
     * 获取当前显示屏的默认密度。一般手机都是一个显示屏，所以获取到的密度都一致。
     * 当有外接显示屏，且两个屏幕的密度不一致时，需要传入准确的 displayId
     */
    @SuppressLint("PrivateApi")
    public static float getDefaultDensity(int displayId) {
        float density;
        try {
            // Reaches hidden framework classes through reflection; any failure along the way falls
            // back to the current resource density.
            Class<?> windowManagerGlobalClazz = Class.forName("android.view.WindowManagerGlobal");
            Method mGetWindowManagerService = windowManagerGlobalClazz.getMethod("getWindowManagerService");
            mGetWindowManagerService.setAccessible(true);
            Object iWindowManager = mGetWindowManagerService.invoke(windowManagerGlobalClazz);
            Class<?> iWindowManagerClazz = iWindowManager.getClass();
            Method mGetInitialDisplayDensity = iWindowManagerClazz.getMethod("getInitialDisplayDensity", int.class);
            mGetInitialDisplayDensity.setAccessible(true);
            int initialDensity = (int) mGetInitialDisplayDensity.invoke(iWindowManager, displayId);
            // Divides dots per inch by the 160 dpi baseline to get the scale factor, so 480 gives
            // 3.0.
            density = (float) (initialDensity / 160.0);
        } catch (Exception e) {
            Log.e("getDefaultDensity", "getDefaultDisplayDensity," + e);
            density = AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static Drawable getDrawableSafe(@DrawableRes int drawableResId) {
        try {
            return ContextCompat.getDrawable(AppContextHolder.getAppContext(), drawableResId);
        } catch (Exception e) {
            DebugLogUtils.logDebug(e.getMessage());
            return null;
        }
    }

    public static String getDiagonalDpi() {
        if (StringUtils2.isEmpty(diagonalDpi)) {
            initScreenInfo();
        }
        return diagonalDpi;
    }

    public static int getDimenPixelOffsetSafe(@DimenRes int drawableResId) {
        Context context = AppContextHolder.getAppContext();
        try {
            return context.getResources().getDimensionPixelOffset(drawableResId);
        } catch (Throwable e) {
            DebugLogUtils.logDebug(e.getMessage());
        }
        return 0;
    }

    public static String getQuantityStringSafe(@PluralsRes int resId, int quantity, Object... formatArgs) {
        Context context = AppContextHolder.getAppContext();
        try {
            return context.getResources().getQuantityString(resId, quantity, formatArgs);
        } catch (Throwable e) {
            DebugLogUtils.logDebug(e.getMessage());
        }
        return "";
    }

    public static float getDensity() {
        if (density <= 0) {
            initScreenInfo();
        }
        return density;
    }

    public static float getDensityDpi() {
        if (densityDpi <= 0) {
            initScreenInfo();
        }
        return densityDpi;
    }

    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            initScreenInfo();
        }
        return screenHeight;
    }

    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            initScreenInfo();
        }
        return screenWidth;
    }

    public static String getStringSafe(@StringRes int id) {
        Context context = AppContextHolder.getAppContext();
        try {
            return context.getResources().getString(id);
        } catch (Throwable e) {
            DebugLogUtils.logDebug(e.getMessage());
        }
        return "";
    }

    public static String getStringFormatSafe(@StringRes int id, Object... formatArgs) {
        Context context = AppContextHolder.getAppContext();
        try {
            // Formatting errors, such as arguments that don't match the format string, are caught
            // here too and give an empty string.
            return context.getResources().getString(id, formatArgs);
        } catch (Throwable e) {
            DebugLogUtils.logDebug(e.getMessage());
        }
        return "";
    }

    public static String readAssetText(String assetFilePath) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = AppContextHolder.getAppContext().getAssets();
            // Decodes with the default charset.
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(assetFilePath)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so a file holding "a"
                // and "b" on two lines comes back as "ab".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a missing file or a read error, whatever was read so far is returned, which may
            // be an empty string.
            LogUtil2.warn("KNResourceUtils", "getStringFromAssets() has IOException, please check assetFilePath:" + assetFilePath);
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }

        return stringBuilder.toString();
    }

    private static void initScreenInfo() {
        Resources resources = AppContextHolder.getAppContext().getResources();
        try {
            int w = resources.getDisplayMetrics().widthPixels;
            int h = resources.getDisplayMetrics().heightPixels;
            ResourceUtils.screenWidth = w;
            ResourceUtils.screenHeight = h;

            ResourceUtils.density = resources.getDisplayMetrics().density;
            ResourceUtils.densityDpi = resources.getDisplayMetrics().densityDpi;

            DisplayMetrics dm = resources.getDisplayMetrics();
            float xDpi = dm.xdpi;
            float yDpi = dm.ydpi;
            // Diagonal dpi is the length of the (xdpi, ydpi) vector rounded to a whole number, so
            // 400 and 300 give 500.
            diagonalDpi = String.valueOf(Math.round(Math.sqrt(xDpi * xDpi + yDpi * yDpi)));
        } catch (Exception e) {
            // Fallbacks are written for width, height, density and diagonal dpi but not for
            // densityDpi, so getDensityDpi calls initScreenInfo again on every call after such a
            // failure.
            ResourceUtils.screenWidth = 1080;
            ResourceUtils.screenHeight = 1920;
            ResourceUtils.density = 3.0f;
            ResourceUtils.diagonalDpi = "334";
        }
    }

    public static boolean isHexColor(String color) {
        // Accepts only a leading # followed by exactly 6 or 8 hex digits, such as #FF0000 or
        // #80FF0000; 3-digit shorthand is rejected.
        return !TextUtils.isEmpty(color) && color.matches("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$");
    }

    /**
     * Reads one Java-serialized object from an asset and casts it to T without a check, so a wrong
     * type shows up as a ClassCastException where the caller uses the result. Any read or
     * deserialization failure is logged and gives null.
     */
    public static <T extends Serializable> T readAssetObject(String fileName) {
        try {
            InputStream inputStream = AppContextHolder
                    .getAppContext().getAssets().open(fileName);
            ObjectInputStream is = new ObjectInputStream(inputStream);
            T result = (T) is.readObject();
            is.close();
            inputStream.close();
            return result;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    /**
     * <p>sp单位转px</p>
     *
     * @param sp sp单位的像素值
     * @return 像素值
     */
    public static int spToPx(Context context, float sp) {
        if (context == null) {
            return 0;
        }
        // Uses scaledDensity so that the user's font-size setting is included; a null context
        // gives 0.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A short toast of the string resource (ToastUtils.showResToast). */
    public static void showToast(@StringRes int resId) {
        ToastUtils.showResToast(resId);
    }

    /**
     * Alias of getStringFormatSafe, so it returns an empty string on failure instead of throwing.
     */
    public static String getString(@StringRes int id, Object... formatArgs) {
        return getStringFormatSafe(id, formatArgs);
    }

    public static int getColor(@ColorRes int resId) {
        return getColorValue(resId);
    }

    /**
     * May return null, as getDrawableSafe does on failure.
     */
    public static Drawable getDrawable(@DrawableRes int drawableResId) {
        return getDrawableSafe(drawableResId);
    }
}
