/*
 * Holds integer identifiers for string resources as public static final int constants in a single
 * final class, with no methods and no state that changes at run time. Each value is a literal, so
 * Java treats it as a compile-time constant: code that reads a field gets the number copied into
 * its own class file when it is compiled. Changing a value here therefore does not reach callers
 * until they are recompiled too. Apart from the first field, the fields are listed in ascending
 * name order, and their values rise in that same order.
 */
package com.vivo.mirafen.widgets;

/**
 * The class has fields only, so there is nothing to construct or call. Being final, it cannot be
 * subclassed, and every member is a constant reached through the class name.
 */
public final class R$string {
    /**
     * This field sits at the top of the list, but its value is the largest in the class. In name
     * order it belongs after mtrl_picker_toggle_to_day_selection, and its value 2131822095 is one
     * above that field's 2131822094. The values are assigned in name order, not in the order the
     * lines appear. To find the largest ID, scan every value rather than reading the last line.
     */
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131822095;
    /**
     * This is the smallest value in the class. In hex 2131821754 is 0x7F1104BA, and the largest,
     * 2131822095, is 0x7F11060F, so every value shares the upper 16 bits 0x7F11. In Android's
     * packed resource ID layout, the top byte is the package and the next byte is the resource
     * type. Only the low 16 bits, here 0x04BA to 0x060F, differ between entries.
     */
    public static final int jovi_flight_train_today = 2131821754;
    public static final int jovi_flight_train_tomorrow = 2131821755;
    public static final int jovi_guide_title = 2131821756;
    public static final int jovi_hotel_card_title = 2131821757;
    public static final int jovi_hotel_checkin = 2131821758;
    public static final int jovi_hotel_checkout = 2131821759;
    public static final int jovi_hotel_contact = 2131821760;
    public static final int jovi_iot_title = 2131821761;
    public static final int jovi_iot_view_all = 2131821762;
    public static final int jovi_meetting_multi_show_all = 2131821763;
    public static final int jovi_parking_service_title = 2131821764;
    public static final int jovi_recommend_activity_guess_like = 2131821765;
    public static final int jovi_recommend_card_more_setting = 2131821766;
    public static final int jovi_schedule_title = 2131821767;
    public static final int jovi_schedule_whole_day = 2131821768;
    public static final int jovi_voice_copilot_card_desc = 2131821769;
    public static final int jovi_voice_copilot_card_introduce = 2131821770;
    /**
     * Names starting with jovicard_ follow every name starting with jovi_. The IDs follow plain
     * character-code order, and underscore (0x5F) sorts before lowercase c (0x63). The step from
     * jovi_voice_copilot_card_introduce (2131821770) to this field (2131821771) is exactly one.
     */
    public static final int jovicard_express_num_already_copy = 2131821771;
    public static final int jovicard_flightcard_predict_time = 2131821772;
    public static final int jovicard_flightcard_predict_time_end = 2131821773;
    public static final int jovicard_flightcard_predict_time_start = 2131821774;
    public static final int jovicard_flightcard_scheduled_time_end = 2131821775;
    public static final int jovicard_flightcard_scheduled_time_start = 2131821776;
    /**
     * The world_cup group runs without a gap from 2131821777 to 2131821792. Code that loops over
     * these IDs by adding one still depends on the numbers staying as written, which only holds
     * until the values are regenerated.
     */
    public static final int jovicard_world_cup_banner_module = 2131821777;
    public static final int jovicard_world_cup_block_the_game = 2131821778;
    public static final int jovicard_world_cup_block_the_game_popup = 2131821779;
    public static final int jovicard_world_cup_confirm_ignore_push = 2131821780;
    public static final int jovicard_world_cup_ignore_today_push = 2131821781;
    public static final int jovicard_world_cup_install_douyin_content = 2131821782;
    public static final int jovicard_world_cup_schedule_today = 2131821783;
    public static final int jovicard_world_cup_schedule_tomorrow = 2131821784;
    public static final int jovicard_world_cup_schedule_yesterday = 2131821785;
    public static final int jovicard_world_cup_status_game_error = 2131821786;
    public static final int jovicard_world_cup_status_not_start = 2131821787;
    public static final int jovicard_world_cup_status_playing = 2131821788;
    public static final int jovicard_world_cup_status_watch_live = 2131821789;
    public static final int jovicard_world_cup_status_watch_replay = 2131821790;
    public static final int jovicard_world_cup_title = 2131821791;
    public static final int jovicard_world_cup_uninstall_douyin_content = 2131821792;
    /**
     * jump_failed (2131821793) and kn_base_jump_failed (2131821855) look alike but are separate
     * IDs 62 apart. Passing one where the other is wanted still compiles, because both are plain
     * ints.
     */
    public static final int jump_failed = 2131821793;
    public static final int jump_failed_current_version_nonsupport = 2131821794;
    public static final int jump_to_news_detail_skill_label = 2131821795;
    /**
     * keyguard_mirafen_card_tips and keyguard_mirafen_card_tips2 are separate entries with
     * consecutive IDs, 2131821796 and 2131821797. A trailing digit in a name gets its own value
     * and is not an index into a series.
     */
    public static final int keyguard_mirafen_card_tips = 2131821796;
    public static final int keyguard_mirafen_card_tips2 = 2131821797;
    public static final int keyguard_mirafen_privacy_setting_title = 2131821798;
    /**
     * IDs are not contiguous. This value is 2131821800, two above
     * keyguard_mirafen_privacy_setting_title (2131821798). Code must not derive one string's ID
     * from a neighbour's by adding an offset.
     */
    public static final int keyguard_privacy_settings_enter = 2131821800;
    /**
     * After the gap noted above, the keyguard_show_ group is consecutive again, from 2131821801 to
     * 2131821805, in name order.
     */
    public static final int keyguard_show_card_content = 2131821801;
    public static final int keyguard_show_card_content_tips = 2131821802;
    public static final int keyguard_show_mirafen_text = 2131821803;
    public static final int keyguard_show_mirafen_tips_text = 2131821804;
    public static final int keyguard_show_no_card_content_tips = 2131821805;
    /**
     * The kn_ad_ names come after all keyguard_ names because e sorts before n. The step from
     * 2131821805 to 2131821806 is one, so no value lies between the two groups.
     */
    public static final int kn_ad_download_fail = 2131821806;
    public static final int kn_ad_download_pause = 2131821807;
    public static final int kn_ad_download_pause_download = 2131821808;
    public static final int kn_ad_promote_default_txt = 2131821809;
    public static final int kn_ad_string_ad_more = 2131821810;
    public static final int kn_ad_string_app_score = 2131821811;
    public static final int kn_ad_string_detail = 2131821812;
    /**
     * This long name is still a single constant. Its place between kn_ad_string_detail and
     * kn_ad_string_download_continue comes from comparing the character after kn_ad_string_d: e
     * before o.
     */
    public static final int kn_ad_string_double_column_third_ad_coupon_dy_content = 2131821813;
    public static final int kn_ad_string_download_continue = 2131821814;
    public static final int kn_ad_string_download_install_now = 2131821815;
    public static final int kn_ad_string_download_installing = 2131821816;
    public static final int kn_ad_string_download_num = 2131821817;
    public static final int kn_ad_string_download_open_detail = 2131821818;
    public static final int kn_ad_string_download_open_now = 2131821819;
    public static final int kn_ad_string_download_redownload = 2131821820;
    public static final int kn_ad_string_download_reinstall = 2131821821;
    public static final int kn_ad_string_download_waiting = 2131821822;
    public static final int kn_ad_string_five_item_permission = 2131821823;
    public static final int kn_ad_string_five_item_privacy = 2131821824;
    public static final int kn_ad_string_get_coupon = 2131821825;
    public static final int kn_ad_string_item_function_v1 = 2131821826;
    public static final int kn_ad_string_list_item_developer = 2131821827;
    public static final int kn_ad_string_list_item_function = 2131821828;
    public static final int kn_ad_string_list_item_version = 2131821829;
    public static final int kn_ad_string_look_detail = 2131821830;
    public static final int kn_ad_string_name_string_sponsored_story = 2131821831;
    public static final int kn_ad_string_negative_feedback_toast_tips = 2131821832;
    /**
     * The name mentions ten thousand, but the value 2131821833 is only the lookup key for a
     * string. It is not a count, a multiplier or a threshold for any arithmetic in this class.
     */
    public static final int kn_ad_string_num_ten_thousand = 2131821833;
    public static final int kn_ad_string_six_element_developer_tv = 2131821834;
    public static final int kn_ad_string_six_element_version_tv = 2131821835;
    public static final int kn_ad_string_six_element_version_tv_v2 = 2131821836;
    public static final int kn_ad_string_talk_back_ad_name_open_ad_page = 2131821837;
    public static final int kn_ad_string_talk_back_ad_title_open_ad_page = 2131821838;
    public static final int kn_ad_string_talk_back_download_progress = 2131821839;
    public static final int kn_ad_string_talk_back_download_type_btn = 2131821840;
    public static final int kn_ad_string_talk_back_download_type_open_app_btn = 2131821841;
    public static final int kn_ad_string_talk_back_download_url_type_btn = 2131821842;
    public static final int kn_ad_string_talk_back_image = 2131821843;
    public static final int kn_ad_string_talk_back_open_ad_page = 2131821844;
    public static final int kn_ad_string_text_tag = 2131821845;
    public static final int kn_ad_string_third_ad_coupon_dy = 2131821846;
    public static final int kn_ad_string_third_ad_coupon_tips = 2131821847;
    public static final int kn_ad_string_third_ad_coupon_without_limit = 2131821848;
    public static final int kn_ad_string_third_ad_live_coupon_full_reduction = 2131821849;
    /**
     * kn_base_ names follow kn_ad_ names because a sorts before b. The ID goes from 2131821849 to
     * 2131821850 with no gap.
     */
    public static final int kn_base_default_login_name = 2131821850;
    /**
     * kn_base_format_count_in_ten_thousand (2131821853) and its _en variant (2131821854) are two
     * independent IDs. Choosing between them is up to the caller, since nothing in this class
     * links them.
     */
    public static final int kn_base_format_count_in_hundred_million = 2131821851;
    public static final int kn_base_format_count_in_single = 2131821852;
    public static final int kn_base_format_count_in_ten_thousand = 2131821853;
    public static final int kn_base_format_count_in_ten_thousand_en = 2131821854;
    public static final int kn_base_jump_failed = 2131821855;
    public static final int kn_base_lib_deep_link_action_ugc = 2131821856;
    public static final int kn_base_like = 2131821857;
    public static final int kn_base_like_num_talk_back = 2131821858;
    public static final int kn_base_like_talk_back_hint = 2131821859;
    public static final int kn_base_loading = 2131821860;
    public static final int kn_base_message_campaign_no_install_application = 2131821861;
    public static final int kn_base_network = 2131821862;
    public static final int kn_base_network_abnormal_check_setting = 2131821863;
    public static final int kn_base_news_try_again_os5 = 2131821864;
    public static final int kn_base_server_return_time_format = 2131821865;
    public static final int kn_base_un_like_talk_back_hint = 2131821866;
    public static final int kn_base_view_talk_back = 2131821867;
    /**
     * The kn_news_ group runs from 2131821868 to 2131821903 with consecutive values. That matches
     * 36 names in strict alphabetical order.
     */
    public static final int kn_news_ad_shield = 2131821868;
    public static final int kn_news_auto_hot_card_label_text = 2131821869;
    public static final int kn_news_auto_multi_scene_card_text_default = 2131821870;
    public static final int kn_news_discomfort_key = 2131821871;
    public static final int kn_news_duplicate_ads_replaced = 2131821872;
    public static final int kn_news_duplicate_see = 2131821873;
    public static final int kn_news_feed_back_toast_str = 2131821874;
    public static final int kn_news_feedback_title = 2131821875;
    public static final int kn_news_find_double_forbid_like_toast = 2131821876;
    public static final int kn_news_load_more_loading_msg = 2131821877;
    public static final int kn_news_loading_msg = 2131821878;
    public static final int kn_news_lower_quality_ads = 2131821879;
    public static final int kn_news_lower_quality_ads_replaced = 2131821880;
    public static final int kn_news_net_error = 2131821881;
    public static final int kn_news_not_interested_title = 2131821882;
    public static final int kn_news_not_like_ads_key = 2131821883;
    public static final int kn_news_not_like_see_the_author = 2131821884;
    public static final int kn_news_not_like_see_the_content = 2131821885;
    public static final int kn_news_not_like_the_author_key = 2131821886;
    public static final int kn_news_not_like_the_content_key = 2131821887;
    public static final int kn_news_other_question_title = 2131821888;
    public static final int kn_news_playlet_des_total_num_not_over = 2131821889;
    public static final int kn_news_playlet_des_total_num_over = 2131821890;
    public static final int kn_news_playlet_label = 2131821891;
    public static final int kn_news_playlet_title = 2131821892;
    public static final int kn_news_pornography_vulgar_replaced = 2131821893;
    public static final int kn_news_refresh_net_work_no_connect = 2131821894;
    public static final int kn_news_related_video_tip_text = 2131821895;
    public static final int kn_news_string_no_data = 2131821896;
    public static final int kn_news_string_refresh_empty = 2131821897;
    public static final int kn_news_string_refresh_error_net = 2131821898;
    public static final int kn_news_string_refresh_error_other = 2131821899;
    public static final int kn_news_string_talk_back_refresh_icon = 2131821900;
    public static final int kn_news_survey_toast_str = 2131821901;
    public static final int kn_news_too_many_duplicate_ads = 2131821902;
    public static final int kn_news_vulgar_pornography = 2131821903;
    /**
     * kn_ad_string_look_detail (2131821830) and this field (2131821904) share a suffix but differ
     * by 74. Code must name the exact constant it needs and cannot swap one prefix for another.
     */
    public static final int kn_sdk_ad_string_look_detail = 2131821904;
    /**
     * The value after 2131821905 is not used: launcher_copilot on the next line is 2131821907.
     * This is a second break in the sequence, besides the one at keyguard_privacy_settings_enter.
     */
    public static final int last_read = 2131821905;
    /**
     * This value is two above last_read. Hex 2131821907 is 0x7F110553, low half 0x0553, while
     * last_read ends in 0x0551, so a neighbour-plus-one lookup would land on 2131821906, a value
     * not defined here.
     */
    public static final int launcher_copilot = 2131821907;
    public static final int leap_no_translate = 2131821908;
    public static final int learn_more = 2131821909;
    public static final int learn_tips = 2131821910;
    public static final int leave_and_refresh = 2131821911;
    public static final int leave_your_comments_will_deal = 2131821912;
    public static final int lexicon_choose = 2131821913;
    /**
     * The life_services_ entries are in name order by character code.
     * life_services_lifecharge_path sorts after life_services_life_mobile_title because underscore
     * comes before c, which gives 2131821920 after 2131821919.
     */
    public static final int life_services_cainiaogg_title = 2131821914;
    public static final int life_services_cityservice_title = 2131821915;
    public static final int life_services_didi_title = 2131821916;
    public static final int life_services_fengchao_title = 2131821917;
    public static final int life_services_life_charge_title = 2131821918;
    public static final int life_services_life_mobile_title = 2131821919;
    public static final int life_services_lifecharge_path = 2131821920;
    public static final int life_services_movieticket_title = 2131821921;
    public static final int life_services_mttakeaway_title = 2131821922;
    public static final int life_services_mymovie_title = 2131821923;
    public static final int life_services_scenicguide_title = 2131821924;
    public static final int life_services_weipinhui_title = 2131821925;
    public static final int life_services_xiecheng_title = 2131821926;
    public static final int list_headline_resident_services_title_text = 2131821927;
    /**
     * load_failed, load_widget_error, loading and local sort that way because underscore precedes
     * i and a precedes c. That gives four consecutive IDs, 2131821928 to 2131821931.
     */
    public static final int load_failed = 2131821928;
    public static final int load_widget_error = 2131821929;
    /**
     * loading here (2131821930) and kn_base_loading (2131821860) are different IDs, 70 apart. Code
     * that needs one must reference it by its own name.
     */
    public static final int loading = 2131821930;
    public static final int local = 2131821931;
    public static final int login_vivo_first = 2131821932;
    public static final int long_click_adapt_position = 2131821933;
    public static final int long_click_drag_into_stack = 2131821934;
    public static final int look = 2131821935;
    public static final int look_pic = 2131821936;
    public static final int looking_for_help = 2131821937;
    public static final int ls_and_qf_loading_text = 2131821938;
    /**
     * The m3_ names come before main_ because the digit 3 (0x33) sorts below a (0x61). They run
     * from 2131821939 up to 2131821963.
     */
    public static final int m3_ref_typeface_brand_display_regular = 2131821939;
    public static final int m3_ref_typeface_brand_medium = 2131821940;
    public static final int m3_ref_typeface_brand_regular = 2131821941;
    public static final int m3_ref_typeface_plain_medium = 2131821942;
    public static final int m3_ref_typeface_plain_regular = 2131821943;
    /**
     * Five m3_sys_motion_easing_ entries (2131821944 to 2131821948) have the same suffixes as five
     * material_motion_easing_ entries (2131821980 to 2131821984). Each pair is 36 apart and the
     * two sets are distinct, so the pairs are not interchangeable.
     */
    public static final int m3_sys_motion_easing_accelerated = 2131821944;
    public static final int m3_sys_motion_easing_decelerated = 2131821945;
    public static final int m3_sys_motion_easing_emphasized = 2131821946;
    public static final int m3_sys_motion_easing_linear = 2131821947;
    public static final int m3_sys_motion_easing_standard = 2131821948;
    /**
     * The typescale entries sort by their text, not by size: body_large, body_medium, body_small
     * take 2131821949, 2131821950 and 2131821951. Large comes before medium here only because l
     * precedes m.
     */
    public static final int m3_sys_typescale_body_large_font = 2131821949;
    public static final int m3_sys_typescale_body_medium_font = 2131821950;
    public static final int m3_sys_typescale_body_small_font = 2131821951;
    public static final int m3_sys_typescale_display_large_font = 2131821952;
    public static final int m3_sys_typescale_display_medium_font = 2131821953;
    public static final int m3_sys_typescale_display_small_font = 2131821954;
    public static final int m3_sys_typescale_headline_large_font = 2131821955;
    public static final int m3_sys_typescale_headline_medium_font = 2131821956;
    public static final int m3_sys_typescale_headline_small_font = 2131821957;
    public static final int m3_sys_typescale_label_large_font = 2131821958;
    public static final int m3_sys_typescale_label_medium_font = 2131821959;
    public static final int m3_sys_typescale_label_small_font = 2131821960;
    public static final int m3_sys_typescale_title_large_font = 2131821961;
    public static final int m3_sys_typescale_title_medium_font = 2131821962;
    public static final int m3_sys_typescale_title_small_font = 2131821963;
    /**
     * This field opens the main_ group at 2131821964, one above m3_sys_typescale_title_small_font
     * (2131821963). The ID order again confirms underscore-insensitive mistakes would not apply:
     * m3 before main purely by character code.
     */
    public static final int main_title_top_add_componet = 2131821964;
    /**
     * The greeting names include times of day, but their IDs follow alphabetical order, not clock
     * order. nine_pm is 2131821965 and zero_am is 2131821970, so no time can be computed from
     * these values.
     */
    public static final int main_view_title_nine_pm_clock_greeting = 2131821965;
    public static final int main_view_title_six_am_clock_greeting = 2131821966;
    public static final int main_view_title_six_pm_clock_greeting = 2131821967;
    public static final int main_view_title_twelve_clock_greeting = 2131821968;
    public static final int main_view_title_two_pm_clock_greeting = 2131821969;
    public static final int main_view_title_zero_am_clock_greeting = 2131821970;
    public static final int manage_card = 2131821971;
    public static final int management = 2131821972;
    public static final int mask_skip = 2131821973;
    /**
     * The material_ group starts at 2131821974, right after mask_skip (2131821973). The s in mask
     * sorts below t in material, so the two groups are adjacent in value.
     */
    public static final int material_clock_display_divider = 2131821974;
    public static final int material_clock_toggle_content_description = 2131821975;
    public static final int material_hour_selection = 2131821976;
    public static final int material_hour_suffix = 2131821977;
    public static final int material_minute_selection = 2131821978;
    public static final int material_minute_suffix = 2131821979;
    public static final int material_motion_easing_accelerated = 2131821980;
    public static final int material_motion_easing_decelerated = 2131821981;
    public static final int material_motion_easing_emphasized = 2131821982;
    public static final int material_motion_easing_linear = 2131821983;
    public static final int material_motion_easing_standard = 2131821984;
    /**
     * material_slider_range_end (2131821985) comes before material_slider_range_start (2131821986)
     * only because e precedes s. The numeric order says nothing about which string is shown first.
     */
    public static final int material_slider_range_end = 2131821985;
    public static final int material_slider_range_start = 2131821986;
    public static final int material_timepicker_am = 2131821987;
    public static final int material_timepicker_clock_mode_description = 2131821988;
    public static final int material_timepicker_hour = 2131821989;
    public static final int material_timepicker_minute = 2131821990;
    public static final int material_timepicker_pm = 2131821991;
    public static final int material_timepicker_select_time = 2131821992;
    public static final int material_timepicker_text_input_mode_description = 2131821993;
    /**
     * The meeting_ entries run from 2131821994 to 2131822001. The bare name meeting is the lowest
     * because a shorter prefix sorts before longer names that extend it.
     */
    public static final int meeting = 2131821994;
    public static final int meeting_cancel = 2131821995;
    public static final int meeting_conflict = 2131821996;
    public static final int meeting_ignore_alert = 2131821997;
    public static final int meeting_moved_to_calendar = 2131821998;
    public static final int meeting_recommend_all_meeting = 2131821999;
    /**
     * This is the first value at 2131822000 or above. Hex 2131821999 is 0x7F1105AF and 2131822000
     * is 0x7F1105B0, so the decimal round number marks no boundary in the ID layout.
     */
    public static final int meeting_schedule_merging_manage_by_schedule = 2131822000;
    public static final int meeting_update = 2131822001;
    /**
     * The 150m and 80m in these names are part of the identifiers only. No field here holds a
     * memory size, and the 150m names sort before 80m because 1 precedes 8.
     */
    public static final int memory_increase_150m_since_launch = 2131822002;
    public static final int memory_increase_150m_since_launch_toast = 2131822003;
    public static final int memory_increase_80m_since_moving_in = 2131822004;
    public static final int memory_increase_80m_since_moving_in_toast = 2131822005;
    /**
     * The mine_ group (2131822006 to 2131822010) sorts between memory_ and mobile_ because i falls
     * between e and o.
     */
    public static final int mine_collection = 2131822006;
    public static final int mine_follow_title = 2131822007;
    public static final int mine_hybrid_no_translate = 2131822008;
    public static final int mine_news = 2131822009;
    public static final int mine_news_history = 2131822010;
    public static final int mobile_data_remind_close_toast = 2131822011;
    public static final int mobile_data_remind_traffic_consumption_toast = 2131822012;
    public static final int mobile_network_alert = 2131822013;
    public static final int mobile_opration_custom = 2131822014;
    /**
     * module_a_learn_more (2131822015) is separate from learn_more (2131821909), 106 apart. Both
     * are plain ints, so a wrong choice will not show up as a type error.
     */
    public static final int module_a_learn_more = 2131822015;
    public static final int module_a_want_to_learn = 2131822016;
    public static final int module_b_beyond_no_study_network = 2131822017;
    public static final int module_b_beyond_no_study_no_network = 2131822018;
    public static final int module_b_beyond_study_network = 2131822019;
    /**
     * module_b_beyond_study_network2 takes the next value (2131822020) after
     * module_b_beyond_study_network (2131822019). A longer name that extends another sorts
     * directly after it.
     */
    public static final int module_b_beyond_study_network2 = 2131822020;
    public static final int module_b_beyond_study_no_network = 2131822021;
    public static final int module_b_open_cm = 2131822022;
    public static final int module_b_report = 2131822023;
    public static final int module_b_title_ceti_name_lastweek = 2131822024;
    public static final int module_b_title_ceti_name_thisweek = 2131822025;
    public static final int module_b_title_ceti_noname_lastweek = 2131822026;
    public static final int module_b_title_ceti_noname_thisweek = 2131822027;
    public static final int module_b_title_go_to_login = 2131822028;
    public static final int module_b_title_no_cetification = 2131822029;
    public static final int module_b_title_not_login = 2131822030;
    /**
     * The six module_c_default_video entries take 2131822031 to 2131822036 in the same order as
     * their digits. A loop over them by adding one to the first ID matches only the values written
     * here.
     */
    public static final int module_c_default_video1 = 2131822031;
    public static final int module_c_default_video2 = 2131822032;
    public static final int module_c_default_video3 = 2131822033;
    public static final int module_c_default_video4 = 2131822034;
    public static final int module_c_default_video5 = 2131822035;
    public static final int module_c_default_video6 = 2131822036;
    public static final int module_c_recent_text = 2131822037;
    public static final int module_id = 2131822038;
    /**
     * mondey is spelled as shown, and code must reference it by exactly this name. It sorts after
     * module_id because the third letters are d and n.
     */
    public static final int mondey = 2131822039;
    public static final int month_text = 2131822040;
    public static final int more = 2131822041;
    public static final int more_custom_service_card = 2131822042;
    public static final int more_games = 2131822043;
    public static final int more_news = 2131822044;
    public static final int more_selection = 2131822045;
    public static final int more_settings = 2131822046;
    public static final int more_widgets = 2131822047;
    /**
     * The morning_ group spans 2131822048 to 2131822060. morning_night_ names sit among
     * morning_news_ names purely by letter order, with no separate numeric block.
     */
    public static final int morning_news = 2131822048;
    public static final int morning_news_daily_recommend = 2131822049;
    public static final int morning_news_daily_recommend_desc = 2131822050;
    public static final int morning_news_recommend = 2131822051;
    public static final int morning_news_smart_recommend = 2131822052;
    public static final int morning_news_smart_recommend_desc = 2131822053;
    public static final int morning_news_style_one_read_all = 2131822054;
    public static final int morning_news_summary = 2131822055;
    public static final int morning_night_news_daily_recommend_desc = 2131822056;
    public static final int morning_night_news_recommend = 2131822057;
    public static final int morning_night_news_smart_recommend_desc = 2131822058;
    public static final int morning_service_introduction = 2131822059;
    public static final int morning_unsubstribe_dialog_content = 2131822060;
    public static final int msg_latest_version = 2131822061;
    /**
     * The mtrl_ names follow msg_latest_version (2131822061) because s precedes t. From here to
     * the end of the list the values rise by one per line, ending at 2131822094.
     */
    public static final int mtrl_badge_numberless_content_description = 2131822062;
    public static final int mtrl_chip_close_icon_content_description = 2131822063;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131822064;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131822065;
    public static final int mtrl_picker_a11y_next_month = 2131822066;
    public static final int mtrl_picker_a11y_prev_month = 2131822067;
    public static final int mtrl_picker_announce_current_selection = 2131822068;
    public static final int mtrl_picker_cancel = 2131822069;
    public static final int mtrl_picker_confirm = 2131822070;
    public static final int mtrl_picker_date_header_selected = 2131822071;
    public static final int mtrl_picker_date_header_title = 2131822072;
    public static final int mtrl_picker_date_header_unselected = 2131822073;
    public static final int mtrl_picker_day_of_week_column_header = 2131822074;
    /**
     * mtrl_picker_invalid_format, mtrl_picker_invalid_format_example and
     * mtrl_picker_invalid_format_use are three consecutive IDs (2131822075 to 2131822077). The
     * shortest name comes first because it is a prefix of the other two.
     */
    public static final int mtrl_picker_invalid_format = 2131822075;
    public static final int mtrl_picker_invalid_format_example = 2131822076;
    public static final int mtrl_picker_invalid_format_use = 2131822077;
    public static final int mtrl_picker_invalid_range = 2131822078;
    public static final int mtrl_picker_navigate_to_year_description = 2131822079;
    public static final int mtrl_picker_out_of_range = 2131822080;
    public static final int mtrl_picker_range_header_only_end_selected = 2131822081;
    public static final int mtrl_picker_range_header_only_start_selected = 2131822082;
    public static final int mtrl_picker_range_header_selected = 2131822083;
    public static final int mtrl_picker_range_header_title = 2131822084;
    public static final int mtrl_picker_range_header_unselected = 2131822085;
    public static final int mtrl_picker_save = 2131822086;
    public static final int mtrl_picker_text_input_date_hint = 2131822087;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131822088;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131822089;
    public static final int mtrl_picker_text_input_day_abbr = 2131822090;
    public static final int mtrl_picker_text_input_month_abbr = 2131822091;
    public static final int mtrl_picker_text_input_year_abbr = 2131822092;
    /**
     * mtrl_picker_toggle_to_calendar_input_mode (2131822093) and
     * mtrl_picker_toggle_to_day_selection (2131822094) are the last two in the run. The third
     * toggle entry, with the value 2131822095, is written at the top of the class instead.
     */
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822093;
    /**
     * This is the last line, but not the largest value. Hex 2131822094 is 0x7F11060E, one below
     * the 0x7F11060F of the field written first. Adding a new field would mean regenerating every
     * value after its sorted position, not appending to this line.
     */
    public static final int mtrl_picker_toggle_to_day_selection = 2131822094;
}
