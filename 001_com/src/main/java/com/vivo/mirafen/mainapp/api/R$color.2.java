/*
 * Holds Android color resource identifiers as int constants, one per named color, with no methods
 * and no instance state. Every field is public, static and final with a literal initializer, so
 * Java treats each one as a compile-time constant and copies its value straight into any class
 * that reads it. All values share the upper half 0x7f06 and rise strictly from the first field to
 * the last, so no two fields hold the same identifier. The fields are related only by naming
 * patterns such as _dark, _light and _night suffixes; the class itself links none of them.
 */
package com.vivo.mirafen.mainapp.api;

/**
 * The dollar sign is a legal Java identifier character, so R$color is an ordinary top-level class
 * name, and it also matches the binary name the compiler gives a nested class color inside a class
 * R. Being final, it cannot be subclassed. It declares no constructor, so it still gets the
 * implicit public no-argument one, but an instance would carry nothing because every field is
 * static.
 */
public final class R$color {
    /**
     * Reading this field compiles to the literal 0x7f0601a1 in the caller rather than a field
     * access. If the value here ever changes, each class that read it must be recompiled or it
     * keeps the old number. Every value in the class has the top byte 0x7f, which leaves the sign
     * bit clear, so none is zero or negative.
     */
    public final static int cp_account_binding_activity_separate_line_dark_color = 0x7f0601a1;
    /**
     * Identifiers are not contiguous: 0x7f0601ac is 11 above the previous 0x7f0601a1, so the ten
     * values between them belong to no field here. Code must never reach one field's identifier by
     * adding an offset to another's.
     */
    public final static int current_version_color = 0x7f0601ac;
    /**
     * Since each field is a constant expression, it can serve as a case label in a switch over an
     * int. Two fields with equal values would clash there, which the strictly rising values rule
     * out.
     */
    public final static int default_circle_round_background_color = 0x7f0601ad;
    public final static int default_circle_round_border = 0x7f0601ae;
    public final static int default_shadow_color = 0x7f0601af;
    public final static int default_shadowback_color = 0x7f0601b0;
    public final static int design_bottom_navigation_shadow_color = 0x7f0601b1;
    public final static int design_box_stroke_color = 0x7f0601b2;
    /**
     * The design_dark_default_color_* fields and the design_default_color_* fields after them pair
     * up by suffix but are independent ints. For example, design_dark_default_color_primary is
     * 0x7f0601ba while design_default_color_primary is 0x7f0601c7, 13 apart, and nothing here maps
     * one to the other.
     */
    public final static int design_dark_default_color_background = 0x7f0601b3;
    public final static int design_dark_default_color_error = 0x7f0601b4;
    public final static int design_dark_default_color_on_background = 0x7f0601b5;
    public final static int design_dark_default_color_on_error = 0x7f0601b6;
    public final static int design_dark_default_color_on_primary = 0x7f0601b7;
    public final static int design_dark_default_color_on_secondary = 0x7f0601b8;
    public final static int design_dark_default_color_on_surface = 0x7f0601b9;
    public final static int design_dark_default_color_primary = 0x7f0601ba;
    public final static int design_dark_default_color_primary_dark = 0x7f0601bb;
    public final static int design_dark_default_color_primary_variant = 0x7f0601bc;
    public final static int design_dark_default_color_secondary = 0x7f0601bd;
    public final static int design_dark_default_color_secondary_variant = 0x7f0601be;
    public final static int design_dark_default_color_surface = 0x7f0601bf;
    public final static int design_default_color_background = 0x7f0601c0;
    public final static int design_default_color_error = 0x7f0601c1;
    public final static int design_default_color_on_background = 0x7f0601c2;
    public final static int design_default_color_on_error = 0x7f0601c3;
    public final static int design_default_color_on_primary = 0x7f0601c4;
    public final static int design_default_color_on_secondary = 0x7f0601c5;
    public final static int design_default_color_on_surface = 0x7f0601c6;
    public final static int design_default_color_primary = 0x7f0601c7;
    public final static int design_default_color_primary_dark = 0x7f0601c8;
    public final static int design_default_color_primary_variant = 0x7f0601c9;
    public final static int design_default_color_secondary = 0x7f0601ca;
    public final static int design_default_color_secondary_variant = 0x7f0601cb;
    public final static int design_default_color_surface = 0x7f0601cc;
    public final static int design_error = 0x7f0601cd;
    /**
     * The ids follow the string order of the names, not the visual order the names suggest. End is
     * 0x7f0601ce, mid 0x7f0601cf and start 0x7f0601d0, so sorting these three by value yields end,
     * mid, start. Pick them by name when a start-to-end order matters.
     */
    public final static int design_fab_shadow_end_color = 0x7f0601ce;
    public final static int design_fab_shadow_mid_color = 0x7f0601cf;
    public final static int design_fab_shadow_start_color = 0x7f0601d0;
    public final static int design_fab_stroke_end_inner_color = 0x7f0601d1;
    public final static int design_fab_stroke_end_outer_color = 0x7f0601d2;
    public final static int design_fab_stroke_top_inner_color = 0x7f0601d3;
    public final static int design_fab_stroke_top_outer_color = 0x7f0601d4;
    public final static int design_icon_tint = 0x7f0601d5;
    public final static int design_snackbar_background_color = 0x7f0601d6;
    public final static int dim_foreground_disabled_material_dark = 0x7f0601d7;
    public final static int dim_foreground_disabled_material_light = 0x7f0601d8;
    public final static int dim_foreground_material_dark = 0x7f0601d9;
    public final static int dim_foreground_material_light = 0x7f0601da;
    public final static int dinosaur_price_color = 0x7f0601db;
    public final static int dinosaur_skin_bg = 0x7f0601dc;
    public final static int divid_line_color = 0x7f0601dd;
    public final static int divid_line_night_color = 0x7f0601de;
    /**
     * divide_line_color_OS5 and divider_line_color_OS5 differ by a single letter yet hold
     * different identifiers, 0x7f0601df and 0x7f0601e0. Choosing the wrong one still compiles, so
     * check the spelling when using either.
     */
    public final static int divide_line_color_OS5 = 0x7f0601df;
    public final static int divider_line_color_OS5 = 0x7f0601e0;
    /**
     * At 0x4d (77) above the previous 0x7f0601e0, this is the largest step between neighbouring
     * fields in the class.
     */
    public final static int edit_text_color = 0x7f06022d;
    public final static int edit_text_high_light_color = 0x7f06022e;
    public final static int empty_info_color = 0x7f06022f;
    /**
     * 0x7f060232 follows 0x7f06022f, so 0x7f060230 and 0x7f060231 are held by no field here.
     */
    public final static int end_tint_color = 0x7f060232;
    public final static int error_color_material_dark = 0x7f060233;
    public final static int error_color_material_light = 0x7f060234;
    public final static int express_privacy_color = 0x7f060235;
    public final static int favorite_auth_tip_text_color = 0x7f060236;
    public final static int favorite_list_item_label = 0x7f060237;
    public final static int favorite_list_item_source_and_time_text = 0x7f060238;
    public final static int feed_back_dialog_separater = 0x7f060239;
    public final static int festival_red = 0x7f06023a;
    public final static int first_level_color = 0x7f06023b;
    /**
     * The _night suffix sits beside _dark and _light suffixes elsewhere in the class. To the Java
     * code these suffixes are only part of each name, and first_level_color and its _night partner
     * are simply the neighbouring ints 0x7f06023b and 0x7f06023c.
     */
    public final static int first_level_color_night = 0x7f06023c;
    public final static int flight_consume_time_color = 0x7f06023d;
    public final static int flight_train_label_color = 0x7f06023e;
    public final static int flight_train_station_color = 0x7f06023f;
    public final static int focus_news_black = 0x7f060240;
    public final static int focus_news_green = 0x7f060241;
    public final static int focus_news_red = 0x7f060242;
    public final static int focus_news_update_text_color = 0x7f060243;
    public final static int focusenews_btn_text_color_blue = 0x7f060244;
    public final static int focusenews_content_color_black = 0x7f060245;
    public final static int focusenews_content_color_green = 0x7f060246;
    public final static int focusenews_content_color_red = 0x7f060247;
    public final static int focusenews_content_color_yellow = 0x7f060248;
    public final static int focusenews_more_color = 0x7f060249;
    public final static int focusenews_update_time_color = 0x7f06024a;
    /**
     * The folder_icon_blur_bg_style_* names do not form a full grid. Only style_1_color_1 has a
     * _new variant, while each style/color pair has a _night one. Code that builds field names
     * from a pattern would find style_1_color_1_new but no style_1_color_2_new.
     */
    public final static int folder_icon_blur_bg_style_1_color_1 = 0x7f06024b;
    public final static int folder_icon_blur_bg_style_1_color_1_new = 0x7f06024c;
    public final static int folder_icon_blur_bg_style_1_color_1_night = 0x7f06024d;
    public final static int folder_icon_blur_bg_style_1_color_2 = 0x7f06024e;
    public final static int folder_icon_blur_bg_style_1_color_2_night = 0x7f06024f;
    public final static int folder_icon_blur_bg_style_2_color_1 = 0x7f060250;
    public final static int folder_icon_blur_bg_style_2_color_1_night = 0x7f060251;
    public final static int folder_icon_blur_bg_style_2_color_2 = 0x7f060252;
    public final static int folder_icon_blur_bg_style_2_color_2_night = 0x7f060253;
    public final static int folder_icon_blur_bg_style_3_color_1 = 0x7f060254;
    public final static int folder_icon_blur_bg_style_3_color_1_night = 0x7f060255;
    public final static int folder_icon_blur_bg_style_3_color_2 = 0x7f060256;
    public final static int folder_icon_blur_bg_style_3_color_2_night = 0x7f060257;
    public final static int foreground_material_dark = 0x7f060258;
    public final static int foreground_material_light = 0x7f060259;
    /**
     * String ordering puts fos11 before fos4 and fos9. So fos11_theme_color is 0x7f06025f, below
     * fos4_theme_color at 0x7f060262 and fos9_theme_color at 0x7f060264. Comparing ids therefore
     * says nothing about the number inside the prefix.
     */
    public final static int fos11_button_bg_click_color_end = 0x7f06025a;
    public final static int fos11_button_bg_color_end = 0x7f06025b;
    public final static int fos11_cancel_btn_color = 0x7f06025c;
    public final static int fos11_normal_button_bg_color = 0x7f06025d;
    public final static int fos11_theme_click_color = 0x7f06025e;
    public final static int fos11_theme_color = 0x7f06025f;
    public final static int fos11_weaken_button_bg_color = 0x7f060260;
    public final static int fos4_theme_click_color = 0x7f060261;
    public final static int fos4_theme_color = 0x7f060262;
    public final static int fos9_theme_click_color = 0x7f060263;
    public final static int fos9_theme_color = 0x7f060264;
    public final static int fos9_weaken_button_bg_color = 0x7f060265;
    public final static int game_adjust_negative_text_color = 0x7f060266;
    public final static int game_adjust_positive_text_color = 0x7f060267;
    public final static int game_card_loading_text_color = 0x7f060268;
    public final static int game_square_selector_color = 0x7f060269;
    public final static int game_subscribe_text_bar_color = 0x7f06026a;
    public final static int guidance_page_background_color = 0x7f06026b;
    public final static int guidance_text_border_color = 0x7f06026c;
    public final static int guidance_text_border_light_color = 0x7f06026d;
    public final static int guidance_three_seven_three_color_selector = 0x7f06026e;
    public final static int guidance_three_six_color_selector = 0x7f06026f;
    public final static int guidance_three_six_text_color = 0x7f060270;
    public final static int guidance_three_six_text_light_color = 0x7f060271;
    public final static int guide_bubble_bg_color = 0x7f060272;
    public final static int guide_bubble_stroke_color = 0x7f060273;
    public final static int guide_dialog_btn_color_selector = 0x7f060274;
    public final static int header_view_middle_title_color = 0x7f060275;
    public final static int health_jovi_authorization_text_bar_color = 0x7f060276;
    /**
     * These two names break the alphabetical run between health_ and highlighted_, yet their
     * values 0x7f060277 and 0x7f060278 still continue the rising sequence. The ascending order
     * holds by value, not by name.
     */
    public final static int mirafen_permission_dialog_text_color = 0x7f060277;
    public final static int mirafen_permission_title_bar_color = 0x7f060278;
    public final static int highlighted_text_material_dark = 0x7f060279;
    public final static int highlighted_text_material_light = 0x7f06027a;
    /**
     * 0x7f06027d follows 0x7f06027a, leaving two values unused by any field in this class.
     */
    public final static int hot_app_install_bg = 0x7f06027d;
    public final static int hyperlink_color = 0x7f06027e;
    public final static int hyperlink_color_os11 = 0x7f06027f;
    public final static int hyperlink_color_os50 = 0x7f060280;
    public final static int icon_title_shadow_color = 0x7f060281;
    public final static int invalide_url_layout_close_bg = 0x7f060282;
    public final static int iot_battery_progress_base_color = 0x7f060283;
    public final static int iot_battery_progress_base_color_night = 0x7f060284;
    public final static int iot_battery_progress_end_color = 0x7f060285;
    public final static int iot_battery_progress_start_color = 0x7f060286;
    public final static int iot_battery_text_color = 0x7f060287;
    public final static int iot_battery_text_placeholder_color = 0x7f060288;
    public final static int iot_battery_text_placeholder_color_night = 0x7f060289;
    public final static int iot_device_card_bg_color_night = 0x7f06028a;
    public final static int iot_low_battery_progress_end_color = 0x7f06028b;
    public final static int iot_low_battery_progress_start_color = 0x7f06028c;
    public final static int iot_view_btn_bg_color = 0x7f06028d;

    /**
     * The blank line above marks no break in the numbering. This value 0x7f06028e is exactly one
     * above the previous 0x7f06028d.
     */
    public final static int jovi_advice_setting_hint_text_color = 0x7f06028e;
    public final static int jovi_authorization_text_bar_color = 0x7f06028f;
    public final static int jovi_blue_color = 0x7f060290;
    public final static int jovi_calendar_banner_guide_background_dark = 0x7f060291;
    public final static int jovi_calendar_banner_guide_bg_stroke = 0x7f060292;
    public final static int jovi_calendar_banner_guide_bg_stroke_dark = 0x7f060293;
    public final static int jovi_calendar_banner_guide_delete = 0x7f060294;
    public final static int jovi_calendar_banner_guide_delete_dark = 0x7f060295;
    public final static int jovi_calendar_guide_card_to_open = 0x7f060296;
    public final static int jovi_calendar_join_metting = 0x7f060297;
    public final static int jovi_calendar_meeting_state_cancel = 0x7f060298;
    public final static int jovi_card_ranking_color = 0x7f060299;
    public final static int jovi_express_guide_open_bar_color = 0x7f06029a;
    public final static int jovi_gray_color = 0x7f06029b;
    public final static int jovi_parking_widget_guide_card_to_open = 0x7f06029c;

    /**
     * As with the jovi_ group, the blank line is only layout: 0x7f06029d follows 0x7f06029c
     * directly.
     */
    public final static int keyguard_mirafen_card_privacy_settings_enter_text_color = 0x7f06029d;
    public final static int keyguard_mirafen_card_tips_text_color = 0x7f06029e;
    public final static int keyguard_privacy_activity_setting_tips_text_color = 0x7f06029f;
    public final static int keyguard_privacy_activity_show_card_text_color = 0x7f0602a0;
    public final static int keyguard_privacy_no_card_text_color = 0x7f0602a1;
    public final static int kn_ad_color_black = 0x7f0602a2;
    public final static int kn_ad_color_double_column_ad_name_color = 0x7f0602a3;
    public final static int kn_ad_color_double_column_ad_name_color_night = 0x7f0602a4;
    public final static int kn_ad_color_download_frame_color = 0x7f0602a5;
    public final static int kn_ad_color_download_installing_text_color = 0x7f0602a6;
    public final static int kn_ad_color_download_progress_downloading_color = 0x7f0602a7;
    public final static int kn_ad_color_download_progress_pause_color = 0x7f0602a8;
    public final static int kn_ad_color_download_text_color = 0x7f0602a9;
    /**
     * kn_ad_color_transparent (0x7f0602aa) and kn_base_transparent (0x7f0602cd) are separate
     * identifiers. A shared word in the name does not mean a shared key.
     */
    public final static int kn_ad_color_transparent = 0x7f0602aa;
    public final static int kn_ad_double_column_ad_download_color = 0x7f0602ab;
    public final static int kn_ad_double_column_ad_download_divider_color_dark = 0x7f0602ac;
    public final static int kn_ad_double_column_ad_download_divider_color_light = 0x7f0602ad;
    public final static int kn_ad_download_progress_downloading_color = 0x7f0602ae;
    public final static int kn_ad_download_progress_pause_color = 0x7f0602af;
    public final static int kn_ad_download_text_color = 0x7f0602b0;
    public final static int kn_auto_card_indicator_normal_select_bg = 0x7f0602b1;
    public final static int kn_auto_card_indicator_normal_unselect_bg = 0x7f0602b2;
    public final static int kn_auto_card_indicator_white_select_bg_dark = 0x7f0602b3;
    public final static int kn_auto_card_indicator_white_select_bg_light = 0x7f0602b4;
    public final static int kn_auto_card_indicator_white_unselect_bg_dark = 0x7f0602b5;
    public final static int kn_auto_card_indicator_white_unselect_bg_light = 0x7f0602b6;
    public final static int kn_auto_double_column_head_board_color = 0x7f0602b7;
    public final static int kn_base_color_bg_page_secondary_dark = 0x7f0602b8;
    public final static int kn_base_color_bg_page_secondary_light = 0x7f0602b9;
    public final static int kn_base_color_text_page_primary_dark = 0x7f0602ba;
    public final static int kn_base_color_text_page_primary_light = 0x7f0602bb;
    public final static int kn_base_color_text_page_tertiary_dark = 0x7f0602bc;
    public final static int kn_base_color_text_page_tertiary_light = 0x7f0602bd;
    public final static int kn_base_color_theme_blue_dark = 0x7f0602be;
    /**
     * The _os suffixes also sort as strings: bare _os is 0x7f0602bf, then _os_11, _os_14 and
     * finally _os_9 at 0x7f0602c2. The light set has only _os_11 and _os_14, so a dark-to-light
     * swap by suffix finds no partner for _os or _os_9.
     */
    public final static int kn_base_color_theme_blue_dark_os = 0x7f0602bf;
    public final static int kn_base_color_theme_blue_dark_os_11 = 0x7f0602c0;
    public final static int kn_base_color_theme_blue_dark_os_14 = 0x7f0602c1;
    public final static int kn_base_color_theme_blue_dark_os_9 = 0x7f0602c2;
    public final static int kn_base_color_theme_blue_light = 0x7f0602c3;
    public final static int kn_base_color_theme_blue_light_os_11 = 0x7f0602c4;
    public final static int kn_base_color_theme_blue_light_os_14 = 0x7f0602c5;
    public final static int kn_base_item_feedback_symbols_dark = 0x7f0602c6;
    public final static int kn_base_item_feedback_symbols_light = 0x7f0602c7;
    public final static int kn_base_lib_bg_color = 0x7f0602c8;
    public final static int kn_base_lib_gray = 0x7f0602c9;
    public final static int kn_base_lib_white = 0x7f0602ca;
    public final static int kn_base_refresh_text_color_dark = 0x7f0602cb;
    public final static int kn_base_refresh_text_color_light = 0x7f0602cc;
    public final static int kn_base_transparent = 0x7f0602cd;
    public final static int kn_color_ad_six_element_pop_view_item_tv_color_dark = 0x7f0602ce;
    public final static int kn_color_ad_six_element_pop_view_item_tv_color_light = 0x7f0602cf;
    public final static int kn_color_ad_six_element_pop_view_title_color_dark = 0x7f0602d0;
    public final static int kn_color_ad_six_element_pop_view_title_color_light = 0x7f0602d1;
    /**
     * Unlike most of its neighbours, this _light field has no _dark counterpart in the class. The
     * _dark field just after it belongs to the white container, not the primary one.
     */
    public final static int kn_color_bg_container_page_primary_light = 0x7f0602d2;
    public final static int kn_color_bg_container_page_white_dark = 0x7f0602d3;
    public final static int kn_color_bg_container_page_white_light = 0x7f0602d4;
    public final static int kn_color_bg_page_double_column_dark = 0x7f0602d5;
    public final static int kn_color_bg_page_double_column_light = 0x7f0602d6;
    public final static int kn_color_btn_page_text_tertiary_dark = 0x7f0602d7;
    public final static int kn_color_btn_page_text_tertiary_light = 0x7f0602d8;
    public final static int kn_color_divider_page_primary_dark = 0x7f0602d9;
    public final static int kn_color_divider_page_primary_light = 0x7f0602da;
    public final static int kn_color_placeholder_page_dark = 0x7f0602db;
    public final static int kn_color_placeholder_page_light = 0x7f0602dc;
    public final static int kn_color_sheet_title_dark = 0x7f0602dd;
    public final static int kn_color_sheet_title_light = 0x7f0602de;
    public final static int kn_color_text_common_secondary_light = 0x7f0602df;
    public final static int kn_color_text_page_primary_dark = 0x7f0602e0;
    public final static int kn_color_text_page_primary_light = 0x7f0602e1;
    public final static int kn_color_text_page_tertiary_dark = 0x7f0602e2;
    public final static int kn_color_text_page_tertiary_light = 0x7f0602e3;
    public final static int kn_debug_layer_bg = 0x7f0602e4;
    public final static int kn_news_auto_card_banner_color = 0x7f0602e5;
    public final static int kn_news_auto_card_banner_select_color = 0x7f0602e6;
    public final static int kn_news_auto_card_shadow_begin_color = 0x7f0602e7;
    public final static int kn_news_auto_card_shadow_end_color = 0x7f0602e8;
    public final static int kn_news_auto_item_card_bg = 0x7f0602e9;
    public final static int kn_news_border_image_color = 0x7f0602ea;
    public final static int kn_news_color_loading_circle = 0x7f0602eb;
    public final static int kn_news_color_refresh_icon = 0x7f0602ec;
    public final static int kn_news_color_refresh_icon_arrow = 0x7f0602ed;
    /**
     * Position one has a bg_color field where positions two and three have text_color fields. In
     * value order the three come as one (0x7f0602ee), three (0x7f0602ef) and then two
     * (0x7f0602f0), following the spelling of the words.
     */
    public final static int kn_news_hot_rank_position_one_bg_color = 0x7f0602ee;
    public final static int kn_news_hot_rank_position_three_text_color = 0x7f0602ef;
    public final static int kn_news_hot_rank_position_two_text_color = 0x7f0602f0;
    public final static int kn_news_hot_rank_tag_bg_color = 0x7f0602f1;
    /**
     * kn_news_item_card_bg, its _dark and _light forms and _v1 are four distinct ints, 0x7f0602f2
     * through 0x7f0602f5. The unsuffixed one is not an alias for either themed form.
     */
    public final static int kn_news_item_card_bg = 0x7f0602f2;
    public final static int kn_news_item_card_bg_dark = 0x7f0602f3;
    public final static int kn_news_item_card_bg_light = 0x7f0602f4;
    public final static int kn_news_item_card_bg_v1 = 0x7f0602f5;
    public final static int kn_news_item_default_image_color = 0x7f0602f6;
    public final static int kn_news_item_default_image_color_os_5 = 0x7f0602f7;
    public final static int kn_news_list_bg_color_dark = 0x7f0602f8;
    public final static int kn_news_list_bg_color_light = 0x7f0602f9;
    public final static int kn_news_load_circle = 0x7f0602fa;
    public final static int kn_news_type_cover_des_color = 0x7f0602fb;
    public final static int kn_news_type_label_color = 0x7f0602fc;
    public final static int kn_sdk_double_column_video_type_title_color = 0x7f0602fd;
    public final static int kn_sdk_double_column_video_type_title_color_night = 0x7f0602fe;
    public final static int kn_survey_item_text_unselect_color_dark = 0x7f0602ff;
    public final static int kn_survey_item_text_unselect_color_light = 0x7f060300;
    public final static int kn_video_comment_while_theme_color = 0x7f060301;
    public final static int last_read_text = 0x7f060302;
    public final static int launcher_status_bar_bg_color = 0x7f060303;
    public final static int life_services_bubble_text_color = 0x7f060304;
    public final static int life_services_setting_added_text_color = 0x7f060305;
    public final static int life_services_setting_to_add_text_color = 0x7f060306;
    /**
     * 0x7f06030b is five above 0x7f060306, so the four values between them belong to no field
     * here.
     */
    public final static int light_fold_one_mask_color1 = 0x7f06030b;
    public final static int light_fold_one_mask_color2 = 0x7f06030c;
    /**
     * At 0x7f060318 this is twelve above 0x7f06030c, leaving eleven values unused by this class.
     */
    public final static int list_divider_color = 0x7f060318;
    public final static int list_no_selector_color = 0x7f060319;
    /**
     * 0x7f06031c follows 0x7f060319, so two values in between are unused here.
     */
    public final static int loading_text_color_bottom = 0x7f06031c;
    public final static int loading_text_color_bottom_night = 0x7f06031d;
    public final static int loading_text_color_center = 0x7f06031e;
    public final static int ls_card_item_title_color_fos9 = 0x7f06031f;
    public final static int m3_appbar_overlay_color = 0x7f060320;
    public final static int m3_assist_chip_icon_tint_color = 0x7f060321;
    public final static int m3_assist_chip_stroke_color = 0x7f060322;
    public final static int m3_button_background_color_selector = 0x7f060323;
    public final static int m3_button_foreground_color_selector = 0x7f060324;
    public final static int m3_button_outline_color_selector = 0x7f060325;
    public final static int m3_button_ripple_color = 0x7f060326;
    public final static int m3_button_ripple_color_selector = 0x7f060327;
    public final static int m3_calendar_item_disabled_text = 0x7f060328;
    public final static int m3_calendar_item_stroke_color = 0x7f060329;
    public final static int m3_card_foreground_color = 0x7f06032a;
    public final static int m3_card_ripple_color = 0x7f06032b;
    public final static int m3_card_stroke_color = 0x7f06032c;
    public final static int m3_chip_assist_text_color = 0x7f06032d;
    public final static int m3_chip_background_color = 0x7f06032e;
    public final static int m3_chip_ripple_color = 0x7f06032f;
    public final static int m3_chip_stroke_color = 0x7f060330;
    public final static int m3_chip_text_color = 0x7f060331;
    /**
     * Four similar primary-text names map to four different ids:
     * m3_dark_default_color_primary_text 0x7f060332, m3_default_color_primary_text 0x7f060337,
     * m3_dynamic_dark_default_color_primary_text 0x7f060339 and
     * m3_dynamic_default_color_primary_text 0x7f06033e. The dark and dynamic parts of each name
     * must both match to get the intended key.
     */
    public final static int m3_dark_default_color_primary_text = 0x7f060332;
    public final static int m3_dark_default_color_secondary_text = 0x7f060333;
    public final static int m3_dark_highlighted_text = 0x7f060334;
    public final static int m3_dark_hint_foreground = 0x7f060335;
    public final static int m3_dark_primary_text_disable_only = 0x7f060336;
    public final static int m3_default_color_primary_text = 0x7f060337;
    public final static int m3_default_color_secondary_text = 0x7f060338;
    public final static int m3_dynamic_dark_default_color_primary_text = 0x7f060339;
    public final static int m3_dynamic_dark_default_color_secondary_text = 0x7f06033a;
    public final static int m3_dynamic_dark_highlighted_text = 0x7f06033b;
    public final static int m3_dynamic_dark_hint_foreground = 0x7f06033c;
    public final static int m3_dynamic_dark_primary_text_disable_only = 0x7f06033d;
    public final static int m3_dynamic_default_color_primary_text = 0x7f06033e;
    public final static int m3_dynamic_default_color_secondary_text = 0x7f06033f;
    public final static int m3_dynamic_highlighted_text = 0x7f060340;
    public final static int m3_dynamic_hint_foreground = 0x7f060341;
    public final static int m3_dynamic_primary_text_disable_only = 0x7f060342;
    public final static int m3_elevated_chip_background_color = 0x7f060343;
    public final static int m3_highlighted_text = 0x7f060344;
    public final static int m3_hint_foreground = 0x7f060345;
    public final static int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f060346;
    public final static int m3_navigation_bar_item_with_indicator_label_tint = 0x7f060347;
    public final static int m3_navigation_bar_ripple_color_selector = 0x7f060348;
    public final static int m3_navigation_item_background_color = 0x7f060349;
    public final static int m3_navigation_item_icon_tint = 0x7f06034a;
    public final static int m3_navigation_item_text_color = 0x7f06034b;
    public final static int m3_popupmenu_overlay_color = 0x7f06034c;
    public final static int m3_primary_text_disable_only = 0x7f06034d;
    public final static int m3_radiobutton_ripple_tint = 0x7f06034e;
    /**
     * The neutral tones are ordered as strings. Ascending ids give tones 0 (0x7f06034f), 10
     * (0x7f060350), 100 (0x7f060351), then 20 up to 70 (0x7f060357). Iterating by value therefore
     * does not walk the tones in numeric order, and 100 lands third.
     */
    public final static int m3_ref_palette_dynamic_neutral0 = 0x7f06034f;
    public final static int m3_ref_palette_dynamic_neutral10 = 0x7f060350;
    public final static int m3_ref_palette_dynamic_neutral100 = 0x7f060351;
    public final static int m3_ref_palette_dynamic_neutral20 = 0x7f060352;
    public final static int m3_ref_palette_dynamic_neutral30 = 0x7f060353;
    public final static int m3_ref_palette_dynamic_neutral40 = 0x7f060354;
    public final static int m3_ref_palette_dynamic_neutral50 = 0x7f060355;
    public final static int m3_ref_palette_dynamic_neutral60 = 0x7f060356;
    /**
     * 0x7f060357 is the highest identifier in the class. A field placed after it keeps the
     * strictly rising order only if its value is larger.
     */
    public final static int m3_ref_palette_dynamic_neutral70 = 0x7f060357;
}
