package com.vivo.mirafen.testhelper;

/**
 * Holds the integer IDs of the app's colour resources, one public static final int per resource
 * name. Code reads a colour by passing one of these IDs to the Android resource APIs, so each
 * value has to match the ID the resource compiler gave that name in the same build. Editing a
 * number by hand breaks that match.
 */
public final class R$color {
    /**
     * The ID follows the usual Android packing of 0xPPTTEEEE: one byte for the package, one byte
     * for the resource type, and two bytes for the entry index. Worked example: 2131101986 is
     * 0x7F060922, which gives package 0x7F, type 0x06 and entry 0x0922 (2338).
     */
    public static final int os50_blue_night_color = 2131101986;
    /**
     * Declaration order in this class carries no meaning, because lookups go by value and never by
     * position. This field sits near the top, yet its value 2131102016 falls between purple_200
     * (2131102015) and purple_700 (2131102017) further down.
     */
    public static final int purple_500 = 2131102016;
    /**
     * Within the torviria_ names, values rise in step with the names in sorted order. For example,
     * ring_begin is 2131101748 and ring_end is 2131101749. Looking at neighbouring numbers is a
     * quick way to see which entries sit together in the resource table.
     */
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131101748;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131101749;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131101750;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131101751;
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 2131101756;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 2131101757;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 2131101758;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 2131101759;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131101760;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 2131101761;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131101762;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 2131101763;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 2131101764;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131101765;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 2131101766;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131101767;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 2131101769;
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 2131101770;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 2131101772;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 2131101773;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 2131101774;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 2131101775;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 2131101777;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 2131101778;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 2131101779;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 2131101780;
    public static final int torviria_vsearchview_category_button_fill_color = 2131101781;
    public static final int torviria_vsearchview_category_button_text_color = 2131101782;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 2131101783;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 2131101784;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 2131101786;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 2131101787;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 2131101789;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 2131101790;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 2131101791;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 2131101792;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 2131101793;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 2131101794;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 2131101795;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 2131101796;
    public static final int torviria_vsearchview_search_indicator_rom13_0 = 2131101797;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 2131101798;
    public static final int torviria_vsmartrefresh_center_button_color = 2131101801;
    public static final int torviria_vsmartrefresh_center_text_color = 2131101802;
    public static final int torviria_vsmartrefresh_progressbar_indicator_color = 2131101804;
    public static final int torviria_vsmartrefresh_progressbar_thickness_color = 2131101805;
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 2131101819;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 2131101820;
    public static final int torviria_vtablayout_bg_color_vos5_0 = 2131101821;
    public static final int torviria_vtablayout_bg_color_vos6_0 = 2131101822;
    public static final int torviria_vtablayout_bg_color_vos7_0 = 2131101823;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 2131101824;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 2131101825;
    public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 2131101826;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 2131101827;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2131101828;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 2131101829;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 2131101830;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2131101831;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 2131101832;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2131101833;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2131101835;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2131101836;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 2131101837;
    public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 2131101838;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2131101839;
    public static final int torviria_vtablayout_item_select_color_rom15_0 = 2131101840;
    public static final int torviria_vtablayout_segment_back_color_rom13_0 = 2131101842;
    public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 2131101843;
    public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 2131101844;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2131101845;
    public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 2131101846;
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2131101863;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 2131101864;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 2131101865;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2131101866;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2131101867;
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2131101868;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2131101869;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2131101870;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 2131101871;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2131101872;
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2131101874;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2131101875;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2131101876;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 2131101877;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 2131101878;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 2131101880;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 2131101881;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 2131101882;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 2131101883;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 2131101884;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 2131101885;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 2131101886;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 2131101887;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 2131101888;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 2131101889;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 2131101890;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 2131101891;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 2131101892;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 2131101893;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 2131101894;
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 2131101895;
    public static final int torviria_vtoolbar_divider_color_rom15_0 = 2131101896;
    public static final int torviria_vtoolbar_divider_color_vos5_0 = 2131101897;
    public static final int torviria_vtoolbar_divider_color_vos6_0 = 2131101898;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 2131101899;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 2131101900;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 2131101901;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 2131101902;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 2131101903;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 2131101904;
    public static final int torviria_vtoolbar_divider_color_white_style_vos5_0 = 2131101905;
    public static final int torviria_vtoolbar_divider_color_white_style_vos6_0 = 2131101906;
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 2131101907;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 2131101908;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 2131101909;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 2131101910;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 2131101911;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 2131101912;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 2131101913;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 2131101914;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 2131101915;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 2131101916;
    public static final int torviria_vtoolbar_menu_icon_color_rom16_0 = 2131101917;
    public static final int torviria_vtoolbar_menu_icon_color_vos5_0 = 2131101918;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 2131101919;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 2131101920;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = 2131101921;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = 2131101922;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 2131101923;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 2131101924;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = 2131101925;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 2131101926;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 2131101927;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 2131101928;
    public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 2131101929;
    public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 2131101930;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 2131101931;
    public static final int torviria_vtoolbar_menu_text_color_vos5_0 = 2131101932;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 2131101933;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 2131101934;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 2131101935;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 2131101936;
    public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 2131101937;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 2131101938;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 2131101939;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 2131101940;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 2131101941;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 2131101942;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 2131101943;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 2131101944;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 2131101945;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 2131101946;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 2131101947;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 2131101948;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 2131101949;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 2131101950;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 2131101951;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 2131101952;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 2131101953;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 2131101954;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 2131101955;
    public static final int torviria_vtoolbar_subtitle_text_color_rom16_0 = 2131101956;
    public static final int torviria_vtoolbar_subtitle_text_color_vos7_0 = 2131101957;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 2131101958;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 2131101959;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 2131101960;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 2131101961;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 2131101962;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 2131101963;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 2131101964;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 2131101965;
    public static final int torviria_vtoolbar_text_icon_color_vos6_0 = 2131101966;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 2131101967;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 2131101968;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 2131101969;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 2131101970;
    public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 2131101971;
    public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 2131101972;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 2131101973;
    public static final int torviria_vtoolbar_title_text_color_rom15_0 = 2131101974;
    public static final int torviria_vtoolbar_title_text_color_rom16_0 = 2131101975;
    public static final int torviria_vtoolbar_title_text_color_vos5_0 = 2131101976;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 2131101977;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 2131101978;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 2131101979;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 2131101980;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 2131101981;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 2131101982;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 2131101983;
    public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 2131101984;
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 2131101985;
    /**
     * This value, 2131101987, is exactly one above os50_blue_night_color (2131101986) on the first
     * field line, even though the two are declared far apart. Each value appears only once in this
     * class. Two names sharing one number would make a lookup by ID unable to tell those colours
     * apart.
     */
    public static final int os50_blue_night_light_color = 2131101987;
    public static final int os_2_mirafen_main_bg_color = 2131101988;
    public static final int os_2_mirafen_main_bg_night_color = 2131101989;
    public static final int os_3_mirafen_main_bg_color = 2131101990;
    public static final int perf_splash_vertical_app_background = 2131101992;
    public static final int permission_declare_bg_color = 2131101993;
    public static final int popup_item_divider_color = 2131101995;
    public static final int popup_item_splitters_color = 2131101996;
    public static final int popwindow_normal_state_bg = 2131101998;
    public static final int preference_bg = 2131101999;
    public static final int preference_card_background_rom15_0 = 2131102000;
    public static final int preference_selected_background_color = 2131102002;
    public static final int preparing_news_background_in_landing = 2131102003;
    public static final int preparing_news_text_in_landing = 2131102004;
    public static final int preparing_news_text_in_main_view = 2131102005;
    public static final int primary_dark_material_dark = 2131102006;
    public static final int primary_material_dark = 2131102008;
    public static final int primary_text_dark_disable_only = 2131102010;
    public static final int primary_text_default_material_dark = 2131102011;
    public static final int primary_text_default_material_light = 2131102012;
    public static final int primary_text_disabled_material_dark = 2131102013;
    public static final int primary_text_disabled_material_light = 2131102014;
    /**
     * This is one of three neighbours: purple_200, purple_500 and purple_700 hold 2131102015,
     * 2131102016 and 2131102017. Their IDs are consecutive even though their declarations are
     * spread across the file.
     */
    public static final int purple_200 = 2131102015;
    public static final int purple_700 = 2131102017;
    public static final int qf_add_more_text_color_selector = 2131102018;
    public static final int qf_added_layout_bg = 2131102019;
    public static final int qf_card_empty_hint_color = 2131102020;
    public static final int qf_card_item_title_color = 2131102021;
    public static final int qf_card_item_title_color_fos9 = 2131102023;
    public static final int qf_card_item_title_color_grey = 2131102024;
    public static final int qf_setting_add_more_bg_disabled = 2131102025;
    /**
     * The fields from here to the end of the class are declared outside the sorted run above, yet
     * their values slot into it. For example, torviria_vsearchview2_back_icon_color_rom16_0 is
     * 2131101771, which falls between the rom13_5 variant (2131101770) and
     * torviria_vsearchview_2_content_background_color_rom13_0 (2131101772). Moving these lines
     * elsewhere changes nothing at run time.
     */
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 2131101771;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 2131101785;
    public static final int preference_fallback_accent_color = 2131102001;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 2131101768;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 2131101776;
    public static final int torviria_vtablayout_item_select_color_rom16_0 = 2131101841;
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 2131101879;
    public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 2131101834;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0_night = 2131101873;
    public static final int primary_dark_material_light = 2131102007;
    public static final int popwindow_divider_color = 2131101997;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 2131101788;
    public static final int torviria_vsmartrefresh_center_text_color_rom16_0 = 2131101803;
    public static final int primary_material_light = 2131102009;
    /**
     * qf_card_item_title_color_black is 2131102022. That places it between
     * qf_card_item_title_color (2131102021) and qf_card_item_title_color_fos9 (2131102023), both
     * declared earlier in the file.
     */
    public static final int qf_card_item_title_color_black = 2131102022;
}
