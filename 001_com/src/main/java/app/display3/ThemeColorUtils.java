/*
 * Picks a color from the system theme color array when the theme checks pass on a ROM version of
 * at least 14.0, and otherwise resolves defaultColor as a color resource.
 */
package app.display3;

import android.content.Context;

import androidx.core.graphics.ColorUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class ThemeColorUtils {
    /**
     * 获取需要适配系统主题色的颜色
     * @param index 主题色下标
     * @param defaultColor 默认颜色
     * @param alphaPercent 透明度 -1表示不使用
     */
    public static int getThemeColor(Context context, int index, int defaultColor, int alphaPercent) {
        int color;
        if (VThemeIconUtils.H()) {
            if (VRomVersionUtils.getRomVersion(context) >= 14.0f) {
                int[] themeColor = VThemeIconUtils.r();
                if (VThemeIconUtils.J(themeColor)) {
                    if (alphaPercent != -1) {
                        // alphaPercent runs from 0 to 100 and becomes an alpha byte, so 50 gives
                        // round(127.5) = 128.
                        color = ColorUtils.setAlphaComponent(themeColor[index], Math.round(alphaPercent / 100f * 255f));
                    } else {
                        color = themeColor[index];
                    }
                } else {
                    // All three fallback branches treat defaultColor as a resource id, not as a
                    // color value.
                    color = context.getResources().getColor(defaultColor, null);
                }
            } else {
                color = context.getResources().getColor(defaultColor, null);
            }
        } else {
            color = context.getResources().getColor(defaultColor, null);
        }
        return color;
    }
}
