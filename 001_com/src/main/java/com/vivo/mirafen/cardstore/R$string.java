/*
 * Holds named integer constants for string resources, one public static final int per name, and
 * has no methods or mutable state. Other code passes these values wherever a string resource ID is
 * expected instead of writing the raw number. Each field is a compile-time constant, so Java
 * copies its value into every class that reads it. The names appear in ASCII order and the values
 * rise strictly with them, from 0x7f1104d3 to 0x7f110633, so no two fields share a value.
 */
package com.vivo.mirafen.cardstore;

/**
 * Generated string resource ID class. It declares integer constants that map resource
 * names to their IDs.
 */
public final class R$string {
  /**
   * First and smallest value in the class. Printed as a signed int, 0x7f1104d3 is 2131821779.
   * Every value here has 0x7f as its top byte, so each stays below 0x80000000 and is positive as
   * an int, which matters when comparing or sorting these IDs numerically.
   */
  public static final int jovicard_world_cup_block_the_game_popup = 0x7f1104d3;
  
  public static final int jovicard_world_cup_confirm_ignore_push = 0x7f1104d4;
  
  public static final int jovicard_world_cup_ignore_today_push = 0x7f1104d5;
  
  public static final int jovicard_world_cup_install_douyin_content = 0x7f1104d6;
  
  /**
   * The three schedule constants 0x7f1104d7, 0x7f1104d8 and 0x7f1104d9 follow name order: today,
   * tomorrow, yesterday. That is not day order, so code picking one per day must name each
   * constant rather than add a day offset to the first.
   */
  public static final int jovicard_world_cup_schedule_today = 0x7f1104d7;
  
  public static final int jovicard_world_cup_schedule_tomorrow = 0x7f1104d8;
  
  public static final int jovicard_world_cup_schedule_yesterday = 0x7f1104d9;
  
  /**
   * Every field is a constant variable, so it can serve as a case label in a switch over a
   * resource ID. The five status values 0x7f1104da through 0x7f1104de are distinct, so such a
   * switch compiles without duplicate labels.
   */
  public static final int jovicard_world_cup_status_game_error = 0x7f1104da;
  
  public static final int jovicard_world_cup_status_not_start = 0x7f1104db;
  
  public static final int jovicard_world_cup_status_playing = 0x7f1104dc;
  
  public static final int jovicard_world_cup_status_watch_live = 0x7f1104dd;
  
  public static final int jovicard_world_cup_status_watch_replay = 0x7f1104de;
  
  public static final int jovicard_world_cup_title = 0x7f1104df;
  
  public static final int jovicard_world_cup_uninstall_douyin_content = 0x7f1104e0;
  
  /**
   * jump_failed and kn_base_jump_failed (0x7f11051f) are separate IDs despite the shared wording.
   * Moving a caller from one to the other changes which resource it resolves.
   */
  public static final int jump_failed = 0x7f1104e1;
  
  public static final int jump_failed_current_version_nonsupport = 0x7f1104e2;
  
  public static final int jump_to_news_detail_skill_label = 0x7f1104e3;
  
  /**
   * tips and tips2 take 0x7f1104e4 and 0x7f1104e5. The digit is only part of the name, and the two
   * values sit next to each other solely because the names sort next to each other.
   */
  public static final int keyguard_mirafen_card_tips = 0x7f1104e4;
  
  public static final int keyguard_mirafen_card_tips2 = 0x7f1104e5;
  
  public static final int keyguard_mirafen_privacy_setting_title = 0x7f1104e6;
  
  /**
   * The value jumps from 0x7f1104e6 to 0x7f1104e8, and 0x7f1104e7 is not declared here. The IDs in
   * this class do not form a gapless run, so no ID should be worked out by arithmetic on a
   * neighbouring field.
   */
  public static final int keyguard_privacy_settings_enter = 0x7f1104e8;
  
  public static final int keyguard_show_card_content = 0x7f1104e9;
  
  public static final int keyguard_show_card_content_tips = 0x7f1104ea;
  
  public static final int keyguard_show_mirafen_text = 0x7f1104eb;
  
  public static final int keyguard_show_mirafen_tips_text = 0x7f1104ec;
  
  public static final int keyguard_show_no_card_content_tips = 0x7f1104ed;
  
  /**
   * The kn_ad_ names sort together and take 44 consecutive values, 0x7f1104ee through 0x7f110519.
   * The shared prefix groups them only by name; the class itself defines no grouping.
   */
  public static final int kn_ad_download_fail = 0x7f1104ee;
  
  public static final int kn_ad_download_pause = 0x7f1104ef;
  
  public static final int kn_ad_download_pause_download = 0x7f1104f0;
  
  public static final int kn_ad_promote_default_txt = 0x7f1104f1;
  
  public static final int kn_ad_string_ad_more = 0x7f1104f2;
  
  public static final int kn_ad_string_app_score = 0x7f1104f3;
  
  public static final int kn_ad_string_detail = 0x7f1104f4;
  
  public static final int kn_ad_string_double_column_third_ad_coupon_dy_content = 0x7f1104f5;
  
  public static final int kn_ad_string_download_continue = 0x7f1104f6;
  
  public static final int kn_ad_string_download_install_now = 0x7f1104f7;
  
  public static final int kn_ad_string_download_installing = 0x7f1104f8;
  
  public static final int kn_ad_string_download_num = 0x7f1104f9;
  
  public static final int kn_ad_string_download_open_detail = 0x7f1104fa;
  
  public static final int kn_ad_string_download_open_now = 0x7f1104fb;
  
  public static final int kn_ad_string_download_redownload = 0x7f1104fc;
  
  public static final int kn_ad_string_download_reinstall = 0x7f1104fd;
  
  public static final int kn_ad_string_download_waiting = 0x7f1104fe;
  
  public static final int kn_ad_string_five_item_permission = 0x7f1104ff;
  
  public static final int kn_ad_string_five_item_privacy = 0x7f110500;
  
  public static final int kn_ad_string_get_coupon = 0x7f110501;
  
  public static final int kn_ad_string_item_function_v1 = 0x7f110502;
  
  public static final int kn_ad_string_list_item_developer = 0x7f110503;
  
  public static final int kn_ad_string_list_item_function = 0x7f110504;
  
  public static final int kn_ad_string_list_item_version = 0x7f110505;
  
  public static final int kn_ad_string_look_detail = 0x7f110506;
  
  public static final int kn_ad_string_name_string_sponsored_story = 0x7f110507;
  
  public static final int kn_ad_string_negative_feedback_toast_tips = 0x7f110508;
  
  /**
   * kn_ad_string_num_ten_thousand (0x7f110509) and kn_base_format_count_in_ten_thousand
   * (0x7f11051d) are unrelated entries as far as this class shows. Each caller resolves only the
   * one it names.
   */
  public static final int kn_ad_string_num_ten_thousand = 0x7f110509;
  
  public static final int kn_ad_string_six_element_developer_tv = 0x7f11050a;
  
  public static final int kn_ad_string_six_element_version_tv = 0x7f11050b;
  
  public static final int kn_ad_string_six_element_version_tv_v2 = 0x7f11050c;
  
  public static final int kn_ad_string_talk_back_ad_name_open_ad_page = 0x7f11050d;
  
  public static final int kn_ad_string_talk_back_ad_title_open_ad_page = 0x7f11050e;
  
  public static final int kn_ad_string_talk_back_download_progress = 0x7f11050f;
  
  public static final int kn_ad_string_talk_back_download_type_btn = 0x7f110510;
  
  public static final int kn_ad_string_talk_back_download_type_open_app_btn = 0x7f110511;
  
  public static final int kn_ad_string_talk_back_download_url_type_btn = 0x7f110512;
  
  public static final int kn_ad_string_talk_back_image = 0x7f110513;
  
  public static final int kn_ad_string_talk_back_open_ad_page = 0x7f110514;
  
  public static final int kn_ad_string_text_tag = 0x7f110515;
  
  public static final int kn_ad_string_third_ad_coupon_dy = 0x7f110516;
  
  public static final int kn_ad_string_third_ad_coupon_tips = 0x7f110517;
  
  public static final int kn_ad_string_third_ad_coupon_without_limit = 0x7f110518;
  
  public static final int kn_ad_string_third_ad_live_coupon_full_reduction = 0x7f110519;
  
  public static final int kn_base_default_login_name = 0x7f11051a;
  
  /**
   * The four format_count constants run from 0x7f11051b to 0x7f11051e and include both
   * in_ten_thousand and in_ten_thousand_en. A field carries only the ID, so the caller decides
   * which of the two to resolve and what arguments to format into it.
   */
  public static final int kn_base_format_count_in_hundred_million = 0x7f11051b;
  
  public static final int kn_base_format_count_in_single = 0x7f11051c;
  
  public static final int kn_base_format_count_in_ten_thousand = 0x7f11051d;
  
  public static final int kn_base_format_count_in_ten_thousand_en = 0x7f11051e;
  
  public static final int kn_base_jump_failed = 0x7f11051f;
  
  public static final int kn_base_lib_deep_link_action_ugc = 0x7f110520;
  
  public static final int kn_base_like = 0x7f110521;
  
  public static final int kn_base_like_num_talk_back = 0x7f110522;
  
  public static final int kn_base_like_talk_back_hint = 0x7f110523;
  
  /**
   * A read of this field compiles to the literal 0x7f110524 in the caller, because a static final
   * int with a constant initializer is a constant variable. A class compiled against an older
   * value keeps that old number until it is recompiled itself.
   */
  public static final int kn_base_loading = 0x7f110524;
  
  public static final int kn_base_message_campaign_no_install_application = 0x7f110525;
  
  public static final int kn_base_network = 0x7f110526;
  
  public static final int kn_base_network_abnormal_check_setting = 0x7f110527;
  
  public static final int kn_base_news_try_again_os5 = 0x7f110528;
  
  public static final int kn_base_server_return_time_format = 0x7f110529;
  
  public static final int kn_base_un_like_talk_back_hint = 0x7f11052a;
  
  public static final int kn_base_view_talk_back = 0x7f11052b;
  
  /**
   * The kn_news_ constants run without a gap from 0x7f11052c to 0x7f11054f, 36 values. They have
   * no link to the similarly worded kn_base_ and kn_ad_ entries above.
   */
  public static final int kn_news_ad_shield = 0x7f11052c;
  
  public static final int kn_news_auto_hot_card_label_text = 0x7f11052d;
  
  public static final int kn_news_auto_multi_scene_card_text_default = 0x7f11052e;
  
  public static final int kn_news_discomfort_key = 0x7f11052f;
  
  public static final int kn_news_duplicate_ads_replaced = 0x7f110530;
  
  public static final int kn_news_duplicate_see = 0x7f110531;
  
  public static final int kn_news_feed_back_toast_str = 0x7f110532;
  
  public static final int kn_news_feedback_title = 0x7f110533;
  
  public static final int kn_news_find_double_forbid_like_toast = 0x7f110534;
  
  public static final int kn_news_load_more_loading_msg = 0x7f110535;
  
  public static final int kn_news_loading_msg = 0x7f110536;
  
  public static final int kn_news_lower_quality_ads = 0x7f110537;
  
  public static final int kn_news_lower_quality_ads_replaced = 0x7f110538;
  
  public static final int kn_news_net_error = 0x7f110539;
  
  public static final int kn_news_not_interested_title = 0x7f11053a;
  
  public static final int kn_news_not_like_ads_key = 0x7f11053b;
  
  public static final int kn_news_not_like_see_the_author = 0x7f11053c;
  
  public static final int kn_news_not_like_see_the_content = 0x7f11053d;
  
  public static final int kn_news_not_like_the_author_key = 0x7f11053e;
  
  public static final int kn_news_not_like_the_content_key = 0x7f11053f;
  
  public static final int kn_news_other_question_title = 0x7f110540;
  
  /**
   * The playlet total_num pair takes 0x7f110541 for not_over and 0x7f110542 for over. not_over
   * sorts first because n precedes o, so code choosing between them must branch by name, not by
   * order.
   */
  public static final int kn_news_playlet_des_total_num_not_over = 0x7f110541;
  
  public static final int kn_news_playlet_des_total_num_over = 0x7f110542;
  
  public static final int kn_news_playlet_label = 0x7f110543;
  
  public static final int kn_news_playlet_title = 0x7f110544;
  
  public static final int kn_news_pornography_vulgar_replaced = 0x7f110545;
  
  public static final int kn_news_refresh_net_work_no_connect = 0x7f110546;
  
  public static final int kn_news_related_video_tip_text = 0x7f110547;
  
  public static final int kn_news_string_no_data = 0x7f110548;
  
  public static final int kn_news_string_refresh_empty = 0x7f110549;
  
  public static final int kn_news_string_refresh_error_net = 0x7f11054a;
  
  public static final int kn_news_string_refresh_error_other = 0x7f11054b;
  
  public static final int kn_news_string_talk_back_refresh_icon = 0x7f11054c;
  
  public static final int kn_news_survey_toast_str = 0x7f11054d;
  
  public static final int kn_news_too_many_duplicate_ads = 0x7f11054e;
  
  public static final int kn_news_vulgar_pornography = 0x7f11054f;
  
  /**
   * kn_sdk_ad_string_look_detail (0x7f110550) is a distinct entry from kn_ad_string_look_detail
   * (0x7f110506). Both stay valid IDs, and changing a reference from one to the other changes the
   * resolved resource.
   */
  public static final int kn_sdk_ad_string_look_detail = 0x7f110550;
  
  public static final int last_read = 0x7f110551;
  
  /**
   * The value skips from 0x7f110551 to 0x7f110553, and 0x7f110552 is not declared here. This is
   * the second gap in the run.
   */
  public static final int launcher_copilot = 0x7f110553;
  
  public static final int leap_no_translate = 0x7f110554;
  
  public static final int learn_more = 0x7f110555;
  
  public static final int learn_tips = 0x7f110556;
  
  public static final int leave_and_refresh = 0x7f110557;
  
  public static final int leave_your_comments_will_deal = 0x7f110558;
  
  public static final int lexicon_choose = 0x7f110559;
  
  /**
   * The life_services_ entries take 13 consecutive values from 0x7f11055a to 0x7f110566.
   * life_services_lifecharge_path sorts after life_services_life_mobile_title because the
   * underscore (0x5f) is lower than the letter c (0x63).
   */
  public static final int life_services_cainiaogg_title = 0x7f11055a;
  
  public static final int life_services_cityservice_title = 0x7f11055b;
  
  public static final int life_services_didi_title = 0x7f11055c;
  
  public static final int life_services_fengchao_title = 0x7f11055d;
  
  public static final int life_services_life_charge_title = 0x7f11055e;
  
  public static final int life_services_life_mobile_title = 0x7f11055f;
  
  public static final int life_services_lifecharge_path = 0x7f110560;
  
  public static final int life_services_movieticket_title = 0x7f110561;
  
  public static final int life_services_mttakeaway_title = 0x7f110562;
  
  public static final int life_services_mymovie_title = 0x7f110563;
  
  public static final int life_services_scenicguide_title = 0x7f110564;
  
  public static final int life_services_weipinhui_title = 0x7f110565;
  
  public static final int life_services_xiecheng_title = 0x7f110566;
  
  public static final int list_headline_resident_services_title_text = 0x7f110567;
  
  public static final int load_failed = 0x7f110568;
  
  public static final int load_widget_error = 0x7f110569;
  
  /**
   * loading (0x7f11056a) sorts before local (0x7f11056b) because their third letters are a and c.
   * It has its own value, separate from kn_base_loading and kn_news_loading_msg.
   */
  public static final int loading = 0x7f11056a;
  
  public static final int local = 0x7f11056b;
  
  public static final int login_vivo_first = 0x7f11056c;
  
  public static final int long_click_adapt_position = 0x7f11056d;
  
  public static final int long_click_drag_into_stack = 0x7f11056e;
  
  public static final int look = 0x7f11056f;
  
  public static final int look_pic = 0x7f110570;
  
  public static final int looking_for_help = 0x7f110571;
  
  public static final int ls_and_qf_loading_text = 0x7f110572;
  
  /**
   * The m3_ constants take 25 consecutive values, 0x7f110573 to 0x7f11058b. m3_ sorts before main_
   * because the digit 3 (0x33) is lower than any lowercase letter.
   */
  public static final int m3_ref_typeface_brand_display_regular = 0x7f110573;
  
  public static final int m3_ref_typeface_brand_medium = 0x7f110574;
  
  public static final int m3_ref_typeface_brand_regular = 0x7f110575;
  
  public static final int m3_ref_typeface_plain_medium = 0x7f110576;
  
  public static final int m3_ref_typeface_plain_regular = 0x7f110577;
  
  public static final int m3_sys_motion_easing_accelerated = 0x7f110578;
  
  public static final int m3_sys_motion_easing_decelerated = 0x7f110579;
  
  public static final int m3_sys_motion_easing_emphasized = 0x7f11057a;
  
  public static final int m3_sys_motion_easing_linear = 0x7f11057b;
  
  public static final int m3_sys_motion_easing_standard = 0x7f11057c;
  
  public static final int m3_sys_typescale_body_large_font = 0x7f11057d;
  
  public static final int m3_sys_typescale_body_medium_font = 0x7f11057e;
  
  public static final int m3_sys_typescale_body_small_font = 0x7f11057f;
  
  public static final int m3_sys_typescale_display_large_font = 0x7f110580;
  
  public static final int m3_sys_typescale_display_medium_font = 0x7f110581;
  
  public static final int m3_sys_typescale_display_small_font = 0x7f110582;
  
  public static final int m3_sys_typescale_headline_large_font = 0x7f110583;
  
  public static final int m3_sys_typescale_headline_medium_font = 0x7f110584;
  
  public static final int m3_sys_typescale_headline_small_font = 0x7f110585;
  
  public static final int m3_sys_typescale_label_large_font = 0x7f110586;
  
  public static final int m3_sys_typescale_label_medium_font = 0x7f110587;
  
  public static final int m3_sys_typescale_label_small_font = 0x7f110588;
  
  public static final int m3_sys_typescale_title_large_font = 0x7f110589;
  
  public static final int m3_sys_typescale_title_medium_font = 0x7f11058a;
  
  public static final int m3_sys_typescale_title_small_font = 0x7f11058b;
  
  public static final int main_title_top_add_componet = 0x7f11058c;
  
  /**
   * The six greeting constants, 0x7f11058d to 0x7f110592, follow name order: nine_pm, six_am,
   * six_pm, twelve, two_pm, zero_am. Adding an hour slot to the first value would not follow clock
   * order, so code mapping an hour to a greeting has to name each constant.
   */
  public static final int main_view_title_nine_pm_clock_greeting = 0x7f11058d;
  
  public static final int main_view_title_six_am_clock_greeting = 0x7f11058e;
  
  public static final int main_view_title_six_pm_clock_greeting = 0x7f11058f;
  
  public static final int main_view_title_twelve_clock_greeting = 0x7f110590;
  
  public static final int main_view_title_two_pm_clock_greeting = 0x7f110591;
  
  public static final int main_view_title_zero_am_clock_greeting = 0x7f110592;
  
  public static final int manage_card = 0x7f110593;
  
  public static final int management = 0x7f110594;
  
  public static final int mask_skip = 0x7f110595;
  
  /**
   * The material_ entries fill 20 consecutive values, 0x7f110596 to 0x7f1105a9. They are ordinary
   * fields of this class like all the others.
   */
  public static final int material_clock_display_divider = 0x7f110596;
  
  public static final int material_clock_toggle_content_description = 0x7f110597;
  
  public static final int material_hour_selection = 0x7f110598;
  
  public static final int material_hour_suffix = 0x7f110599;
  
  public static final int material_minute_selection = 0x7f11059a;
  
  public static final int material_minute_suffix = 0x7f11059b;
  
  public static final int material_motion_easing_accelerated = 0x7f11059c;
  
  public static final int material_motion_easing_decelerated = 0x7f11059d;
  
  public static final int material_motion_easing_emphasized = 0x7f11059e;
  
  public static final int material_motion_easing_linear = 0x7f11059f;
  
  public static final int material_motion_easing_standard = 0x7f1105a0;
  
  public static final int material_slider_range_end = 0x7f1105a1;
  
  public static final int material_slider_range_start = 0x7f1105a2;
  
  public static final int material_timepicker_am = 0x7f1105a3;
  
  public static final int material_timepicker_clock_mode_description = 0x7f1105a4;
  
  public static final int material_timepicker_hour = 0x7f1105a5;
  
  public static final int material_timepicker_minute = 0x7f1105a6;
  
  public static final int material_timepicker_pm = 0x7f1105a7;
  
  public static final int material_timepicker_select_time = 0x7f1105a8;
  
  public static final int material_timepicker_text_input_mode_description = 0x7f1105a9;
  
  public static final int meeting = 0x7f1105aa;
  
  public static final int meeting_cancel = 0x7f1105ab;
  
  public static final int meeting_conflict = 0x7f1105ac;
  
  public static final int meeting_ignore_alert = 0x7f1105ad;
  
  public static final int meeting_moved_to_calendar = 0x7f1105ae;
  
  public static final int meeting_recommend_all_meeting = 0x7f1105af;
  
  public static final int meeting_schedule_merging_manage_by_schedule = 0x7f1105b0;
  
  public static final int meeting_update = 0x7f1105b1;
  
  /**
   * Each memory message comes in two entries, a base name and a _toast variant, at
   * 0x7f1105b2/0x7f1105b3 and 0x7f1105b4/0x7f1105b5. Code that shows both forms needs both IDs.
   * The 150m names sort before 80m because 1 is lower than 8.
   */
  public static final int memory_increase_150m_since_launch = 0x7f1105b2;
  
  public static final int memory_increase_150m_since_launch_toast = 0x7f1105b3;
  
  public static final int memory_increase_80m_since_moving_in = 0x7f1105b4;
  
  public static final int memory_increase_80m_since_moving_in_toast = 0x7f1105b5;
  
  public static final int mine_collection = 0x7f1105b6;
  
  public static final int mine_follow_title = 0x7f1105b7;
  
  public static final int mine_hybrid_no_translate = 0x7f1105b8;
  
  public static final int mine_news = 0x7f1105b9;
  
  public static final int mine_news_history = 0x7f1105ba;
  
  public static final int mobile_data_remind_close_toast = 0x7f1105bb;
  
  public static final int mobile_data_remind_traffic_consumption_toast = 0x7f1105bc;
  
  public static final int mobile_network_alert = 0x7f1105bd;
  
  public static final int mobile_opration_custom = 0x7f1105be;
  
  public static final int module_a_learn_more = 0x7f1105bf;
  
  public static final int module_a_want_to_learn = 0x7f1105c0;
  
  public static final int module_b_beyond_no_study_network = 0x7f1105c1;
  
  public static final int module_b_beyond_no_study_no_network = 0x7f1105c2;
  
  public static final int module_b_beyond_study_network = 0x7f1105c3;
  
  /**
   * module_b_beyond_study_network2 sorts right after module_b_beyond_study_network and before
   * module_b_beyond_study_no_network, because e is lower than o.
   */
  public static final int module_b_beyond_study_network2 = 0x7f1105c4;
  
  public static final int module_b_beyond_study_no_network = 0x7f1105c5;
  
  public static final int module_b_open_cm = 0x7f1105c6;
  
  public static final int module_b_report = 0x7f1105c7;
  
  public static final int module_b_title_ceti_name_lastweek = 0x7f1105c8;
  
  public static final int module_b_title_ceti_name_thisweek = 0x7f1105c9;
  
  public static final int module_b_title_ceti_noname_lastweek = 0x7f1105ca;
  
  public static final int module_b_title_ceti_noname_thisweek = 0x7f1105cb;
  
  public static final int module_b_title_go_to_login = 0x7f1105cc;
  
  public static final int module_b_title_no_cetification = 0x7f1105cd;
  
  public static final int module_b_title_not_login = 0x7f1105ce;
  
  public static final int module_c_default_video1 = 0x7f1105cf;
  
  public static final int module_c_default_video2 = 0x7f1105d0;
  
  public static final int module_c_default_video3 = 0x7f1105d1;
  
  public static final int module_c_default_video4 = 0x7f1105d2;
  
  public static final int module_c_default_video5 = 0x7f1105d3;
  
  public static final int module_c_default_video6 = 0x7f1105d4;
  
  public static final int module_c_recent_text = 0x7f1105d5;
  
  /**
   * Despite its name, module_id is a string resource ID with the value 0x7f1105d6, like every
   * other field here, and not a numeric module number.
   */
  public static final int module_id = 0x7f1105d6;
  
  public static final int mondey = 0x7f1105d7;
  
  public static final int month_text = 0x7f1105d8;
  
  public static final int more = 0x7f1105d9;
  
  public static final int more_custom_service_card = 0x7f1105da;
  
  public static final int more_games = 0x7f1105db;
  
  public static final int more_news = 0x7f1105dc;
  
  public static final int more_selection = 0x7f1105dd;
  
  public static final int more_settings = 0x7f1105de;
  
  public static final int more_widgets = 0x7f1105df;
  
  /**
   * The morning_ entries run from 0x7f1105e0 to 0x7f1105ec. morning_night_ sorts after
   * morning_news_summary because e is lower than i.
   */
  public static final int morning_news = 0x7f1105e0;
  
  public static final int morning_news_daily_recommend = 0x7f1105e1;
  
  public static final int morning_news_daily_recommend_desc = 0x7f1105e2;
  
  public static final int morning_news_recommend = 0x7f1105e3;
  
  public static final int morning_news_smart_recommend = 0x7f1105e4;
  
  public static final int morning_news_smart_recommend_desc = 0x7f1105e5;
  
  public static final int morning_news_style_one_read_all = 0x7f1105e6;
  
  public static final int morning_news_summary = 0x7f1105e7;
  
  public static final int morning_night_news_daily_recommend_desc = 0x7f1105e8;
  
  public static final int morning_night_news_recommend = 0x7f1105e9;
  
  public static final int morning_night_news_smart_recommend_desc = 0x7f1105ea;
  
  public static final int morning_service_introduction = 0x7f1105eb;
  
  public static final int morning_unsubstribe_dialog_content = 0x7f1105ec;
  
  public static final int msg_latest_version = 0x7f1105ed;
  
  /**
   * The mtrl_ constants take 36 consecutive values, 0x7f1105ee through 0x7f110611. The date_hint
   * entry sorts before the date_range_ entries because h is lower than r.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f1105ee;
  
  public static final int mtrl_chip_close_icon_content_description = 0x7f1105ef;
  
  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1105f0;
  
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1105f1;
  
  public static final int mtrl_picker_a11y_next_month = 0x7f1105f2;
  
  public static final int mtrl_picker_a11y_prev_month = 0x7f1105f3;
  
  public static final int mtrl_picker_announce_current_selection = 0x7f1105f4;
  
  public static final int mtrl_picker_cancel = 0x7f1105f5;
  
  public static final int mtrl_picker_confirm = 0x7f1105f6;
  
  public static final int mtrl_picker_date_header_selected = 0x7f1105f7;
  
  public static final int mtrl_picker_date_header_title = 0x7f1105f8;
  
  public static final int mtrl_picker_date_header_unselected = 0x7f1105f9;
  
  public static final int mtrl_picker_day_of_week_column_header = 0x7f1105fa;
  
  public static final int mtrl_picker_invalid_format = 0x7f1105fb;
  
  public static final int mtrl_picker_invalid_format_example = 0x7f1105fc;
  
  public static final int mtrl_picker_invalid_format_use = 0x7f1105fd;
  
  public static final int mtrl_picker_invalid_range = 0x7f1105fe;
  
  public static final int mtrl_picker_navigate_to_year_description = 0x7f1105ff;
  
  public static final int mtrl_picker_out_of_range = 0x7f110600;
  
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110601;
  
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110602;
  
  public static final int mtrl_picker_range_header_selected = 0x7f110603;
  
  public static final int mtrl_picker_range_header_title = 0x7f110604;
  
  public static final int mtrl_picker_range_header_unselected = 0x7f110605;
  
  public static final int mtrl_picker_save = 0x7f110606;
  
  public static final int mtrl_picker_text_input_date_hint = 0x7f110607;
  
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110608;
  
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110609;
  
  public static final int mtrl_picker_text_input_day_abbr = 0x7f11060a;
  
  public static final int mtrl_picker_text_input_month_abbr = 0x7f11060b;
  
  public static final int mtrl_picker_text_input_year_abbr = 0x7f11060c;
  
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f11060d;
  
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f11060e;
  
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11060f;
  
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110610;
  
  public static final int mtrl_timepicker_confirm = 0x7f110611;
  
  public static final int my_game = 0x7f110612;
  
  public static final int nearby_wifi = 0x7f110613;
  
  public static final int net_change_to_mobile_alert = 0x7f110614;
  
  /**
   * net_work_connect (0x7f110615) sorts before every network_ name because the underscore (0x5f)
   * is lower than w (0x77).
   */
  public static final int net_work_connect = 0x7f110615;
  
  /**
   * The value skips from 0x7f110615 to 0x7f110617, and 0x7f110616 is not declared here. This is
   * the third gap.
   */
  public static final int network_abnormal_and_check_wlan = 0x7f110617;
  
  public static final int network_abnormal_check_connections = 0x7f110618;
  
  public static final int network_abnormal_check_setting = 0x7f110619;
  
  public static final int network_abnormal_connect_network = 0x7f11061a;
  
  public static final int network_abnormal_status_bg_download_text = 0x7f11061b;
  
  public static final int network_abnormal_status_default_text = 0x7f11061c;
  
  public static final int network_abnormal_status_limit_speed_text = 0x7f11061d;
  
  public static final int network_abnormal_status_not_confirm_text = 0x7f11061e;
  
  public static final int network_abnormal_status_signal_strength_text = 0x7f11061f;
  
  public static final int network_abnormal_status_unstable_text = 0x7f110620;
  
  public static final int network_abnormal_status_wlan_not_work_text = 0x7f110621;
  
  public static final int network_abnormal_status_wlan_weak_text = 0x7f110622;
  
  public static final int network_abnormal_try_refresh = 0x7f110623;
  
  public static final int network_abnormal_try_refresh_or_check_setting = 0x7f110624;
  
  public static final int network_canton_weak_hint = 0x7f110625;
  
  public static final int network_erro_access_data_failed = 0x7f110626;
  
  /**
   * network_error_news_already_delete (0x7f110627) sorts after network_erro_access_data_failed
   * (0x7f110626) because, after the shared erro, the underscore is lower than r.
   */
  public static final int network_error_news_already_delete = 0x7f110627;
  
  public static final int network_not_connect = 0x7f110628;
  
  public static final int new_detail_activity_title = 0x7f110629;
  
  public static final int new_favorite_auth_tip = 0x7f11062a;
  
  public static final int new_favorite_auth_tip_privacy_policy = 0x7f11062b;
  
  public static final int new_favorite_auth_tip_user_service_agreement = 0x7f11062c;
  
  public static final int new_feature = 0x7f11062d;
  
  public static final int new_no_translate = 0x7f11062e;
  
  /**
   * The value skips from 0x7f11062e to 0x7f110630, and 0x7f11062f is not declared here. news sorts
   * after new_no_translate because the underscore is lower than s.
   */
  public static final int news = 0x7f110630;
  
  /**
   * The value skips from 0x7f110630 to 0x7f110632, and 0x7f110631 is not declared here. This is
   * the fifth gap.
   */
  public static final int news_account_failed_info = 0x7f110632;
  
  /**
   * Last and largest value. The span from 0x7f1104d3 to 0x7f110633 is 0x160, or 352, so it covers
   * 353 values. The 348 declared fields plus the five skipped values (…4e7, …552, …616, …62f,
   * …631) account for all 353.
   */
  public static final int news_ad_back_btn_mirafen_text = 0x7f110633;
}
