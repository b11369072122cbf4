/*
 * Holds a flat table of 692 named int constants and nothing else. The class is final and has a
 * private constructor, so it is never instantiated or extended; the only way to use it is to read
 * its static fields by name, as in R$string.yesterday. The first 345 values are written as hex
 * literals and the remaining 347 as decimal literals, and both sets fall in the same 0x7f11xxxx
 * block. Every value is positive and no two fields share a value. Each field is a static final int
 * set from a literal, so Java treats it as a compile-time constant and copies the number into
 * every class that reads it; a changed value only reaches those classes once they are recompiled.
 */
package com.vivo.feed;

// String resource id constants.
public final class R$string {
	
	/**
	 * The hex entries run in strictly ascending order from here down to
	 * network_abnormal_status_wlan_weak_text. 0x7f1104c7 is 2131821767 in decimal and 0x7f110622
	 * is 2131822114, so this run covers 348 consecutive numbers with 345 constants. The three
	 * numbers with no constant here are 0x7f1104e7, 0x7f110552 and 0x7f110616. Each literal is
	 * below 0x7fffffff, so none of them sets the int sign bit, and every value stays positive.
	 */
	public static final int jovi_schedule_title=0x7f1104c7;
	/**
	 * These are constant variables and all of them are distinct, so any group of them can serve as
	 * case labels in one switch without a duplicate-label compile error.
	 */
	public static final int jovi_schedule_whole_day=0x7f1104c8;
	public static final int jovi_voice_copilot_card_desc=0x7f1104c9;
	public static final int jovi_voice_copilot_card_introduce=0x7f1104ca;
	public static final int jovicard_express_num_already_copy=0x7f1104cb;
	public static final int jovicard_flightcard_predict_time=0x7f1104cc;
	public static final int jovicard_flightcard_predict_time_end=0x7f1104cd;
	public static final int jovicard_flightcard_predict_time_start=0x7f1104ce;
	public static final int jovicard_flightcard_scheduled_time_end=0x7f1104cf;
	public static final int jovicard_flightcard_scheduled_time_start=0x7f1104d0;
	public static final int jovicard_world_cup_banner_module=0x7f1104d1;
	public static final int jovicard_world_cup_block_the_game=0x7f1104d2;
	public static final int jovicard_world_cup_block_the_game_popup=0x7f1104d3;
	public static final int jovicard_world_cup_confirm_ignore_push=0x7f1104d4;
	public static final int jovicard_world_cup_ignore_today_push=0x7f1104d5;
	public static final int jovicard_world_cup_install_douyin_content=0x7f1104d6;
	public static final int jovicard_world_cup_schedule_today=0x7f1104d7;
	public static final int jovicard_world_cup_schedule_tomorrow=0x7f1104d8;
	public static final int jovicard_world_cup_schedule_yesterday=0x7f1104d9;
	public static final int jovicard_world_cup_status_game_error=0x7f1104da;
	public static final int jovicard_world_cup_status_not_start=0x7f1104db;
	public static final int jovicard_world_cup_status_playing=0x7f1104dc;
	public static final int jovicard_world_cup_status_watch_live=0x7f1104dd;
	public static final int jovicard_world_cup_status_watch_replay=0x7f1104de;
	public static final int jovicard_world_cup_title=0x7f1104df;
	public static final int jovicard_world_cup_uninstall_douyin_content=0x7f1104e0;
	public static final int jump_failed=0x7f1104e1;
	public static final int jump_failed_current_version_nonsupport=0x7f1104e2;
	public static final int jump_to_news_detail_skill_label=0x7f1104e3;
	public static final int keyguard_mirafen_card_tips=0x7f1104e4;
	public static final int keyguard_mirafen_card_tips2=0x7f1104e5;
	public static final int keyguard_mirafen_privacy_setting_title=0x7f1104e6;
	/**
	 * The value jumps from 0x7f1104e6 on the previous line to 0x7f1104e8 here, so adjacent names
	 * are not always one apart. Reach each id through its own field rather than by adding an
	 * offset to a neighbour's value.
	 */
	public static final int keyguard_privacy_settings_enter=0x7f1104e8;
	public static final int keyguard_show_card_content=0x7f1104e9;
	public static final int keyguard_show_card_content_tips=0x7f1104ea;
	public static final int keyguard_show_mirafen_text=0x7f1104eb;
	public static final int keyguard_show_mirafen_tips_text=0x7f1104ec;
	public static final int keyguard_show_no_card_content_tips=0x7f1104ed;
	public static final int kn_ad_download_fail=0x7f1104ee;
	public static final int kn_ad_download_pause=0x7f1104ef;
	public static final int kn_ad_download_pause_download=0x7f1104f0;
	public static final int kn_ad_promote_default_txt=0x7f1104f1;
	public static final int kn_ad_string_ad_more=0x7f1104f2;
	public static final int kn_ad_string_app_score=0x7f1104f3;
	public static final int kn_ad_string_detail=0x7f1104f4;
	public static final int kn_ad_string_double_column_third_ad_coupon_dy_content=0x7f1104f5;
	public static final int kn_ad_string_download_continue=0x7f1104f6;
	public static final int kn_ad_string_download_install_now=0x7f1104f7;
	public static final int kn_ad_string_download_installing=0x7f1104f8;
	public static final int kn_ad_string_download_num=0x7f1104f9;
	public static final int kn_ad_string_download_open_detail=0x7f1104fa;
	public static final int kn_ad_string_download_open_now=0x7f1104fb;
	public static final int kn_ad_string_download_redownload=0x7f1104fc;
	public static final int kn_ad_string_download_reinstall=0x7f1104fd;
	public static final int kn_ad_string_download_waiting=0x7f1104fe;
	public static final int kn_ad_string_five_item_permission=0x7f1104ff;
	public static final int kn_ad_string_five_item_privacy=0x7f110500;
	public static final int kn_ad_string_get_coupon=0x7f110501;
	public static final int kn_ad_string_item_function_v1=0x7f110502;
	public static final int kn_ad_string_list_item_developer=0x7f110503;
	public static final int kn_ad_string_list_item_function=0x7f110504;
	public static final int kn_ad_string_list_item_version=0x7f110505;
	public static final int kn_ad_string_look_detail=0x7f110506;
	public static final int kn_ad_string_name_string_sponsored_story=0x7f110507;
	public static final int kn_ad_string_negative_feedback_toast_tips=0x7f110508;
	public static final int kn_ad_string_num_ten_thousand=0x7f110509;
	public static final int kn_ad_string_six_element_developer_tv=0x7f11050a;
	public static final int kn_ad_string_six_element_version_tv=0x7f11050b;
	public static final int kn_ad_string_six_element_version_tv_v2=0x7f11050c;
	public static final int kn_ad_string_talk_back_ad_name_open_ad_page=0x7f11050d;
	public static final int kn_ad_string_talk_back_ad_title_open_ad_page=0x7f11050e;
	public static final int kn_ad_string_talk_back_download_progress=0x7f11050f;
	public static final int kn_ad_string_talk_back_download_type_btn=0x7f110510;
	public static final int kn_ad_string_talk_back_download_type_open_app_btn=0x7f110511;
	public static final int kn_ad_string_talk_back_download_url_type_btn=0x7f110512;
	public static final int kn_ad_string_talk_back_image=0x7f110513;
	public static final int kn_ad_string_talk_back_open_ad_page=0x7f110514;
	public static final int kn_ad_string_text_tag=0x7f110515;
	public static final int kn_ad_string_third_ad_coupon_dy=0x7f110516;
	public static final int kn_ad_string_third_ad_coupon_tips=0x7f110517;
	public static final int kn_ad_string_third_ad_coupon_without_limit=0x7f110518;
	public static final int kn_ad_string_third_ad_live_coupon_full_reduction=0x7f110519;
	public static final int kn_base_default_login_name=0x7f11051a;
	public static final int kn_base_format_count_in_hundred_million=0x7f11051b;
	public static final int kn_base_format_count_in_single=0x7f11051c;
	public static final int kn_base_format_count_in_ten_thousand=0x7f11051d;
	public static final int kn_base_format_count_in_ten_thousand_en=0x7f11051e;
	public static final int kn_base_jump_failed=0x7f11051f;
	public static final int kn_base_lib_deep_link_action_ugc=0x7f110520;
	public static final int kn_base_like=0x7f110521;
	public static final int kn_base_like_num_talk_back=0x7f110522;
	public static final int kn_base_like_talk_back_hint=0x7f110523;
	public static final int kn_base_loading=0x7f110524;
	public static final int kn_base_message_campaign_no_install_application=0x7f110525;
	public static final int kn_base_network=0x7f110526;
	public static final int kn_base_network_abnormal_check_setting=0x7f110527;
	public static final int kn_base_news_try_again_os5=0x7f110528;
	public static final int kn_base_server_return_time_format=0x7f110529;
	public static final int kn_base_un_like_talk_back_hint=0x7f11052a;
	public static final int kn_base_view_talk_back=0x7f11052b;
	public static final int kn_news_ad_shield=0x7f11052c;
	public static final int kn_news_auto_hot_card_label_text=0x7f11052d;
	public static final int kn_news_auto_multi_scene_card_text_default=0x7f11052e;
	public static final int kn_news_discomfort_key=0x7f11052f;
	public static final int kn_news_duplicate_ads_replaced=0x7f110530;
	public static final int kn_news_duplicate_see=0x7f110531;
	public static final int kn_news_feed_back_toast_str=0x7f110532;
	public static final int kn_news_feedback_title=0x7f110533;
	public static final int kn_news_find_double_forbid_like_toast=0x7f110534;
	public static final int kn_news_load_more_loading_msg=0x7f110535;
	public static final int kn_news_loading_msg=0x7f110536;
	public static final int kn_news_lower_quality_ads=0x7f110537;
	public static final int kn_news_lower_quality_ads_replaced=0x7f110538;
	public static final int kn_news_net_error=0x7f110539;
	public static final int kn_news_not_interested_title=0x7f11053a;
	public static final int kn_news_not_like_ads_key=0x7f11053b;
	public static final int kn_news_not_like_see_the_author=0x7f11053c;
	public static final int kn_news_not_like_see_the_content=0x7f11053d;
	public static final int kn_news_not_like_the_author_key=0x7f11053e;
	public static final int kn_news_not_like_the_content_key=0x7f11053f;
	public static final int kn_news_other_question_title=0x7f110540;
	public static final int kn_news_playlet_des_total_num_not_over=0x7f110541;
	public static final int kn_news_playlet_des_total_num_over=0x7f110542;
	public static final int kn_news_playlet_label=0x7f110543;
	public static final int kn_news_playlet_title=0x7f110544;
	public static final int kn_news_pornography_vulgar_replaced=0x7f110545;
	public static final int kn_news_refresh_net_work_no_connect=0x7f110546;
	public static final int kn_news_related_video_tip_text=0x7f110547;
	public static final int kn_news_string_no_data=0x7f110548;
	public static final int kn_news_string_refresh_empty=0x7f110549;
	public static final int kn_news_string_refresh_error_net=0x7f11054a;
	public static final int kn_news_string_refresh_error_other=0x7f11054b;
	public static final int kn_news_string_talk_back_refresh_icon=0x7f11054c;
	public static final int kn_news_survey_toast_str=0x7f11054d;
	public static final int kn_news_too_many_duplicate_ads=0x7f11054e;
	public static final int kn_news_vulgar_pornography=0x7f11054f;
	public static final int kn_sdk_ad_string_look_detail=0x7f110550;
	public static final int last_read=0x7f110551;
	/**
	 * This is another one-step skip: last_read above is 0x7f110551 and this entry is 0x7f110553,
	 * so 0x7f110552 has no constant in this file.
	 */
	public static final int launcher_copilot=0x7f110553;
	public static final int leap_no_translate=0x7f110554;
	public static final int learn_more=0x7f110555;
	public static final int learn_tips=0x7f110556;
	public static final int leave_and_refresh=0x7f110557;
	public static final int leave_your_comments_will_deal=0x7f110558;
	public static final int lexicon_choose=0x7f110559;
	public static final int life_services_cainiaogg_title=0x7f11055a;
	public static final int life_services_cityservice_title=0x7f11055b;
	public static final int life_services_didi_title=0x7f11055c;
	public static final int life_services_fengchao_title=0x7f11055d;
	public static final int life_services_life_charge_title=0x7f11055e;
	public static final int life_services_life_mobile_title=0x7f11055f;
	public static final int life_services_lifecharge_path=0x7f110560;
	public static final int life_services_movieticket_title=0x7f110561;
	public static final int life_services_mttakeaway_title=0x7f110562;
	public static final int life_services_mymovie_title=0x7f110563;
	public static final int life_services_scenicguide_title=0x7f110564;
	public static final int life_services_weipinhui_title=0x7f110565;
	public static final int life_services_xiecheng_title=0x7f110566;
	public static final int list_headline_resident_services_title_text=0x7f110567;
	public static final int load_failed=0x7f110568;
	public static final int load_widget_error=0x7f110569;
	public static final int loading=0x7f11056a;
	public static final int local=0x7f11056b;
	public static final int login_vivo_first=0x7f11056c;
	public static final int long_click_adapt_position=0x7f11056d;
	public static final int long_click_drag_into_stack=0x7f11056e;
	public static final int look=0x7f11056f;
	public static final int look_pic=0x7f110570;
	public static final int looking_for_help=0x7f110571;
	public static final int ls_and_qf_loading_text=0x7f110572;
	/**
	 * The m3_ entries form an unbroken run of 25 values, from 0x7f110573 here to 0x7f11058b on
	 * m3_sys_typescale_title_small_font.
	 */
	public static final int m3_ref_typeface_brand_display_regular=0x7f110573;
	public static final int m3_ref_typeface_brand_medium=0x7f110574;
	public static final int m3_ref_typeface_brand_regular=0x7f110575;
	public static final int m3_ref_typeface_plain_medium=0x7f110576;
	public static final int m3_ref_typeface_plain_regular=0x7f110577;
	public static final int m3_sys_motion_easing_accelerated=0x7f110578;
	public static final int m3_sys_motion_easing_decelerated=0x7f110579;
	public static final int m3_sys_motion_easing_emphasized=0x7f11057a;
	public static final int m3_sys_motion_easing_linear=0x7f11057b;
	public static final int m3_sys_motion_easing_standard=0x7f11057c;
	public static final int m3_sys_typescale_body_large_font=0x7f11057d;
	public static final int m3_sys_typescale_body_medium_font=0x7f11057e;
	public static final int m3_sys_typescale_body_small_font=0x7f11057f;
	public static final int m3_sys_typescale_display_large_font=0x7f110580;
	public static final int m3_sys_typescale_display_medium_font=0x7f110581;
	public static final int m3_sys_typescale_display_small_font=0x7f110582;
	public static final int m3_sys_typescale_headline_large_font=0x7f110583;
	public static final int m3_sys_typescale_headline_medium_font=0x7f110584;
	public static final int m3_sys_typescale_headline_small_font=0x7f110585;
	public static final int m3_sys_typescale_label_large_font=0x7f110586;
	public static final int m3_sys_typescale_label_medium_font=0x7f110587;
	public static final int m3_sys_typescale_label_small_font=0x7f110588;
	public static final int m3_sys_typescale_title_large_font=0x7f110589;
	public static final int m3_sys_typescale_title_medium_font=0x7f11058a;
	public static final int m3_sys_typescale_title_small_font=0x7f11058b;
	public static final int main_title_top_add_componet=0x7f11058c;
	public static final int main_view_title_nine_pm_clock_greeting=0x7f11058d;
	public static final int main_view_title_six_am_clock_greeting=0x7f11058e;
	public static final int main_view_title_six_pm_clock_greeting=0x7f11058f;
	public static final int main_view_title_twelve_clock_greeting=0x7f110590;
	public static final int main_view_title_two_pm_clock_greeting=0x7f110591;
	public static final int main_view_title_zero_am_clock_greeting=0x7f110592;
	public static final int manage_card=0x7f110593;
	public static final int management=0x7f110594;
	public static final int mask_skip=0x7f110595;
	/**
	 * The material_ entries run without a gap from 0x7f110596 here to 0x7f1105a9 on
	 * material_timepicker_text_input_mode_description, which is 20 values.
	 */
	public static final int material_clock_display_divider=0x7f110596;
	public static final int material_clock_toggle_content_description=0x7f110597;
	public static final int material_hour_selection=0x7f110598;
	public static final int material_hour_suffix=0x7f110599;
	public static final int material_minute_selection=0x7f11059a;
	public static final int material_minute_suffix=0x7f11059b;
	public static final int material_motion_easing_accelerated=0x7f11059c;
	public static final int material_motion_easing_decelerated=0x7f11059d;
	public static final int material_motion_easing_emphasized=0x7f11059e;
	public static final int material_motion_easing_linear=0x7f11059f;
	public static final int material_motion_easing_standard=0x7f1105a0;
	public static final int material_slider_range_end=0x7f1105a1;
	public static final int material_slider_range_start=0x7f1105a2;
	public static final int material_timepicker_am=0x7f1105a3;
	public static final int material_timepicker_clock_mode_description=0x7f1105a4;
	public static final int material_timepicker_hour=0x7f1105a5;
	public static final int material_timepicker_minute=0x7f1105a6;
	public static final int material_timepicker_pm=0x7f1105a7;
	public static final int material_timepicker_select_time=0x7f1105a8;
	public static final int material_timepicker_text_input_mode_description=0x7f1105a9;
	public static final int meeting=0x7f1105aa;
	public static final int meeting_cancel=0x7f1105ab;
	public static final int meeting_conflict=0x7f1105ac;
	public static final int meeting_ignore_alert=0x7f1105ad;
	public static final int meeting_moved_to_calendar=0x7f1105ae;
	public static final int meeting_recommend_all_meeting=0x7f1105af;
	public static final int meeting_schedule_merging_manage_by_schedule=0x7f1105b0;
	public static final int meeting_update=0x7f1105b1;
	public static final int memory_increase_150m_since_launch=0x7f1105b2;
	public static final int memory_increase_150m_since_launch_toast=0x7f1105b3;
	public static final int memory_increase_80m_since_moving_in=0x7f1105b4;
	public static final int memory_increase_80m_since_moving_in_toast=0x7f1105b5;
	public static final int mine_collection=0x7f1105b6;
	public static final int mine_follow_title=0x7f1105b7;
	public static final int mine_hybrid_no_translate=0x7f1105b8;
	public static final int mine_news=0x7f1105b9;
	public static final int mine_news_history=0x7f1105ba;
	public static final int mobile_data_remind_close_toast=0x7f1105bb;
	public static final int mobile_data_remind_traffic_consumption_toast=0x7f1105bc;
	public static final int mobile_network_alert=0x7f1105bd;
	public static final int mobile_opration_custom=0x7f1105be;
	public static final int module_a_learn_more=0x7f1105bf;
	public static final int module_a_want_to_learn=0x7f1105c0;
	public static final int module_b_beyond_no_study_network=0x7f1105c1;
	public static final int module_b_beyond_no_study_no_network=0x7f1105c2;
	public static final int module_b_beyond_study_network=0x7f1105c3;
	public static final int module_b_beyond_study_network2=0x7f1105c4;
	public static final int module_b_beyond_study_no_network=0x7f1105c5;
	public static final int module_b_open_cm=0x7f1105c6;
	public static final int module_b_report=0x7f1105c7;
	public static final int module_b_title_ceti_name_lastweek=0x7f1105c8;
	public static final int module_b_title_ceti_name_thisweek=0x7f1105c9;
	public static final int module_b_title_ceti_noname_lastweek=0x7f1105ca;
	public static final int module_b_title_ceti_noname_thisweek=0x7f1105cb;
	public static final int module_b_title_go_to_login=0x7f1105cc;
	public static final int module_b_title_no_cetification=0x7f1105cd;
	public static final int module_b_title_not_login=0x7f1105ce;
	public static final int module_c_default_video1=0x7f1105cf;
	public static final int module_c_default_video2=0x7f1105d0;
	public static final int module_c_default_video3=0x7f1105d1;
	public static final int module_c_default_video4=0x7f1105d2;
	public static final int module_c_default_video5=0x7f1105d3;
	public static final int module_c_default_video6=0x7f1105d4;
	public static final int module_c_recent_text=0x7f1105d5;
	public static final int module_id=0x7f1105d6;
	public static final int mondey=0x7f1105d7;
	public static final int month_text=0x7f1105d8;
	public static final int more=0x7f1105d9;
	public static final int more_custom_service_card=0x7f1105da;
	public static final int more_games=0x7f1105db;
	public static final int more_news=0x7f1105dc;
	public static final int more_selection=0x7f1105dd;
	public static final int more_settings=0x7f1105de;
	public static final int more_widgets=0x7f1105df;
	public static final int morning_news=0x7f1105e0;
	public static final int morning_news_daily_recommend=0x7f1105e1;
	public static final int morning_news_daily_recommend_desc=0x7f1105e2;
	public static final int morning_news_recommend=0x7f1105e3;
	public static final int morning_news_smart_recommend=0x7f1105e4;
	public static final int morning_news_smart_recommend_desc=0x7f1105e5;
	public static final int morning_news_style_one_read_all=0x7f1105e6;
	public static final int morning_news_summary=0x7f1105e7;
	public static final int morning_night_news_daily_recommend_desc=0x7f1105e8;
	public static final int morning_night_news_recommend=0x7f1105e9;
	public static final int morning_night_news_smart_recommend_desc=0x7f1105ea;
	public static final int morning_service_introduction=0x7f1105eb;
	public static final int morning_unsubstribe_dialog_content=0x7f1105ec;
	public static final int msg_latest_version=0x7f1105ed;
	/**
	 * The mtrl_ entries form an unbroken run of 36 values, from 0x7f1105ee here to 0x7f110611 on
	 * mtrl_timepicker_confirm. 0x611 minus 0x5ee is 35, and adding one gives 36.
	 */
	public static final int mtrl_badge_numberless_content_description=0x7f1105ee;
	public static final int mtrl_chip_close_icon_content_description=0x7f1105ef;
	public static final int mtrl_exceed_max_badge_number_content_description=0x7f1105f0;
	public static final int mtrl_exceed_max_badge_number_suffix=0x7f1105f1;
	public static final int mtrl_picker_a11y_next_month=0x7f1105f2;
	public static final int mtrl_picker_a11y_prev_month=0x7f1105f3;
	public static final int mtrl_picker_announce_current_selection=0x7f1105f4;
	public static final int mtrl_picker_cancel=0x7f1105f5;
	public static final int mtrl_picker_confirm=0x7f1105f6;
	public static final int mtrl_picker_date_header_selected=0x7f1105f7;
	public static final int mtrl_picker_date_header_title=0x7f1105f8;
	public static final int mtrl_picker_date_header_unselected=0x7f1105f9;
	public static final int mtrl_picker_day_of_week_column_header=0x7f1105fa;
	public static final int mtrl_picker_invalid_format=0x7f1105fb;
	public static final int mtrl_picker_invalid_format_example=0x7f1105fc;
	public static final int mtrl_picker_invalid_format_use=0x7f1105fd;
	public static final int mtrl_picker_invalid_range=0x7f1105fe;
	public static final int mtrl_picker_navigate_to_year_description=0x7f1105ff;
	public static final int mtrl_picker_out_of_range=0x7f110600;
	public static final int mtrl_picker_range_header_only_end_selected=0x7f110601;
	public static final int mtrl_picker_range_header_only_start_selected=0x7f110602;
	public static final int mtrl_picker_range_header_selected=0x7f110603;
	public static final int mtrl_picker_range_header_title=0x7f110604;
	public static final int mtrl_picker_range_header_unselected=0x7f110605;
	public static final int mtrl_picker_save=0x7f110606;
	public static final int mtrl_picker_text_input_date_hint=0x7f110607;
	public static final int mtrl_picker_text_input_date_range_end_hint=0x7f110608;
	public static final int mtrl_picker_text_input_date_range_start_hint=0x7f110609;
	public static final int mtrl_picker_text_input_day_abbr=0x7f11060a;
	public static final int mtrl_picker_text_input_month_abbr=0x7f11060b;
	public static final int mtrl_picker_text_input_year_abbr=0x7f11060c;
	public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f11060d;
	public static final int mtrl_picker_toggle_to_day_selection=0x7f11060e;
	public static final int mtrl_picker_toggle_to_text_input_mode=0x7f11060f;
	public static final int mtrl_picker_toggle_to_year_selection=0x7f110610;
	public static final int mtrl_timepicker_confirm=0x7f110611;
	public static final int my_game=0x7f110612;
	public static final int nearby_wifi=0x7f110613;
	public static final int net_change_to_mobile_alert=0x7f110614;
	public static final int net_work_connect=0x7f110615;
	/**
	 * The run skips 0x7f110616: net_work_connect above is 0x7f110615 and this entry is 0x7f110617.
	 */
	public static final int network_abnormal_and_check_wlan=0x7f110617;
	public static final int network_abnormal_check_connections=0x7f110618;
	public static final int network_abnormal_check_setting=0x7f110619;
	public static final int network_abnormal_connect_network=0x7f11061a;
	public static final int network_abnormal_status_bg_download_text=0x7f11061b;
	public static final int network_abnormal_status_default_text=0x7f11061c;
	public static final int network_abnormal_status_limit_speed_text=0x7f11061d;
	public static final int network_abnormal_status_not_confirm_text=0x7f11061e;
	public static final int network_abnormal_status_signal_strength_text=0x7f11061f;
	public static final int network_abnormal_status_unstable_text=0x7f110620;
	public static final int network_abnormal_status_wlan_not_work_text=0x7f110621;
	/**
	 * This is the last and largest hex value, 0x7f110622, which is 2131822114 in decimal. Every
	 * field below is written in decimal instead.
	 */
	public static final int network_abnormal_status_wlan_weak_text=0x7f110622;
    /**
     * The decimal literals start here. 2131821094 is 0x7f110226, which is lower than every hex
     * value above; the smallest of those is 2131821767. The file as a whole is therefore not
     * sorted by value across this boundary, although the decimal entries strictly increase among
     * themselves from this line to the end. Because 2131821094 falls below the hex range, it
     * cannot equal any hex constant.
     */
    public static final int copy_link_tips = 2131821094;
    /**
     * 2131822201 is 0x7f110679. It is larger than the biggest hex value, 2131822114, so this entry
     * and everything after it lies above the hex run and cannot collide with it. The next line,
     * 2131822202, is 0x7f11067a.
     */
    public static final int news_detail_more_jovi_read = 2131822201;
    public static final int news_detail_more_read = 2131822202;
    /**
     * 2131823002 is 0x7f11099a. The next constant is 331 higher, at 2131823333, so values are
     * widely spaced in this part of the decimal block.
     */
    public static final int share = 2131823002;
    /**
     * An unbroken run starts here at 2131823333, which is 0x7f110ae5. It covers all the tt_
     * entries, which end at tt_will_play with 2131823453 (0x7f110b5d), 121 values in all. The run
     * then carries on through tuesday, the ume_, norsabex_ and umetripsdk_ entries, and stops at
     * up_top.
     */
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131823333;
    public static final int tt_appdownloader_notification_paused_in_background = 2131823334;
    public static final int tt_appdownloader_notification_pausing = 2131823335;
    public static final int tt_appdownloader_notification_prepare = 2131823336;
    public static final int tt_appdownloader_notification_request_btn_no = 2131823337;
    public static final int tt_appdownloader_notification_request_btn_yes = 2131823338;
    public static final int tt_appdownloader_notification_request_message = 2131823339;
    public static final int tt_appdownloader_notification_request_title = 2131823340;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131823341;
    public static final int tt_appdownloader_resume_in_wifi = 2131823342;
    public static final int tt_appdownloader_tip = 2131823343;
    public static final int tt_appdownloader_wifi_recommended_body = 2131823344;
    public static final int tt_appdownloader_wifi_recommended_title = 2131823345;
    public static final int tt_appdownloader_wifi_required_body = 2131823346;
    public static final int tt_appdownloader_wifi_required_title = 2131823347;
    public static final int tt_application_detail = 2131823348;
    public static final int tt_auto_play_cancel_text = 2131823349;
    public static final int tt_cancel = 2131823350;
    public static final int tt_change_other = 2131823351;
    public static final int tt_click_replay = 2131823352;
    public static final int tt_comment_num = 2131823353;
    public static final int tt_comment_num_backup = 2131823354;
    public static final int tt_comment_score = 2131823355;
    public static final int tt_common_download_app_detail = 2131823356;
    public static final int tt_common_download_app_privacy = 2131823357;
    public static final int tt_common_download_cancel = 2131823358;
    public static final int tt_confirm_download = 2131823359;
    public static final int tt_confirm_download_have_app_name = 2131823360;
    public static final int tt_dislike_comment_hint = 2131823361;
    public static final int tt_dislike_feedback_repeat = 2131823362;
    public static final int tt_dislike_feedback_success = 2131823363;
    public static final int tt_dislike_header_tv_back = 2131823364;
    public static final int tt_dislike_header_tv_title = 2131823365;
    public static final int tt_dislike_other_suggest = 2131823366;
    public static final int tt_dislike_other_suggest_out = 2131823367;
    public static final int tt_dislike_submit = 2131823368;
    public static final int tt_download = 2131823369;
    public static final int tt_download_finish = 2131823370;
    public static final int tt_ecomm_page_reward_acquire = 2131823371;
    public static final int tt_ecomm_page_reward_slide_tip = 2131823372;
    public static final int tt_ecomm_page_reward_tip = 2131823373;
    public static final int tt_ensure_exit = 2131823374;
    public static final int tt_feedback = 2131823375;
    public static final int tt_full_screen_skip_tx = 2131823376;
    public static final int tt_image_download_apk = 2131823377;
    public static final int tt_install = 2131823378;
    public static final int tt_label_cancel = 2131823379;
    public static final int tt_label_ok = 2131823380;
    public static final int tt_live_back_btn = 2131823381;
    public static final int tt_live_fans_text = 2131823382;
    public static final int tt_live_feed_btn = 2131823383;
    public static final int tt_live_feed_logo = 2131823384;
    public static final int tt_live_finish = 2131823385;
    public static final int tt_live_full_reward_btn = 2131823386;
    public static final int tt_live_loading_btn = 2131823387;
    public static final int tt_live_loading_text = 2131823388;
    public static final int tt_live_watch_text = 2131823389;
    public static final int tt_logo_cn = 2131823390;
    public static final int tt_logo_en = 2131823391;
    public static final int tt_no_network = 2131823392;
    public static final int tt_open_app_detail_developer = 2131823393;
    public static final int tt_open_app_detail_privacy = 2131823394;
    public static final int tt_open_app_detail_privacy_list = 2131823395;
    public static final int tt_open_app_name = 2131823396;
    public static final int tt_open_app_version = 2131823397;
    public static final int tt_open_landing_page_app_name = 2131823398;
    public static final int tt_permission_denied = 2131823399;
    public static final int tt_permission_list = 2131823400;
    public static final int tt_playable_btn_play = 2131823401;
    public static final int tt_playable_play_tip = 2131823402;
    public static final int tt_privacy_back = 2131823403;
    public static final int tt_privacy_policy = 2131823404;
    public static final int tt_privacy_start_download = 2131823405;
    public static final int tt_quit = 2131823406;
    public static final int tt_request_permission_descript_external_storage = 2131823407;
    public static final int tt_request_permission_descript_location = 2131823408;
    public static final int tt_request_permission_descript_read_phone_state = 2131823409;
    public static final int tt_retain_tips_message = 2131823410;
    public static final int tt_reward_auto_jump_live = 2131823411;
    public static final int tt_reward_empty = 2131823412;
    public static final int tt_reward_feedback = 2131823413;
    public static final int tt_reward_full_skip_count_down = 2131823414;
    public static final int tt_reward_live_dialog_btn_text = 2131823415;
    public static final int tt_reward_live_dialog_cancel_count_down_text = 2131823416;
    public static final int tt_reward_live_dialog_cancel_text = 2131823417;
    public static final int tt_reward_live_grant = 2131823418;
    public static final int tt_reward_screen_skip_tx = 2131823419;
    public static final int tt_reward_slip_up_lp_tip = 2131823420;
    public static final int tt_reward_slip_up_tip = 2131823421;
    public static final int tt_reward_slip_up_tip2 = 2131823422;
    public static final int tt_slide_up_3d = 2131823423;
    public static final int tt_splash_backup_ad_btn = 2131823424;
    public static final int tt_splash_backup_ad_title = 2131823425;
    public static final int tt_splash_brush_mask_hint = 2131823426;
    public static final int tt_splash_brush_mask_title = 2131823427;
    public static final int tt_splash_click_bar_text = 2131823428;
    public static final int tt_splash_default_click_shake = 2131823429;
    public static final int tt_splash_rock_desc = 2131823430;
    public static final int tt_splash_rock_text = 2131823431;
    public static final int tt_splash_rock_top = 2131823432;
    public static final int tt_splash_rock_top_text = 2131823433;
    public static final int tt_splash_skip_tv_text = 2131823434;
    public static final int tt_splash_wriggle_text = 2131823435;
    public static final int tt_splash_wriggle_top_text = 2131823436;
    public static final int tt_splash_wriggle_top_text_style_17 = 2131823437;
    public static final int tt_text_privacy_app_version = 2131823438;
    public static final int tt_text_privacy_development = 2131823439;
    public static final int tt_tip = 2131823440;
    public static final int tt_unlike = 2131823441;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB are three separate fields
     * with consecutive values, 2131823442 to 2131823444. The case of the suffix is part of each
     * field's name.
     */
    public static final int tt_video_bytesize = 2131823442;
    public static final int tt_video_bytesize_M = 2131823443;
    public static final int tt_video_bytesize_MB = 2131823444;
    public static final int tt_video_continue_play = 2131823445;
    public static final int tt_video_dial_phone = 2131823446;
    public static final int tt_video_dial_replay = 2131823447;
    public static final int tt_video_download_apk = 2131823448;
    public static final int tt_video_mobile_go_detail = 2131823449;
    public static final int tt_video_retry_des_txt = 2131823450;
    public static final int tt_video_without_wifi_tips = 2131823451;
    public static final int tt_web_title_default = 2131823452;
    public static final int tt_will_play = 2131823453;
    /**
     * tuesday takes 2131823454, directly after tt_will_play, even though its name shares no prefix
     * with the tt_ entries. The decimal block is ordered by number, not by name.
     */
    public static final int tuesday = 2131823454;
    public static final int ume_account = 2131823455;
    public static final int ume_developer_info = 2131823456;
    public static final int ume_service_introduction = 2131823457;
    public static final int ume_unauthorize_dialog_content = 2131823458;
    public static final int ume_unsubstribe_dialog_content = 2131823459;
    /**
     * norsabex_ sorts after ume_ alphabetically, yet it continues the same numeric run: 2131823460
     * comes directly after ume_unsubstribe_dialog_content at 2131823459. The line order here
     * follows the values, not the alphabet.
     */
    public static final int norsabex_flight_baggage_label = 2131823460;
    public static final int norsabex_flight_ckiopen_time = 2131823461;
    public static final int norsabex_guide_card_authorized_introduce = 2131823462;
    public static final int norsabex_guide_card_btn_install = 2131823463;
    public static final int norsabex_guide_card_btn_subscrib = 2131823464;
    public static final int norsabex_guide_card_btn_update = 2131823465;
    public static final int norsabex_guide_card_install_introduce = 2131823466;
    public static final int norsabex_guide_card_subintroduce_get_latest_flight_info = 2131823467;
    public static final int norsabex_guide_card_update_introduce = 2131823468;
    public static final int norsabex_permission_dialog_authorized_content_detail = 2131823469;
    public static final int norsabex_permission_dialog_authorized_content_sub_head = 2131823470;
    public static final int norsabex_permission_dialog_btn_authorize = 2131823471;
    public static final int norsabex_permission_dialog_install_content = 2131823472;
    public static final int norsabex_permission_dialog_title_authorize = 2131823473;
    public static final int norsabex_permission_dialog_title_install = 2131823474;
    public static final int norsabex_permission_dialog_title_update = 2131823475;
    public static final int norsabex_permission_dialog_update_content = 2131823476;
    public static final int norsabex_permission_dialog_update_know_more = 2131823477;
    /**
     * umetripsdk_bind_faild takes 2131823478, one above
     * norsabex_permission_dialog_update_know_more. The two groups therefore share one unbroken
     * sequence.
     */
    public static final int umetripsdk_bind_faild = 2131823478;
    public static final int umetripsdk_mirafen__flight_card_boardingpass = 2131823479;
    public static final int umetripsdk_mirafen_flight_card_btn_insurance = 2131823480;
    public static final int umetripsdk_mirafen_flight_card_checkin = 2131823481;
    public static final int umetripsdk_mirafen_flight_card_checkin_seat_selection = 2131823482;
    public static final int umetripsdk_mirafen_flight_card_electronic_boarding_pass = 2131823483;
    public static final int umetripsdk_mirafen_flight_predict_arrive_time = 2131823484;
    public static final int umetripsdk_mirafen_flight_predict_fly_time = 2131823485;
    public static final int umetripsdk_talkback_doubleclick_jump_norsabex_details = 2131823486;
    public static final int umetripsdk_unbind_faild = 2131823487;
    public static final int unauthorized = 2131823488;
    public static final int unbind_success = 2131823489;
    public static final int unfold_more_reply = 2131823490;
    public static final int unfold_no_translate = 2131823491;
    public static final int uninstall_app = 2131823492;
    public static final int unknown_no_translate = 2131823493;
    public static final int unreserve_failed_info = 2131823494;
    public static final int unreserve_success_info = 2131823495;
    public static final int unsubcribe = 2131823496;
    public static final int unsubscribe_success = 2131823497;
    /**
     * up_top, at 2131823498 (0x7f110b8a), ends the run that began at 2131823333. That run holds
     * 166 consecutive values: 3498 minus 3333 is 165, and adding one gives 166.
     */
    public static final int up_top = 2131823498;
    /**
     * The value jumps from 2131823498 to 2131823502 (0x7f110b8e), so 2131823499 through 2131823501
     * have no constant in this file.
     */
    public static final int update_moment_ago = 2131823502;
    /**
     * Over the next few lines the gaps become small and irregular. 2131823503 and 2131823504 are
     * skipped before this line. 2131823507 is skipped before user_account_title_default, and
     * 2131823510 before user_collection_news.
     */
    public static final int use_data_network = 2131823505;
    public static final int use_data_network_title = 2131823506;
    public static final int user_account_title_default = 2131823508;
    public static final int user_account_title_slogon = 2131823509;
    /**
     * An unbroken run of 32 values starts here at 2131823511 and ends at version with 2131823542.
     */
    public static final int user_collection_news = 2131823511;
    public static final int v7_preference_off = 2131823512;
    public static final int v7_preference_on = 2131823513;
    public static final int values_xx = 2131823514;
    /**
     * The vcode_event_string_ entries sit inside that run as 26 consecutive values, from
     * 2131823515 here to 2131823540 on vcode_event_string_zenlanex_card_smaller_than.
     */
    public static final int vcode_event_string_dinosaur_skin_activity_default_skin = 2131823515;
    public static final int vcode_event_string_dinosaur_skin_activity_gold_not_enough = 2131823516;
    public static final int vcode_event_string_forbidden_view_btnname_more = 2131823517;
    public static final int vcode_event_string_forbidden_view_btnname_remove = 2131823518;
    public static final int vcode_event_string_gameview_btn_change_skin = 2131823519;
    public static final int vcode_event_string_gameview_btn_continue = 2131823520;
    public static final int vcode_event_string_gameview_btn_pause = 2131823521;
    public static final int vcode_event_string_gameview_btn_restart = 2131823522;
    public static final int vcode_event_string_gameview_btn_start_play = 2131823523;
    public static final int vcode_event_string_gameview_btn_sys_pause = 2131823524;
    public static final int vcode_event_string_hot_app_large_view_topic_area = 2131823525;
    public static final int vcode_event_string_hot_app_view_app_info_area_install = 2131823526;
    public static final int vcode_event_string_hot_app_view_app_info_area_open = 2131823527;
    public static final int vcode_event_string_iot_btn_type_auth = 2131823528;
    public static final int vcode_event_string_iot_btn_type_auth_third_device = 2131823529;
    public static final int vcode_event_string_parkingcard_gps_location = 2131823530;
    public static final int vcode_event_string_parkingcard_network_location = 2131823531;
    public static final int vcode_event_string_photo_dialog_activity_btn_show_bigpic = 2131823532;
    public static final int vcode_event_string_photo_dialog_activity_pop_take_photo_dialog = 2131823533;
    public static final int vcode_event_string_zenlanex_card_btn_change_orientation = 2131823534;
    public static final int vcode_event_string_zenlanex_card_btn_more_bus = 2131823535;
    public static final int vcode_event_string_zenlanex_card_btn_nearby_station = 2131823536;
    public static final int vcode_event_string_zenlanex_card_btn_query_bus = 2131823537;
    public static final int vcode_event_string_zenlanex_card_btn_refresh = 2131823538;
    public static final int vcode_event_string_zenlanex_card_btn_turn_on = 2131823539;
    public static final int vcode_event_string_zenlanex_card_smaller_than = 2131823540;
    public static final int verb_add = 2131823541;
    public static final int version = 2131823542;
    /**
     * Five values, 2131823543 to 2131823547, are skipped here. Another unbroken run of 32 starts
     * at 2131823548 (0x7f110bbc) and ends at vision_window_focus with 2131823579 (0x7f110bdb).
     */
    public static final int video_boom_tag = 2131823548;
    public static final int video_fast_forward_hint = 2131823549;
    public static final int video_feed_activity_title = 2131823550;
    public static final int video_feed_auto_play_limit_toast = 2131823551;
    public static final int video_feed_not_remind_content = 2131823552;
    public static final int video_feed_tab_hot = 2131823553;
    public static final int video_feed_tab_recommend = 2131823554;
    public static final int video_feed_tab_wonderful = 2131823555;
    public static final int video_feed_video_delete_hint = 2131823556;
    public static final int video_hot_review_count = 2131823557;
    public static final int video_hot_tag = 2131823558;
    public static final int video_multi_speed = 2131823559;
    public static final int video_new_tag = 2131823560;
    public static final int video_play_icon_talkback = 2131823561;
    public static final int video_speed_switch_toast = 2131823562;
    public static final int video_warm_tag = 2131823563;
    public static final int view_detail_alg_id = 2131823564;
    public static final int view_detail_author_id = 2131823565;
    public static final int view_detail_author_name = 2131823566;
    public static final int view_detail_category = 2131823567;
    public static final int view_detail_content_id = 2131823568;
    public static final int view_detail_content_source = 2131823569;
    public static final int view_detail_cover_quality = 2131823570;
    public static final int view_detail_create_time = 2131823571;
    public static final int view_detail_dialog_copy_success = 2131823572;
    public static final int view_detail_dialog_quick_copy = 2131823573;
    public static final int view_detail_dialog_title = 2131823574;
    public static final int view_detail_post_time = 2131823575;
    public static final int view_detail_request_id = 2131823576;
    public static final int view_detail_session_id = 2131823577;
    public static final int vipc_name = 2131823578;
    public static final int vision_window_focus = 2131823579;
    /**
     * Six values, 2131823580 to 2131823585, are skipped before 2131823586, which is 0x7f110be2.
     * The next line skips 2131823587 as well.
     */
    public static final int vivo_browser_no_translate = 2131823586;
    public static final int vivo_official_service = 2131823588;
    public static final int vivo_suggest_card_detail_desc = 2131823589;
    public static final int vivo_suggest_remember = 2131823590;
    public static final int vivo_suggestion_widget_not_support = 2131823591;
    public static final int vivo_update_message = 2131823592;
    /**
     * This is the widest jump in this part of the file. vivo_update_message is 2131823592 and this
     * entry is 2131823620 (0x7f110c04), so 27 values in between have no constant here.
     */
    public static final int vivo_upgrade_app_new_version_fornotification = 2131823620;
    /**
     * A second wide jump: from 2131823620 to 2131823689 (0x7f110c49) leaves 68 values with no
     * constant here.
     */
    public static final int vulgar_porn = 2131823689;
    public static final int vulgar_pornography_title_party = 2131823690;
    public static final int waiting_departure = 2131823691;
    public static final int want_feedback = 2131823692;
    /**
     * 2131823693 is skipped. weather_alert at 2131823694 starts an unbroken run of 52 values that
     * ends at widget_talkback_drag_location_4 with 2131823745.
     */
    public static final int weather_alert = 2131823694;
    /**
     * The four weather_alert_ colour entries take consecutive values, 2131823695 to 2131823698.
     * Like every other field in this class, each one is separate and is reached by its own name.
     */
    public static final int weather_alert_blue = 2131823695;
    public static final int weather_alert_orange = 2131823696;
    public static final int weather_alert_red = 2131823697;
    public static final int weather_alert_yellow = 2131823698;
    public static final int weather_card_title = 2131823699;
    public static final int weather_service = 2131823700;
    public static final int weather_service_setting_pattern = 2131823701;
    public static final int weather_sunrise = 2131823702;
    public static final int weather_sunset = 2131823703;
    public static final int webview_sdk_first_collect_tip = 2131823704;
    public static final int webview_sdk_important = 2131823705;
    public static final int webview_sdk_invalid_url_layout_close_btn = 2131823706;
    public static final int webview_sdk_invalid_url_text = 2131823707;
    public static final int webview_sdk_network_abnormal_check_connections = 2131823708;
    public static final int webview_sdk_network_abnormal_check_setting = 2131823709;
    public static final int webview_sdk_network_abnormal_connect_network = 2131823710;
    public static final int webview_sdk_network_abnormal_status_bg_download_text = 2131823711;
    public static final int webview_sdk_network_abnormal_status_default_text = 2131823712;
    public static final int webview_sdk_network_abnormal_status_limit_speed_text = 2131823713;
    public static final int webview_sdk_network_abnormal_status_not_confirm_text = 2131823714;
    public static final int webview_sdk_network_abnormal_status_signal_strength_text = 2131823715;
    public static final int webview_sdk_network_abnormal_status_unstable_text = 2131823716;
    public static final int webview_sdk_network_abnormal_status_wlan_not_work_text = 2131823717;
    public static final int webview_sdk_network_abnormal_status_wlan_weak_text = 2131823718;
    public static final int webview_sdk_network_abnormal_try_refresh = 2131823719;
    public static final int webview_sdk_network_abnormal_try_refresh_or_check_setting = 2131823720;
    public static final int webview_sdk_network_error_news_already_delete = 2131823721;
    public static final int webview_sdk_not_connected_to_network = 2131823722;
    public static final int webview_sdk_not_connected_to_network_to_try = 2131823723;
    public static final int webview_sdk_response = 2131823724;
    public static final int wednesday = 2131823725;
    public static final int week_no_translate = 2131823726;
    public static final int week_zhou_no_translate = 2131823727;
    public static final int weibo_hot_search = 2131823728;
    public static final int weibo_hot_search_no_more_content = 2131823729;
    public static final int weibo_hot_search_setting_refresh_time_tips = 2131823730;
    public static final int weibo_hot_search_setting_subtitle = 2131823731;
    public static final int weibo_hot_search_setting_update = 2131823732;
    public static final int widget_count_is_exceed_limit = 2131823733;
    public static final int widget_delete_pop_content = 2131823734;
    public static final int widget_delete_pop_title = 2131823735;
    public static final int widget_invalid = 2131823736;
    public static final int widget_number_reach_upper_limit = 2131823737;
    public static final int widget_remove_tip_desc_static_card = 2131823738;
    public static final int widget_remove_tip_desc_widget = 2131823739;
    public static final int widget_remove_tip_keep = 2131823740;
    public static final int widget_remove_tip_remove = 2131823741;
    public static final int widget_remove_toast_static_card = 2131823742;
    public static final int widget_remove_toast_widget = 2131823743;
    /**
     * widget_talkback_drag_location_2 and widget_talkback_drag_location_4 have consecutive values,
     * 2131823744 and 2131823745. The digits in their names do not match any spacing in their ids.
     */
    public static final int widget_talkback_drag_location_2 = 2131823744;
    public static final int widget_talkback_drag_location_4 = 2131823745;
    /**
     * 2131823746 is skipped. wlan_update takes 2131823747, and from here an unbroken run of 11
     * values ends at word_download_searching with 2131823757.
     */
    public static final int wlan_update = 2131823747;
    public static final int wonderful_news_share = 2131823748;
    public static final int word_card_logo = 2131823749;
    public static final int word_card_phrase = 2131823750;
    public static final int word_card_sentence = 2131823751;
    public static final int word_card_synonym = 2131823752;
    public static final int word_card_title = 2131823753;
    public static final int word_detail_logo = 2131823754;
    public static final int word_detail_word = 2131823755;
    public static final int word_download_err_msg_netweak = 2131823756;
    public static final int word_download_searching = 2131823757;
    /**
     * 2131823758 is skipped. From word_phonetic_type_en at 2131823759, the values rise by exactly
     * one on each line through to the last field, giving 34 values in all.
     */
    public static final int word_phonetic_type_en = 2131823759;
    public static final int word_phonetic_type_us = 2131823760;
    public static final int word_upgrade_msg = 2131823761;
    public static final int word_upgrade_neg_btn = 2131823762;
    public static final int word_upgrade_pos_btn = 2131823763;
    public static final int word_upgrade_success = 2131823764;
    public static final int word_upgrade_title = 2131823765;
    public static final int word_voice_type_en = 2131823766;
    public static final int word_voice_type_us = 2131823767;
    /**
     * The four wordclock_addmore_activity_city_ entries take 2131823768 to 2131823771. Their names
     * begin with wordclock rather than world_clock, so a search by prefix must use both spellings
     * to find all the related fields.
     */
    public static final int wordclock_addmore_activity_city_changchun = 2131823768;
    public static final int wordclock_addmore_activity_city_changsha = 2131823769;
    public static final int wordclock_addmore_activity_city_chongqing = 2131823770;
    public static final int wordclock_addmore_activity_city_shenyang = 2131823771;
    public static final int world_clock_custom_card_name = 2131823772;
    public static final int world_clock_setting_add_more_city_clear = 2131823773;
    public static final int world_clock_setting_add_more_city_not_found_hint = 2131823774;
    public static final int world_clock_setting_added_full_hint = 2131823775;
    public static final int world_clock_setting_more_clocks = 2131823776;
    public static final int world_clock_setting_remove_last_hint = 2131823777;
    public static final int world_cup = 2131823778;
    public static final int wufu_account = 2131823779;
    public static final int wufu_authorize_card_sub_title = 2131823780;
    public static final int wufu_authorize_card_title = 2131823781;
    public static final int wufu_developer_info = 2131823782;
    public static final int wufu_introduce_card_introduce = 2131823783;
    public static final int wufu_introduce_card_subintroduce = 2131823784;
    public static final int wufu_name = 2131823785;
    public static final int wufu_service = 2131823786;
    public static final int wufu_service_introduction = 2131823787;
    public static final int wufu_unauthorize_dialog_content = 2131823788;
    public static final int wufu_unbind_dialog_content = 2131823789;
    public static final int wufu_unsubstribe_dialog_content = 2131823790;
    public static final int wx_uninstall_toast = 2131823791;
    /**
     * yesterday, at 2131823792 (0x7f110cb0), is the largest value in the file. It is still
     * 23690691 below Integer.MAX_VALUE, which is 2147483647, so it fits comfortably in an int.
     */
    public static final int yesterday = 2131823792;

    /**
     * The constructor is empty and private, so no code outside this class can create an instance.
     * Combined with the final class, this leaves static access such as R$string.share as the only
     * use.
     */
    private R$string() {
    }
}
