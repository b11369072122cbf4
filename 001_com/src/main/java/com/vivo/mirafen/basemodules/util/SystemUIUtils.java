/*
 * Formats int colors as hex strings, rates their brightness and sets an Activity window's system
 * bar colors, layout flags and icon tint. Most bar methods read the decor view's current system UI
 * visibility, OR flags in or mask them out, and write the result back, so flags set earlier are
 * kept. setFullScreenTransparent and setStatusBarAndNavigationBar instead replace the whole set.
 * setupSystemBars applies the card color first and then sets the icon flag.
 */
package com.vivo.mirafen.basemodules.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.mirafen.common.R;
import app.log.AppLog;

public class SystemUIUtils {
    private static final String TAG = "SystemUIUtils";

    /**
     * 色值转为字符色值
     * @param color
     * @return
     */
    public static String toHexColor(int color) {
        // Alpha is dropped: 0x803366CC gives "#3366cc". %02x pads each channel to two lowercase
        // digits, so a channel of 0x05 gives "05".
        return "#"
                + String.format("%02x", (0xff0000 & color) >> 16)
                + String.format("%02x", (0xff00 & color) >> 8)
                + String.format("%02x", 0xff & color);
    }

    /**
     * 色值转为字符色值
     * @param color
     * @param prefix
     * @return
     */
    public static String toHexColorWithPrefix(int color, String prefix) {
        // prefix is inserted as given between '#' and the RGB digits, so two hex digits produce an
        // #AARRGGBB string, and the color's own alpha is ignored.
        return "#" + prefix
                + String.format("%02x", (0xff0000 & color) >> 16)
                + String.format("%02x", (0xff00 & color) >> 8)
                + String.format("%02x", 0xff & color);
    }

    /** The color's RGB with the given alpha in front, e.g. (0xFF3366CC, "4D") gives "#4D3366cc". */
    public static String getAlphaColorString(int color, String alphaHex) {
        return toHexColorWithPrefix(color, alphaHex);
    }

    /**
     * 计算颜色亮度
     * @param color
     * @return 亮度值
     */
    public static int getLuminance(int color) {
        final int r = (color >> 16) & 0xFF;
        final int g = (color >> 8) & 0xFF;
        final int b = color & 0xFF;
        // The weights add up to 1, so the result stays within 0..255; pure red gives (int)(0.3 *
        // 255) = 76 and pure green (int)(0.59 * 255) = 150.
        return (int) (0.3 * r + 0.59 * g + 0.11 * b);
    }

    /**
     * 判断颜色是够是亮色系
     * @param color
     * @return true 亮色系
     */
    public static boolean isLightColor(int color) {

        // With a threshold of 180, pure green (150) counts as dark and a pale gray 0xDCDCDC (about
        // 220) counts as light.
        return getLuminance(color) >= 180;
    }

    /**
     * 沉浸式设置包括状态栏和虚拟键盘
     */
    public static void setFullScreenTransparent(Activity activity) {
        // A null activity is logged and ignored rather than throwing; the other bar methods with
        // this check do the same.
        if (activity == null) {
            AppLog.debugLegacy(TAG, "setFullScreenTransparent activity is null");
            return;
        }
        //透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //状态栏的前景色白色，
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The transparent bar colors show the content beneath only because the layout flags above
        // let it extend under both bars; those flags replace the existing set, which clears any
        // light-bar flag set earlier.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * 设置状态栏透明
     */
    public static void setStatusBarAndNavigationBar(Activity activity) {
        if (activity == null) {
            AppLog.debugLegacy(TAG, "setStatusBarAndNavigationBar activity is null");
            return;
        }
        Window window = activity.getWindow();

        int sdkLevel = Build.VERSION.SDK_INT;
        // FLAG_LAYOUT_NO_LIMITS is added only above API level Q (29); it lets the window extend
        // past the screen insets.
        if (sdkLevel > Build.VERSION_CODES.Q) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // The short-edges cutout mode exists from P, and it lets content draw into the display
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // attrs is changed in place, and setAttributes is what applies that change to the window.
        window.setAttributes(attrs);
        // Replaces every visibility flag instead of OR-ing them in; the light navigation bar flag
        // asks for dark navigation icons, while the light status bar flag stays off.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q the system can draw a contrast scrim behind a transparent navigation bar;
            // turning enforcement off keeps the bar fully clear.
            window.setNavigationBarContrastEnforced(false);
        }
        window.setNavigationBarColor(Color.TRANSPARENT);
    }


    /**
     * 设置状态栏透明
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (activity == null) {
            AppLog.debugLegacy(TAG, "setStatusBarTransparent activity is null");
            return;
        }
        // The color is read before the bar is set to 0 below, so the icon tint follows the bar's
        // previous color.
        int color = activity.getWindow().getStatusBarColor();
        //透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //状态栏字体的前景色，
        int appearance = activity.getWindow().getDecorView().getSystemUiVisibility();
        // A light previous color (luminance >= 180) adds the light-status flag for dark icons;
        // otherwise the current flags are kept as they are, so a light-status flag set earlier is
        // not cleared.
        if (isLightColor(color)) {
            //深色字体
            appearance |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(appearance);
        } else {
            appearance |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            //浅色字体
            activity.getWindow().getDecorView().setSystemUiVisibility(appearance);
        }
        // 0 is the fully transparent color int, the same as Color.TRANSPARENT.
        activity.getWindow().setStatusBarColor(0);
    }

    /**
     * 沉浸式白色状态栏设置
     */
    public static void setLightStatusBarWithThemeColor(Activity activity) {
        if (activity == null) {
            AppLog.debugLegacy(TAG, "setWhiteStatusBarTransparent activity is null");
            return;
        }
        //透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //内容延伸到状态栏下
        int appearance = activity.getWindow().getDecorView().getSystemUiVisibility();
        appearance |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(appearance);
        // This is the one step that differs from setLightStatusBar: the bar takes the card
        // background color resource instead of transparent.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.preference_card_background_rom15_0));
    }



    /**
     * 状态栏去除半透明背景色
     */
    public static void setLightStatusBar(Activity activity) {
        if (activity == null) {
            AppLog.debugLegacy(TAG, "setWhiteStatusBarTransparent activity is null");
            return;
        }
        //透明状态栏
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //内容延伸到状态栏下
        int appearance = activity.getWindow().getDecorView().getSystemUiVisibility();
        appearance |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(appearance);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * OS 15 pages: the status bar takes the page's card colour and its icons follow day or night.
     */
    public static void setupSystemBars(Activity activity) {
        // Both calls work on the same visibility flags: the first adds the fullscreen layout flag
        // and sets the bar color, and the second then sets or clears only the light-status flag.
        setLightStatusBarWithThemeColor(activity);
        updateStatusBar(activity);
    }

    public static void updateStatusBar(Activity activity) {
        if (activity == null) {
            AppLog.debugLegacy(TAG, "updateStatusBar activity is null");
            return;
        }
        //状态栏字体的前景色，
        int appearance = activity.getWindow().getDecorView().getSystemUiVisibility();
        // When VThemeIconUtils.G returns false the light-status flag is set, which gives dark
        // icons; when it returns true the flag is cleared. Every other flag is kept either way.
        if (!VThemeIconUtils.G(activity)) {
            appearance |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            appearance &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(appearance);
    }

    /**
     * 修改状态栏字体和虚拟键盘图标颜色
     * @param color
     */
    public static void changeStatusBarColor(Activity activity, int color) {
        // There is no null check here; a null activity throws inside the try and is only logged.
        AppLog.debugLegacy(TAG, "changeStatusBarColor, color: " + color);
        try {
            int appearance = activity.getWindow().getDecorView().getSystemUiVisibility();
            // Only exact opaque black (0xFF000000) asks for dark icons; near-black or translucent
            // black clears the flag.
            if (Color.BLACK == color) {
                appearance |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                appearance &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(appearance);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "changeStatusBarColor fail", e);
        }
    }

    /**
     * Navigation-bar counterpart of changeStatusBarColor: color is the wanted icon color, opaque
     * black asks for dark navigation icons, any other color for light ones.
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        try {
            View decorView = activity.getWindow().getDecorView();
            int appearance = decorView.getSystemUiVisibility();
            if (Color.BLACK == color) {
                appearance |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                appearance &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(appearance);
        } catch (Exception e) {
            // Failures here are logged at debug level, while changeStatusBarColor logs them as
            // errors.
            AppLog.debugLegacy(TAG, "setNavigationBarColor error: " + e);
        }
    }
}
