package com.vivo.mirafen.nuwa;

/**
 * Holds the integer IDs of this package's color resources. Each value is a handle passed to
 * resource lookups, not a color value itself. Every field is a compile-time constant, so Java
 * copies the number into each class that reads it. A changed value here therefore does not reach
 * callers that were already compiled until they are rebuilt as well. The IDs can change from one
 * build to the next, so they should not be written to storage or sent elsewhere as lasting keys.
 * None of the values is 0, which Android resource APIs take to mean no resource.
 */
public final class R$color {
    /**
     * All IDs in this class share the upper half 0x7F06, so only the low 16 bits tell entries
     * apart. In the Android resource ID layout, 0x7F is the package byte, 0x06 the type byte and
     * the low bits the entry index. For this field the entry index is 0x0834, which is 2048 + 48 +
     * 4 = 2100.
     */
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7F060834;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7F060835;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7F060836;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7F060837;
    /**
     * The numbering is not continuous: this entry is 0x083C and directly follows 0x0837. A
     * neighbouring color therefore cannot be found by adding one to an ID, and each lookup should
     * go through its named field.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 0x7F06083C;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7F06083D;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7F06083E;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7F06083F;
    /**
     * Fields are listed in name order, and their IDs rise in the same order, as this pair shows
     * with 0x0840 then 0x0841. Sorting these fields by ID gives the same order as sorting them by
     * name.
     */
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7F060840;
    /**
     * Each suffix names its own resource with its own ID, so this field and the one above it are
     * unrelated numbers. Choosing between variants such as these, or between a plain entry and its
     * night entry further down, is left to whoever reads the field. Nothing in this class maps one
     * variant onto another.
     */
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7F060841;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7F060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7F060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7F060844;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7F060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7F060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7F060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7F060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7F060849;
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7F06084A;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7F06084B;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7F06084C;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7F06084D;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7F06084E;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7F06084F;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 0x7F060850;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 0x7F060851;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 0x7F060852;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7F060853;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 0x7F060854;
    public static final int torviria_vsearchview_category_button_fill_color = 0x7F060855;
    public static final int torviria_vsearchview_category_button_text_color = 0x7F060856;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 0x7F060857;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 0x7F060858;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 0x7F060859;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7F06085A;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 0x7F06085B;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 0x7F06085C;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7F06085D;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 0x7F06085E;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 0x7F06085F;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 0x7F060860;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 0x7F060861;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 0x7F060862;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 0x7F060863;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 0x7F060864;
    public static final int torviria_vsearchview_search_indicator_rom13_0 = 0x7F060865;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 0x7F060866;
    public static final int torviria_vsmartrefresh_center_button_color = 0x7F060869;
    public static final int torviria_vsmartrefresh_center_text_color = 0x7F06086A;
    public static final int torviria_vsmartrefresh_center_text_color_rom16_0 = 0x7F06086B;
    public static final int torviria_vsmartrefresh_progressbar_indicator_color = 0x7F06086C;
    public static final int torviria_vsmartrefresh_progressbar_thickness_color = 0x7F06086D;
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 0x7F06087B;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 0x7F06087C;
    public static final int torviria_vtablayout_bg_color_vos5_0 = 0x7F06087D;
    public static final int torviria_vtablayout_bg_color_vos6_0 = 0x7F06087E;
    public static final int torviria_vtablayout_bg_color_vos7_0 = 0x7F06087F;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 0x7F060880;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 0x7F060881;
    public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 0x7F060882;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 0x7F060883;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 0x7F060884;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 0x7F060885;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 0x7F060886;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 0x7F060887;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 0x7F060888;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 0x7F060889;
    public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 0x7F06088A;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 0x7F06088B;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 0x7F06088C;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 0x7F06088D;
    public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 0x7F06088E;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 0x7F06088F;
    public static final int torviria_vtablayout_item_select_color_rom15_0 = 0x7F060890;
    public static final int torviria_vtablayout_item_select_color_rom16_0 = 0x7F060891;
    public static final int torviria_vtablayout_segment_back_color_rom13_0 = 0x7F060892;
    public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 0x7F060893;
    public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 0x7F060894;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 0x7F060895;
    public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 0x7F060896;
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 0x7F0608A7;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 0x7F0608A8;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 0x7F0608A9;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 0x7F0608AA;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 0x7F0608AB;
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 0x7F0608AC;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 0x7F0608AD;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 0x7F0608AE;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 0x7F0608AF;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 0x7F0608B0;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0_night = 0x7F0608B1;
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 0x7F0608B2;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 0x7F0608B3;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 0x7F0608B4;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 0x7F0608B5;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 0x7F0608B6;
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 0x7F0608B7;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 0x7F0608B8;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 0x7F0608B9;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 0x7F0608BA;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 0x7F0608BB;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 0x7F0608BC;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 0x7F0608BD;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 0x7F0608BE;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 0x7F0608BF;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 0x7F0608C0;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 0x7F0608C1;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 0x7F0608C2;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 0x7F0608C3;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 0x7F0608C4;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 0x7F0608C5;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 0x7F0608C6;
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 0x7F0608C7;
    public static final int torviria_vtoolbar_divider_color_rom15_0 = 0x7F0608C8;
    public static final int torviria_vtoolbar_divider_color_vos5_0 = 0x7F0608C9;
    public static final int torviria_vtoolbar_divider_color_vos6_0 = 0x7F0608CA;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 0x7F0608CB;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 0x7F0608CC;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 0x7F0608CD;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 0x7F0608CE;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 0x7F0608CF;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 0x7F0608D0;
    public static final int torviria_vtoolbar_divider_color_white_style_vos5_0 = 0x7F0608D1;
    public static final int torviria_vtoolbar_divider_color_white_style_vos6_0 = 0x7F0608D2;
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 0x7F0608D3;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 0x7F0608D4;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 0x7F0608D5;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 0x7F0608D6;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 0x7F0608D7;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 0x7F0608D8;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 0x7F0608D9;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 0x7F0608DA;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 0x7F0608DB;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 0x7F0608DC;
    public static final int torviria_vtoolbar_menu_icon_color_rom16_0 = 0x7F0608DD;
    public static final int torviria_vtoolbar_menu_icon_color_vos5_0 = 0x7F0608DE;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 0x7F0608DF;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 0x7F0608E0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = 0x7F0608E1;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = 0x7F0608E2;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 0x7F0608E3;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 0x7F0608E4;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = 0x7F0608E5;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 0x7F0608E6;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 0x7F0608E7;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 0x7F0608E8;
    public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 0x7F0608E9;
    public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 0x7F0608EA;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 0x7F0608EB;
    public static final int torviria_vtoolbar_menu_text_color_vos5_0 = 0x7F0608EC;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 0x7F0608ED;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 0x7F0608EE;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 0x7F0608EF;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 0x7F0608F0;
    public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 0x7F0608F1;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 0x7F0608F2;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 0x7F0608F3;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 0x7F0608F4;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 0x7F0608F5;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 0x7F0608F6;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 0x7F0608F7;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 0x7F0608F8;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 0x7F0608F9;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 0x7F0608FA;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 0x7F0608FB;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 0x7F0608FC;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 0x7F0608FD;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 0x7F0608FE;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 0x7F0608FF;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 0x7F060900;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 0x7F060901;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 0x7F060902;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 0x7F060903;
    public static final int torviria_vtoolbar_subtitle_text_color_rom16_0 = 0x7F060904;
    public static final int torviria_vtoolbar_subtitle_text_color_vos7_0 = 0x7F060905;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 0x7F060906;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 0x7F060907;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 0x7F060908;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 0x7F060909;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 0x7F06090A;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 0x7F06090B;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 0x7F06090C;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 0x7F06090D;
    public static final int torviria_vtoolbar_text_icon_color_vos6_0 = 0x7F06090E;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 0x7F06090F;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 0x7F060910;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 0x7F060911;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 0x7F060912;
    public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 0x7F060913;
    public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 0x7F060914;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 0x7F060915;
    public static final int torviria_vtoolbar_title_text_color_rom15_0 = 0x7F060916;
    public static final int torviria_vtoolbar_title_text_color_rom16_0 = 0x7F060917;
    public static final int torviria_vtoolbar_title_text_color_vos5_0 = 0x7F060918;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 0x7F060919;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 0x7F06091A;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 0x7F06091B;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 0x7F06091C;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 0x7F06091D;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 0x7F06091E;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 0x7F06091F;
    public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 0x7F060920;
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 0x7F060921;
    /**
     * Names without the shared prefix above come after it because plain string order puts
     * "torviria" before "os50", since 'r' sorts before 's'. The ID sequence continues across the
     * change, from 0x0921 here to 0x0922.
     */
    public static final int os50_blue_night_color = 0x7F060922;
    public static final int os50_blue_night_light_color = 0x7F060923;
    public static final int os_2_mirafen_main_bg_color = 0x7F060924;
    public static final int os_2_mirafen_main_bg_night_color = 0x7F060925;
    public static final int os_3_mirafen_main_bg_color = 0x7F060926;
    public static final int perf_splash_vertical_app_background = 0x7F060928;
    public static final int permission_declare_bg_color = 0x7F060929;
    public static final int popup_item_divider_color = 0x7F06092B;
    public static final int popup_item_splitters_color = 0x7F06092C;
    public static final int popwindow_divider_color = 0x7F06092D;
    public static final int popwindow_normal_state_bg = 0x7F06092E;
    public static final int preference_bg = 0x7F06092F;
    public static final int preference_card_background_rom15_0 = 0x7F060930;
    public static final int preference_fallback_accent_color = 0x7F060931;
    public static final int preference_selected_background_color = 0x7F060932;
    public static final int preparing_news_background_in_landing = 0x7F060933;
    public static final int preparing_news_text_in_landing = 0x7F060934;
    public static final int preparing_news_text_in_main_view = 0x7F060935;
    public static final int primary_dark_material_dark = 0x7F060936;
    public static final int primary_dark_material_light = 0x7F060937;
    public static final int primary_material_dark = 0x7F060938;
    public static final int primary_material_light = 0x7F060939;
    public static final int primary_text_dark_disable_only = 0x7F06093A;
    public static final int primary_text_default_material_dark = 0x7F06093B;
    public static final int primary_text_default_material_light = 0x7F06093C;
    public static final int primary_text_disabled_material_dark = 0x7F06093D;
    public static final int primary_text_disabled_material_light = 0x7F06093E;
    /**
     * These names are also how the colors are referred to from resource files, where the name
     * counts and not the number. Renaming a field means renaming the resource it stands for, and
     * the new name has to be updated everywhere that name is used.
     */
    public static final int purple_200 = 0x7F06093F;
    public static final int purple_500 = 0x7F060940;
    public static final int purple_700 = 0x7F060941;
    public static final int qf_add_more_text_color_selector = 0x7F060942;
    public static final int qf_added_layout_bg = 0x7F060943;
    public static final int qf_card_empty_hint_color = 0x7F060944;
    public static final int qf_card_item_title_color = 0x7F060945;
    public static final int qf_card_item_title_color_black = 0x7F060946;
    public static final int qf_card_item_title_color_fos9 = 0x7F060947;
    public static final int qf_card_item_title_color_grey = 0x7F060948;
    public static final int qf_setting_add_more_bg_disabled = 0x7F060949;
}
