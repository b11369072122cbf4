/*
 * Builds button backgrounds, state-list drawables and color state lists, most of them tinted with
 * the accent color that getSystemColor resolves. getSystemColor reads the system theme color
 * through VThemeIconUtils, choosing a path by ROM version. When no usable value comes back, it
 * falls back to the app's own theme colors through getNewsThemeColorForOS. Each builder resolves
 * its colors at the moment it is called, so a theme or night-mode change needs a rebuild.
 */
package com.vivo.mirafen.news.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.utils.common.FontUtils2;

public class NewsBackgroundButtonUtils {

    public static final String TAG = "NewsBackgroundButtonUtils";

    /**
     * 获取emphasize类型按钮背景
     */
    public static StateListDrawable getStateListEmphasizeBtnBg(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // StateListDrawable uses the first entry that matches, so the disabled entry comes first:
        // a disabled button that is also pressed still shows the unable color.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, getAlphaEmphasizeButtonBg(context));

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getClickStatusEmphasizeButtonBg(context));

        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, getEmphasizeButtonBg(context));

        return stateListDrawable;
    }


    /**
     * Fills a rounded rectangle with the system color at the alpha given by alphaString, two hex
     * digits such as "1A", and strokes it with the same color at full opacity. The combined string
     * must be accepted by Color.parseColor.
     */
    public static GradientDrawable getStrokeDrawableForMy(Context context, int strokeWidth, String alphaString) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dp_4));
        int stateColor = getSystemColor(context);

        String alphaStateColor = SystemUIUtils.getAlphaColorString(stateColor, alphaString);
        gradientDrawable.setColor(Color.parseColor(alphaStateColor));
        gradientDrawable.setStroke(strokeWidth, stateColor);
        return gradientDrawable;
    }

    public static StateListDrawable getStateListForMy(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Unselected items get a transparent fill with a light grey 1dp border, or a translucent
        // white border at night. Selected items get the system-color outline with a "1A" fill.
        // Night mode is read once, when this is built.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, ButtonBackgroundUtils.createSolidStrokeDrawable(context.getResources().getDimensionPixelOffset(R.dimen.dp_4), context.getColor(R.color.transparent_color),
                NightModeManager.getInstance().isNightMode() ? Color.parseColor("#1AFFFFFF") : Color.parseColor("#F0F0F0"), BaseUtils.dp2px(context, 1f)));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, getStrokeDrawableForMy(context, BaseUtils.dp2px(context, 1f), "1A"));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, ButtonBackgroundUtils.createSolidStrokeDrawable(context.getResources().getDimensionPixelOffset(R.dimen.dp_4), context.getColor(R.color.transparent_color),
                NightModeManager.getInstance().isNightMode() ? Color.parseColor("#1AFFFFFF") : Color.parseColor("#F0F0F0"), BaseUtils.dp2px(context, 1f)));
        return stateListDrawable;
    }

    /**
     * 获取偏好设置增加icon状态选择器
     */
    public static StateListDrawable getPreferenceStateListIcon(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // SRC_ATOP keeps the icon's shape and alpha and replaces its color with the system color;
        // the unselected icon is used as drawn.
        Drawable selectedDrawable = context.getResources().getDrawable(R.drawable.news_pref_item_added, null);
        selectedDrawable.setColorFilter(getSystemColor(context), PorterDuff.Mode.SRC_ATOP);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
                context.getResources().getDrawable(R.drawable.news_pref_item_add, null));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        return stateListDrawable;
    }

    /**
     * 获取emphasize类型按钮背景
     */
    public static Drawable getEmphasizeButtonBg(Context context) {
        // The emphasize backgrounds all use the button corner radius, a transparent fill and a 3dp
        // stroke; they differ only in the stroke color resource.
        return ButtonBackgroundUtils.createSolidStrokeDrawable(
                ButtonBackgroundUtils.getButtonCornerRadius(context),
                context.getColor(R.color.transparent_color),
                context.getColor(R.color.news_btn_enable_color),
                (int) context.getResources().getDimension(R.dimen.dp_3)
        );
    }

    /**
     * 获取emphasize类型不可用状态背景
     */
    private static Drawable getAlphaEmphasizeButtonBg(Context context) {
        return ButtonBackgroundUtils.createSolidStrokeDrawable(
                ButtonBackgroundUtils.getButtonCornerRadius(context),
                context.getColor(R.color.transparent_color),
                context.getColor(R.color.news_btn_unable_color),
                (int) context.getResources().getDimension(R.dimen.dp_3)
        );
    }

    /**
     * 获取emphasize类型点击背景
     */
    private static Drawable getClickStatusEmphasizeButtonBg(Context context) {
        return ButtonBackgroundUtils.createSolidStrokeDrawable(
                ButtonBackgroundUtils.getButtonCornerRadius(context),
                context.getColor(R.color.transparent_color),
                context.getColor(R.color.news_btn_enable_color),
                (int) context.getResources().getDimension(R.dimen.dp_3)
        );
    }

    /**
     * 获取按钮不同状态的文字色
     */
    public static int getBtnTextColor4OS2ByState(Context context, int state) {
        // Only state 1 gets the enable color; every other value, including 0 and negatives, gets
        // the unable color.
        int selectedTextColor;
        switch (state) {
            case 1:
                // 可点击状态文字色
                selectedTextColor = context.getColor(R.color.news_btn_enable_color);
                break;
            default:
                //其他状态文字色
                selectedTextColor = context.getColor(R.color.news_btn_unable_color);
                break;
        }
        return selectedTextColor;
    }

    public static ColorStateList getSystemDefColorStateList(Context context) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected},
        };
        // Selected views take the system color and unselected views the black resource; these two
        // rows cover every state.
        int checkedColor = getSystemColor(context);
        int[] colors = new int[]{checkedColor,
                context.getResources().getColor(R.color.news_black_color, null)};
        return new ColorStateList(states, colors);
    }

    public static ColorStateList getSystemColorStateList(Context context) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        int checkedColor = getSystemColor(context);
        // "4D" is 77 of 255, about 30 percent opacity, so a disabled view shows a faded version of
        // the enabled color.
        String alphaColor = SystemUIUtils.getAlphaColorString(checkedColor, "4D");
        int[] colors = new int[]{checkedColor, Color.parseColor(alphaColor)};
        return new ColorStateList(states, colors);
    }

    /**
     * Selected views take the color for the given isNight value, and unselected views take the
     * translucent white resource.
     */
    public static ColorStateList getSystemDefColorStateList(Context context, boolean isNight) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected},
        };
        int checkedColor = getSystemColor(context, isNight);
        int[] colors = new int[]{checkedColor,
                context.getResources().getColor(R.color.color_B3FFFFFF, null)};
        return new ColorStateList(states, colors);
    }

    /**
     * colorId goes straight to setColor, which takes a packed color value, so pass a resolved
     * color and not a resource id.
     */
    public static GradientDrawable getSpecialRadiusDrawable(Context context, int colorId) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorId);
        gradientDrawable.setCornerRadius(ButtonBackgroundUtils.getButtonCornerRadius(context));
        return gradientDrawable;
    }

    /////////////////////////////////// Util /////////////////////////////////////////////
    public static int getSystemColor(Context context) {
        // A null context is replaced by the app context. When H() is false, the app theme color is
        // used. On ROM version 14 and up, the color comes from the rgb array; below that, it comes
        // from w(). A system result of -1, 0 or white is then swapped for the app theme color.
        if (context == null) {
            context = AppContextProvider.getContext();
        }

        // Here 0 also means no color: if J rejects the array, color stays 0 and the check below
        // uses the theme color.
        int color = 0;
        if (!VThemeIconUtils.H()) {
            color = getNewsThemeColorForOS(context, null);
            return color;
        } else {
            // The Float.MAX_VALUE check excludes that sentinel return from VRomVersionUtils.getRomVersion, so only a real
            // value of 14 or more takes the rgb-array path.
            if (VRomVersionUtils.getRomVersion(context) >= 14.0F &&
                    VRomVersionUtils.getRomVersion(context) != Float.MAX_VALUE) {
                int[] rgb = VThemeIconUtils.r();
                if (VThemeIconUtils.J(rgb)) {
                    // G(context) chooses the array entry: true takes rgb[1], false takes rgb[2].
                    if (VThemeIconUtils.G(context)) {
                        color = rgb[1];
                    } else {
                        color = rgb[2];
                    }
                }
            } else {
                // A -1 from w() returns the theme color at once; any other value still has to pass
                // the check below.
                color = VThemeIconUtils.w();
                if (color == -1) {
                    return getNewsThemeColorForOS(context, null);
                }
            }
            if (color == -1 || color == 0 || isWhiteColor(color)) {
                return getNewsThemeColorForOS(context, null);
            } else {
                return color;
            }
        }
    }

    /**
     * A null isNight uses the single primary color resource, and a non-null value picks the day or
     * night resource. In the old OS style the argument is ignored and NightModeManager decides.
     */
    private static int getNewsThemeColorForOS(Context context, Boolean isNight) {
        if (FontUtils2.isNewOsStyle()) {
            if (isNight != null) {
                return context.getResources().getColor(isNight ? R.color.base_my_primary_night_color : R.color.base_my_primary_day_color, null);
            } else {
                return context.getResources().getColor(R.color.base_my_primary_color, null);
            }
        } else {
            return context.getResources().getColor(NightModeManager.getInstance().isNightMode() ? R.color.base_my_primary_origin_night_color : R.color.base_my_primary_day_color, null);
        }
    }

    /**
     * Only the red, green and blue channels are compared, so 0x80FFFFFF counts as white just like
     * 0xFFFFFFFF.
     */
    private static boolean isWhiteColor(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);
        if (red == 255 && blue == 255 && green == 255) {
            return true;
        }
        return false;
    }

    /**
     * Here isNight, not G, picks rgb[1] or rgb[2], and results are not screened for 0 or white. A
     * rejected array, or a -1 from w(), falls through to the theme color for the given isNight.
     */
    public static int getSystemColor(Context context, boolean isNight) {
        if (context == null) {
            context = AppContextProvider.getContext();
        }

        if (!VThemeIconUtils.H()) {
            return getNewsThemeColorForOS(context, isNight);
        }

        if (VRomVersionUtils.getRomVersion(context) >= 14.0F &&
                VRomVersionUtils.getRomVersion(context) != Float.MAX_VALUE) {
            int[] rgb = VThemeIconUtils.r();
            if (VThemeIconUtils.J(rgb)) {
                if (isNight) {
                    return rgb[1];
                } else {
                    return rgb[2];
                }
            }
        } else {
            int color = VThemeIconUtils.w();
            if (color != -1) {
                return color;
            }
        }
        return getNewsThemeColorForOS(context, isNight);
    }
}
