/*
 * Holds Android color resource identifiers as int constants, one public static final field per
 * color name, with no methods and no state beyond these values. Java treats each field as a
 * compile-time constant, so any class that reads one gets the number copied in when it is
 * compiled, and a changed value here reaches only callers rebuilt against this class. The values
 * rise strictly in declaration order, so no two names share an identifier.
 */
package com.vivo.mirafen.fastwebview;

/**
 * The dollar sign is a legal character in a Java class name, so callers refer to these fields as
 * R$color.name. Declaring the class final stops it from being subclassed.
 */
public final class R$color {
    /**
     * The first value stands alone: the next field jumps from 0x7f0601a1 to 0x7f0601ac, so the ids
     * between them belong to no name here. Code must not step from one id to the next and expect a
     * neighbouring color.
     */
    public static final int cp_account_binding_activity_separate_line_dark_color = 0x7f0601a1;
    public static final int current_version_color = 0x7f0601ac;
    public static final int default_circle_round_background_color = 0x7f0601ad;
    public static final int default_circle_round_border = 0x7f0601ae;
    public static final int default_shadow_color = 0x7f0601af;
    public static final int default_shadowback_color = 0x7f0601b0;
    public static final int design_bottom_navigation_shadow_color = 0x7f0601b1;
    public static final int design_box_stroke_color = 0x7f0601b2;
    /**
     * The thirteen design_dark_default_color_* fields pair by suffix with the thirteen
     * design_default_color_* fields that follow. Each plain id is its dark twin plus 13; for
     * example, background goes from 0x7f0601b3 to 0x7f0601c0, since 0x1b3 is 435 and 435 + 13 =
     * 448 = 0x1c0.
     */
    public static final int design_dark_default_color_background = 0x7f0601b3;
    public static final int design_dark_default_color_error = 0x7f0601b4;
    public static final int design_dark_default_color_on_background = 0x7f0601b5;
    public static final int design_dark_default_color_on_error = 0x7f0601b6;
    public static final int design_dark_default_color_on_primary = 0x7f0601b7;
    public static final int design_dark_default_color_on_secondary = 0x7f0601b8;
    public static final int design_dark_default_color_on_surface = 0x7f0601b9;
    public static final int design_dark_default_color_primary = 0x7f0601ba;
    public static final int design_dark_default_color_primary_dark = 0x7f0601bb;
    public static final int design_dark_default_color_primary_variant = 0x7f0601bc;
    public static final int design_dark_default_color_secondary = 0x7f0601bd;
    public static final int design_dark_default_color_secondary_variant = 0x7f0601be;
    public static final int design_dark_default_color_surface = 0x7f0601bf;
    /**
     * These follow the same suffix order as the dark block above, from background to surface.
     * Adding or removing a name in either block moves every later id, and that change reaches only
     * callers that are recompiled.
     */
    public static final int design_default_color_background = 0x7f0601c0;
    public static final int design_default_color_error = 0x7f0601c1;
    public static final int design_default_color_on_background = 0x7f0601c2;
    public static final int design_default_color_on_error = 0x7f0601c3;
    public static final int design_default_color_on_primary = 0x7f0601c4;
    public static final int design_default_color_on_secondary = 0x7f0601c5;
    public static final int design_default_color_on_surface = 0x7f0601c6;
    public static final int design_default_color_primary = 0x7f0601c7;
    public static final int design_default_color_primary_dark = 0x7f0601c8;
    public static final int design_default_color_primary_variant = 0x7f0601c9;
    public static final int design_default_color_secondary = 0x7f0601ca;
    public static final int design_default_color_secondary_variant = 0x7f0601cb;
    public static final int design_default_color_surface = 0x7f0601cc;
    public static final int design_error = 0x7f0601cd;
    public static final int design_fab_shadow_end_color = 0x7f0601ce;
    public static final int design_fab_shadow_mid_color = 0x7f0601cf;
    public static final int design_fab_shadow_start_color = 0x7f0601d0;
    public static final int design_fab_stroke_end_inner_color = 0x7f0601d1;
    public static final int design_fab_stroke_end_outer_color = 0x7f0601d2;
    public static final int design_fab_stroke_top_inner_color = 0x7f0601d3;
    public static final int design_fab_stroke_top_outer_color = 0x7f0601d4;
    public static final int design_icon_tint = 0x7f0601d5;
    public static final int design_snackbar_background_color = 0x7f0601d6;
    public static final int dim_foreground_disabled_material_dark = 0x7f0601d7;
    public static final int dim_foreground_disabled_material_light = 0x7f0601d8;
    public static final int dim_foreground_material_dark = 0x7f0601d9;
    public static final int dim_foreground_material_light = 0x7f0601da;
    public static final int dinosaur_price_color = 0x7f0601db;
    public static final int dinosaur_skin_bg = 0x7f0601dc;
    public static final int divid_line_color = 0x7f0601dd;
    public static final int divid_line_night_color = 0x7f0601de;
    /**
     * divide_line_color_OS5 and divider_line_color_OS5 differ by two letters but are separate
     * constants, 0x7f0601df and 0x7f0601e0. A call that picks the wrong spelling still compiles
     * and simply resolves to the other id.
     */
    public static final int divide_line_color_OS5 = 0x7f0601df;
    public static final int divider_line_color_OS5 = 0x7f0601e0;
    /**
     * The sequence jumps here from 0x7f0601e0 to 0x7f06022d, a difference of 0x4d, or 77. No name
     * in this class maps to any id in that range.
     */
    public static final int edit_text_color = 0x7f06022d;
    public static final int edit_text_high_light_color = 0x7f06022e;
    public static final int empty_info_color = 0x7f06022f;
    /**
     * end_tint_color comes three ids after empty_info_color (0x7f06022f to 0x7f060232), so the two
     * ids in between have no name here.
     */
    public static final int end_tint_color = 0x7f060232;
    public static final int error_color_material_dark = 0x7f060233;
    public static final int error_color_material_light = 0x7f060234;
    public static final int express_privacy_color = 0x7f060235;
    public static final int favorite_auth_tip_text_color = 0x7f060236;
    public static final int favorite_list_item_label = 0x7f060237;
    public static final int favorite_list_item_source_and_time_text = 0x7f060238;
    public static final int feed_back_dialog_separater = 0x7f060239;
    public static final int festival_red = 0x7f06023a;
    public static final int first_level_color = 0x7f06023b;
    public static final int first_level_color_night = 0x7f06023c;
    public static final int flight_consume_time_color = 0x7f06023d;
    public static final int flight_train_label_color = 0x7f06023e;
    public static final int flight_train_station_color = 0x7f06023f;
    public static final int focus_news_black = 0x7f060240;
    public static final int focus_news_green = 0x7f060241;
    public static final int focus_news_red = 0x7f060242;
    public static final int focus_news_update_text_color = 0x7f060243;
    public static final int focusenews_btn_text_color_blue = 0x7f060244;
    public static final int focusenews_content_color_black = 0x7f060245;
    public static final int focusenews_content_color_green = 0x7f060246;
    public static final int focusenews_content_color_red = 0x7f060247;
    public static final int focusenews_content_color_yellow = 0x7f060248;
    public static final int focusenews_more_color = 0x7f060249;
    public static final int focusenews_update_time_color = 0x7f06024a;
    /**
     * The folder_icon_blur_bg entries form three styles with two colors each. Each of the six base
     * names has a _night twin one id higher, and style 1 color 1 also has a _new variant placed
     * between the base name and its _night twin.
     */
    public static final int folder_icon_blur_bg_style_1_color_1 = 0x7f06024b;
    public static final int folder_icon_blur_bg_style_1_color_1_new = 0x7f06024c;
    public static final int folder_icon_blur_bg_style_1_color_1_night = 0x7f06024d;
    public static final int folder_icon_blur_bg_style_1_color_2 = 0x7f06024e;
    public static final int folder_icon_blur_bg_style_1_color_2_night = 0x7f06024f;
    public static final int folder_icon_blur_bg_style_2_color_1 = 0x7f060250;
    public static final int folder_icon_blur_bg_style_2_color_1_night = 0x7f060251;
    public static final int folder_icon_blur_bg_style_2_color_2 = 0x7f060252;
    public static final int folder_icon_blur_bg_style_2_color_2_night = 0x7f060253;
    public static final int folder_icon_blur_bg_style_3_color_1 = 0x7f060254;
    public static final int folder_icon_blur_bg_style_3_color_1_night = 0x7f060255;
    public static final int folder_icon_blur_bg_style_3_color_2 = 0x7f060256;
    public static final int folder_icon_blur_bg_style_3_color_2_night = 0x7f060257;
    public static final int foreground_material_dark = 0x7f060258;
    public static final int foreground_material_light = 0x7f060259;
    /**
     * The fos11, fos4 and fos9 prefixes group their colors by prefix, and the ids run in the order
     * the names are declared. Names are used exactly as they stand.
     */
    public static final int fos11_button_bg_click_color_end = 0x7f06025a;
    public static final int fos11_button_bg_color_end = 0x7f06025b;
    public static final int fos11_cancel_btn_color = 0x7f06025c;
    public static final int fos11_normal_button_bg_color = 0x7f06025d;
    public static final int fos11_theme_click_color = 0x7f06025e;
    public static final int fos11_theme_color = 0x7f06025f;
    public static final int fos11_weaken_button_bg_color = 0x7f060260;
    public static final int fos4_theme_click_color = 0x7f060261;
    public static final int fos4_theme_color = 0x7f060262;
    public static final int fos9_theme_click_color = 0x7f060263;
    public static final int fos9_theme_color = 0x7f060264;
    public static final int fos9_weaken_button_bg_color = 0x7f060265;
    public static final int game_adjust_negative_text_color = 0x7f060266;
    public static final int game_adjust_positive_text_color = 0x7f060267;
    public static final int game_card_loading_text_color = 0x7f060268;
    public static final int game_square_selector_color = 0x7f060269;
    public static final int game_subscribe_text_bar_color = 0x7f06026a;
    public static final int guidance_page_background_color = 0x7f06026b;
    public static final int guidance_text_border_color = 0x7f06026c;
    public static final int guidance_text_border_light_color = 0x7f06026d;
    public static final int guidance_three_seven_three_color_selector = 0x7f06026e;
    public static final int guidance_three_six_color_selector = 0x7f06026f;
    public static final int guidance_three_six_text_color = 0x7f060270;
    public static final int guidance_three_six_text_light_color = 0x7f060271;
    public static final int guide_bubble_bg_color = 0x7f060272;
    public static final int guide_bubble_stroke_color = 0x7f060273;
    public static final int guide_dialog_btn_color_selector = 0x7f060274;
    public static final int header_view_middle_title_color = 0x7f060275;
    public static final int health_jovi_authorization_text_bar_color = 0x7f060276;
    /**
     * The two mirafen_permission entries sit between health_jovi_authorization_text_bar_color and
     * highlighted_text_material_dark, with ids 0x7f060277 and 0x7f060278. Declaration order here
     * therefore follows the ids, not the alphabetical order of the names.
     */
    public static final int mirafen_permission_dialog_text_color = 0x7f060277;
    public static final int mirafen_permission_title_bar_color = 0x7f060278;
    public static final int highlighted_text_material_dark = 0x7f060279;
    public static final int highlighted_text_material_light = 0x7f06027a;
    /**
     * hot_app_install_bg skips from 0x7f06027a to 0x7f06027d, leaving two ids with no name in this
     * class.
     */
    public static final int hot_app_install_bg = 0x7f06027d;
    public static final int hyperlink_color = 0x7f06027e;
    public static final int hyperlink_color_os11 = 0x7f06027f;
    public static final int hyperlink_color_os50 = 0x7f060280;
    public static final int icon_title_shadow_color = 0x7f060281;
    public static final int invalide_url_layout_close_bg = 0x7f060282;
    public static final int iot_battery_progress_base_color = 0x7f060283;
    public static final int iot_battery_progress_base_color_night = 0x7f060284;
    public static final int iot_battery_progress_end_color = 0x7f060285;
    public static final int iot_battery_progress_start_color = 0x7f060286;
    public static final int iot_battery_text_color = 0x7f060287;
    public static final int iot_battery_text_placeholder_color = 0x7f060288;
    public static final int iot_battery_text_placeholder_color_night = 0x7f060289;
    public static final int iot_device_card_bg_color_night = 0x7f06028a;
    public static final int iot_low_battery_progress_end_color = 0x7f06028b;
    public static final int iot_low_battery_progress_start_color = 0x7f06028c;
    public static final int iot_view_btn_bg_color = 0x7f06028d;
    public static final int jovi_advice_setting_hint_text_color = 0x7f06028e;
    public static final int jovi_authorization_text_bar_color = 0x7f06028f;
    public static final int jovi_blue_color = 0x7f060290;
    public static final int jovi_calendar_banner_guide_background_dark = 0x7f060291;
    public static final int jovi_calendar_banner_guide_bg_stroke = 0x7f060292;
    public static final int jovi_calendar_banner_guide_bg_stroke_dark = 0x7f060293;
    public static final int jovi_calendar_banner_guide_delete = 0x7f060294;
    public static final int jovi_calendar_banner_guide_delete_dark = 0x7f060295;
    public static final int jovi_calendar_guide_card_to_open = 0x7f060296;
    public static final int jovi_calendar_join_metting = 0x7f060297;
    public static final int jovi_calendar_meeting_state_cancel = 0x7f060298;
    public static final int jovi_card_ranking_color = 0x7f060299;
    public static final int jovi_express_guide_open_bar_color = 0x7f06029a;
    public static final int jovi_gray_color = 0x7f06029b;
    public static final int jovi_parking_widget_guide_card_to_open = 0x7f06029c;
    public static final int keyguard_mirafen_card_privacy_settings_enter_text_color = 0x7f06029d;
    public static final int keyguard_mirafen_card_tips_text_color = 0x7f06029e;
    public static final int keyguard_privacy_activity_setting_tips_text_color = 0x7f06029f;
    public static final int keyguard_privacy_activity_show_card_text_color = 0x7f0602a0;
    public static final int keyguard_privacy_no_card_text_color = 0x7f0602a1;
    public static final int kn_ad_color_black = 0x7f0602a2;
    public static final int kn_ad_color_double_column_ad_name_color = 0x7f0602a3;
    public static final int kn_ad_color_double_column_ad_name_color_night = 0x7f0602a4;
    public static final int kn_ad_color_download_frame_color = 0x7f0602a5;
    public static final int kn_ad_color_download_installing_text_color = 0x7f0602a6;
    public static final int kn_ad_color_download_progress_downloading_color = 0x7f0602a7;
    public static final int kn_ad_color_download_progress_pause_color = 0x7f0602a8;
    public static final int kn_ad_color_download_text_color = 0x7f0602a9;
    public static final int kn_ad_color_transparent = 0x7f0602aa;
    public static final int kn_ad_double_column_ad_download_color = 0x7f0602ab;
    public static final int kn_ad_double_column_ad_download_divider_color_dark = 0x7f0602ac;
    public static final int kn_ad_double_column_ad_download_divider_color_light = 0x7f0602ad;
    public static final int kn_ad_download_progress_downloading_color = 0x7f0602ae;
    public static final int kn_ad_download_progress_pause_color = 0x7f0602af;
    public static final int kn_ad_download_text_color = 0x7f0602b0;
    public static final int kn_auto_card_indicator_normal_select_bg = 0x7f0602b1;
    public static final int kn_auto_card_indicator_normal_unselect_bg = 0x7f0602b2;
    public static final int kn_auto_card_indicator_white_select_bg_dark = 0x7f0602b3;
    public static final int kn_auto_card_indicator_white_select_bg_light = 0x7f0602b4;
    public static final int kn_auto_card_indicator_white_unselect_bg_dark = 0x7f0602b5;
    public static final int kn_auto_card_indicator_white_unselect_bg_light = 0x7f0602b6;
    public static final int kn_auto_double_column_head_board_color = 0x7f0602b7;
    public static final int kn_base_color_bg_page_secondary_dark = 0x7f0602b8;
    public static final int kn_base_color_bg_page_secondary_light = 0x7f0602b9;
    public static final int kn_base_color_text_page_primary_dark = 0x7f0602ba;
    public static final int kn_base_color_text_page_primary_light = 0x7f0602bb;
    public static final int kn_base_color_text_page_tertiary_dark = 0x7f0602bc;
    public static final int kn_base_color_text_page_tertiary_light = 0x7f0602bd;
    /**
     * The theme-blue entries hang version-suffixed names (_os, _os_11, _os_14, _os_9) off each of
     * the dark and light bases. Each suffix is a distinct constant, so code that chooses a variant
     * has to name the exact field it wants.
     */
    public static final int kn_base_color_theme_blue_dark = 0x7f0602be;
    public static final int kn_base_color_theme_blue_dark_os = 0x7f0602bf;
    public static final int kn_base_color_theme_blue_dark_os_11 = 0x7f0602c0;
    public static final int kn_base_color_theme_blue_dark_os_14 = 0x7f0602c1;
    public static final int kn_base_color_theme_blue_dark_os_9 = 0x7f0602c2;
    public static final int kn_base_color_theme_blue_light = 0x7f0602c3;
    public static final int kn_base_color_theme_blue_light_os_11 = 0x7f0602c4;
    public static final int kn_base_color_theme_blue_light_os_14 = 0x7f0602c5;
    public static final int kn_base_item_feedback_symbols_dark = 0x7f0602c6;
    public static final int kn_base_item_feedback_symbols_light = 0x7f0602c7;
    public static final int kn_base_lib_bg_color = 0x7f0602c8;
    public static final int kn_base_lib_gray = 0x7f0602c9;
    public static final int kn_base_lib_white = 0x7f0602ca;
    public static final int kn_base_refresh_text_color_dark = 0x7f0602cb;
    public static final int kn_base_refresh_text_color_light = 0x7f0602cc;
    public static final int kn_base_transparent = 0x7f0602cd;
    public static final int kn_color_ad_six_element_pop_view_item_tv_color_dark = 0x7f0602ce;
    public static final int kn_color_ad_six_element_pop_view_item_tv_color_light = 0x7f0602cf;
    public static final int kn_color_ad_six_element_pop_view_title_color_dark = 0x7f0602d0;
    public static final int kn_color_ad_six_element_pop_view_title_color_light = 0x7f0602d1;
    public static final int kn_color_bg_container_page_primary_light = 0x7f0602d2;
    public static final int kn_color_bg_container_page_white_dark = 0x7f0602d3;
    public static final int kn_color_bg_container_page_white_light = 0x7f0602d4;
    public static final int kn_color_bg_page_double_column_dark = 0x7f0602d5;
    public static final int kn_color_bg_page_double_column_light = 0x7f0602d6;
    public static final int kn_color_btn_page_text_tertiary_dark = 0x7f0602d7;
    public static final int kn_color_btn_page_text_tertiary_light = 0x7f0602d8;
    public static final int kn_color_divider_page_primary_dark = 0x7f0602d9;
    public static final int kn_color_divider_page_primary_light = 0x7f0602da;
    public static final int kn_color_placeholder_page_dark = 0x7f0602db;
    public static final int kn_color_placeholder_page_light = 0x7f0602dc;
    public static final int kn_color_sheet_title_dark = 0x7f0602dd;
    public static final int kn_color_sheet_title_light = 0x7f0602de;
    public static final int kn_color_text_common_secondary_light = 0x7f0602df;
    public static final int kn_color_text_page_primary_dark = 0x7f0602e0;
    public static final int kn_color_text_page_primary_light = 0x7f0602e1;
    public static final int kn_color_text_page_tertiary_dark = 0x7f0602e2;
    public static final int kn_color_text_page_tertiary_light = 0x7f0602e3;
    public static final int kn_debug_layer_bg = 0x7f0602e4;
    public static final int kn_news_auto_card_banner_color = 0x7f0602e5;
    public static final int kn_news_auto_card_banner_select_color = 0x7f0602e6;
    public static final int kn_news_auto_card_shadow_begin_color = 0x7f0602e7;
    public static final int kn_news_auto_card_shadow_end_color = 0x7f0602e8;
    public static final int kn_news_auto_item_card_bg = 0x7f0602e9;
    public static final int kn_news_border_image_color = 0x7f0602ea;
    public static final int kn_news_color_loading_circle = 0x7f0602eb;
    public static final int kn_news_color_refresh_icon = 0x7f0602ec;
    public static final int kn_news_color_refresh_icon_arrow = 0x7f0602ed;
    public static final int kn_news_hot_rank_position_one_bg_color = 0x7f0602ee;
    public static final int kn_news_hot_rank_position_three_text_color = 0x7f0602ef;
    public static final int kn_news_hot_rank_position_two_text_color = 0x7f0602f0;
    public static final int kn_news_hot_rank_tag_bg_color = 0x7f0602f1;
    public static final int kn_news_item_card_bg = 0x7f0602f2;
    public static final int kn_news_item_card_bg_dark = 0x7f0602f3;
    public static final int kn_news_item_card_bg_light = 0x7f0602f4;
    public static final int kn_news_item_card_bg_v1 = 0x7f0602f5;
    public static final int kn_news_item_default_image_color = 0x7f0602f6;
    public static final int kn_news_item_default_image_color_os_5 = 0x7f0602f7;
    public static final int kn_news_list_bg_color_dark = 0x7f0602f8;
    public static final int kn_news_list_bg_color_light = 0x7f0602f9;
    public static final int kn_news_load_circle = 0x7f0602fa;
    public static final int kn_news_type_cover_des_color = 0x7f0602fb;
    public static final int kn_news_type_label_color = 0x7f0602fc;
    public static final int kn_sdk_double_column_video_type_title_color = 0x7f0602fd;
    public static final int kn_sdk_double_column_video_type_title_color_night = 0x7f0602fe;
    public static final int kn_survey_item_text_unselect_color_dark = 0x7f0602ff;
    public static final int kn_survey_item_text_unselect_color_light = 0x7f060300;
    public static final int kn_video_comment_while_theme_color = 0x7f060301;
    public static final int last_read_text = 0x7f060302;
    public static final int launcher_status_bar_bg_color = 0x7f060303;
    public static final int life_services_bubble_text_color = 0x7f060304;
    public static final int life_services_setting_added_text_color = 0x7f060305;
    public static final int life_services_setting_to_add_text_color = 0x7f060306;
    /**
     * light_fold_one_mask_color1 jumps from 0x7f060306 to 0x7f06030b, leaving four ids with no
     * name here.
     */
    public static final int light_fold_one_mask_color1 = 0x7f06030b;
    public static final int light_fold_one_mask_color2 = 0x7f06030c;
    /**
     * A second jump, from 0x7f06030c to 0x7f060318, leaves eleven unnamed ids between the mask
     * colors and list_divider_color.
     */
    public static final int list_divider_color = 0x7f060318;
    public static final int list_no_selector_color = 0x7f060319;
    /**
     * loading_text_color_bottom skips 0x7f06031a and 0x7f06031b; its _night twin and the _center
     * entry then follow one id apart.
     */
    public static final int loading_text_color_bottom = 0x7f06031c;
    public static final int loading_text_color_bottom_night = 0x7f06031d;
    public static final int loading_text_color_center = 0x7f06031e;
    public static final int ls_card_item_title_color_fos9 = 0x7f06031f;
    public static final int m3_appbar_overlay_color = 0x7f060320;
    public static final int m3_assist_chip_icon_tint_color = 0x7f060321;
    public static final int m3_assist_chip_stroke_color = 0x7f060322;
    public static final int m3_button_background_color_selector = 0x7f060323;
    public static final int m3_button_foreground_color_selector = 0x7f060324;
    public static final int m3_button_outline_color_selector = 0x7f060325;
    public static final int m3_button_ripple_color = 0x7f060326;
    public static final int m3_button_ripple_color_selector = 0x7f060327;
    public static final int m3_calendar_item_disabled_text = 0x7f060328;
    public static final int m3_calendar_item_stroke_color = 0x7f060329;
    public static final int m3_card_foreground_color = 0x7f06032a;
    public static final int m3_card_ripple_color = 0x7f06032b;
    public static final int m3_card_stroke_color = 0x7f06032c;
    public static final int m3_chip_assist_text_color = 0x7f06032d;
    public static final int m3_chip_background_color = 0x7f06032e;
    public static final int m3_chip_ripple_color = 0x7f06032f;
    public static final int m3_chip_stroke_color = 0x7f060330;
    public static final int m3_chip_text_color = 0x7f060331;
    public static final int m3_dark_default_color_primary_text = 0x7f060332;
    public static final int m3_dark_default_color_secondary_text = 0x7f060333;
    public static final int m3_dark_highlighted_text = 0x7f060334;
    public static final int m3_dark_hint_foreground = 0x7f060335;
    public static final int m3_dark_primary_text_disable_only = 0x7f060336;
    public static final int m3_default_color_primary_text = 0x7f060337;
    public static final int m3_default_color_secondary_text = 0x7f060338;
    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f060339;
    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f06033a;
    public static final int m3_dynamic_dark_highlighted_text = 0x7f06033b;
    public static final int m3_dynamic_dark_hint_foreground = 0x7f06033c;
    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f06033d;
    public static final int m3_dynamic_default_color_primary_text = 0x7f06033e;
    public static final int m3_dynamic_default_color_secondary_text = 0x7f06033f;
    public static final int m3_dynamic_highlighted_text = 0x7f060340;
    public static final int m3_dynamic_hint_foreground = 0x7f060341;
    public static final int m3_dynamic_primary_text_disable_only = 0x7f060342;
    public static final int m3_elevated_chip_background_color = 0x7f060343;
    public static final int m3_highlighted_text = 0x7f060344;
    public static final int m3_hint_foreground = 0x7f060345;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f060346;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f060347;
    public static final int m3_navigation_bar_ripple_color_selector = 0x7f060348;
    public static final int m3_navigation_item_background_color = 0x7f060349;
    public static final int m3_navigation_item_icon_tint = 0x7f06034a;
    public static final int m3_navigation_item_text_color = 0x7f06034b;
    public static final int m3_popupmenu_overlay_color = 0x7f06034c;
    public static final int m3_primary_text_disable_only = 0x7f06034d;
    public static final int m3_radiobutton_ripple_tint = 0x7f06034e;
    /**
     * The palette steps are ordered as text, not as numbers, so neutral100 (0x7f060351) falls
     * between neutral10 (0x7f060350) and neutral20 (0x7f060352). Code that works out a tone's id
     * from its numeric suffix would land on the wrong entry, so it should read each field by name.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f06034f;
    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f060350;
    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f060351;
    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f060352;
    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f060353;
    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f060354;
    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f060355;
    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f060356;
    /**
     * neutral70 at 0x7f060357 is the highest id declared. Any field added later has to keep the
     * strictly rising order that the rest of this class follows.
     */
    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f060357;
}
