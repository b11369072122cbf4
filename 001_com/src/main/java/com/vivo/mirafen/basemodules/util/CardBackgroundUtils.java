/*
 * Builds rounded, solid-colour backgrounds for cards and search boxes, choosing the corner-radius
 * dimension by the OS level that SystemPropertyUtil2 reports. The search-box methods test the
 * newest level first, so a device that passes several checks takes the first matching branch.
 * Colours come from a colour resource or from BaseUtils.getThemeColor. Most shapes are built by
 * createGradientDrawable.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.vivo.mirafen.common.R;

public class CardBackgroundUtils {
    /**
     * Resolves colorRes to a colour. It uses search_corner_fos11 when either OS check passes and
     * emphasize_button_corner_fos9 otherwise.
     */
    public static Drawable createRoundedBackground(Context context, int colorRes) {
        int backgroundColor = context.getColor(colorRes);
        if (SystemPropertyUtil2.isOsAtLeast13() || SystemPropertyUtil2.isOsAtLeast12()) {
            return createGradientDrawable(backgroundColor, context.getResources().getDimensionPixelOffset(R.dimen.search_corner_fos11));
        } else {
            return createGradientDrawable(backgroundColor, context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos9));
        }
    }

    /**
     * The dark flag picks the theme colour lookup: index 5 with the night colour resource, or 13
     * with the day one. On the newest OS level the flag also picks the packaged night or day
     * drawable.
     */
    public static Drawable getSearchBoxBackground(Context context, boolean isDarkModel) {
        context.getColor(R.color.search_box_bg_card_store);
        int colorBackgroundFloating ;
        if (isDarkModel) {
            colorBackgroundFloating = BaseUtils.getThemeColor(context, 5, R.color.search_box_bg_card_store_night, -1);
        } else {
            colorBackgroundFloating = BaseUtils.getThemeColor(context, 13, R.color.search_box_bg_card_store, -1);
        }

        // From the isOsAtLeast15 level on, a packaged drawable is returned instead of a built one,
        // so the theme colour is not applied in this branch.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            if(isDarkModel){
                return context.getResources().getDrawable(R.drawable.card_recommend_search_box_bg_night, null);
            }else {
                return context.getResources().getDrawable(R.drawable.card_recommend_search_box_bg, null);
            }
        }else if (SystemPropertyUtil2.isOsAtLeast13()) {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2));
        } else if (SystemPropertyUtil2.isOsAtLeast12()) {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.search_corner_fos11));
        } else {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos9));
        }
    }

    /**
     * Chooses the colour the same way as getSearchBoxBackground, but every OS level gets a built
     * gradient; the newest level uses the dp_17 radius.
     */
    public static Drawable getSearchBoxCornerBackground(Context context, boolean isDarkModel) {
        context.getColor(R.color.search_box_bg_card_store);
        int colorBackgroundFloating ;
        if (isDarkModel) {
            colorBackgroundFloating = BaseUtils.getThemeColor(context, 5, R.color.search_box_bg_card_store_night, -1);
        } else {
            colorBackgroundFloating = BaseUtils.getThemeColor(context, 13, R.color.search_box_bg_card_store, -1);
        }
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.dp_17));
        } else if (SystemPropertyUtil2.isOsAtLeast13()) {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_os_2));
        } else if (SystemPropertyUtil2.isOsAtLeast12()) {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.search_corner_fos11));
        } else {
            return createGradientDrawable(colorBackgroundFloating, context.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos9));
        }
    }

    /**
     * Returns a new solid-fill drawable with the same radius on all four corners. Each call makes
     * a fresh instance, so one caller can change its drawable without affecting another.
     */
    public static GradientDrawable createGradientDrawable(int color, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }
}
