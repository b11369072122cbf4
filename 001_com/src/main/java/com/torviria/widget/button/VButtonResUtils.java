/*
 * Maps button styling needs to fixed Android resource IDs: dimensions for corner radii, text
 * sizes, padding and minimum heights, colors for fills, text and outlines, integers for font
 * weights, and strings for accessibility selection states. Every method is static and returns only
 * an ID, so callers still resolve it through a Context's Resources. Only the getMinHeightResId
 * overloads choose between IDs, using the split-view flag, a text type and, in one overload, a pad
 * check.
 */
package com.torviria.widget.button;

import android.content.Context;

import com.torviria.core.utils.OsVersionUtils;

public class VButtonResUtils {

    public static int getButtonStateFilter() {
        return R.dimen.torviria_button_state_fillet_rom15_0;
    }

    public static int getButtonStateSingleFilter() {
        return R.dimen.torviria_button_state_single_fillet_rom15_0;
    }

    /**
     * Returns the constant 0 rather than a resource reference.
     */
    public static int getButtonMultipleTextFilter(){
        return 0;
    }

    /**
     * Returns the same color resource as getButtonMainColor.
     */
    public static int getTextButtonMainColor() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }

    public static int getButtonMainColor() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }

    public static int getButtonDefaultTextColor() {
        return R.color.torviria_button_fill_gray_text_color_rom13_0;
    }

    /**
     * Returns the ID of an integer resource that holds the weight, not the weight itself.
     */
    public static int getFontWeightResId() {
        return R.integer.torviria_button_text_font_rom13_0;
    }

    public static int getSubFontWeightResId() {
        return R.integer.torviria_button_sub_text_font_rom13_0;
    }

    public static int getGrayFillColor() {
        return R.color.torviria_button_fill_gray_color_rom13_0;
    }

    /**
     * Returned unconditionally; choosing between this and getGrayFillColor is up to the caller.
     */
    public static int getGrayFillColor4Pad() {
        return R.color.torviria_button_fill_gray_color_4_pad;
    }

    public static int getDefaultFillColor() {
        return R.color.torviria_button_fill_blue_color_rom13_0;
    }

    public static int getDefaultFillTextColor() {
        return R.color.torviria_button_fill_blue_text_color_rom13_0;
    }

    public static int getFillAlphaColor() {
        return R.color.torviria_button_fill_alpha_blue_color_rom13_0;
    }

    public static int getFillAlphaTextColor() {
        return R.color.torviria_button_fill_alpha_blue_text_color_rom13_0;
    }

    public static int getStateFillColor() {
        return R.color.torviria_button_state_fill_color_rom14_0;
    }

    public static int getFabButtonShadowColorLowRom() {
        return R.color.torviria_button_fab_default_shadow_color;
    }

    public static int getFabButtonMainColor() {
        return R.color.torviria_button_fab_fill_main_color_rom16_0;
    }

    public static int getButtonFilterL() {
        return R.dimen.torviria_button_l_radius_rom15_0;
    }

    public static int getButtonFilterM() {
        return R.dimen.torviria_button_m_radius_rom15_0;
    }

    public static int getButtonFilterS() {
        return R.dimen.torviria_button_s_radius_rom15_0;
    }

    public static int getButtonSubTextSizeResId() {
        return R.dimen.torviria_button_sub_text_size_rom15_0;
    }

    public static int getButtonSubTextMinSizeResId() {
        return R.dimen.torviria_button_min_sub_text_size_rom15_0;
    }

    public static int getButtonBigMinTextSizeResId() {
        return R.dimen.torviria_button_m_l_xl_min_text_size_rom15_0;
    }

    public static int getButtonBigRowMinTextSizeResId() {
        return R.dimen.torviria_button_m_l_xl_row_min_text_size_rom15_0;
    }

    public static int getButtonSMinTextSizeResId() {
        return R.dimen.torviria_button_s_min_text_size_rom15_0;
    }

    public static int getButtonSRowMinTextSizeResId() {
        return R.dimen.torviria_button_s_row_min_text_size_rom15_0;
    }

    public static int getButtonFadingEdgeLength() {
        return R.dimen.torviria_button_fading_edge_length_rom15_0;
    }

    public static int getButtonDownPaddingTopBottom() {
        return R.dimen.torviria_button_l_xl_down_padding_top_bottom;
    }

    /**
     * Split view picks the pad height, otherwise the standard XL height.
     */
    public static int getMinHeightResId(boolean isSplitView) {
        return isSplitView ? R.dimen.torviria_button_xl_min_height_4_pad : R.dimen.torviria_button_xl_min_height_rom13_0;
    }

    /**
     * Text type 1 selects the text-specific height only outside split view: (false, 1) gives
     * xl_min_height_text_rom13_0, while (true, 1) still gives xl_min_height_4_pad.
     */
    public static int getMinHeightResId(boolean isSplitView, int textType) {
        return isSplitView?R.dimen.torviria_button_xl_min_height_4_pad:(textType == 1?R.dimen.torviria_button_xl_min_height_text_rom13_0:R.dimen.torviria_button_xl_min_height_rom13_0);
    }

    /**
     * Adds a device check inside split view: (true, 1) gives the pad text height only when
     * OsVersionUtils.isPad reports a pad, otherwise the plain pad height. Outside split view it
     * matches the two-argument overload.
     */
    public static int getMinHeightResId(Context context, boolean isSplitView, int textType) {
        if(isSplitView){
            return (OsVersionUtils.isPad(context) && textType == 1)?R.dimen.torviria_button_xl_min_height_4_pad_text:R.dimen.torviria_button_xl_min_height_4_pad;
        }
        return textType == 1? R.dimen.torviria_button_xl_min_height_text_rom13_0:R.dimen.torviria_button_xl_min_height_rom13_0;
    }

    /**
     * String IDs for accessibility descriptions of the selected and unselected states.
     */
    public static int getSelectStateStr() {
        return R.string.torviria_accessibility_selection_select_state;
    }

    public static int getUnSelectStateStr() {
        return R.string.torviria_accessibility_selection_unselect;
    }

    public static int getSubTitleColor() {
        return R.color.torviria_button_sub_title_rom15_0;
    }

    public static int getMultiLineMainTitleTextColorResId() {
        return R.color.torviria_button_multiline_main_title_text_color_rom15_0;
    }

    public static int getMultiLineSubTitleTextColorResId() {
        return R.color.torviria_button_multiline_sub_title_text_color_rom15_0;
    }
}
