/*
 * Maps colour names to int resource IDs, one public static final field per colour, with no
 * methods, no instances in use and no mutable state. Callers read a field and hand the int to
 * whatever looks the colour up; nothing here chooses between variants. Every value begins with
 * 0x7f06, the low bits rise with the field names in character order, and no two fields share a
 * value. Each field is set from a literal, so javac treats it as a compile-time constant and
 * copies the number into every caller's class file, so a changed value reaches a caller only after
 * that caller is recompiled.
 */
package com.vivo.feed;

// Generated colour resource ID constants.
public final class R$color {
    /**
     * This is the lowest ID in the class, 0x7f060833. Every later field holds a larger number, so
     * the order of declarations is also the numeric order. A binary search or sorted-range check
     * over these values can rely on that, but only within this class.
     */
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 0x7f060833;
    /**
     * The begin and end names form pairs with adjacent IDs, 0x7f060834 and 0x7f060835 here. They
     * are still two separate ints, so code that needs both colours must reference both fields.
     * Adding one to the begin ID gives the end ID in this pair only by coincidence of sorting, not
     * by any rule the class enforces.
     */
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7f060834;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7f060835;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7f060836;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7f060837;
    /**
     * The sequence jumps here from 0x7f060837 to 0x7f06083c and skips four values, so the IDs are
     * not contiguous. Never derive a constant by stepping from a neighbour. For example,
     * 0x7f060837 + 1 = 0x7f060838, which matches no field in this class.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 0x7f06083c;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7f06083d;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7f06083e;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7f06083f;
    /**
     * Two fields that differ only in their suffix, rom13_5 and rom15_0, get distinct IDs,
     * 0x7f060840 and 0x7f060841. The class holds no logic that picks one of them. Any choice
     * between suffix variants happens in the calling code, which ends up holding one int or the
     * other.
     */
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f060840;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f060841;
    /**
     * Sorting is by plain character codes, not by the numbers inside the suffix. rom13_5
     * (0x7f060842) precedes vos6_0 (0x7f060843) because 'r' is lower than 'v'. A rom suffix sorts
     * ahead of a vos suffix whatever version digits follow.
     */
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7f060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7f060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7f060844;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7f060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7f060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7f060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7f060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7f060849;
    /**
     * vsearchview2 and vsearchview_2 are different names with different IDs, 0x7f06084a and
     * 0x7f06084c. The vsearchview2 fields come first because '2' (0x32) is lower than '_' (0x5f).
     * A reference must use the exact spelling, since a one-character slip compiles against the
     * other family and yields a different colour ID.
     */
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7f06084a;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7f06084b;
    /**
     * This starts the underscore-separated family. It sorts after vsearchview2 but before
     * vsearchview_back, because '2' is lower than 'b' after the shared vsearchview_ prefix.
     */
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7f06084c;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7f06084d;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7f06084e;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7f06084f;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 0x7f060850;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 0x7f060851;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 0x7f060852;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7f060853;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 0x7f060854;
    /**
     * Fields with no version suffix sit among suffixed ones purely by character order.
     * category_button follows bg_color_rom13_0 because 'c' is higher than 'b', so the presence or
     * absence of a suffix has no effect on where an ID falls.
     */
    public static final int torviria_vsearchview_category_button_fill_color = 0x7f060855;
    public static final int torviria_vsearchview_category_button_text_color = 0x7f060856;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 0x7f060857;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 0x7f060858;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 0x7f060859;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7f06085a;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 0x7f06085b;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 0x7f06085c;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7f06085d;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 0x7f06085e;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 0x7f06085f;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 0x7f060860;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 0x7f060861;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 0x7f060862;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 0x7f060863;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 0x7f060864;
    public static final int torviria_vsearchview_search_indicator_rom13_0 = 0x7f060865;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 0x7f060866;
    /**
     * A two-value gap again: the previous field is 0x7f060866 and this one is 0x7f060869. These
     * five vsmartrefresh constants then run without gaps up to 0x7f06086d.
     */
    public static final int torviria_vsmartrefresh_center_button_color = 0x7f060869;
    public static final int torviria_vsmartrefresh_center_text_color = 0x7f06086a;
    public static final int torviria_vsmartrefresh_center_text_color_rom16_0 = 0x7f06086b;
    public static final int torviria_vsmartrefresh_progressbar_indicator_color = 0x7f06086c;
    public static final int torviria_vsmartrefresh_progressbar_thickness_color = 0x7f06086d;
    /**
     * The ID jumps from 0x7f06086d to 0x7f06087b, skipping thirteen values. The 28 vtablayout
     * constants that follow are contiguous, running from 0x7f06087b to 0x7f060896.
     */
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 0x7f06087b;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 0x7f06087c;
    public static final int torviria_vtablayout_bg_color_vos5_0 = 0x7f06087d;
    public static final int torviria_vtablayout_bg_color_vos6_0 = 0x7f06087e;
    public static final int torviria_vtablayout_bg_color_vos7_0 = 0x7f06087f;
    /**
     * dark_side sorts before dark_side2 because the shorter name is a prefix of the longer one.
     * That gives 0x7f060880 and 0x7f060881, followed by light_side at 0x7f060882.
     */
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 0x7f060880;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 0x7f060881;
    public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 0x7f060882;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 0x7f060883;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 0x7f060884;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 0x7f060885;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 0x7f060886;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 0x7f060887;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 0x7f060888;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 0x7f060889;
    public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 0x7f06088a;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 0x7f06088b;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 0x7f06088c;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 0x7f06088d;
    public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 0x7f06088e;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 0x7f06088f;
    public static final int torviria_vtablayout_item_select_color_rom15_0 = 0x7f060890;
    public static final int torviria_vtablayout_item_select_color_rom16_0 = 0x7f060891;
    public static final int torviria_vtablayout_segment_back_color_rom13_0 = 0x7f060892;
    public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 0x7f060893;
    public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 0x7f060894;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 0x7f060895;
    public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 0x7f060896;
    /**
     * The widest gap in the class: from 0x7f060896 to 0x7f0608a7, skipping sixteen values. From
     * here the IDs stay contiguous through the end of the torviria_ block at 0x7f060921.
     */
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 0x7f0608a7;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 0x7f0608a8;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 0x7f0608a9;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 0x7f0608aa;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 0x7f0608ab;
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 0x7f0608ac;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 0x7f0608ad;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 0x7f0608ae;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 0x7f0608af;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 0x7f0608b0;
    /**
     * The _night variant is its own field with its own ID, 0x7f0608b1, next to the plain rom14_0
     * field at 0x7f0608b0. Nothing in this class switches between them. A caller that wants the
     * night colour must name this field.
     */
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0_night = 0x7f0608b1;
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 0x7f0608b2;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 0x7f0608b3;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 0x7f0608b4;
    /**
     * Six background fields, 0x7f0608b5 to 0x7f0608ba, cover black and white styles with and
     * without nonight and cardstyle. Within each style, cardstyle sorts before the shorter
     * nonight_rom15_0 name, because 'c' is lower than 'r' after the shared nonight_ prefix.
     */
    public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 0x7f0608b5;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 0x7f0608b6;
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 0x7f0608b7;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 0x7f0608b8;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 0x7f0608b9;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 0x7f0608ba;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 0x7f0608bb;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 0x7f0608bc;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 0x7f0608bd;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 0x7f0608be;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 0x7f0608bf;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 0x7f0608c0;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 0x7f0608c1;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 0x7f0608c2;
    /**
     * The divider family has sixteen fields, 0x7f0608c3 to 0x7f0608d2. It is ordered first by
     * style word, then by suffix, so rom13_5, rom15_0, vos5_0 and vos6_0 repeat in the same order
     * for each style group.
     */
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 0x7f0608c3;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 0x7f0608c4;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 0x7f0608c5;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 0x7f0608c6;
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 0x7f0608c7;
    public static final int torviria_vtoolbar_divider_color_rom15_0 = 0x7f0608c8;
    public static final int torviria_vtoolbar_divider_color_vos5_0 = 0x7f0608c9;
    public static final int torviria_vtoolbar_divider_color_vos6_0 = 0x7f0608ca;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 0x7f0608cb;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 0x7f0608cc;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 0x7f0608cd;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 0x7f0608ce;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 0x7f0608cf;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 0x7f0608d0;
    public static final int torviria_vtoolbar_divider_color_white_style_vos5_0 = 0x7f0608d1;
    public static final int torviria_vtoolbar_divider_color_white_style_vos6_0 = 0x7f0608d2;
    /**
     * The horizontal_line names mix style and light words. light_rom13_5 sits between black_style
     * and white_style only because 'l' falls between 'b' and 'w' in character order.
     */
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 0x7f0608d3;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 0x7f0608d4;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 0x7f0608d5;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 0x7f0608d6;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 0x7f0608d7;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 0x7f0608d8;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 0x7f0608d9;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 0x7f0608da;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 0x7f0608db;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 0x7f0608dc;
    public static final int torviria_vtoolbar_menu_icon_color_rom16_0 = 0x7f0608dd;
    public static final int torviria_vtoolbar_menu_icon_color_vos5_0 = 0x7f0608de;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 0x7f0608df;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 0x7f0608e0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = 0x7f0608e1;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = 0x7f0608e2;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 0x7f0608e3;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 0x7f0608e4;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = 0x7f0608e5;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 0x7f0608e6;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 0x7f0608e7;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 0x7f0608e8;
    /**
     * ramless names sort after black_style but before rom13_5, because 'r','a' is lower than
     * 'r','o'. That is why the two ramless fields take 0x7f0608e9 and 0x7f0608ea, between the
     * black_style and plain entries.
     */
    public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 0x7f0608e9;
    public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 0x7f0608ea;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 0x7f0608eb;
    public static final int torviria_vtoolbar_menu_text_color_vos5_0 = 0x7f0608ec;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 0x7f0608ed;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 0x7f0608ee;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 0x7f0608ef;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 0x7f0608f0;
    public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 0x7f0608f1;
    /**
     * Four padtablet background fields, 0x7f0608f2 to 0x7f0608f5, pair black and white styles with
     * and without nonight. Each is a distinct int, and none overlaps the general background fields
     * declared earlier.
     */
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 0x7f0608f2;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 0x7f0608f3;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 0x7f0608f4;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 0x7f0608f5;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 0x7f0608f6;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 0x7f0608f7;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 0x7f0608f8;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 0x7f0608f9;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 0x7f0608fa;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 0x7f0608fb;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 0x7f0608fc;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 0x7f0608fd;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 0x7f0608fe;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 0x7f0608ff;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 0x7f060900;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 0x7f060901;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 0x7f060902;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 0x7f060903;
    public static final int torviria_vtoolbar_subtitle_text_color_rom16_0 = 0x7f060904;
    public static final int torviria_vtoolbar_subtitle_text_color_vos7_0 = 0x7f060905;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 0x7f060906;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 0x7f060907;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 0x7f060908;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 0x7f060909;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 0x7f06090a;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 0x7f06090b;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 0x7f06090c;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 0x7f06090d;
    /**
     * Only one text_icon field exists, with the vos6_0 suffix, at 0x7f06090e. Code that looks for
     * a sibling with another suffix will find none in this class.
     */
    public static final int torviria_vtoolbar_text_icon_color_vos6_0 = 0x7f06090e;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 0x7f06090f;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 0x7f060910;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 0x7f060911;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 0x7f060912;
    public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 0x7f060913;
    public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 0x7f060914;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 0x7f060915;
    public static final int torviria_vtoolbar_title_text_color_rom15_0 = 0x7f060916;
    public static final int torviria_vtoolbar_title_text_color_rom16_0 = 0x7f060917;
    public static final int torviria_vtoolbar_title_text_color_vos5_0 = 0x7f060918;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 0x7f060919;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 0x7f06091a;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 0x7f06091b;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 0x7f06091c;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 0x7f06091d;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 0x7f06091e;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 0x7f06091f;
    public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 0x7f060920;
    /**
     * The last torviria_ ID is 0x7f060921. The next field continues at 0x7f060922 with no gap, so
     * the change of prefix leaves no mark in the numbers.
     */
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 0x7f060921;
    /**
     * From this point the names leave the torviria_ prefix. The IDs keep rising in the same
     * sequence, so the prefix carries no meaning for the numeric value.
     */
    public static final int os50_blue_night_color = 0x7f060922;
    /**
     * os50 names sort before os_2 and os_3 because '5' is lower than '_'. That places the five os
     * constants at contiguous IDs 0x7f060922 to 0x7f060926.
     */
    public static final int os50_blue_night_light_color = 0x7f060923;
    /**
     * The mirafen background has separate day and night fields, 0x7f060924 and 0x7f060925, and a
     * third os_3 field at 0x7f060926. Again, selection between them is left to the caller.
     */
    public static final int os_2_mirafen_main_bg_color = 0x7f060924;
    public static final int os_2_mirafen_main_bg_night_color = 0x7f060925;
    public static final int os_3_mirafen_main_bg_color = 0x7f060926;
    /**
     * One value is skipped before this field: os_3_mirafen_main_bg_color is 0x7f060926 and this
     * one is 0x7f060928. This shows once more that the IDs cannot be stepped through one by one.
     */
    public static final int perf_splash_vertical_app_background = 0x7f060928;
    public static final int permission_declare_bg_color = 0x7f060929;
    /**
     * Another single skip: permission_declare_bg_color is 0x7f060929 and this field is 0x7f06092b.
     * From here the remaining fields are contiguous to the end of the class.
     */
    public static final int popup_item_divider_color = 0x7f06092b;
    public static final int popup_item_splitters_color = 0x7f06092c;
    public static final int popwindow_divider_color = 0x7f06092d;
    public static final int popwindow_normal_state_bg = 0x7f06092e;
    public static final int preference_bg = 0x7f06092f;
    public static final int preference_card_background_rom15_0 = 0x7f060930;
    public static final int preference_fallback_accent_color = 0x7f060931;
    public static final int preference_selected_background_color = 0x7f060932;
    public static final int preparing_news_background_in_landing = 0x7f060933;
    public static final int preparing_news_text_in_landing = 0x7f060934;
    public static final int preparing_news_text_in_main_view = 0x7f060935;
    /**
     * The material primary fields come in dark and light pairs with adjacent IDs. They hold
     * resource IDs, not ARGB colours. Because both are plain int, passing one of these where a
     * colour value is expected compiles without complaint and yields a wrong colour.
     */
    public static final int primary_dark_material_dark = 0x7f060936;
    public static final int primary_dark_material_light = 0x7f060937;
    public static final int primary_material_dark = 0x7f060938;
    public static final int primary_material_light = 0x7f060939;
    public static final int primary_text_dark_disable_only = 0x7f06093a;
    public static final int primary_text_default_material_dark = 0x7f06093b;
    public static final int primary_text_default_material_light = 0x7f06093c;
    public static final int primary_text_disabled_material_dark = 0x7f06093d;
    public static final int primary_text_disabled_material_light = 0x7f06093e;
    /**
     * The digits in purple_200, purple_500 and purple_700 are part of the names only. They play no
     * part in the values, which are 0x7f06093f to 0x7f060941 because these names come next in sort
     * order.
     */
    public static final int purple_200 = 0x7f06093f;
    public static final int purple_500 = 0x7f060940;
    public static final int purple_700 = 0x7f060941;
    /**
     * Despite the selector word in its name, this field is an int ID like every other, 0x7f060942.
     * Nothing in this class tells a selector apart from a single colour.
     */
    public static final int qf_add_more_text_color_selector = 0x7f060942;
    public static final int qf_added_layout_bg = 0x7f060943;
    public static final int qf_card_empty_hint_color = 0x7f060944;
    public static final int qf_card_item_title_color = 0x7f060945;
    /**
     * The title colour variants sort as black, fos9, grey because 'b' < 'f' < 'g'. They take
     * 0x7f060946 to 0x7f060948 in that order, with the unsuffixed title colour just before them at
     * 0x7f060945.
     */
    public static final int qf_card_item_title_color_black = 0x7f060946;
    public static final int qf_card_item_title_color_fos9 = 0x7f060947;
    /**
     * This is the highest ID in the class, 0x7f060948. Together with 0x7f060833 at the top, it
     * bounds every value declared here.
     */
    public static final int qf_card_item_title_color_grey = 0x7f060948;
}
