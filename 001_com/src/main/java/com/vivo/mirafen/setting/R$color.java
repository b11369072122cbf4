/*
 * Holds a flat table of named int color identifiers as public static final fields of one final
 * class, with no methods, no instance state and no call order to respect. Callers read a field by
 * name and pass the number on; nothing here turns a number into an actual color. Every value is a
 * compile-time constant, so the Java compiler copies it into each class that references it, and a
 * changed number only reaches those classes once they are recompiled. Numbers must stay distinct,
 * because a holder of only the int could not tell two names sharing one value apart.
 */
package com.vivo.mirafen.setting;

/**
 * Declared final with no explicit constructor, so Java supplies an implicit public no-argument
 * constructor; an instance would carry nothing, since every member is static, and final blocks
 * adding entries through a subclass. Because each field is a constant expression, the fields can
 * serve as case labels in a switch.
 */
public final class R$color {
    /**
     * Written in hexadecimal, unlike the fields below, but it is the same int type: 0x7f0601a0
     * equals 2131100064 in decimal, one above countdown_day_cal_type. Hex and decimal entries
     * therefore share a single number sequence, and a new value must be checked against both forms
     * to avoid a collision.
     */
    public static final int cp_account_binding_activity_separate_line_color = 0x7f0601a0;
    /**
     * 0x7f0601a1 is 2131100065, one above the previous field; the two differ only in the last hex
     * digit (0x1a0 versus 0x1a1), so the plain and dark forms sit next to each other in the
     * sequence.
     */
    public static final int cp_account_binding_activity_separate_line_dark_color = 0x7f0601a1;
    /**
     * At 2131100063 this is lower than the two hex fields above it, so the list is not in numeric
     * order at its top. From this line to the end of the class, each value is larger than the one
     * before it.
     */
    public static final int countdown_day_cal_type = 2131100063;
/**
 * The jump from 2131100063 to 2131100076 leaves 64 through 75 between them; 64 and 65 are taken by
 * the two hex fields, and 66 through 75 are held by no field in this class.
 */
public static final int current_version_color = 2131100076;
public static final int default_circle_round_background_color = 2131100077;
public static final int default_circle_round_border = 2131100078;
public static final int default_shadow_color = 2131100079;
public static final int default_shadowback_color = 2131100080;
public static final int design_bottom_navigation_shadow_color = 2131100081;
public static final int design_box_stroke_color = 2131100082;
/**
 * The design_dark_default block runs from 2131100083 to 2131100095, thirteen fields. It uses the
 * same suffix order as the design_default block that follows. Each dark number is therefore its
 * default partner minus 13, for example primary 2131100090 against 2131100103. That offset is a
 * fact of the current numbering, not a rule the class enforces.
 */
public static final int design_dark_default_color_background = 2131100083;
public static final int design_dark_default_color_error = 2131100084;
public static final int design_dark_default_color_on_background = 2131100085;
public static final int design_dark_default_color_on_error = 2131100086;
public static final int design_dark_default_color_on_primary = 2131100087;
public static final int design_dark_default_color_on_secondary = 2131100088;
public static final int design_dark_default_color_on_surface = 2131100089;
public static final int design_dark_default_color_primary = 2131100090;
public static final int design_dark_default_color_primary_dark = 2131100091;
public static final int design_dark_default_color_primary_variant = 2131100092;
public static final int design_dark_default_color_secondary = 2131100093;
public static final int design_dark_default_color_secondary_variant = 2131100094;
public static final int design_dark_default_color_surface = 2131100095;
/**
 * The design_default block starts at 2131100096, directly after the last dark entry at 2131100095.
 * Inserting a field between the two blocks would shift the offset of 13 described above unless the
 * new number came from outside this run.
 */
public static final int design_default_color_background = 2131100096;
public static final int design_default_color_error = 2131100097;
public static final int design_default_color_on_background = 2131100098;
public static final int design_default_color_on_error = 2131100099;
public static final int design_default_color_on_primary = 2131100100;
public static final int design_default_color_on_secondary = 2131100101;
public static final int design_default_color_on_surface = 2131100102;
public static final int design_default_color_primary = 2131100103;
public static final int design_default_color_primary_dark = 2131100104;
public static final int design_default_color_primary_variant = 2131100105;
public static final int design_default_color_secondary = 2131100106;
public static final int design_default_color_secondary_variant = 2131100107;
public static final int design_default_color_surface = 2131100108;
/**
 * design_error takes 2131100109, the number right after the last design_default entry at
 * 2131100108, and has no dark counterpart among these fields.
 */
public static final int design_error = 2131100109;
public static final int design_fab_shadow_end_color = 2131100110;
public static final int design_fab_shadow_mid_color = 2131100111;
public static final int design_fab_shadow_start_color = 2131100112;
public static final int design_fab_stroke_end_inner_color = 2131100113;
public static final int design_fab_stroke_end_outer_color = 2131100114;
public static final int design_fab_stroke_top_inner_color = 2131100115;
public static final int design_fab_stroke_top_outer_color = 2131100116;
public static final int design_icon_tint = 2131100117;
public static final int design_snackbar_background_color = 2131100118;
public static final int dim_foreground_disabled_material_dark = 2131100119;
public static final int dim_foreground_disabled_material_light = 2131100120;
public static final int dim_foreground_material_dark = 2131100121;
public static final int dim_foreground_material_light = 2131100122;
public static final int dinosaur_price_color = 2131100123;
public static final int dinosaur_skin_bg = 2131100124;
/**
 * The plain and night versions of the divider line are adjacent numbers, 2131100125 and
 * 2131100126. Nothing in this class chooses between them; a caller picks one by naming the field.
 */
public static final int divid_line_color = 2131100125;
public static final int divid_line_night_color = 2131100126;
/**
 * divide_line_color_OS5 (2131100127) and divider_line_color_OS5 (2131100128) are separate fields
 * with different numbers despite their near-identical spelling, so a reference resolves to
 * whichever exact name it uses.
 */
public static final int divide_line_color_OS5 = 2131100127;
public static final int divider_line_color_OS5 = 2131100128;
/**
 * The sequence jumps from 2131100128 to 2131100205. No field here takes 129 through 204, so a
 * field's number cannot be worked out by counting its position in the list.
 */
public static final int edit_text_color = 2131100205;
public static final int edit_text_high_light_color = 2131100206;
public static final int empty_info_color = 2131100207;
/**
 * Another skip, from 2131100207 to 2131100210, leaves 208 and 209 unused in this class.
 */
public static final int end_tint_color = 2131100210;
public static final int error_color_material_dark = 2131100211;
public static final int error_color_material_light = 2131100212;
public static final int express_privacy_color = 2131100213;
public static final int favorite_auth_tip_text_color = 2131100214;
public static final int favorite_list_item_label = 2131100215;
public static final int favorite_list_item_source_and_time_text = 2131100216;
public static final int feed_back_dialog_separater = 2131100217;
public static final int festival_red = 2131100218;
public static final int first_level_color = 2131100219;
public static final int first_level_color_night = 2131100220;
public static final int flight_consume_time_color = 2131100221;
public static final int flight_train_label_color = 2131100222;
public static final int flight_train_station_color = 2131100223;
public static final int focus_news_black = 2131100224;
public static final int focus_news_green = 2131100225;
public static final int focus_news_red = 2131100226;
public static final int focus_news_update_text_color = 2131100227;
public static final int focusenews_btn_text_color_blue = 2131100228;
public static final int focusenews_content_color_black = 2131100229;
public static final int focusenews_content_color_green = 2131100230;
public static final int focusenews_content_color_red = 2131100231;
public static final int focusenews_content_color_yellow = 2131100232;
public static final int focusenews_more_color = 2131100233;
public static final int focusenews_update_time_color = 2131100234;
/**
 * Within the folder-icon block the night partner is not always the base plus one. style_1_color_1
 * is 2131100235, its _new variant takes 236, and its _night variant lands at 237. By contrast,
 * style_2_color_1 at 240 has its night form at 241.
 */
public static final int folder_icon_blur_bg_style_1_color_1 = 2131100235;
public static final int folder_icon_blur_bg_style_1_color_1_new = 2131100236;
public static final int folder_icon_blur_bg_style_1_color_1_night = 2131100237;
public static final int folder_icon_blur_bg_style_1_color_2 = 2131100238;
public static final int folder_icon_blur_bg_style_1_color_2_night = 2131100239;
public static final int folder_icon_blur_bg_style_2_color_1 = 2131100240;
public static final int folder_icon_blur_bg_style_2_color_1_night = 2131100241;
public static final int folder_icon_blur_bg_style_2_color_2 = 2131100242;
public static final int folder_icon_blur_bg_style_2_color_2_night = 2131100243;
public static final int folder_icon_blur_bg_style_3_color_1 = 2131100244;
public static final int folder_icon_blur_bg_style_3_color_1_night = 2131100245;
public static final int folder_icon_blur_bg_style_3_color_2 = 2131100246;
public static final int folder_icon_blur_bg_style_3_color_2_night = 2131100247;
public static final int foreground_material_dark = 2131100248;
public static final int foreground_material_light = 2131100249;
/**
 * The fos11, fos4 and fos9 groups run on without gaps from 2131100250 to 2131100261. The prefix
 * digits are part of the names only and do not show up in the numbers.
 */
public static final int fos11_button_bg_click_color_end = 2131100250;
public static final int fos11_button_bg_color_end = 2131100251;
public static final int fos11_cancel_btn_color = 2131100252;
public static final int fos11_normal_button_bg_color = 2131100253;
public static final int fos11_theme_click_color = 2131100254;
public static final int fos11_theme_color = 2131100255;
public static final int fos11_weaken_button_bg_color = 2131100256;
public static final int fos4_theme_click_color = 2131100257;
public static final int fos4_theme_color = 2131100258;
public static final int fos9_theme_click_color = 2131100259;
public static final int fos9_theme_color = 2131100260;
public static final int fos9_weaken_button_bg_color = 2131100261;
public static final int game_adjust_negative_text_color = 2131100262;
public static final int game_adjust_positive_text_color = 2131100263;
public static final int game_card_loading_text_color = 2131100264;
public static final int game_square_selector_color = 2131100265;
public static final int game_subscribe_text_bar_color = 2131100266;
public static final int guidance_page_background_color = 2131100267;
public static final int guidance_text_border_color = 2131100268;
public static final int guidance_text_border_light_color = 2131100269;
public static final int guidance_three_seven_three_color_selector = 2131100270;
public static final int guidance_three_six_color_selector = 2131100271;
public static final int guidance_three_six_text_color = 2131100272;
public static final int guidance_three_six_text_light_color = 2131100273;
public static final int guide_bubble_bg_color = 2131100274;
public static final int guide_bubble_stroke_color = 2131100275;
public static final int guide_dialog_btn_color_selector = 2131100276;
public static final int header_view_middle_title_color = 2131100277;
public static final int health_jovi_authorization_text_bar_color = 2131100278;
/**
 * These two mirafen_permission fields take 2131100279 and 2131100280, between the health entry at
 * 278 and highlighted_text at 281. Their numbers follow their place in the list, not the
 * alphabetical place of their names, so a name alone does not say where its number falls.
 */
public static final int mirafen_permission_dialog_text_color = 2131100279;
public static final int mirafen_permission_title_bar_color = 2131100280;
public static final int highlighted_text_material_dark = 2131100281;
public static final int highlighted_text_material_light = 2131100282;
/**
 * The skip from 2131100282 to 2131100285 leaves 283 and 284 unused by this class.
 */
public static final int hot_app_install_bg = 2131100285;
public static final int hyperlink_color = 2131100286;
public static final int hyperlink_color_os11 = 2131100287;
public static final int hyperlink_color_os50 = 2131100288;
public static final int icon_title_shadow_color = 2131100289;
public static final int invalide_url_layout_close_bg = 2131100290;
/**
 * The battery progress base color and its night form are adjacent, 2131100291 and 2131100292. The
 * start and end colors that follow have no night forms among these fields.
 */
public static final int iot_battery_progress_base_color = 2131100291;
public static final int iot_battery_progress_base_color_night = 2131100292;
public static final int iot_battery_progress_end_color = 2131100293;
public static final int iot_battery_progress_start_color = 2131100294;
public static final int iot_battery_text_color = 2131100295;
public static final int iot_battery_text_placeholder_color = 2131100296;
public static final int iot_battery_text_placeholder_color_night = 2131100297;
/**
 * iot_device_card_bg_color_night (2131100298) is the only field with that stem, so no daytime
 * partner exists in this class for a caller to pair with it.
 */
public static final int iot_device_card_bg_color_night = 2131100298;
public static final int iot_low_battery_progress_end_color = 2131100299;
public static final int iot_low_battery_progress_start_color = 2131100300;
public static final int iot_view_btn_bg_color = 2131100301;
public static final int jovi_advice_setting_hint_text_color = 2131100302;
public static final int jovi_authorization_text_bar_color = 2131100303;
public static final int jovi_blue_color = 2131100304;
public static final int jovi_calendar_banner_guide_background_dark = 2131100305;
public static final int jovi_calendar_banner_guide_bg_stroke = 2131100306;
public static final int jovi_calendar_banner_guide_bg_stroke_dark = 2131100307;
public static final int jovi_calendar_banner_guide_delete = 2131100308;
public static final int jovi_calendar_banner_guide_delete_dark = 2131100309;
public static final int jovi_calendar_guide_card_to_open = 2131100310;
public static final int jovi_calendar_join_metting = 2131100311;
public static final int jovi_calendar_meeting_state_cancel = 2131100312;
public static final int jovi_card_ranking_color = 2131100313;
public static final int jovi_express_guide_open_bar_color = 2131100314;
public static final int jovi_gray_color = 2131100315;
public static final int jovi_parking_widget_guide_card_to_open = 2131100316;
public static final int keyguard_mirafen_card_privacy_settings_enter_text_color = 2131100317;
public static final int keyguard_mirafen_card_tips_text_color = 2131100318;
public static final int keyguard_privacy_activity_setting_tips_text_color = 2131100319;
public static final int keyguard_privacy_activity_show_card_text_color = 2131100320;
public static final int keyguard_privacy_no_card_text_color = 2131100321;
public static final int kn_ad_color_black = 2131100322;
public static final int kn_ad_color_double_column_ad_name_color = 2131100323;
public static final int kn_ad_color_double_column_ad_name_color_night = 2131100324;
public static final int kn_ad_color_download_frame_color = 2131100325;
public static final int kn_ad_color_download_installing_text_color = 2131100326;
public static final int kn_ad_color_download_progress_downloading_color = 2131100327;
public static final int kn_ad_color_download_progress_pause_color = 2131100328;
public static final int kn_ad_color_download_text_color = 2131100329;
public static final int kn_ad_color_transparent = 2131100330;
public static final int kn_ad_double_column_ad_download_color = 2131100331;
public static final int kn_ad_double_column_ad_download_divider_color_dark = 2131100332;
public static final int kn_ad_double_column_ad_download_divider_color_light = 2131100333;
public static final int kn_ad_download_progress_downloading_color = 2131100334;
public static final int kn_ad_download_progress_pause_color = 2131100335;
public static final int kn_ad_download_text_color = 2131100336;
public static final int kn_auto_card_indicator_normal_select_bg = 2131100337;
public static final int kn_auto_card_indicator_normal_unselect_bg = 2131100338;
public static final int kn_auto_card_indicator_white_select_bg_dark = 2131100339;
public static final int kn_auto_card_indicator_white_select_bg_light = 2131100340;
public static final int kn_auto_card_indicator_white_unselect_bg_dark = 2131100341;
public static final int kn_auto_card_indicator_white_unselect_bg_light = 2131100342;
public static final int kn_auto_double_column_head_board_color = 2131100343;
/**
 * The kn_base color pairs list the dark form first and the light form one higher, for example
 * page_secondary at 2131100344 and 2131100345. This ordering holds only where the pairs were
 * placed that way.
 */
public static final int kn_base_color_bg_page_secondary_dark = 2131100344;
public static final int kn_base_color_bg_page_secondary_light = 2131100345;
public static final int kn_base_color_text_page_primary_dark = 2131100346;
public static final int kn_base_color_text_page_primary_light = 2131100347;
public static final int kn_base_color_text_page_tertiary_dark = 2131100348;
public static final int kn_base_color_text_page_tertiary_light = 2131100349;
public static final int kn_base_color_theme_blue_dark = 2131100350;
/**
 * The theme_blue_dark variants are numbered by the text order of their suffixes: _os is 351,
 * _os_11 is 352, _os_14 is 353 and _os_9 is 354. The digits in a suffix therefore say nothing
 * about the relative size of the numbers.
 */
public static final int kn_base_color_theme_blue_dark_os = 2131100351;
public static final int kn_base_color_theme_blue_dark_os_11 = 2131100352;
public static final int kn_base_color_theme_blue_dark_os_14 = 2131100353;
public static final int kn_base_color_theme_blue_dark_os_9 = 2131100354;
public static final int kn_base_color_theme_blue_light = 2131100355;
public static final int kn_base_color_theme_blue_light_os_11 = 2131100356;
public static final int kn_base_color_theme_blue_light_os_14 = 2131100357;
public static final int kn_base_item_feedback_symbols_dark = 2131100358;
public static final int kn_base_item_feedback_symbols_light = 2131100359;
public static final int kn_base_lib_bg_color = 2131100360;
public static final int kn_base_lib_gray = 2131100361;
public static final int kn_base_lib_white = 2131100362;
public static final int kn_base_refresh_text_color_dark = 2131100363;
public static final int kn_base_refresh_text_color_light = 2131100364;
public static final int kn_base_transparent = 2131100365;
public static final int kn_color_ad_six_element_pop_view_item_tv_color_dark = 2131100366;
public static final int kn_color_ad_six_element_pop_view_item_tv_color_light = 2131100367;
public static final int kn_color_ad_six_element_pop_view_title_color_dark = 2131100368;
public static final int kn_color_ad_six_element_pop_view_title_color_light = 2131100369;
/**
 * kn_color_bg_container_page_primary_light (2131100370) has no matching _dark field here, unlike
 * the white container pair that follows at 371 and 372.
 */
public static final int kn_color_bg_container_page_primary_light = 2131100370;
public static final int kn_color_bg_container_page_white_dark = 2131100371;
public static final int kn_color_bg_container_page_white_light = 2131100372;
public static final int kn_color_bg_page_double_column_dark = 2131100373;
public static final int kn_color_bg_page_double_column_light = 2131100374;
public static final int kn_color_btn_page_text_tertiary_dark = 2131100375;
public static final int kn_color_btn_page_text_tertiary_light = 2131100376;
public static final int kn_color_divider_page_primary_dark = 2131100377;
public static final int kn_color_divider_page_primary_light = 2131100378;
public static final int kn_color_placeholder_page_dark = 2131100379;
public static final int kn_color_placeholder_page_light = 2131100380;
public static final int kn_color_sheet_title_dark = 2131100381;
public static final int kn_color_sheet_title_light = 2131100382;
/**
 * kn_color_text_common_secondary_light (2131100383) likewise stands without a _dark partner, while
 * the text_page_primary and text_page_tertiary entries around it come in dark and light pairs.
 */
public static final int kn_color_text_common_secondary_light = 2131100383;
public static final int kn_color_text_page_primary_dark = 2131100384;
public static final int kn_color_text_page_primary_light = 2131100385;
public static final int kn_color_text_page_tertiary_dark = 2131100386;
public static final int kn_color_text_page_tertiary_light = 2131100387;
public static final int kn_debug_layer_bg = 2131100388;
public static final int kn_news_auto_card_banner_color = 2131100389;
public static final int kn_news_auto_card_banner_select_color = 2131100390;
public static final int kn_news_auto_card_shadow_begin_color = 2131100391;
public static final int kn_news_auto_card_shadow_end_color = 2131100392;
public static final int kn_news_auto_item_card_bg = 2131100393;
public static final int kn_news_border_image_color = 2131100394;
public static final int kn_news_color_loading_circle = 2131100395;
public static final int kn_news_color_refresh_icon = 2131100396;
public static final int kn_news_color_refresh_icon_arrow = 2131100397;
public static final int kn_news_hot_rank_position_one_bg_color = 2131100398;
public static final int kn_news_hot_rank_position_three_text_color = 2131100399;
public static final int kn_news_hot_rank_position_two_text_color = 2131100400;
public static final int kn_news_hot_rank_tag_bg_color = 2131100401;
/**
 * The item card background has four distinct fields: plain 2131100402, _dark 403, _light 404 and
 * _v1 405. Each is its own number, and none is derived from another.
 */
public static final int kn_news_item_card_bg = 2131100402;
public static final int kn_news_item_card_bg_dark = 2131100403;
public static final int kn_news_item_card_bg_light = 2131100404;
public static final int kn_news_item_card_bg_v1 = 2131100405;
public static final int kn_news_item_default_image_color = 2131100406;
public static final int kn_news_item_default_image_color_os_5 = 2131100407;
public static final int kn_news_list_bg_color_dark = 2131100408;
public static final int kn_news_list_bg_color_light = 2131100409;
public static final int kn_news_load_circle = 2131100410;
public static final int kn_news_type_cover_des_color = 2131100411;
public static final int kn_news_type_label_color = 2131100412;
public static final int kn_sdk_double_column_video_type_title_color = 2131100413;
public static final int kn_sdk_double_column_video_type_title_color_night = 2131100414;
public static final int kn_survey_item_text_unselect_color_dark = 2131100415;
public static final int kn_survey_item_text_unselect_color_light = 2131100416;
public static final int kn_video_comment_while_theme_color = 2131100417;
public static final int last_read_text = 2131100418;
public static final int launcher_status_bar_bg_color = 2131100419;
public static final int life_services_bubble_text_color = 2131100420;
public static final int life_services_setting_added_text_color = 2131100421;
public static final int life_services_setting_to_add_text_color = 2131100422;
/**
 * The skip from 2131100422 to 2131100427 leaves 423 through 426 unused in this class. The two fold
 * mask colors then take consecutive numbers.
 */
public static final int light_fold_one_mask_color1 = 2131100427;
public static final int light_fold_one_mask_color2 = 2131100428;
/**
 * A wider skip, from 2131100428 to 2131100440, leaves 429 through 439 unused here.
 */
public static final int list_divider_color = 2131100440;
public static final int list_no_selector_color = 2131100441;
/**
 * After the skip from 2131100441 to 2131100444, the bottom, bottom-night and center loading colors
 * take 444, 445 and 446, so the center entry has no night form among these fields.
 */
public static final int loading_text_color_bottom = 2131100444;
public static final int loading_text_color_bottom_night = 2131100445;
public static final int loading_text_color_center = 2131100446;
public static final int ls_card_item_title_color_fos9 = 2131100447;
/**
 * From this field at 2131100448 to the last one at 2131100497, the numbers rise by exactly one per
 * line with no gaps.
 */
public static final int m3_appbar_overlay_color = 2131100448;
public static final int m3_assist_chip_icon_tint_color = 2131100449;
public static final int m3_assist_chip_stroke_color = 2131100450;
public static final int m3_button_background_color_selector = 2131100451;
public static final int m3_button_foreground_color_selector = 2131100452;
public static final int m3_button_outline_color_selector = 2131100453;
public static final int m3_button_ripple_color = 2131100454;
public static final int m3_button_ripple_color_selector = 2131100455;
public static final int m3_calendar_item_disabled_text = 2131100456;
public static final int m3_calendar_item_stroke_color = 2131100457;
public static final int m3_card_foreground_color = 2131100458;
public static final int m3_card_ripple_color = 2131100459;
public static final int m3_card_stroke_color = 2131100460;
public static final int m3_chip_assist_text_color = 2131100461;
public static final int m3_chip_background_color = 2131100462;
public static final int m3_chip_ripple_color = 2131100463;
public static final int m3_chip_stroke_color = 2131100464;
public static final int m3_chip_text_color = 2131100465;
/**
 * The m3_dark_default text colors (466, 467) and their m3_default counterparts (471, 472) are not
 * adjacent, so no fixed offset links a dark entry to its light one in this block.
 */
public static final int m3_dark_default_color_primary_text = 2131100466;
public static final int m3_dark_default_color_secondary_text = 2131100467;
public static final int m3_dark_highlighted_text = 2131100468;
public static final int m3_dark_hint_foreground = 2131100469;
public static final int m3_dark_primary_text_disable_only = 2131100470;
public static final int m3_default_color_primary_text = 2131100471;
public static final int m3_default_color_secondary_text = 2131100472;
/**
 * The m3_dynamic fields repeat the same suffix set as the plain m3 text entries, as a separate
 * consecutive run from 2131100473 to 2131100482.
 */
public static final int m3_dynamic_dark_default_color_primary_text = 2131100473;
public static final int m3_dynamic_dark_default_color_secondary_text = 2131100474;
public static final int m3_dynamic_dark_highlighted_text = 2131100475;
public static final int m3_dynamic_dark_hint_foreground = 2131100476;
public static final int m3_dynamic_dark_primary_text_disable_only = 2131100477;
public static final int m3_dynamic_default_color_primary_text = 2131100478;
public static final int m3_dynamic_default_color_secondary_text = 2131100479;
public static final int m3_dynamic_highlighted_text = 2131100480;
public static final int m3_dynamic_hint_foreground = 2131100481;
public static final int m3_dynamic_primary_text_disable_only = 2131100482;
public static final int m3_elevated_chip_background_color = 2131100483;
public static final int m3_highlighted_text = 2131100484;
public static final int m3_hint_foreground = 2131100485;
public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131100486;
public static final int m3_navigation_bar_item_with_indicator_label_tint = 2131100487;
public static final int m3_navigation_bar_ripple_color_selector = 2131100488;
public static final int m3_navigation_item_background_color = 2131100489;
public static final int m3_navigation_item_icon_tint = 2131100490;
public static final int m3_navigation_item_text_color = 2131100491;
public static final int m3_popupmenu_overlay_color = 2131100492;
public static final int m3_primary_text_disable_only = 2131100493;
public static final int m3_radiobutton_ripple_tint = 2131100494;
/**
 * neutral0, neutral10 and neutral100 take 2131100495, 2131100496 and 2131100497 in text order. The
 * trailing digits in each name are not its value and do not predict the next number.
 */
public static final int m3_ref_palette_dynamic_neutral0 = 2131100495;
public static final int m3_ref_palette_dynamic_neutral10 = 2131100496;
/**
 * This is the largest number in the class. A new field must take a value not already listed here,
 * in either hex or decimal form, and 2131100498 is the first number above all current entries.
 */
public static final int m3_ref_palette_dynamic_neutral100 = 2131100497;
}
