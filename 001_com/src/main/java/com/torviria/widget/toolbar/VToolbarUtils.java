/*
 * Static helpers that turn a toolbar's state into concrete styling: text sizes, font weights, font
 * scale levels, colors, paddings, offsets and heights. Most methods read the toolbar's ROM
 * version, heading level, ResponsiveState, current theme style id and land-style flag, together
 * with OsVersionUtils checks, to choose a pair of resource ids. They then either resolve those ids
 * through ColorUtils2 and push the result into a view or a MarqueeConfig, or return the id or
 * pixel value to the caller. Several compute* methods return a resource id rather than a pixel
 * size or color, so the caller still has to resolve it. The menu-mode predicates near the middle
 * and end all interpret the same small integer MenuViewUIMode values. The only shared state is a
 * lazily filled cache used by the marquee check.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.Size;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VToolbarTitleView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.IndentCalculator;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.ResponsiveStateManager;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import ui.marquee.MarqueeConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class is used only as a namespace. The RestrictTo annotation
 * limits use to code in the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarUtils {
    /**
     * Public, non-final marker value of -1, so any caller can read it or reassign it.
     */
    public static int unsetValue = -1;
    /**
     * Stays null until isMarqueeSupported first runs. After that it holds TRUE when TextView has
     * no no-argument startMarquee method, so the reflective lookup happens only once per process.
     */
    public static Boolean startMarqueeMissing;

    /**
     * Modes 0 and 1 count as leading. applyMenuItemViewSizes gives these modes a fixed width
     * instead of the -2 width it uses for other enabled modes.
     */
    public static boolean isLeadingMode(@MenuViewUIMode int i) {
        return i == 0 || i == 1;
    }

    /**
     * colorNBase is used as a selector, not as a color. -1 darkens colorState to 30% of each RGB
     * channel, 1 mixes it 30% toward white, 0 applies 0.3 alpha, and any other value keeps
     * colorState unchanged. The derived color fills the first two slots of the list and the
     * original color fills the last.
     */
    public static ColorStateList computeStateColorList(int colorState, int colorNBase) {
        if (colorNBase == -1) {
            // Example: colorState 0xFF3366CC gives red 51*0.3=15.3 truncated to 15, green 102*0.3
            // to 30 and blue 204*0.3 to 61, with alpha kept at 0xFF.
            colorNBase = scaleColorBrightness(colorState, 0.3f);
        } else if (colorNBase == 1) {
            // Example: for the same 0xFF3366CC, red becomes 255*0.3 + 51*0.7 = 112.2, which rounds
            // to 112.
            colorNBase = blendWithWhite(colorState, 0.3f);
        } else if (colorNBase  == 0) {
            colorNBase  = VViewUtils.applyAlphaToColor(colorState, 0.3f);
        } else {
            colorNBase = colorState;
        }
        return VViewUtils.buildColorStateList(colorNBase, colorNBase, colorState);
    }

    /**
     * Reads the expanded and collapsed subtitle sizes in pixels from the Vos-ROM set or the rom16
     * set, and passes them to the marquee config in that order with a trailing 0.
     */
    public static void applySubtitleTextSizes(VToolbar vToolbar, MarqueeConfig config) {
        float[] fArr = new float[2];
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_vos7_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_vos7_0);
        } else {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_subtitle_text_size_rom16_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_subtitle_text_size_rom16_0);
        }
        config.setSubtitleTextSizes(fArr[0], fArr[1], 0);
    }

    /**
     * True for modes 2, 3, 5 and 6, which are exactly the union of the stroke modes (2, 5) and the
     * filled modes (3, 6).
     */
    public static boolean isBackgroundMode(@MenuViewUIMode int i) {
        return i == 5 || i == 6 || i == 2 || i == 3;
    }

    /**
     * Picks a min/max pair of dimen ids. The land-style case uses the same id for both, which
     * gives a one-value range. The pair is resolved to pixels, and the max is applied as the fixed
     * text size.
     */
    public static void applyToolbarSubtitleTextSize(VToolbar vToolbar, VFontLimitedTextView vFontLimitedTextView) {
        int[] iArr = new int[2];
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            iArr[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
            iArr[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
        } else if (vToolbar.canUseLandStyle()) {
            iArr[0] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_landstyle_second_subtitle_textSize_rom13_5;
        } else {
            iArr[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }
        float[] fArr = {ColorUtils2.getDimensionPixelSize(context, iArr[0]), ColorUtils2.getDimensionPixelSize(context, iArr[1])};
        // The max size is written unconditionally, so the view has a defined size even when the
        // auto-size presets below are skipped.
        VViewUtils.setTextSizeValue(vFontLimitedTextView, 0, fArr[1]);
        // Auto-size presets are installed only when both the new-style check and the ROM auto-size
        // flag pass. Otherwise the view keeps the single size set above.
        if (OsVersionUtils.isNewStyle(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            VViewUtils.setAutoSizePresetSizes(vFontLimitedTextView, fArr, 0);
        }
    }

    /**
     * Same flow as applyToolbarSubtitleTextSize, but without the land-style branch. Only the
     * Vos-ROM check chooses between the two min/max pairs.
     */
    public static void applyPlainSubtitleTextSize(VToolbar vToolbar, VFontLimitedTextView vFontLimitedTextView) {
        Context context = vToolbar.getContext();
        int[] iArr = new int[2];
        if (OsVersionUtils.isVosRom()) {
            iArr[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_vos5_0;
            iArr[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_vos5_0;
        } else {
            iArr[0] = R.dimen.torviria_vtoolbar_subtitle_text_size_min_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_subtitle_text_size_max_rom13_5;
        }
        float[] fArr = {ColorUtils2.getDimensionPixelSize(context, iArr[0]), ColorUtils2.getDimensionPixelSize(context, iArr[1])};
        VViewUtils.setTextSizeValue(vFontLimitedTextView, 0, fArr[1]);
        if (OsVersionUtils.isNewStyle(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            VViewUtils.setAutoSizePresetSizes(vFontLimitedTextView, fArr, 0);
        }
    }

    /**
     * Modes 6 and 3 are drawn as filled backgrounds by applyMenuUiModeBackground.
     */
    public static boolean isFilledBackgroundMode(@MenuViewUIMode int i) {
        return i == 6 || i == 3;
    }

    /**
     * Chooses a min/max dimen pair from Vos/non-Vos, tablet (deviceType 2), heading level, land
     * style, ROM version thresholds and subtitle visibility. It resolves the pair to pixels, sets
     * the max as the text size and optionally installs the pair as auto-size presets.
     */
    public static void applyTitleTextSize(VToolbar vToolbar, VToolbarTitleView vToolbarTitleView, boolean isSubtitleVisible) {
        float[] fArr;
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        int[] iArr = new int[2];
        // On Vos, heading level 1 uses the first-title size at or above 7.0 and the vos5 size
        // below it. Both slots hold the same id, so no range is produced.
        if (OsVersionUtils.isVos()) {
            if (vToolbar.getHeadingLevel() == 1) {
                if (f >= 7.0f) {
                    iArr[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                    iArr[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos7_0;
                } else {
                    iArr[0] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                    iArr[1] = R.dimen.torviria_vtoolbar_first_title_text_size_vos5_0;
                }
            } else if (f >= 7.0f) {
                // Other Vos heading levels use the second-title sizes.
                iArr[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                iArr[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                iArr[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else if (vToolbar.getResponsiveState().deviceType == 2) {
            if (vToolbar.getHeadingLevel() == 1) {
                if (f >= 15.0f) {
                    iArr[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                    iArr[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom15_0;
                } else if (f >= 14.0f) {
                    iArr[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                    iArr[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom14_0;
                } else {
                    iArr[0] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                    iArr[1] = R.dimen.torviria_vtoolbar_padtablet_first_title_text_size_rom13_5;
                }
            } else if (f >= 14.0f) {
                iArr[0] = isSubtitleVisible ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                iArr[1] = isSubtitleVisible ? R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                iArr[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else if (vToolbar.getHeadingLevel() == 1) {
            if (f >= 14.0f) {
                iArr[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
                iArr[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom14_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
                iArr[1] = R.dimen.torviria_vtoolbar_first_title_text_size_rom13_5;
            }
        } else if (vToolbar.canUseLandStyle()) {
            if (f >= 14.0f) {
                iArr[0] = isSubtitleVisible ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
                iArr[1] = isSubtitleVisible ? R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom14_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
                iArr[1] = R.dimen.torviria_vtoolbar_landstyle_second_title_textSize_rom13_5;
            }
        } else if (f >= 16.0f) {
            iArr[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_rom16_0;
            iArr[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_rom16_0;
        } else if (f >= 14.0f) {
            iArr[0] = isSubtitleVisible ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
            iArr[1] = isSubtitleVisible ? R.dimen.torviria_vtoolbar_second_title_text_size_with_subtitle_rom14_0 : R.dimen.torviria_vtoolbar_second_title_text_size_rom14_0;
        } else {
            iArr[0] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_second_title_text_size_rom13_5;
        }
        float[] fArr2 = new float[2];
        fArr2[0] = ColorUtils2.getDimensionPixelSize(context, iArr[0]);
        fArr2[1] = ColorUtils2.getDimensionPixelSize(context, iArr[1]);
        fArr = fArr2;
        // The larger size of the pair is the one applied as the fixed size.
        VViewUtils.setTextSizeValue(vToolbarTitleView, 0, fArr[1]);
        // Unlike the subtitle helpers, presets also require isUseDefaultTitleTextSize. This keeps
        // a caller-chosen title size from being replaced by auto-sizing.
        if (OsVersionUtils.isNewStyle(context) && vToolbar.isAutoSizeTextEnableByRom() && vToolbar.isUseDefaultTitleTextSize()) {
            VViewUtils.setAutoSizePresetSizes(vToolbarTitleView, fArr, 0);
        }
    }

    /**
     * Vos passes weight 500 and every other platform passes 75 to TextStyleUtils.setFontWeight,
     * unchanged.
     */
    public static void applyTitleFontWeight(TextView textView) {
        if (OsVersionUtils.isVos()) {
            TextStyleUtils.setFontWeight(textView, 500);
        } else {
            TextStyleUtils.setFontWeight(textView, 75);
        }
    }

    /**
     * Any value at or below -1 counts as no mode.
     */
    public static boolean isNoneMode(@MenuViewUIMode int i) {
        return i <= -1;
    }

    /**
     * Vos uses setFontWeight(400). Tablets use setFontWeight with 60 in land style and 55
     * otherwise. Phones go through setRomFontWeight with 60 in land style and 40 otherwise. Each
     * value is passed through as is.
     */
    public static void applyMenuFontWeight(TextView textView, VToolbar vToolbar) {
        if (OsVersionUtils.isVos()) {
            TextStyleUtils.setFontWeight(textView, 400);
        } else if (vToolbar.getResponsiveState().deviceType == 2) {
            if (vToolbar.canUseLandStyle()) {
                TextStyleUtils.setFontWeight(textView, 60);
            } else {
                TextStyleUtils.setFontWeight(textView, 55);
            }
        } else if (vToolbar.canUseLandStyle()) {
            TextStyleUtils.setRomFontWeight(textView, 60);
        } else {
            TextStyleUtils.setRomFontWeight(textView, 40);
        }
    }

    /**
     * matchesUiMode(3, true) is true, so the result reduces to i == 3.
     */
    public static boolean isOutlineMode(@MenuViewUIMode int i) {
        if (!matchesUiMode(i, true)) {
            return false;
        }
        return i == 3;
    }

    /**
     * Vos passes 400 to setFontWeight. All other platforms pass 40 to setRomFontWeight, whatever
     * the toolbar state.
     */
    public static void applyButtonFontWeight(TextView textView, VToolbar vToolbar) {
        if (OsVersionUtils.isVos()) {
            TextStyleUtils.setFontWeight(textView, 400);
        } else {
            TextStyleUtils.setRomFontWeight(textView, 40);
        }
    }

    /**
     * Same test as isLeadingOnlyMode, without the MenuViewUIMode annotation on the parameter.
     */
    public static boolean isPlainMode(int i) {
        return i == 0;
    }

    /**
     * Non-Vos branches compare thresholds against the system ROM version in f. The Vos branch
     * reads the toolbar's own getRomVersion instead.
     */
    public static void applyTitleTypeface(TextView textView, VToolbar vToolbar) {
        float f = OsVersionUtils.getSystemRomVersion();
        int i = 75;
        int i2 = 60;
        if (OsVersionUtils.isVos()) {
            // On Vos, heading level 2 uses 500. Other levels use 600 from ROM 7.0 and 400 below
            // it.
            if (vToolbar.getHeadingLevel() == 2) {
                TextStyleUtils.setFontWeight(textView, 500);
            } else if (vToolbar.getRomVersion() >= 7.0f) {
                TextStyleUtils.setFontWeight(textView, 600);
            } else {
                TextStyleUtils.setFontWeight(textView, 400);
            }
        } else if (vToolbar.getResponsiveState().deviceType == 2) {
            if (vToolbar.getHeadingLevel() == 2) {
                if (f >= 14.0f) {
                    TextStyleUtils.setRomFontWeight(textView, i2);
                } else {
                    // Below 14 on tablets, heading level 2 converts 75 through convertFontWeight
                    // before applying it.
                    TextStyleUtils.setRomFontWeight(textView, TextStyleUtils.convertFontWeight(i));
                }
            } else if (f >= 14.0f) {
                TextStyleUtils.setRomFontWeight(textView, 70);
            } else if (f >= 13.0f) {
                // From 13.0 up to 14, a bold typeface is requested from TextStyleUtils.
                // Typeface.DEFAULT_BOLD is used when that returns null, so a typeface is always
                // set.
                Context context = textView.getContext();
                Typeface typeface = TextStyleUtils.getBoldTypeface(context);
                if (typeface == null) {
                    typeface = Typeface.DEFAULT_BOLD;
                }
                textView.setTypeface(typeface);
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } else if (vToolbar.getHeadingLevel() == 2) {
            if (f >= 14.0f) {
                TextStyleUtils.setRomFontWeight(textView, i2);
            } else {
                TextStyleUtils.setRomFontWeight(textView, 60);
            }
        } else if (f >= 14.0f) {
            TextStyleUtils.setRomFontWeight(textView, 70);
        } else if (f >= 13.0f) {
            Context context = textView.getContext();
            Typeface typeface = TextStyleUtils.getBoldTypeface(context);
            if (typeface == null) {
                typeface = Typeface.DEFAULT_BOLD;
            }
            textView.setTypeface(typeface);
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * A null toolbar makes this a no-op. Otherwise the toolbar's follow-system-color flag and
     * material UI mode are forwarded together with the callback.
     */
    public static void applySystemIconColor(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 iSystemColorRom14) {
        if (vToolbar == null) {
            return;
        }
        VThemeIconUtils.setSystemColorRom14(context, vToolbar.isFollowSystemColor(), iSystemColorRom14, vToolbar.getMaterialUIMode());
    }

    /**
     * Vos applies weight 500. Other platforms reset the view to the default weight through
     * TextStyleUtils.
     */
    public static void applySubtitleFontWeight(TextView textView, VToolbar vToolbar) {
        if (OsVersionUtils.isVos()) {
            TextStyleUtils.setFontWeight(textView, 500);
        } else {
            TextStyleUtils.setDefaultFontWeight(textView);
        }
    }

    /**
     * Returns a vertical title offset in pixels. z selects the title-and-subtitle dimen. On Vos
     * ROMs without a subtitle, and on non-Vos heading level 1 without a subtitle, resource id 0 is
     * passed instead of a dimen.
     */
    public static int computeTitleOffset(VToolbar vToolbar, boolean z) {
        int i;
        int i2 = vToolbar.getHeadingLevel();
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            float[] fArr = new float[2];
            if (z) {
                i = R.dimen.torviria_vtoolbar_offset_title_and_subtitle_vos7_0;
            } else {
                i = 0;
            }
            fArr[0] =  ColorUtils2.getDimensionPixelOffset(context, i);
            return (int)fArr[0];
        } else {
            // The array only holds the resolved value before the int cast. The second slot is
            // never read.
            float[] fArr = new float[]{-1.0f, -1.0f};
            if (z) {
                fArr[0] =  ColorUtils2.getDimensionPixelOffset(context, R.dimen.torviria_vtoolbar_offset_title_and_subtitle_rom13_5);
            } else {
                fArr[0] = ColorUtils2.getDimensionPixelOffset(context, i2 == 1 ? 0 : R.dimen.torviria_vtoolbar_offset_title_no_subtitle_rom13_5);
            }
            return (int)fArr[0];
        }
    }

    /**
     * Returns 0 right away when z is false. Otherwise it returns the pixel gap between title and
     * subtitle: one Vos value, a heading-level-1 value that depends on version and device type, or
     * a rom16 value for all other levels.
     */
    public static int computeSubtitleOffset(VToolbar vToolbar, boolean z) {
        if (!z) {
            return 0;
        }
        float f = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVos()) {
            return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_vos5_0);
        }
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (vToolbar.getHeadingLevel() == 1) {
            // For heading level 1, versions from 14.0 choose between the tablet and phone ids, and
            // lower versions fall back to rom13_5 on every device type.
            return ColorUtils2.getDimensionPixelSize(context,
                    f >= 14.0f
                    ? responsiveState.deviceType == 2
                    ? R.dimen.torviria_vtoolbar_padtablet_first_title_and_subtitle_offset_rom14_0
                    : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom14_0
                    : R.dimen.torviria_vtoolbar_first_title_and_subtitle_offset_rom13_5);
        }
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_second_title_and_subtitle_offset_rom16_0);
    }

    /**
     * Public alias that delegates to computeSubtitleOffset with the same arguments.
     */
    public static int getSubtitleOffset(VToolbar vToolbar, boolean z) {
        return computeSubtitleOffset(vToolbar, z);
    }

    /**
     * Does nothing when either argument is null. Otherwise the drawable takes the rect's bounds.
     */
    public static void setDrawableBoundsSafe(Drawable drawable, Rect rect) {
        if (drawable == null || rect == null) {
            return;
        }
        drawable.setBounds(rect);
    }

    /**
     * Returns 0 when the view is not a TextView or when text-height measuring is off. Otherwise it
     * returns the full font extent, bottom minus top. Example: top -30 and bottom 8 give 38.
     */
    public static float getTextLineHeight(VToolbar vToolbar, View view) {
        if (!(view instanceof TextView)) {
            return 0.0f;
        }
        Context context = vToolbar.getContext();
        if (!OsVersionUtils.isNewStyle(context) || !ColorUtils2.isMeasureTextHeightEnabled(context)) {
            return 0.0f;
        }
        TextView textView = (TextView) view;
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * Always returns a new Rect. For a null drawable it is all zeros, otherwise it holds a copy of
     * the drawable's bounds, so changing the result does not move the drawable.
     */
    public static Rect copyBounds(Drawable drawable) {
        Rect rect = new Rect();
        if (drawable == null) {
            return rect;
        }
        rect.set(drawable.getBounds());
        return rect;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup. A null view or a non-ViewGroup parent
     * is left alone.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    /**
     * 8 is View.GONE, so INVISIBLE children still count as visible. The view must be a direct
     * child of viewParent.
     */
    public static boolean isChildOfParentVisible(ViewParent viewParent, View view) {
        return view != null && view.getParent() == viewParent && view.getVisibility() != 8;
    }

    /**
     * Installs a new delegate and replaces any delegate already on the view. Clickability and the
     * click and long-click actions are removed only from what accessibility services see, not from
     * the view itself.
     */
    public static void disableAccessibilityClick(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // super runs first so that the default node data is filled in. The flags and
                // actions are stripped afterwards, which stops the default population from adding
                // them back.
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }

    /**
     * Puts newView at oldView's position in view. When oldView is not a child, indexOfChild
     * returns -1 and Math.max turns it into 0, so newView goes first.
     */
    public static void replaceChildView(View view, View oldView, View newView, ViewGroup.LayoutParams layoutParams) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        int i = Math.max(0, ((ViewGroup) view).indexOfChild(oldView));
        // oldView is removed from whatever ViewGroup holds it, which is not necessarily view.
        removeFromParent(oldView);
        addViewToParent(view, newView, i, layoutParams);
    }

    /**
     * Returns without changes when view is not a ViewGroup or when view2 is already its child. In
     * the second case view2 keeps its current index and layout params.
     */
    public static void addViewToParent(View view, View view2, int i, ViewGroup.LayoutParams layoutParams) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        if (view2.getParent() == view) {
            return;
        }
        // A view that still has a parent cannot be added to another ViewGroup (addView throws), so
        // view2 is detached first.
        removeFromParent(view2);
        ((ViewGroup) view).addView(view2, i, layoutParams);
    }

    /**
     * New style yields 5, or 4 on a Vos ROM. Older styles yield 6 unless the font level is above
     * 6, in which case they yield 5.
     */
    public static int computeFontScaleLevel(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int i = 5;
        if (OsVersionUtils.isNewStyle(context)) {
            if (OsVersionUtils.isVosRom()) {
                i = 4;
            }
        } else if (!TextViewUtils.isFontLevelAbove(context, 6)) {
            i = 6;
        }
        return i;
    }

    /**
     * Vos ROMs return the edit-mode offset dimen for 7.0 and above or for below it. Everywhere
     * else resource id 0 is passed.
     */
    public static int computeEditModeOffset(VToolbar vToolbar, boolean z) {
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            float f = vToolbar.getRomVersion();
            int i2 = f >= 7.0f ? R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos7_0 : R.dimen.torviria_vtoolbar_offset_title_and_subtitle_editmode_vos6_0;
            return ColorUtils2.getDimensionPixelOffset(context, i2);
        }
        return ColorUtils2.getDimensionPixelOffset(context, 0);
    }

    /**
     * Returns a background color or drawable resource id, or 0 when the toolbar does not use the
     * OS background or its theme style is none of the four known styles. It first picks a
     * black-style and white-style pair, then lets the theme style and night state choose one of
     * them.
     */
    public static int computeBackgroundColorRes(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        boolean useVToolbarOSBackground = vToolbar.isUseVToolbarOSBackground();
        boolean applyGlobalTheme = vToolbar.isApplyGlobalTheme();
        // The current UI mode is compared against 32 to decide the night swap used at the end.
        boolean isNightMode = vToolbar.getCurrentUiMode() == 32;
        int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (!useVToolbarOSBackground) {
            return 0;
        }
        int blackStyleRes;
        int whiteStyleRes;
        // Tablets use card-style ids only when both the ROM 15 style and the card style are
        // active. Otherwise they use the rom13_5 tablet pair.
        if (responsiveState.deviceType == 2) {
            if (!OsVersionUtils.isRom15Style(context)) {
                blackStyleRes = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                whiteStyleRes = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            } else if (isCardStyleActive(vToolbar)) {
                blackStyleRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                whiteStyleRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
            } else {
                blackStyleRes = R.color.torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5;
                whiteStyleRes = R.color.torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5;
            }
        } else {
            // With the global theme, the method returns straight away with a resource looked up by
            // name in a system package: a drawable before ROM 15, a color from 15 on. If the
            // lookup gives an invalid id, the local rom15 black-style color is used.
            if (applyGlobalTheme) {
                int resId;
                if (OsVersionUtils.isBeforeRom15(f)) {
                    resId = ResourceIdUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    resId = ResourceIdUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
                return !ColorUtils2.isValidResId(resId) ? R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0 : resId;
            }
            // Before the ROM 15 style, both ids come from name lookups in a system package. The
            // validity checks below replace a failed lookup with the local rom15 color.
            if (!OsVersionUtils.isRom15Style(context)) {
                blackStyleRes = ResourceIdUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                whiteStyleRes = ResourceIdUtils.getIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            } else if (isCardStyleActive(vToolbar)) {
                blackStyleRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0;
                whiteStyleRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0;
            } else {
                blackStyleRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
                whiteStyleRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
            if (!ColorUtils2.isValidResId(blackStyleRes)) {
                blackStyleRes = R.color.torviria_vtoolbar_background_color_black_style_nonight_rom15_0;
            }
            if (!ColorUtils2.isValidResId(whiteStyleRes)) {
                whiteStyleRes = R.color.torviria_vtoolbar_background_color_white_style_nonight_rom15_0;
            }
        }
        // BlackStyle and the default style follow night mode and return the white-style id at
        // night. The NoNight variants never swap.
        if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle
                || vToolbarCurThemeResId == R.style.Torviria_VToolBar) {
            return isNightMode ? whiteStyleRes : blackStyleRes;
        }
        if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            return blackStyleRes;
        }
        // WhiteStyle swaps the other way and returns the black-style id at night.
        if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle) {
            return isNightMode ? blackStyleRes : whiteStyleRes;
        }
        if (vToolbarCurThemeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            return whiteStyleRes;
        }
        return 0;
    }

    /**
     * Builds the expanded and collapsed title size lists in pixels. Expanded holds min and max,
     * plus a middle entry between them in split UI. Collapsed holds one size.
     */
    public static void applyExpandedTitleTextSizes(VToolbar vToolbar, MarqueeConfig marqueeConfig) {
        List<Float> arrayList = new ArrayList<>();
        List<Float> arrayList2 = new ArrayList<>();
        Context context = vToolbar.getContext();
        boolean isSpliteUI = vToolbar.isSpliteUI();
        if (OsVersionUtils.isVosRom()) {
            int i = R.dimen.torviria_vtoolbar_expanded_title_text_size_min_vos7_0;
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, i) * 1.0f));
            // Example: in split UI the expanded list is [min, middle, max], and otherwise it is
            // [min, max].
            if (isSpliteUI) {
                arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_vos7_0) * 1.0f));
            }
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_vos7_0) * 1.0f));
            arrayList2.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_vos7_0) * 1.0f));
        } else {
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_min_rom16_10) * 1.0f));
            if (isSpliteUI) {
                arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_middle_rom16_10) * 1.0f));
            }
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_title_text_size_max_rom16_10) * 1.0f));
            arrayList2.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_title_text_size_rom16_0) * 1.0f));
        }
        // When the expanded view should use the collapsed size, the expanded list is replaced by
        // the single collapsed entry, so both states get the same one-value list.
        if (vToolbar.isExpandedUseCollapsedTextSizeTitleView()) {
            arrayList.clear();
            arrayList.addAll(arrayList2);
        }
        // Both lists are converted to float arrays in insertion order.
        marqueeConfig.setTextSizes(toFloatArray(arrayList), toFloatArray(arrayList2), 0);
    }

    /**
     * Turns each resolved size into a square: expanded as {e, e} and collapsed as {c, c}.
     */
    public static void applyMenuItemIconSizes(VToolbar vToolbar, MarqueeConfig marqueeConfig) {
        float[] fArr = new float[2];
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_vos7_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_vos7_0);
        } else {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_icon_size_rom16_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_icon_size_rom16_0);
        }
        marqueeConfig.setExpandedIconSize(new float[] { fArr[0], fArr[0] });
        marqueeConfig.setCollapsedIconSize(new float[] { fArr[1], fArr[1] });
    }

    /**
     * Same square pattern as the menu icons, using the logo-view icon dimens.
     */
    public static void applyLogoIconSizes(VToolbar vToolbar, MarqueeConfig marqueeConfig) {
        float[] fArr = new float[2];
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_vos7_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_vos7_0);
        } else {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_icon_size_rom16_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_icon_size_rom16_0);
        }
        float f = fArr[0];
        marqueeConfig.setExpandedIconSize(new float[] { f, f });
        float f1 = fArr[1];
        marqueeConfig.setCollapsedIconSize(new float[] { f1, f1 });
    }

    /**
     * The expanded square comes from the widthheight dimen, and both sides of the collapsed square
     * come from the heightheight dimen.
     */
    public static void applyLogoViewSizes(VToolbar vToolbar, MarqueeConfig marqueeConfig) {
        float[] fArr = new float[2];
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_vos7_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_vos7_0);
        } else {
            fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_logoview_widthheight_rom16_0);
            fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_logoview_heightheight_rom16_0);
        }
        float f = fArr[0];
        marqueeConfig.setExpandedViewSize(new float[] { f, f });
        float f1 = fArr[1];
        marqueeConfig.setCollapsedViewSize(new float[] { f1, f1 });
    }

    /**
     * Outside the new style both sizes stay 0. Inside it, each size is capped by
     * TextViewUtils.limitFontSize at level 3 on Vos ROMs and level 4 elsewhere.
     */
    public static void applySymbolFontSizes(VToolbar vToolbar, MarqueeConfig marqueeConfig) {
        float[] fArr = new float[2];
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isNewStyle(context)) {
            if (OsVersionUtils.isVosRom()) {
                fArr[0] = TextViewUtils.limitFontSize(context, ColorUtils2.getDimensionPixelSize(context,  R.dimen.torviria_vtoolbar_expanded_symbol_font_size_vos7_0), 3);
                fArr[1] = TextViewUtils.limitFontSize(context, ColorUtils2.getDimensionPixelSize(context,  R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_vos7_0), 3);
            } else {
                fArr[0] = TextViewUtils.limitFontSize(context, ColorUtils2.getDimensionPixelSize(context,  R.dimen.torviria_vtoolbar_expanded_symbol_font_size_rom16_0), 4);
                fArr[1] = TextViewUtils.limitFontSize(context, ColorUtils2.getDimensionPixelSize(context,  R.dimen.torviria_vtoolbar_collapsed_symbol_font_size_rom16_0), 4);
            }
        }
        // Arguments go in collapsed-then-expanded order, the reverse of the array indices filled
        // above.
        marqueeConfig.setSymbolFontSizes(fArr[1], fArr[0]);
    }

    /**
     * -1 as a color int is opaque white. Each RGB channel is mixed as white*f + channel*(1-f) and
     * rounded, and alpha is kept. Example: red 51 with f 0.3 gives 76.5 + 35.7 = 112.2, which
     * rounds to 112.
     */
    public static int blendWithWhite(int i, float f) {
        float alpha = Color.alpha(i);
        float red = (Color.red(-1) * f) + (Color.red(i) * (1.0f - f));
        float green = (Color.green(-1) * f) + (Color.green(i) * (1.0f - f));
        return Color.argb((int) alpha, Math.round(red), Math.round(green), Math.round((Color.blue(-1) * f) + (Color.blue(i) * (1.0f - f))));
    }

    /**
     * Returns a resolved color int, not a resource id. The global theme takes a color looked up by
     * name. A null responsive state, or a layout that is not large, resolves colorRes. Large
     * layouts use the theme menu text color.
     */
    @ColorInt
    public static int computeTitleColor(Context context, float f, boolean applyGlobalTheme, ResponsiveState responsiveState, @ColorRes int colorRes) {
        int i = 0;
        if (applyGlobalTheme) {
            i = ResourceIdUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo");
            i = ResourceIdUtils.getGlobalColorResId(context, i, true, "title_btn_text_defualt_normal_light");
            i = ColorUtils2.getColor(context, i);
        } else if (responsiveState == null) {
            i = ColorUtils2.getColor(context, colorRes);
        } else if (shouldUseLargeLayout(f, responsiveState)) {
            // applyGlobalTheme is always false on this branch, so computeMenuTextColor takes its
            // theme-color path.
            i = computeMenuTextColor(context, applyGlobalTheme);
        } else {
            i = ColorUtils2.getColor(context, colorRes);
        }
        return i;
    }

    /**
     * Sets the scale level for slot 0 and slot 1 of the toolbar. New style: expanded gets (2,2) in
     * round style and (3,4) otherwise, and collapsed gets (3,3) in round style and (4,4)
     * otherwise.
     */
    public static void applyFontScaleLevels(VToolbar vToolbar, boolean isExpandedPart) {
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isNewStyle(context)) {
            int i2 = 3;
            if (isExpandedPart) {
                vToolbar.setFontScaleLevel(0, CanvasUtils.isRoundStyle() ? 2 : 3);
                vToolbar.setFontScaleLevel(1, !CanvasUtils.isRoundStyle() ? 4 : 2);
                return;
            }
            vToolbar.setFontScaleLevel(0, CanvasUtils.isRoundStyle() ? 3 : 4);
            int i3 = 1;
            if (!CanvasUtils.isRoundStyle()) {
                i2 = 4;
            }
            vToolbar.setFontScaleLevel(i3, i2);
        } else if (vToolbar.getResponsiveState().deviceType == 2) {
            if (isExpandedPart) {
                vToolbar.setFontScaleLevel(0, 4);
                vToolbar.setFontScaleLevel(1, 4);
            } else {
                vToolbar.setFontScaleLevel(0, 7);
                vToolbar.setFontScaleLevel(1, 7);
            }
        } else {
            vToolbar.getRomVersion();
            int i4 = vToolbar.getHeadingLevel();
            // Phones: when the font level is above 6, heading level 1 gets (5,5) expanded and 7 in
            // slot 0 only when collapsed. Other heading levels get (5,5).
            if (TextViewUtils.isFontLevelAbove(vToolbar.getContext(), 6)) {
                if (i4 == 1) {
                    if (isExpandedPart) {
                        vToolbar.setFontScaleLevel(0, 5);
                        vToolbar.setFontScaleLevel(1, 5);
                        return;
                    }
                    // This path and the same case at 703 set only slot 0, so slot 1 keeps whatever
                    // value it had before.
                    vToolbar.setFontScaleLevel(0, 7);
                    return;
                }
                vToolbar.setFontScaleLevel(0, 5);
                vToolbar.setFontScaleLevel(1, 5);
            } else if (i4 == 1) {
                if (isExpandedPart) {
                    vToolbar.setFontScaleLevel(0, 5);
                    vToolbar.setFontScaleLevel(1, 5);
                    return;
                }
                vToolbar.setFontScaleLevel(0, 7);
            } else {
                // Font level 6 or below, heading level not 1: both slots get 6.
                vToolbar.setFontScaleLevel(0, 6);
                vToolbar.setFontScaleLevel(1, 6);
            }
        }
    }

    /**
     * Returns {width, height}. A null drawable gives {0, 0}. BitmapDrawable reports its minimum
     * size and other drawables their intrinsic size, which can be -1 for drawables with no
     * intrinsic size.
     */
    public static int[] getDrawableSize(Drawable drawable) {
        int[] iArr = new int[2];
        if (drawable == null) {
            return iArr;
        }
        boolean z = drawable instanceof BitmapDrawable;
        iArr[0] = z ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        iArr[1] = z ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        return iArr;
    }

    /**
     * New style sets centre title and subtitle to 3 in round style or 4 otherwise, and both
     * buttons to 4 or 5. The other branches never set the subtitle level. They use 6 on tablets,
     * and on phones 5 when the font level is above 6, otherwise 6.
     */
    public static void applyEditLayoutFontScale(VToolbar vToolbar, VEditLayout vEditLayout) {
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isNewStyle(context)) {
            int i = 4;
            vEditLayout.setFontScaleLevel_CenterTitle(CanvasUtils.isRoundStyle() ? 3 : 4);
            if (CanvasUtils.isRoundStyle()) {
                i = 3;
            }
            vEditLayout.setFontScaleLevel_CenterSubTitle(i);
            vEditLayout.setFontScaleLevel_LeftButton(CanvasUtils.isRoundStyle() ? 4 : 5);
            vEditLayout.setFontScaleLevel_RightButton(CanvasUtils.isRoundStyle() ? 4 : 5);
        } else if (vToolbar.getResponsiveState().deviceType == 2) {
            vEditLayout.setFontScaleLevel_CenterTitle(6);
            vEditLayout.setFontScaleLevel_LeftButton(6);
            vEditLayout.setFontScaleLevel_RightButton(6);
        } else {
            vToolbar.getRomVersion();
            if (TextViewUtils.isFontLevelAbove(vToolbar.getContext(), 6)) {
                vEditLayout.setFontScaleLevel_CenterTitle(5);
                vEditLayout.setFontScaleLevel_LeftButton(5);
                vEditLayout.setFontScaleLevel_RightButton(5);
            } else {
                vEditLayout.setFontScaleLevel_CenterTitle(6);
                vEditLayout.setFontScaleLevel_LeftButton(6);
                vEditLayout.setFontScaleLevel_RightButton(6);
            }
        }
    }

    /**
     * Shared core of the mode predicates. -1 never matches. Modes 4 to 6 match only when z is
     * false, and modes 0 to 3 only when z is true. Any other value, such as -2 or 7, matches for
     * both values of z.
     */
    private static boolean matchesUiMode(@MenuViewUIMode int i, boolean z) {
        if (i == -1) {
            return false;
        }
        if (i == 4 || i == 5 || i == 6) {
            return !z;
        }
        if (i == 0 || i == 1 || i == 2 || i == 3) {
            return z;
        }
        return true;
    }

    /**
     * True for modes 0 to 3 and for values outside -1..6. False for -1 and for 4, 5 and 6.
     */
    public static boolean isEnabledUiMode(@MenuViewUIMode int i) {
        return matchesUiMode(i, true);
    }

    /**
     * Returns a line-spacing extra in pixels: the vos5 dimen outside the ROM style and the rom13_5
     * dimen inside it.
     */
    public static int computeLineSpacingExtra(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (!OsVersionUtils.isRomStyle(vToolbar.getContext())) {
            return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_vos5_0);
        }
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_text_linespacingextra_rom13_5);
    }

    /**
     * Expanded and collapsed lists each hold [min, max] in pixels, taken from the Vos-ROM set or
     * the rom16 set, and are passed to the marquee config as float arrays.
     */
    public static void applyMenuItemTextSizes(VToolbar vToolbar, MarqueeConfig marqueeConfig) {
        List<Float> arrayList = new ArrayList<>();
        List<Float> arrayList2 = new ArrayList<>();
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVosRom()) {
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_vos7_0) * 1.0f));
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_vos7_0) * 1.0f));
            arrayList2.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_vos7_0) * 1.0f));
            arrayList2.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_vos7_0) * 1.0f));
        } else {
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_min_rom16_0) * 1.0f));
            arrayList.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_text_size_max_rom16_0) * 1.0f));
            arrayList2.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_min_rom16_0) * 1.0f));
            arrayList2.add(Float.valueOf(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_text_size_max_rom16_0) * 1.0f));
        }
        marqueeConfig.setTextSizes(toFloatArray(arrayList), toFloatArray(arrayList2), 0);
    }

    /**
     * The length comes from ArrayUtils.getSize. Each element is unboxed through unboxFloat with
     * 0.0f as the fallback, so a null entry becomes 0.
     */
    private static float[] toFloatArray(List<Float> list) {
        float[] fArr = new float[ArrayUtils.getSize(list)];
        for (int i = 0; i < fArr.length; i++) {
            fArr[i] = LayoutManagerDescriber.unboxFloat(list.get(i), 0.0f);
        }
        return fArr;
    }

    /**
     * Multiplies each RGB channel by f and truncates, keeping alpha. Example: 0xFF3366CC with f
     * 0.3 gives channels 15, 30 and 61.
     */
    public static int scaleColorBrightness(int i, float f) {
        return Color.argb(Color.alpha(i), (int) (Color.red(i) * f), (int) (Color.green(i) * f), (int) (Color.blue(i) * f));
    }

    /**
     * Same resolve-and-apply flow as applyTitleTextSize, with edit-mode ids. Non-Vos phones step
     * through 16, 15 and 14. The 14 step and the step below it pick the same rom13_5 id.
     */
    public static void applyEditModeTitleTextSize(VToolbar vToolbar, VFontLimitedTextView vFontLimitedTextView) {
        float[] fArr;
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        int[] iArr = new int[2];
        if (OsVersionUtils.isVos()) {
            if (f >= 7.0f) {
                iArr[0] = R.dimen.torviria_vtoolbar_second_title_text_size_min_vos7_0;
                iArr[1] = R.dimen.torviria_vtoolbar_second_title_text_size_max_vos7_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
                iArr[1] = R.dimen.torviria_vtoolbar_second_title_text_size_vos5_0;
            }
        } else if (vToolbar.getResponsiveState().deviceType == 2) {
            if (f >= 14.0f) {
                iArr[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
                iArr[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom14_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
                iArr[1] = R.dimen.torviria_vtoolbar_padtablet_second_title_text_size_rom13_5;
            }
        } else if (f >= 16.0d) {
            iArr[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_min_rom16_0;
            iArr[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_max_rom16_0;
        } else if (f >= 15.0d) {
            iArr[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom15_0;
            iArr[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom15_0;
        } else if (f >= 14.0d) {
            iArr[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
        } else {
            iArr[0] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_editmode_title_text_size_rom13_5;
        }
        float[] fArr2 = new float[2];
        fArr2[0] = ColorUtils2.getDimensionPixelSize(context, iArr[0]);
        fArr2[1] = ColorUtils2.getDimensionPixelSize(context, iArr[1]);
        fArr = fArr2;
        VViewUtils.setTextSizeValue(vFontLimitedTextView, 0, fArr[1]);
        if (OsVersionUtils.isNewStyle(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            VViewUtils.setAutoSizePresetSizes(vFontLimitedTextView, fArr, 0);
        }
    }

    /**
     * Vos 7.0 and later and non-Vos 16.0 and later use a min/max pair. Older versions use one id
     * twice. The max is applied, and auto-size presets are added under the usual new-style and
     * ROM-flag conditions.
     */
    @SuppressLint("RestrictedApi")
    public static void applyButtonTextSize(TextView textView, VToolbar vToolbar) {
        float f = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        int[] iArr = new int[2];
        if (OsVersionUtils.isVos()) {
            if (f >= 7.0f) {
                iArr[0] = R.dimen.torviria_vtoolbar_button_text_size_min_vos7;
                iArr[1] = R.dimen.torviria_vtoolbar_button_text_size_max_vos7;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
                iArr[1] = R.dimen.torviria_vtoolbar_button_text_size_vos6;
            }
        } else if (f >= 16.0f) {
            iArr[0] = R.dimen.torviria_vtoolbar_button_text_size_min_rom16_0;
            iArr[1] = R.dimen.torviria_vtoolbar_button_text_size_max_rom16_0;
        } else {
            iArr[0] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_button_text_size_rom13_5;
        }
        float[] fArr = {ColorUtils2.getDimensionPixelSize(context, iArr[0]), ColorUtils2.getDimensionPixelSize(context, iArr[1])};
        VViewUtils.setTextSizeValue(textView, 0, fArr[1]);
        if (OsVersionUtils.isNewStyle(context) && vToolbar.isAutoSizeTextEnableByRom()) {
            VViewUtils.setAutoSizePresetSizes(textView, fArr, 0);
        }
    }

    /**
     * Returns a dimen resource id, not pixels. The order is Vos first, then tablet, then land
     * style (z), then the default phone margin.
     */
    public static int computeMenuItemMargin(Context context, float f, ResponsiveState responsiveState, boolean z) {
        if (OsVersionUtils.isVos()) {
            return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_vos5_0;
        }
        if (responsiveState.deviceType == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_rom13_5;
        }
        if (z) {
            return R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_rom13_5;
        }
        return R.dimen.torviria_vtoolbar_menu_item_margin_rom13_5;
    }

    /**
     * Returns three pixel sizes in this order: normal icon, land-style icon and icon with
     * background.
     */
    @Size(3L)
    public static int[] computeMenuIconSizes(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int[] iArr = new int[3];
        if (OsVersionUtils.isVos()) {
            iArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_vos7_0);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_vos7_0);
            iArr[2] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_vos7_0);
        }else {
            // The comparison is strictly greater than 15, so 15.0 gets the rom13_5 ids and 15.5
            // gets the rom16_0 ids. The background-icon size always comes from rom16_0.
            double version = vToolbar.getRomVersion();
            iArr[0] = ColorUtils2.getDimensionPixelSize(context,
                    version > 15 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_rom13_5);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context,
                    version > 15 ? R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom16_0 : R.dimen.torviria_vtoolbar_menu_item_iconsize_landstyle_rom13_5);
            iArr[2] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_iconsize_needbg_rom16_0);
        }
        return iArr;
    }

    /**
     * Returns four pixel paddings: [start, end, edit start, edit end]. A known title-margin dimen
     * type adds its dp offset to all four and returns at once. Otherwise a device- or
     * version-based margin plus an indent or land-style term is added.
     */
    public static int[] computeTitlePadding(VToolbar vToolbar, float f, ResponsiveState responsiveState, Context context) {
        int i1 = vToolbar.getTitleMarginDimenType();
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        boolean z = vToolbar.canUseLandStyle();
        int[] iArr3 = new int[4];
        // i2 starts as the indent calculator's indent in pixels, or 0 when there is no calculator.
        IndentCalculator indentCalculator = responsiveState.getIndentCalculator();
        int i2 = 0;
        if (indentCalculator != null) {
            i2 = ColorUtils2.dp2Px(indentCalculator.getIndentDp());
        }
        int i3 = responsiveState.deviceType;
        int gridLandEdge = 0;
        // For deviceType 1 or 4, with any bit of mask 240 set in windowStatus and at least 4
        // columns, the toolbar's grid land edge replaces the indent when it is non-zero.
        if ((i3 == 1 || i3 == 4) && (responsiveState.windowStatus & 240) != 0 && indentCalculator != null && indentCalculator.getColumnCount() >= 4) {
            gridLandEdge = vToolbar.getGridLandEdge();
        }
        if (gridLandEdge != 0) {
            i2 = gridLandEdge;
        }
        // On Vos, the vos6 style chooses both the normal pair and the edit pair, and the edit
        // start and end use the same id.
        if (OsVersionUtils.isVos()) {
            if (OsVersionUtils.isVos6Style(context)) {
                iArr[0] = R.dimen.torviria_vtoolbar_padding_start_vos6_0;
                iArr[1] = R.dimen.torviria_vtoolbar_padding_end_vos6_0;
            } else {
                iArr[0] = R.dimen.torviria_vtoolbar_padding_start_vos5_0;
                iArr[1] = R.dimen.torviria_vtoolbar_padding_end_vos5_0;
            }
            if (OsVersionUtils.isVos6Style(context)) {
                iArr2[0] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
                iArr2[1] = R.dimen.torviria_vtoolbar_editmode_padding_startend_vos6_0;
            } else {
                iArr2[0] = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
                iArr2[1] = R.dimen.torviria_vtoolbar_edit_padding_startend_vos5_0;
            }
            // A known margin type returns as soon as its dp offset has been added to all four
            // sides. In that case neither the land-style term nor the indent term is applied.
            int i5 = getTitleMarginOffset(i1);
            if (i5 != Integer.MIN_VALUE) {
                iArr3[0] = ColorUtils2.getDimensionPixelSize(context, iArr[0]);
                iArr3[1] = ColorUtils2.getDimensionPixelSize(context, iArr[1]);
                iArr3[2] = ColorUtils2.getDimensionPixelSize(context, iArr2[0]);
                iArr3[3] = ColorUtils2.getDimensionPixelSize(context, iArr2[1]);
                int i6 = ColorUtils2.dp2Px(i5);
                iArr3[0] = iArr3[0] + i6;
                iArr3[1] = iArr3[1] + i6;
                iArr3[2] = iArr3[2] + i6;
                iArr3[3] = iArr3[3] + i6;
                return iArr3;
            }
            // Without a known type, Vos adds 3dp in land style and 0 otherwise. In the new style
            // with a non-zero indent, it adds the indent minus 26dp instead.
            int i8 = ColorUtils2.dp2PxByContext(context, z ? 3.0f : 0.0f);
            if (OsVersionUtils.isNewStyle(vToolbar.getContext()) && i2 != 0) {
                i8 = i2 - ColorUtils2.dp2Px(26);
            }
            iArr3[0] = ColorUtils2.getDimensionPixelSize(context, iArr[0]) + i8;
            iArr3[1] = ColorUtils2.getDimensionPixelSize(context, iArr[1]) + i8;
            iArr3[2] = ColorUtils2.getDimensionPixelSize(context, iArr2[0]) + i8;
            iArr3[3] = ColorUtils2.getDimensionPixelSize(context, iArr2[1]) + i8;
        } else {
            // Outside Vos, the edit paddings copy the normal start and end values before any
            // offsets are added.
            iArr[0] = R.dimen.torviria_vtoolbar_padding_start_rom13_5;
            iArr[1] = R.dimen.torviria_vtoolbar_padding_end_rom13_5;

            iArr3[0] = ColorUtils2.getDimensionPixelSize(context, iArr[0]);
            iArr3[1] = ColorUtils2.getDimensionPixelSize(context, iArr[1]);
            iArr3[2] = iArr3[0];
            iArr3[3] = iArr3[1];

            int j2 = getTitleMarginOffset(i1);
            if (j2 != Integer.MIN_VALUE) {
                int n = ColorUtils2.dp2Px(j2);
                iArr3[0] = iArr3[0] + n;
                iArr3[1] = iArr3[1] + n;
                iArr3[2] = iArr3[2] + n;
                iArr3[3] = iArr3[3] + n;
                return iArr3;
            }
            int i10;
            // The fallback margin type depends on the device: tablet 53 (6dp), flip fold 51 (2dp),
            // version 11 or higher 50 (0dp), 3 up to 11 gives 48 (-8dp), 2.6 up to 3 gives 50, and
            // below 2.6 gives 48.
            if (responsiveState.deviceType == 2) {
                i10 = ColorUtils2.dp2Px(getTitleMarginOffset(53));
            } else if (FeatureUtils.isFlipFold(context)) {
                i10 = ColorUtils2.dp2Px(getTitleMarginOffset(51));
            } else if (f >= 11.0f) {
                i10 = ColorUtils2.dp2Px(getTitleMarginOffset(50));
            } else if (f >= 3.0d) {
                i10 = ColorUtils2.dp2Px(getTitleMarginOffset(48));
            } else if (f >= 2.6d) {
                i10 = ColorUtils2.dp2Px(getTitleMarginOffset(50));
            } else {
                i10 = ColorUtils2.dp2Px(getTitleMarginOffset(48));
            }

            int i9 = vToolbar.canUseLandStyle() ? ColorUtils2.dp2Px(3) : 0;
            // In the new style with a non-zero indent, indent minus 24dp replaces the 3dp
            // land-style term. Example at density 1: tablet margin 6 plus indent 40 minus 24 adds
            // 22px to each side.
            int i11 = i10 + (OsVersionUtils.isNewStyle(vToolbar.getContext()) && i2 != 0 ? i2 - ColorUtils2.dp2Px(24) : i9);
            iArr3[0] = iArr3[0] + i11;
            iArr3[1] = iArr3[1] + i11;
            iArr3[2] = iArr3[2] + i11;
            iArr3[3] = iArr3[3] + i11;
        }
        return iArr3;
    }

    /**
     * Returns [start, end] in pixels. Each value is a base dimen plus dp2Px(i), and the end dimen
     * has a land-style variant. The Vos and non-Vos paths differ only in which ids they use.
     */
    public static int[] computeInternalMargins(VToolbar vToolbar, int i) {
        Context context = vToolbar.getContext();
        boolean canUseLandStyle = vToolbar.canUseLandStyle();
        int index_marginstart = R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_vos5_0;
        int index_marginend = canUseLandStyle ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_vos5_0 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_vos5_0;

        int[] iArr = new int[2];
        if (OsVersionUtils.isVos()) {
            iArr[0] = ColorUtils2.getDimensionPixelSize(context, index_marginstart) + ColorUtils2.dp2Px(i);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, index_marginend) + ColorUtils2.dp2Px(i);
        } else {
            index_marginstart = R.dimen.torviria_vtoolbar_internaltoolbar_marginstart_base_rom13_5;
            index_marginend = canUseLandStyle ? R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_landstyle_rom13_5 : R.dimen.torviria_vtoolbar_internaltoolbar_marginend_base_rom13_5;

            iArr[0] = ColorUtils2.getDimensionPixelSize(context, index_marginstart) + ColorUtils2.dp2Px(i);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, index_marginend) + ColorUtils2.dp2Px(i);
        }
        return iArr;
    }

    /**
     * Returns the minimum [width, height] in pixels for the navigation view in land style, from
     * vos5 dimens on Vos and rom13_5 dimens elsewhere.
     */
    @Size(2L)
    public static int[] computeNavigationLandMinSize(VToolbar vToolbar) {
        Context context = vToolbar.getContext();

        int index_minwidth = R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_vos5_0;
        int index_minheight = R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_vos5_0;

        int[] iArr = new int[2];
        if (OsVersionUtils.isVos()) {
            iArr[0] = ColorUtils2.getDimensionPixelSize(context, index_minwidth);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, index_minheight);
        } else {
            index_minwidth = R.dimen.torviria_vtoolbar_navigationview_minwidth_landstyle_rom13_5;
            index_minheight = R.dimen.torviria_vtoolbar_navigationview_minheight_landstyle_rom13_5;

            iArr[0] = ColorUtils2.getDimensionPixelSize(context, index_minwidth);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, index_minheight);
        }
        return iArr;
    }

    /**
     * Same shape as computeNavigationLandMinSize, using the non-land-style navigation dimens.
     */
    @Size(2L)
    public static int[] computeNavigationMinSize(VToolbar vToolbar) {
        Context context = vToolbar.getContext();

        int index_minwidth = R.dimen.torviria_vtoolbar_navigationview_minwidth_vos5_0;
        int index_minheight = R.dimen.torviria_vtoolbar_navigationview_minheight_vos5_0;

        int[] iArr = new int[2];
        if (OsVersionUtils.isVos()) {
            iArr[0] = ColorUtils2.getDimensionPixelSize(context, index_minwidth);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, index_minheight);
        } else {
            index_minwidth = R.dimen.torviria_vtoolbar_navigationview_minwidth_rom13_5;
            index_minheight = R.dimen.torviria_vtoolbar_navigationview_minheight_rom13_5;

            iArr[0] = ColorUtils2.getDimensionPixelSize(context, index_minwidth);
            iArr[1] = ColorUtils2.getDimensionPixelSize(context, index_minheight);
        }
        return iArr;
    }

    /**
     * SOURCE retention means the compiler discards the annotation, so it is never visible at
     * runtime. It declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisablePlusType {
    }

    /**
     * Both 1 and 2 pass matchesUiMode(i, true), so the result reduces to i == 1 or i == 2.
     */
    public static boolean isMiddleMode(@MenuViewUIMode int i) {
        if (!matchesUiMode(i, true)) {
            return false;
        }
        return i == 1 || i == 2;
    }

    /**
     * Returns a dimen resource id: the tablet id for deviceType 2, otherwise the land-style id,
     * otherwise the rom13_5 default.
     */
    public static int computeMenuItemMarginParent(float f, ResponsiveState responsiveState, boolean canUseLandStyle) {

        int index_extra = R.dimen.torviria_vtoolbar_menu_item_margin_parent_rom13_5;
        if (responsiveState.deviceType == 2) {
            index_extra = R.dimen.torviria_vtoolbar_padtablet_menu_item_margin_parent_rom13_5;
        } else if (canUseLandStyle) {
            index_extra = R.dimen.torviria_vtoolbar_landstyle_menu_item_margin_parent_rom13_5;
        }
        return index_extra;
    }

    /**
     * Returns a color int. With the global theme, a color is resolved by name starting from
     * resource id -1, and a result of 0 falls back to the theme's edit-button color with the main
     * theme color as its default. Without the global theme, that fallback is used directly.
     */
    public static int computeEditButtonTextColor(Context context, boolean applyGlobalTheme) {
        int cachedSystemColor;

        if (applyGlobalTheme) {
            int latestSystemColor = -1;
            latestSystemColor = ResourceIdUtils.getGlobalColorResId(context, latestSystemColor, true, "title_btn_text_defualt_normal_light");
            cachedSystemColor = ColorUtils2.getColor(context, latestSystemColor);
            if (cachedSystemColor == 0) {
                cachedSystemColor = VThemeIconUtils.getThemeColor(
                        context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
            }
        } else {
            cachedSystemColor = VThemeIconUtils.getThemeColor(
                    context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
        }
        return cachedSystemColor;
    }

    /**
     * Returns [width, height] in pixels. Every branch uses the same width id except Vos, which has
     * its own. Height follows the version: Vos 7.0 and later, non-Vos 16.0 and later, or the older
     * ids.
     */
    public static int[] computeMenuItemSize(float f, Context context) {
        int[] iArr3 = new int[2];
        if (OsVersionUtils.isVos()) {
            if (f >= 7.0f) {
                iArr3[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                iArr3[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos7_0);
            } else {
                iArr3[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_vos5_0);
                iArr3[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_vos5_0);
            }
        } else {
            iArr3[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
            if (f >= 16.0f) {
                iArr3[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                iArr3[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom16_0);
            } else {
                iArr3[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
                iArr3[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
            }
        }
        return iArr3;
    }

    /**
     * Returns a pixel gap between navigation and title. Vos picks by version 7.0, then the vos6
     * style, then vos5. Non-Vos uses the land-style id when asked, and otherwise the rom13_5
     * default.
     */
    public static int computeNavigationTitleMargin(VToolbar vToolbar, boolean canUseLandStyle) {
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();

        int index_extra = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_rom13_5;
        if (OsVersionUtils.isVos()) {
            if (f >= 7f) {
                index_extra = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos7_0;
            } else if (OsVersionUtils.isVos6Style(context)) {
                index_extra = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos6_0;
            } else {
                index_extra = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_vos5_0;
            }
        } else if (canUseLandStyle) {
            index_extra = R.dimen.torviria_vtoolbar_margin_between_navigation_and_title_landstyle_rom13_5;
        }
        return ColorUtils2.getDimensionPixelSize(context, index_extra);
    }

    /**
     * Returns a start inset in pixels for a title with no navigation view. The Vos7 style uses a
     * fixed 13dp and the non-Vos new style a fixed 18dp. Other cases read style- or
     * land-style-specific dimens.
     */
    public static int computeTitleInsetStart(float f, Context context, boolean canUseLandStyle) {
        if (OsVersionUtils.isVos()) {
            if (OsVersionUtils.isVos7Style(context)) {
                return ColorUtils2.dp2Px(13);
            }
            int index_extra = R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos5_0;

            if (OsVersionUtils.isVos6Style(context)) {
                index_extra = R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_vos6_0;
            }
            return ColorUtils2.getDimensionPixelSize(context, index_extra);
        } else {
            if (OsVersionUtils.isNewStyle(context)) {
                return ColorUtils2.dp2Px(18);
            }
            int index_extra = R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_rom13_5;

            if (canUseLandStyle) {
                index_extra = R.dimen.torviria_vtoolbar_titleview_nonavigation_inset_start_landstyle_rom13_5;
            }
            return ColorUtils2.getDimensionPixelSize(context, index_extra);
        }
    }

    /**
     * True only for modes 2 and 3.
     */
    public static boolean isBottomUiMode(@MenuViewUIMode int i) {
        if (i == 3 || i == 2) {
            return true;
        }
        return false;
    }

    /**
     * True for modes 4 to 6 and for values outside -1..6. False for -1 and for 0 to 3.
     */
    public static boolean isTextBackgroundMode(@MenuViewUIMode int i) {
        return matchesUiMode(i, false);
    }

    /**
     * Returns a color resource id. Outside the ROM style, the incoming id goes through
     * resolveTitleColorRamless unchanged.
     */
    @ColorRes
    public static int computeMenuTextColorRes(VToolbar vToolbar, @ColorRes int i) {
        if (!OsVersionUtils.isRomStyle(vToolbar.getContext())) {
            if (vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle
                    && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar
                    && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle_NoNight
                    && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_WhiteStyle) {
                vToolbar.getVToolbarCurThemeResId();
            }
            return resolveTitleColorRamless(vToolbar, i);
        }
        // In the ROM style, the default and BlackStyle themes share the rom13_5 menu color, the
        // other three known styles have their own ids, and an unknown style keeps the incoming i.
        if (vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar_BlackStyle && vToolbar.getVToolbarCurThemeResId() != R.style.Torviria_VToolBar) {
            if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                i = R.color.torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                i = R.color.torviria_vtoolbar_menu_text_color_white_style_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                i = R.color.torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0;
            }
        } else {
            i = R.color.torviria_vtoolbar_menu_text_color_rom13_5;
        }
        return i;
    }

    /**
     * False for a null toolbar, when card style is off, or when the global theme is on. Otherwise
     * the ROM 15 style check decides.
     */
    public static boolean isCardStyleActive(VToolbar vToolbar) {
        if (vToolbar == null) {
            return false;
        }
        if (!vToolbar.isCardStyle() || vToolbar.isApplyGlobalTheme()) {
            return false;
        }
        return OsVersionUtils.isRom15Style(vToolbar.getContext());
    }

    /**
     * Returns a color resource id chosen by theme style. Outside the ROM style, the vos5 ids are
     * passed through the ramless resolver. Inside it, each style picks rom16_0 in the new style,
     * rom13_5 for legacy versions and rom15_0 otherwise.
     */
    public static int computeTitleTextColor(VToolbar vToolbar, @ColorRes int colorRes) {
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        boolean applyGlobalTheme = vToolbar.isApplyGlobalTheme();
        if (!OsVersionUtils.isRomStyle(context)) {
            if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle || vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_vos5_0;
            } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0;
            }
            // An unknown theme style reaches the ramless resolver with the caller's colorRes
            // unchanged.
            return resolveTitleColorRamless(vToolbar, colorRes);
        }
        if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle || vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
            if (OsVersionUtils.isNewStyle(context)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_rom16_0;
            } else if (OsVersionUtils.isLegacyRomVersion(f)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_rom13_5;
            } else {
                colorRes = R.color.torviria_vtoolbar_title_text_color_rom15_0;
            }
        } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            if (OsVersionUtils.isNewStyle(context)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0;
            } else if (OsVersionUtils.isLegacyRomVersion(f)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5;
            } else {
                colorRes = R.color.torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0;
            }
        } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
            if (OsVersionUtils.isNewStyle(context)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_rom16_0;
            } else if (OsVersionUtils.isLegacyRomVersion(f)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_rom13_5;
            } else {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_rom15_0;
            }
        } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            if (OsVersionUtils.isNewStyle(context)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0;
            } else if (OsVersionUtils.isLegacyRomVersion(f)) {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5;
            } else {
                colorRes = R.color.torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0;
            }
        }
        // With the global theme, the chosen id is handed to getGlobalResId together with a system
        // color name, which may replace it.
        return applyGlobalTheme ? ResourceIdUtils.getGlobalResId(context, colorRes, applyGlobalTheme, "window_Title_Color_light", "color", "vivo") : colorRes;
    }

    /**
     * Public alias that delegates to computeTitleTextColor.
     */
    public static int getTitleTextColor(VToolbar vToolbar, @ColorRes int colorRes) {
        return computeTitleTextColor(vToolbar, colorRes);
    }

    /**
     * For each known theme style, the new style chooses the Vos7 or rom16 id. The ROM style splits
     * at version 15. Any other style uses the rom15 id.
     */
    public static int computeSubtitleColor(VToolbar vToolbar, @ColorRes int colorRes) {
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        boolean applyGlobalTheme = vToolbar.isApplyGlobalTheme();
        int defaultColorRes = colorRes;
        if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle || vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
            if (OsVersionUtils.isNewStyle(context)) {
                if (OsVersionUtils.isVos7Style(context)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_vos7_0;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_rom16_0;
                }
            } else if (OsVersionUtils.isRomStyle(context)) {
                if (OsVersionUtils.isBeforeRom15(f)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_rom13_5;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
                }
            } else {
                colorRes = R.color.torviria_vtoolbar_subtitle_text_color_rom15_0;
            }
        } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            if (OsVersionUtils.isNewStyle(context)) {
                if (OsVersionUtils.isVos7Style(context)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0;
                }
            } else if (OsVersionUtils.isRomStyle(context)) {
                if (OsVersionUtils.isBeforeRom15(f)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
                }
            } else {
                colorRes = R.color.torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0;
            }
        } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
            if (OsVersionUtils.isNewStyle(context)) {
                if (OsVersionUtils.isVos7Style(context)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_vos7_0;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom16_0;
                }
            } else if (OsVersionUtils.isRomStyle(context)) {
                if (OsVersionUtils.isBeforeRom15(f)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom13_5;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
                }
            } else {
                colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_rom15_0;
            }
        } else if (vToolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            if (OsVersionUtils.isNewStyle(context)) {
                if (OsVersionUtils.isVos7Style(context)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0;
                }
            } else if (OsVersionUtils.isRomStyle(context)) {
                if (OsVersionUtils.isBeforeRom15(f)) {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5;
                } else {
                    colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
                }
            } else {
                colorRes = R.color.torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0;
            }
        }
        // With the global theme, the caller's original colorRes is returned and every choice made
        // above is dropped.
        return applyGlobalTheme ? defaultColorRes : colorRes;
    }

    /**
     * Fills expanded and collapsed [width, height] pairs in pixels for the marquee config. Modes
     * outside isEnabledUiMode get -2 in all four slots. Leading modes get fixed sizes, and other
     * enabled modes get width -2 with a fixed height.
     */
    public static void applyMenuItemViewSizes(VToolbar vToolbar, @MenuViewUIMode int i, MarqueeConfig marqueeConfig) {
        Context context = vToolbar.getContext();
        float[] fArr = new float[2];
        float[] fArr2 = new float[2];
        if (isEnabledUiMode(i)) {
            if (OsVersionUtils.isVosRom()) {
                if (isLeadingMode(i)) {
                    fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_vos7_0);
                    fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
                } else {
                    fArr[0] = -2.0f;
                    fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_vos7_0);
                }
            } else if (isLeadingMode(i)) {
                fArr[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_width_rom16_0);
                fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            } else {
                fArr[0] = -2.0f;
                fArr[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_expanded_menuitem_view_height_rom16_0);
            }
            if (OsVersionUtils.isVosRom()) {
                if (isLeadingMode(i)) {
                    fArr2[0] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_vos7_0);
                    fArr2[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
                } else {
                    fArr2[0] = -2.0f;
                    fArr2[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_height_vos7_0);
                }
            } else if (isLeadingMode(i)) {
                // Non-Vos collapsed leading items use the width dimen for both sides, giving a
                // square.
                float i2 = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
                fArr2[0] = i2;
                fArr2[1] = i2;
            } else {
                fArr2[0] = -2.0f;
                // Non-Vos collapsed non-leading items also take their height from the width dimen.
                fArr2[1] = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_collapsed_menuitem_view_width_rom16_0);
            }
        } else {
            fArr[0] = -2.0f;
            fArr[1] = -2.0f;
            fArr2[0] = -2.0f;
            fArr2[1] = -2.0f;
        }
        marqueeConfig.setExpandedViewSize(fArr);
        marqueeConfig.setCollapsedViewSize(fArr2);
    }

    /**
     * Returns a divider color resource id, in spite of the method name. i is compared against the
     * theme style ids. Outside the ROM style, each style has a vos5 and a vos6 id. Inside it, each
     * style has a rom13_5 and a rom15_0 id, and an unknown style gets the rom13_5 default.
     */
    @ColorRes
    public static int computeDividerParams(Context context, float f, int i) {
        if (!OsVersionUtils.isRomStyle(context)) {
            int colorRes = !OsVersionUtils.isVos6Style(context) ? R.color.torviria_vtoolbar_divider_color_vos5_0 : R.color.torviria_vtoolbar_divider_color_vos6_0;
            if (i == R.style.Torviria_VToolBar_BlackStyle || i == R.style.Torviria_VToolBar) {
                int index_extra = R.color.torviria_vtoolbar_divider_color_vos6_0;
                if (!OsVersionUtils.isVos6Style(context)) {
                    index_extra = R.color.torviria_vtoolbar_divider_color_vos5_0;
                }
                colorRes = index_extra;
            } else if (i == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                int index_extra = R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos6_0;
                if (!OsVersionUtils.isVos6Style(context)) {
                    index_extra = R.color.torviria_vtoolbar_divider_color_black_style_nonight_vos5_0;
                }
                colorRes = index_extra;
            } else if (i == R.style.Torviria_VToolBar_WhiteStyle) {
                int index_extra = R.color.torviria_vtoolbar_divider_color_white_style_vos6_0;
                if (!OsVersionUtils.isVos6Style(context)) {
                    index_extra = R.color.torviria_vtoolbar_divider_color_white_style_vos5_0;
                }
                colorRes = index_extra;
            } else if (i == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                int index_extra = R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos6_0;
                if (!OsVersionUtils.isVos6Style(context)) {
                    index_extra = R.color.torviria_vtoolbar_divider_color_white_style_nonight_vos5_0;
                }
                colorRes = index_extra;
            }
            return colorRes;
        }
        int params = R.color.torviria_vtoolbar_divider_color_rom13_5;
        if (i == R.style.Torviria_VToolBar_BlackStyle || i == R.style.Torviria_VToolBar) {
            params = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_rom15_0 : R.color.torviria_vtoolbar_divider_color_rom13_5;
        } else if (i == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            params = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 : R.color.torviria_vtoolbar_divider_color_black_style_nonight_rom13_5;
        } else if (i == R.style.Torviria_VToolBar_WhiteStyle) {
            params = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_white_style_rom15_0 : R.color.torviria_vtoolbar_divider_color_white_style_rom13_5;
        } else if (i == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            params = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 : R.color.torviria_vtoolbar_divider_color_white_style_nonight_rom13_5;
        }
        return params;
    }

    /**
     * Always false on Vos ROMs and on tablets. Heading level 1 is true only up to 4.5. Other
     * levels are true when z is false and f is below 11 or between 13 and 14.
     */
    public static boolean isLegacyTitleStyle(Context context, float f, int i, boolean z, ResponsiveState responsiveState) {
        if (OsVersionUtils.isVosRom()) {
            return false;
        }
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return false;
        }
        if (i == 1) {
            return !(f > 4.5f);
        }
        // Traced: f 12 gives false, 13.8 gives true and 10 gives true, each with z false. Any f
        // from 14 upward, or z true, gives false.
        return !z && !(f >= 14.0f) && (f <= 13.5f && f >= 13.0f || !(11.0 <= f) || !(f < 13.0f));
    }

    /**
     * Returns a divider height in pixels. Vos splits at 7.0. Others split by tablet versus phone
     * and by whether the version is before ROM 15. A null responsive state counts as a phone.
     */
    public static int computeDividerHeight(Context context, ResponsiveState responsiveState, float f) {
        if (OsVersionUtils.isVos()) {
            return ColorUtils2.getDimensionPixelSize(context,
                    f >= 7.0f ? R.dimen.torviria_vtoolbar_horizontal_divider_height_vos7_0
                    : R.dimen.torviria_vtoolbar_horizontal_divider_height_vos5_0);
        }
        return ColorUtils2.getDimensionPixelSize(context,
                responsiveState != null && responsiveState.deviceType == 2
                ? OsVersionUtils.isBeforeRom15(f) ? R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom13_5
                : R.dimen.torviria_vtoolbar_padtablet_horizontal_divider_height_rom15_0
                : OsVersionUtils.isBeforeRom15(f) ? R.dimen.torviria_vtoolbar_horizontal_divider_height_rom13_5
                : R.dimen.torviria_vtoolbar_horizontal_divider_height_rom15_0);
    }

    /**
     * offsetDp holds a dimen resource id, not a dp value. Vos picks by vos6 style. Others pick the
     * first-delta id when isPortrait is true.
     */
    public static int computeTitleVerticalOffset(Context context, float romVersion, boolean isPortrait) {
        int offsetDp;
        if (OsVersionUtils.isVos()) {
            offsetDp = OsVersionUtils.isVos6Style(context)
                    ? R.dimen.torviria_vtoolbar_titieview_delta_veroffset_vos6 : R.dimen.torviria_vtoolbar_titieview_delta_veroffset_vos5;
            return ColorUtils2.getDimensionPixelSize(context, offsetDp);
        }
        offsetDp = isPortrait ? R.dimen.torviria_vtoolbar_titieview_first_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_titieview_delta_veroffset_rom13_5;
        return ColorUtils2.getDimensionPixelSize(context, offsetDp);
    }

    /**
     * Returns a Rect used as four paddings: left and right come from the edit start padding, and
     * top and bottom from the menu text padding. Values come from vos5 or rom13_5 dimens.
     */
    public static Rect createEditStartPadding(VToolbar vToolbar) {
        Rect rect = new Rect();
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVos()) {
            rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_vos5_0);
            rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
        } else {
            rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
            rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
            rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        }
        return rect;
    }

    /**
     * The corner radius is 100dp in round style and the theme radius at level 102 otherwise.
     */
    public static GradientDrawable createMenuUiModeDrawable(Context context, @MenuViewUIMode int i, ColorStateList colorStateList) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(CanvasUtils.isRoundStyle() ? ColorUtils2.dp2Px(100) : VThemeIconUtils.getCornerRadius(context, 102, true));
        // -1 is the Drawable value for no intrinsic size, so the drawable takes whatever bounds
        // its host gives it.
        gradientDrawable.setSize(-1, -1);
        // Stroke modes (2, 5) get an outline in the colors of the list. Every other mode,
        // including none, gets a solid fill.
        if (isStrokeBackgroundMode(i)) {
            gradientDrawable.setStroke(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), colorStateList);
        } else {
            gradientDrawable.setColor(colorStateList);
        }
        return gradientDrawable;
    }

    /**
     * Returns a Rect used as four paddings, start and end equal and top and bottom equal, from
     * vos5 or rom13_5 menu text dimens.
     */
    public static Rect createMenuTextPadding(VToolbar vToolbar) {
        Rect rect = new Rect();
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVos()) {
            rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_vos5_0);
            rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
            rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_vos5_0);
        } else {
            rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
            rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_start_end_rom13_5);
            rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
            rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_item_text_padding_top_bottom_rom13_5);
        }
        return rect;
    }

    /**
     * Returns inner paddings for the mode background. The text-background check runs before the
     * enabled check, so values outside -1..6, which pass both, get text paddings. Mode -1 gets
     * neither and keeps an all-zero Rect.
     */
    public static Rect createUiModePadding(VToolbar vToolbar, @MenuViewUIMode int i) {
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        Rect rect = new Rect();
        if (OsVersionUtils.isVos()) {
            if (f >= 7.0f) {
                if (isTextBackgroundMode(i)) {
                    rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_vos7_0);
                    rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_vos7_0);
                    rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_vos7_0);
                } else if (isEnabledUiMode(i)) {
                    rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_vos7_0);
                    rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_vos7_0);
                    rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_vos7_0);
                }
            } else {
                // Vos below 7.0 uses a single vos5 set for every mode, including -1.
                rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_vos5_0);
                rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_vos5_0);
                rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_vos5_0);
            }
        } else {
            if (isTextBackgroundMode(i)) {
                rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
                rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_startend_rom14_0);
                rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_top_rom14_0);
                rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_txt_bg_padding_bottom_rom14_0);
            } else if (isEnabledUiMode(i)) {
                rect.left = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
                rect.right = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_startend_rom14_0);
                rect.top = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_top_rom14_0);
                rect.bottom = ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_icon_bg_padding_bottom_rom14_0);
            }
        }
        return rect;
    }

    // Extra title margin in dp for a title margin dimen type; Integer.MIN_VALUE when the type is unknown.
    private static int getTitleMarginOffset(int i) {
        // Types 48 to 61 map to dp offsets, and every Vos value is 2 less than its non-Vos value.
        // Example: type 53 gives 4 on Vos and 6 elsewhere, and type 61 gives 202 or 204.
        if (i == 48) {
            return OsVersionUtils.isVos() ? -10 : -8;
        }
        if (i == 49) {
            return OsVersionUtils.isVos() ? -6 : -4;
        }
        int i2 = 0;
        if (i == 50) {
            if (OsVersionUtils.isVos()) {
                i2 = -2;
            }
            return i2;
        } else if (i == 51) {
            return OsVersionUtils.isVos() ? 0 : 2;
        } else if (i == 52) {
            return OsVersionUtils.isVos() ? 2 : 4;
        } else if (i == 53) {
            return OsVersionUtils.isVos() ? 4 : 6;
        } else if (i == 54) {
            return OsVersionUtils.isVos() ? 6 : 8;
        } else if (i == 55) {
            return OsVersionUtils.isVos() ? 12 : 14;
        } else if (i == 56) {
            return OsVersionUtils.isVos() ? 14 : 16;
        } else if (i == 57) {
            return OsVersionUtils.isVos() ? 17 : 19;
        } else if (i == 58) {
            return OsVersionUtils.isVos() ? 20 : 22;
        } else if (i == 59) {
            return OsVersionUtils.isVos() ? 74 : 76;
        } else if (i == 60) {
            return OsVersionUtils.isVos() ? 100 : 102;
        } else if (i != 61) {
            return Integer.MIN_VALUE;
        } else {
            return OsVersionUtils.isVos() ? 202 : 204;
        }
    }

    /**
     * Mode 1 is true only for 13.0 to 13.5. Any other mode is true from 14.0 up or for 13.0 to
     * 13.5. Example: 13.8 is false for both.
     */
    public static boolean isTitleStyleSupported(float f, int mode) {
        return mode == 1 ? f < 14.0f && f <= 13.5f && f >= 13.0f : f >= 14.0f || (f <= 13.5f && f >= 13.0f);
    }

    /**
     * Public alias that delegates to computeDefaultHeightRes.
     */
    @DimenRes
    public static int getDefaultHeightResId(VToolbar vToolbar, boolean z) {
        return computeDefaultHeightRes(vToolbar, z);
    }

    /**
     * Returns a height dimen resource id. A custom height type wins first. After that come Vos,
     * land style (z), tablet, flip fold, the new style and finally a ROM version ladder.
     */
    @DimenRes
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    static int computeDefaultHeightRes(VToolbar vToolbar, boolean z) {
        Context context = vToolbar.getContext();
        float f = vToolbar.getRomVersion();
        int toolBarHeightCustomType = vToolbar.getToolBarHeightCustomType();
        int customHeightRes;
        // Only types 84, 60, 56, 49 and 45 map to ids. Any other type leaves -1, and the chain
        // below decides when isValidResId does not accept that id.
        if (toolBarHeightCustomType == 84) {
            customHeightRes = R.dimen.torviria_vtoolbar_default_height_rom13_5;
        } else if (toolBarHeightCustomType == 60) {
            customHeightRes = R.dimen.torviria_vtoolbar_default_height_type_60dp_rom14_0;
        } else if (toolBarHeightCustomType == 56) {
            customHeightRes = R.dimen.torviria_vtoolbar_default_height_type_56dp_rom14_0;
        } else if (toolBarHeightCustomType == 49) {
            customHeightRes = R.dimen.torviria_vtoolbar_default_height_type_49dp_rom16_0;
        } else if (toolBarHeightCustomType == 45) {
            customHeightRes = R.dimen.torviria_vtoolbar_default_height_type_45dp_rom16_0;
        } else {
            customHeightRes = -1;
        }
        if (ColorUtils2.isValidResId(customHeightRes)) {
            return customHeightRes;
        }
        if (OsVersionUtils.isVos()) {
            return f >= 7.0f ? R.dimen.torviria_vtoolbar_default_height_vos7_0
                    : R.dimen.torviria_vtoolbar_default_height_vos5_0;
        }
        if (z) {
            return OsVersionUtils.isNewStyle(context) ? R.dimen.torviria_vtoolbar_default_height_rom16_0
                    : R.dimen.torviria_vtoolbar_landstyle_vtoolbar_height_rom13_5;
        }
        if (vToolbar.getResponsiveState().deviceType == 2) {
            return R.dimen.torviria_vtoolbar_padtablet_default_height_rom14_0;
        }
        if (FeatureUtils.isFlipFold(vToolbar.getContext())) {
            return R.dimen.torviria_vtoolbar_xflip_fold_default_height_rom13_5;
        }
        if (OsVersionUtils.isNewStyle(context)) {
            return R.dimen.torviria_vtoolbar_default_height_rom16_0;
        }
        // Example: 12.5 picks rom12. 11.5 with heading level 1 picks the level-first id, and with
        // any other level the level-second id. 8.0 picks rom4_5.
        double d = f;
        return d >= 13.0 ? R.dimen.torviria_vtoolbar_default_height_rom13_5
                : d >= 12.0 ? R.dimen.torviria_vtoolbar_default_height_rom12
                : d >= 11.0
                ? vToolbar.getHeadingLevel() == 1 ? R.dimen.torviria_vtoolbar_default_height_level_first_rom11_0
                : R.dimen.torviria_vtoolbar_default_height_level_second_rom11_0
                : d >= 9.0 ? R.dimen.torviria_vtoolbar_default_height_rom9
                : R.dimen.torviria_vtoolbar_default_height_rom4_5;
    }

    /**
     * Returns exactly what OsVersionUtils.isRomStyle returns.
     */
    public static boolean isRomSupportedStyle(Context context) {
        if (!OsVersionUtils.isRomStyle(context)) {
            return false;
        }
        return true;
    }

    /**
     * Split UI counts two rows, and any other layout counts one.
     */
    public static int getSpliteRowCount(VToolbar vToolbar) {
        return vToolbar.isSpliteUI() ? 2 : 1;
    }

    /**
     * Searches two levels of direct children: the first VToolbarInternal child of the toolbar,
     * then the first VActionMenuViewInternal child inside it. Deeper nesting is not found, and
     * null is returned when either level has no match.
     */
    @Nullable
    public static VActionMenuViewInternal findActionMenuView(VToolbar vToolbar) {
        ViewGroup actionMenuView = null;
        for (int i = 0; i < vToolbar.getChildCount(); i++) {
            View view = vToolbar.getChildAt(i);
            if (view instanceof VToolbarInternal) {
                actionMenuView = (VToolbarInternal) view;
                break;
            }
        }
        if (actionMenuView == null) {
            return null;
        }
        for (int i = 0; i < actionMenuView.getChildCount(); i++) {
            View view = actionMenuView.getChildAt(i);
            if (view instanceof VActionMenuViewInternal) {
                return (VActionMenuViewInternal) view;
            }
        }
        return null;
    }

    /**
     * Returns menu items in child order. Children with no VMenuItemImpl tag are skipped, so the
     * list can be shorter than the child count.
     */
    public static List<VMenuItemImpl> collectMenuItems(VActionMenuViewInternal vActionMenuViewInternal) {
        List<VMenuItemImpl> list = new ArrayList<>();
        for (int i = 0; i < vActionMenuViewInternal.getChildCount(); i++) {
            VMenuItemImpl vMenuItemImpl = getMenuItemFromView(vActionMenuViewInternal.getChildAt(i));
            if (vMenuItemImpl != null) {
                list.add(vMenuItemImpl);
            }
        }
        return list;
    }

    // Items placed before the given item's view whose order does not exceed the item's order.
    public static List<VMenuItemImpl> collectMenuItemsBefore(VActionMenuViewInternal vActionMenuViewInternal, VMenuItemImpl menuItem) {
        List<VMenuItemImpl> list = new ArrayList<>();
        // If the item's view is not a child, indexOfChild returns -1, the loop does not run and
        // the list comes back empty.
        int indexOfChild = vActionMenuViewInternal.indexOfChild(menuItem.getVMenuView());
        for (int i = 0; i < indexOfChild; i++) {
            VMenuItemImpl vMenuItemImpl = getMenuItemFromView(vActionMenuViewInternal.getChildAt(i));
            if (vMenuItemImpl != null && vMenuItemImpl.getOrder() <= menuItem.getOrder()) {
                list.add(vMenuItemImpl);
            }
        }
        return list;
    }

    /**
     * Returns the first child whose tagged item has the id, so when ids repeat, the earlier child
     * wins.
     */
    @Nullable
    public static VMenuItemImpl findMenuItemById(VActionMenuViewInternal vActionMenuViewInternal, int i) {
        for (int i2 = 0; i2 < vActionMenuViewInternal.getChildCount(); i2++) {
            VMenuItemImpl vMenuItemImpl = getMenuItemFromView(vActionMenuViewInternal.getChildAt(i2));
            if (vMenuItemImpl != null && vMenuItemImpl.getItemId() == i) {
                return vMenuItemImpl;
            }
        }
        return null;
    }

    /**
     * Always limits the view to one line. Marquee needs both the support check and the ROM marquee
     * flag. Otherwise the text ends in an ellipsis and the fading edge length is set to 0.
     */
    public static void applyTextEllipsis(VToolbar vToolbar, View view, int i) {
        VViewUtils.setTextViewMaxLines(view, 1);
        if (isMarqueeSupported(vToolbar) && vToolbar.isMarqueenEnableByRom()) {
            VViewUtils.setTextEllipsize(view, TextUtils.TruncateAt.MARQUEE);
            VViewUtils.setSingleLineSafe(view, true);
            VViewUtils.setMarqueeRepeatLimitIfChanged(view, i);
            // The fade length is written only when it differs from the current value.
            if (view.getFadingEdgeLength() != computeMarqueeFadeLength(vToolbar)) {
                view.setFadingEdgeLength(computeMarqueeFadeLength(vToolbar));
            }
        } else {
            VViewUtils.setTextEllipsize(view, TextUtils.TruncateAt.END);
            VViewUtils.setSingleLineSafe(view, true);
            view.setFadingEdgeLength(0);
        }
    }

    // Marquee is used only when TextView has no "startMarquee" method and the new style is active.
    private static boolean isMarqueeSupported(VToolbar vToolbar) {
        // The reflective lookup runs on the first call only. unboxBoolean treats a null cache as
        // false.
        if (startMarqueeMissing == null) {
            startMarqueeMissing = CanvasUtils.findMethod(TextView.class, "startMarquee", new Class[0]) == null;
        }
        if (!LayoutManagerDescriber.unboxBoolean(startMarqueeMissing, false)) {
            return false;
        }
        if (OsVersionUtils.isNewStyle(vToolbar.getContext())) {
            return true;
        }
        return false;
    }

    /**
     * Null when no child carries the id. Otherwise returns that item's merge action view, which
     * can itself be null.
     */
    @Nullable
    public static View findMergeActionView(@NonNull VActionMenuViewInternal menuView, int itemId) {
        VMenuItemImpl item = findMenuItemById(menuView, itemId);
        return item == null ? null : item.getMenuViewMergeActionView();
    }

    /**
     * Same as findMergeActionView, but starts from the toolbar and locates its action menu view
     * first.
     */
    @Nullable
    public static View findToolbarMergeActionView(@NonNull VToolbar toolbar, int itemId) {
        VMenuItemImpl menuItemImpl = findToolbarMenuItemById(toolbar, itemId);
        if (menuItemImpl == null) {
            return null;
        }
        return menuItemImpl.getMenuViewMergeActionView();
    }

    /**
     * A non-zero minLogoSize is returned as is. 0 falls back to the tablet or phone logo dimen in
     * pixels.
     */
    public static int computeLogoSize(Context context, int minLogoSize, ResponsiveState state) {
        if (minLogoSize != 0) {
            return minLogoSize;
        } else if (state.deviceType == 2) {
            return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_padtablet_logo_widthheight_rom13_5);
        } else {
            return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_logo_widthheight_rom13_5);
        }
    }

    /**
     * Null when the toolbar has no reachable action menu view. Otherwise the first item with the
     * id.
     */
    @Nullable
    public static VMenuItemImpl findToolbarMenuItemById(@NonNull VToolbar toolbar, int itemId) {
        VActionMenuViewInternal menuView = findActionMenuView(toolbar);
        if (menuView == null) {
            return null;
        }
        return findMenuItemById(menuView, itemId);
    }

    /**
     * Returns the marquee fade length in pixels from the Vos or the rom16 dimen.
     */
    private static int computeMarqueeFadeLength(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (OsVersionUtils.isVos()) {
            return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_romvos7_0);
        }
        return ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_txt_marqueen_fade_length_rom16_0);
    }

    /**
     * True for tablets, for large-screen devices, or from ROM version 14 up. Any one of these is
     * enough.
     */
    public static boolean shouldUseLargeLayout(float f, ResponsiveState responsiveState) {
        if (responsiveState.deviceType == 2) {
            return true;
        }
        if (FeatureUtils.isLargeScreenDevice()) {
            return true;
        }
        if (f >= 14.0f) {
            return true;
        }
        return false;
    }

    /**
     * Every condition has to hold: heading level 1, expanded, a non-null responsive state that is
     * not a tablet, no change flag, and not the new style.
     */
    public static boolean shouldShowExpandedTitle(VToolbar vToolbar, boolean isExpanded, boolean isChanged) {
        if (vToolbar.getHeadingLevel() != 1) {
            return false;
        }
        if (!isExpanded) {
            return false;
        }
        ResponsiveState state = vToolbar.getResponsiveState();
        if (state == null) {
            return false;
        } else if (state.deviceType == 2) {
            return false;
        }
        if (isChanged) {
            return false;
        }
        if (OsVersionUtils.isNewStyle(vToolbar.getContext())) {
            return false;
        }
        return true;
    }

    /**
     * True only for heading level 2, collapsed, with the title shown, window modes other than 2
     * and 8, not mode 16 on display id 1, and not multi-window, and then only when the orientation
     * value is 2.
     */
    public static boolean isResponsiveTitleMode(VToolbar vToolbar, boolean isExpanded, boolean showTitle) {
        ResponsiveState state = vToolbar.getResponsiveState();
        if (state == null) {
            return false;
        } else if (vToolbar.getHeadingLevel() != 2) {
            return false;
        }
        if (isExpanded) {
            return false;
        } else if (!showTitle) {
            return false;
        } else if (state.getWindowMode() == 2) {
            return false;
        } else if (state.getWindowMode() == 8) {
            return false;
        } else if (state.getWindowMode() == 16 && state.display.getDisplayId() ==  1) {
            return false;
        } else if (ResponsiveStateManager.isMultiWindow(state.windowStatus)) {
            return false;
        } else if (ResponsiveStateManager.getOrientation(state.windowInfo) == 2) {
            return true;
        }
        return false;
    }

    /**
     * Reads the item from the view's tag under a fixed key. Null for a null view, a missing tag or
     * a tag of another type.
     */
    public static VMenuItemImpl getMenuItemFromView(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0);
        if (tag instanceof VMenuItemImpl) {
            return (VMenuItemImpl) tag;
        }
        return null;
    }

    /**
     * Returns a color int. z resolves a color looked up by name, possibly replaced by a global
     * color. Otherwise it takes the theme menu text color with the main theme color as its
     * default.
     */
    public static int computeMenuTextColor(Context context, boolean z) {
        if (z) {
            int i = ResourceIdUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo");
            i = ResourceIdUtils.getGlobalColorResId(context, i, true, "title_btn_text_defualt_normal_light");
            i = ColorUtils2.getColor(context, i);
            return i;
        }
        int i = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
        return i;
    }

    /**
     * Returns a color resource id. Outside the ROM style, each known theme maps to its vos5 id.
     * Inside it, the new style picks rom16, non-legacy versions pick rom15, and legacy versions
     * keep defaultResId.
     */
    public static int computeMenuIconColor(VToolbar toolbar, @ColorRes int defaultResId) {
        int themeResId = toolbar.getVToolbarCurThemeResId();
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        if (!OsVersionUtils.isRomStyle(context)) {
            if (themeResId == R.style.Torviria_VToolBar_BlackStyle || themeResId == R.style.Torviria_VToolBar) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_vos5_0;
            } else if (themeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0;
            } else if (themeResId == R.style.Torviria_VToolBar_WhiteStyle) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_white_style_vos5_0;
            } else if (themeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0;
            }
            return defaultResId;
        }
        if (themeResId == R.style.Torviria_VToolBar_BlackStyle || themeResId == R.style.Torviria_VToolBar) {
            if (OsVersionUtils.isNewStyle(context)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_rom16_0;
            } else if (!OsVersionUtils.isLegacyRomVersion(romVersion)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_rom15_0;
            }
        } else if (themeResId == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
            if (OsVersionUtils.isNewStyle(context)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0;
            } else if (!OsVersionUtils.isLegacyRomVersion(romVersion)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0;
            }
        } else if (themeResId == R.style.Torviria_VToolBar_WhiteStyle) {
            if (OsVersionUtils.isNewStyle(context)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom16_0;
            } else if (!OsVersionUtils.isLegacyRomVersion(romVersion)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_white_style_rom15_0;
            }
        } else if (themeResId == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
            if (OsVersionUtils.isNewStyle(context)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0;
            } else if (!OsVersionUtils.isLegacyRomVersion(romVersion)) {
                defaultResId = R.color.torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0;
            }
        }
        return defaultResId;
    }

    /**
     * True for modes 5 and 6, one stroke mode and one filled mode.
     */
    public static boolean isMixedBackgroundMode(@MenuViewUIMode int i) {
        return i == 6 || i == 5;
    }

    /**
     * Returns [circle, point] color resource ids. Outside the ROM style, it always returns the
     * black-style rom15 pair. Inside it, i values 0, 2, -1 and 1 select a style, with the rom15 or
     * rom14 variant. Any other i leaves both slots 0.
     */
    public static int[] computeIndicatorColors(Context context, float f, int i) {
        int[] iArr = new int[2];
        if (!OsVersionUtils.isRomStyle(context)) {
            iArr[0] = R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            iArr[1] = R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
            return iArr;
        }
        if (i == 0) {
            iArr[0] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_black_style_rom14_0;
            iArr[1] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_rom15_0
                    : R.color.torviria_vtoolbar_point_color_black_style_rom14_0;
        } else if (i == 2) {
            iArr[0] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0;
            iArr[1] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0;
        } else if (i == -1) {
            iArr[0] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_white_style_rom14_0;
            iArr[1] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_rom15_0
                    : R.color.torviria_vtoolbar_point_color_white_style_rom14_0;
        } else if (i == 1) {
            iArr[0] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0;
            iArr[1] = OsVersionUtils.isRom15Style(context) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0
                    : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0;
        }
        return iArr;
    }

    /**
     * Modes 5 and 2 are drawn as outlines.
     */
    public static boolean isStrokeBackgroundMode(@MenuViewUIMode int i) {
        return i == 5 || i == 2;
    }

    public static void applyMenuUiModeBackground(Context context, GradientDrawable gradientDrawable, @MenuViewUIMode int i, ColorStateList colorStateList) {
        if (gradientDrawable == null) {
            return;
        }

        // mutate stops the color and stroke changes below from reaching other drawables that share
        // this one's constant state.
        gradientDrawable.mutate();
        gradientDrawable.setTintMode(PorterDuff.Mode.SRC_IN);

        // Filled modes clear the stroke to width 0 before filling. Stroke modes clear the fill to
        // transparent 0 before outlining. Other modes keep their fill and stroke, and only the
        // tint mode changes.
        if (isFilledBackgroundMode(i)) {
            gradientDrawable.setStroke(0, 0);
            gradientDrawable.setColor(colorStateList);
        } else if (isStrokeBackgroundMode(i)) {
            gradientDrawable.setColor(0);
            gradientDrawable.setStroke(ColorUtils2.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_strokewidth_rom14_0), colorStateList);
        }
    }

    /**
     * matchesUiMode(0, true) is true, so the result reduces to i == 0.
     */
    public static boolean isLeadingOnlyMode(@MenuViewUIMode int i) {
        if (!matchesUiMode(i, true)) {
            return false;
        }
        return i == 0;
    }

    /**
     * Changes the id only on Vos, on a ramless device, and with a valid incoming id. The four
     * known styles then map to ramless colors, and the two white styles take menu-text ramless
     * ids. Any other case returns defaultResId.
     */
    public static int resolveTitleColorRamless(VToolbar toolbar, @ColorRes int defaultResId) {
        int resolvedResId = defaultResId;
        if (OsVersionUtils.isVos() && FeatureUtils.isRamlessDevice() && ColorUtils2.isValidResId(defaultResId)) {
            if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle || toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar) {
                resolvedResId = R.color.torviria_vtoolbar_title_text_color_ramless_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_BlackStyle_NoNight) {
                resolvedResId = R.color.torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle) {
                resolvedResId = R.color.torviria_vtoolbar_menu_text_color_ramless_vos5_0;
            } else if (toolbar.getVToolbarCurThemeResId() == R.style.Torviria_VToolBar_WhiteStyle_NoNight) {
                resolvedResId = R.color.torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0;
            }
        }
        return resolvedResId;
    }

    // ---------------------------------------------------------------- the names the menu item and edit button call

    public static boolean isBgMode(@MenuViewUIMode int i) {
        // Alias for isBackgroundMode: modes 2, 3, 5 and 6.
        return isBackgroundMode(i);
    }

    public static boolean isBgSolidMode(@MenuViewUIMode int i) {
        // Alias for isFilledBackgroundMode: modes 3 and 6.
        return isFilledBackgroundMode(i);
    }

    public static boolean isBgStrokeMode(@MenuViewUIMode int i) {
        // Alias for isStrokeBackgroundMode: modes 2 and 5.
        return isStrokeBackgroundMode(i);
    }

    public static ColorStateList createColorStateList(int colorState, int colorNBase) {
        // Alias for computeStateColorList. colorNBase still selects the derivation mode.
        return computeStateColorList(colorState, colorNBase);
    }

    public static void setViewModeBgColor(Context context, GradientDrawable gradientDrawable, @MenuViewUIMode int i, ColorStateList colorStateList) {
        // Alias for applyMenuUiModeBackground. A null drawable is ignored there.
        applyMenuUiModeBackground(context, gradientDrawable, i, colorStateList);
    }

    public static GradientDrawable createViewModeBg(Context context, @MenuViewUIMode int i, ColorStateList colorStateList) {
        // Alias for createMenuUiModeDrawable, which returns a new drawable on each call.
        return createMenuUiModeDrawable(context, i, colorStateList);
    }

    public static Rect getViewModeBgLayerInset(VToolbar vToolbar, @MenuViewUIMode int i) {
        // Alias for createUiModePadding, which returns a new Rect on each call.
        return createUiModePadding(vToolbar, i);
    }

    public static int[] getDrawableWidthHeight(Drawable drawable) {
        // Alias for getDrawableSize: {0, 0} for null.
        return getDrawableSize(drawable);
    }

    public static Rect getDrawableBounds(Drawable drawable) {
        // Alias for copyBounds: a new Rect, all zeros for null.
        return copyBounds(drawable);
    }

    public static int getThemeColor(Context context, boolean applyGlobalTheme) {
        // Returns the menu text color int from computeMenuTextColor, not a resource id.
        return computeMenuTextColor(context, applyGlobalTheme);
    }

    public static int getDefaultThemeColor(Context context, boolean applyGlobalTheme) {
        // Returns the edit button text color int from computeEditButtonTextColor, including its
        // fallback to the theme color.
        return computeEditButtonTextColor(context, applyGlobalTheme);
    }
}
