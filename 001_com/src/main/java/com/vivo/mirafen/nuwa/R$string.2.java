package com.vivo.mirafen.nuwa;

// String resource ID constants of the R.string class.
public final class R$string {
	/**
	 * Declared without an initializer, so unlike every other field here this is not a compile-time
	 * constant. Other classes read it from this class when they run instead of having the number
	 * copied into their own code. Because it is not a constant expression, it cannot be used as a
	 * switch case label or in an annotation value. The field must be assigned exactly once, and
	 * only in the static block at the end of the class. Giving it an initializer here as well
	 * would not compile.
	 */
	public final static int permission_storage_applet_tip;
	/**
	 * From here on each field is a compile-time constant, so javac copies the number into every
	 * class that references it. If a value here changes, code compiled against the old value keeps
	 * using the old number until it is rebuilt too. A worked split of 2131823331 in hex gives
	 * 0x7F110AE3. The top byte is 0x7F, the next byte is 0x11, and the low 16 bits are 0x0AE3,
	 * which is 2787. Every field in this class has the same 0x7F11 top half and differs only in
	 * the low 16 bits. For example, yesterday is 2131823792, which is 0x7F110CB0.
	 */
	public final static int tt_appdownloader_notification_need_wifi_for_size = 2131823331;
	public final static int tt_appdownloader_notification_no_internet_error = 2131823332;
	public final static int tt_appdownloader_notification_no_wifi_and_in_net = 2131823333;
	public final static int tt_appdownloader_notification_paused_in_background = 2131823334;
	public final static int tt_appdownloader_notification_pausing = 2131823335;
	public final static int tt_appdownloader_notification_prepare = 2131823336;
	public final static int tt_appdownloader_notification_request_btn_no = 2131823337;
	public final static int tt_appdownloader_notification_request_btn_yes = 2131823338;
	public final static int tt_appdownloader_notification_request_message = 2131823339;
	public final static int tt_appdownloader_notification_request_title = 2131823340;
	public final static int tt_appdownloader_notification_waiting_download_complete_handler = 2131823341;
	public final static int tt_appdownloader_resume_in_wifi = 2131823342;
	public final static int tt_appdownloader_tip = 2131823343;
	public final static int tt_appdownloader_wifi_recommended_body = 2131823344;
	public final static int tt_appdownloader_wifi_recommended_title = 2131823345;
	public final static int tt_appdownloader_wifi_required_body = 2131823346;
	public final static int tt_appdownloader_wifi_required_title = 2131823347;
	public final static int tt_application_detail = 2131823348;
	public final static int tt_auto_play_cancel_text = 2131823349;
	public final static int tt_cancel = 2131823350;
	public final static int tt_change_other = 2131823351;
	public final static int tt_click_replay = 2131823352;
	public final static int tt_comment_num = 2131823353;
	public final static int tt_comment_num_backup = 2131823354;
	public final static int tt_comment_score = 2131823355;
	public final static int tt_common_download_app_detail = 2131823356;
	public final static int tt_common_download_app_privacy = 2131823357;
	public final static int tt_common_download_cancel = 2131823358;
	public final static int tt_confirm_download = 2131823359;
	public final static int tt_confirm_download_have_app_name = 2131823360;
	public final static int tt_dislike_comment_hint = 2131823361;
	public final static int tt_dislike_feedback_repeat = 2131823362;
	public final static int tt_dislike_feedback_success = 2131823363;
	public final static int tt_dislike_header_tv_back = 2131823364;
	public final static int tt_dislike_header_tv_title = 2131823365;
	public final static int tt_dislike_other_suggest = 2131823366;
	public final static int tt_dislike_other_suggest_out = 2131823367;
	public final static int tt_dislike_submit = 2131823368;
	public final static int tt_download = 2131823369;
	public final static int tt_download_finish = 2131823370;
	public final static int tt_ecomm_page_reward_acquire = 2131823371;
	public final static int tt_ecomm_page_reward_slide_tip = 2131823372;
	public final static int tt_ecomm_page_reward_tip = 2131823373;
	public final static int tt_ensure_exit = 2131823374;
	public final static int tt_feedback = 2131823375;
	public final static int tt_full_screen_skip_tx = 2131823376;
	public final static int tt_image_download_apk = 2131823377;
	public final static int tt_install = 2131823378;
	public final static int tt_label_cancel = 2131823379;
	public final static int tt_label_ok = 2131823380;
	public final static int tt_live_back_btn = 2131823381;
	public final static int tt_live_fans_text = 2131823382;
	public final static int tt_live_feed_btn = 2131823383;
	public final static int tt_live_feed_logo = 2131823384;
	public final static int tt_live_finish = 2131823385;
	public final static int tt_live_full_reward_btn = 2131823386;
	public final static int tt_live_loading_btn = 2131823387;
	public final static int tt_live_loading_text = 2131823388;
	public final static int tt_live_watch_text = 2131823389;
	public final static int tt_logo_cn = 2131823390;
	public final static int tt_logo_en = 2131823391;
	public final static int tt_no_network = 2131823392;
	public final static int tt_open_app_detail_developer = 2131823393;
	public final static int tt_open_app_detail_privacy = 2131823394;
	public final static int tt_open_app_detail_privacy_list = 2131823395;
	public final static int tt_open_app_name = 2131823396;
	public final static int tt_open_app_version = 2131823397;
	public final static int tt_open_landing_page_app_name = 2131823398;
	public final static int tt_permission_denied = 2131823399;
	public final static int tt_permission_list = 2131823400;
	public final static int tt_playable_btn_play = 2131823401;
	public final static int tt_playable_play_tip = 2131823402;
	public final static int tt_privacy_back = 2131823403;
	public final static int tt_privacy_policy = 2131823404;
	public final static int tt_privacy_start_download = 2131823405;
	public final static int tt_quit = 2131823406;
	public final static int tt_request_permission_descript_external_storage = 2131823407;
	public final static int tt_request_permission_descript_location = 2131823408;
	public final static int tt_request_permission_descript_read_phone_state = 2131823409;
	public final static int tt_retain_tips_message = 2131823410;
	public final static int tt_reward_auto_jump_live = 2131823411;
	public final static int tt_reward_empty = 2131823412;
	public final static int tt_reward_feedback = 2131823413;
	public final static int tt_reward_full_skip_count_down = 2131823414;
	public final static int tt_reward_live_dialog_btn_text = 2131823415;
	public final static int tt_reward_live_dialog_cancel_count_down_text = 2131823416;
	public final static int tt_reward_live_dialog_cancel_text = 2131823417;
	public final static int tt_reward_live_grant = 2131823418;
	public final static int tt_reward_screen_skip_tx = 2131823419;
	public final static int tt_reward_slip_up_lp_tip = 2131823420;
	public final static int tt_reward_slip_up_tip = 2131823421;
	public final static int tt_reward_slip_up_tip2 = 2131823422;
	public final static int tt_slide_up_3d = 2131823423;
	public final static int tt_splash_backup_ad_btn = 2131823424;
	public final static int tt_splash_backup_ad_title = 2131823425;
	public final static int tt_splash_brush_mask_hint = 2131823426;
	public final static int tt_splash_brush_mask_title = 2131823427;
	public final static int tt_splash_click_bar_text = 2131823428;
	public final static int tt_splash_default_click_shake = 2131823429;
	public final static int tt_splash_rock_desc = 2131823430;
	public final static int tt_splash_rock_text = 2131823431;
	public final static int tt_splash_rock_top = 2131823432;
	public final static int tt_splash_rock_top_text = 2131823433;
	public final static int tt_splash_skip_tv_text = 2131823434;
	public final static int tt_splash_wriggle_text = 2131823435;
	public final static int tt_splash_wriggle_top_text = 2131823436;
	public final static int tt_splash_wriggle_top_text_style_17 = 2131823437;
	public final static int tt_text_privacy_app_version = 2131823438;
	public final static int tt_text_privacy_development = 2131823439;
	public final static int tt_tip = 2131823440;
	public final static int tt_unlike = 2131823441;
	/**
	 * Three fields with names that differ only by suffix, each with its own value: 2131823442,
	 * 2131823443 and 2131823444. Picking one by building its name at run time only works through a
	 * name-based lookup, not through these constants.
	 */
	public final static int tt_video_bytesize = 2131823442;
	public final static int tt_video_bytesize_M = 2131823443;
	public final static int tt_video_bytesize_MB = 2131823444;
	public final static int tt_video_continue_play = 2131823445;
	public final static int tt_video_dial_phone = 2131823446;
	public final static int tt_video_dial_replay = 2131823447;
	public final static int tt_video_download_apk = 2131823448;
	public final static int tt_video_mobile_go_detail = 2131823449;
	public final static int tt_video_retry_des_txt = 2131823450;
	public final static int tt_video_without_wifi_tips = 2131823451;
	public final static int tt_web_title_default = 2131823452;
	public final static int tt_will_play = 2131823453;
	public final static int tuesday = 2131823454;
	public final static int ume_account = 2131823455;
	public final static int ume_developer_info = 2131823456;
	public final static int ume_service_introduction = 2131823457;
	public final static int ume_unauthorize_dialog_content = 2131823458;
	public final static int ume_unsubstribe_dialog_content = 2131823459;
	public final static int norsabex_flight_baggage_label = 2131823460;
	public final static int norsabex_flight_ckiopen_time = 2131823461;
	public final static int norsabex_guide_card_authorized_introduce = 2131823462;
	public final static int norsabex_guide_card_btn_install = 2131823463;
	public final static int norsabex_guide_card_btn_subscrib = 2131823464;
	public final static int norsabex_guide_card_btn_update = 2131823465;
	public final static int norsabex_guide_card_install_introduce = 2131823466;
	public final static int norsabex_guide_card_subintroduce_get_latest_flight_info = 2131823467;
	public final static int norsabex_guide_card_update_introduce = 2131823468;
	public final static int norsabex_permission_dialog_authorized_content_detail = 2131823469;
	public final static int norsabex_permission_dialog_authorized_content_sub_head = 2131823470;
	public final static int norsabex_permission_dialog_btn_authorize = 2131823471;
	public final static int norsabex_permission_dialog_install_content = 2131823472;
	public final static int norsabex_permission_dialog_title_authorize = 2131823473;
	public final static int norsabex_permission_dialog_title_install = 2131823474;
	public final static int norsabex_permission_dialog_title_update = 2131823475;
	public final static int norsabex_permission_dialog_update_content = 2131823476;
	public final static int norsabex_permission_dialog_update_know_more = 2131823477;
	public final static int umetripsdk_bind_faild = 2131823478;
	public final static int umetripsdk_mirafen__flight_card_boardingpass = 2131823479;
	public final static int umetripsdk_mirafen_flight_card_btn_insurance = 2131823480;
	public final static int umetripsdk_mirafen_flight_card_checkin = 2131823481;
	public final static int umetripsdk_mirafen_flight_card_checkin_seat_selection = 2131823482;
	public final static int umetripsdk_mirafen_flight_card_electronic_boarding_pass = 2131823483;
	public final static int umetripsdk_mirafen_flight_predict_arrive_time = 2131823484;
	public final static int umetripsdk_mirafen_flight_predict_fly_time = 2131823485;
	public final static int umetripsdk_talkback_doubleclick_jump_norsabex_details = 2131823486;
	public final static int umetripsdk_unbind_faild = 2131823487;
	public final static int unauthorized = 2131823488;
	public final static int unbind_success = 2131823489;
	public final static int unfold_more_reply = 2131823490;
	public final static int unfold_no_translate = 2131823491;
	public final static int uninstall_app = 2131823492;
	public final static int unknown_no_translate = 2131823493;
	public final static int unreserve_failed_info = 2131823494;
	public final static int unreserve_success_info = 2131823495;
	public final static int unsubcribe = 2131823496;
	public final static int unsubscribe_success = 2131823497;
	public final static int up_top = 2131823498;
	/**
	 * The values jump from 2131823498 to 2131823502 here. Within this class the numbers rise in
	 * the same order as the field names, but they are not consecutive. Code must not find one
	 * string by adding an offset to another; it has to name the field it wants.
	 */
	public final static int update_moment_ago = 2131823502;
	public final static int use_data_network = 2131823505;
	public final static int use_data_network_title = 2131823506;
	public final static int user_account_title_default = 2131823508;
	public final static int user_account_title_slogon = 2131823509;
	public final static int user_collection_news = 2131823511;
	/**
	 * Two adjacent values, 2131823512 and 2131823513, for an off/on pair. Only their field names
	 * tie them together. Nothing in this class makes one value a function of the other, so do not
	 * assume on equals off plus one.
	 */
	public final static int v7_preference_off = 2131823512;
	public final static int v7_preference_on = 2131823513;
	public final static int values_xx = 2131823514;
	public final static int vcode_event_string_dinosaur_skin_activity_default_skin = 2131823515;
	public final static int vcode_event_string_dinosaur_skin_activity_gold_not_enough = 2131823516;
	public final static int vcode_event_string_forbidden_view_btnname_more = 2131823517;
	public final static int vcode_event_string_forbidden_view_btnname_remove = 2131823518;
	public final static int vcode_event_string_gameview_btn_change_skin = 2131823519;
	public final static int vcode_event_string_gameview_btn_continue = 2131823520;
	public final static int vcode_event_string_gameview_btn_pause = 2131823521;
	public final static int vcode_event_string_gameview_btn_restart = 2131823522;
	public final static int vcode_event_string_gameview_btn_start_play = 2131823523;
	public final static int vcode_event_string_gameview_btn_sys_pause = 2131823524;
	public final static int vcode_event_string_hot_app_large_view_topic_area = 2131823525;
	public final static int vcode_event_string_hot_app_view_app_info_area_install = 2131823526;
	public final static int vcode_event_string_hot_app_view_app_info_area_open = 2131823527;
	public final static int vcode_event_string_iot_btn_type_auth = 2131823528;
	public final static int vcode_event_string_iot_btn_type_auth_third_device = 2131823529;
	public final static int vcode_event_string_parkingcard_gps_location = 2131823530;
	public final static int vcode_event_string_parkingcard_network_location = 2131823531;
	public final static int vcode_event_string_photo_dialog_activity_btn_show_bigpic = 2131823532;
	public final static int vcode_event_string_photo_dialog_activity_pop_take_photo_dialog = 2131823533;
	public final static int vcode_event_string_zenlanex_card_btn_change_orientation = 2131823534;
	public final static int vcode_event_string_zenlanex_card_btn_more_bus = 2131823535;
	public final static int vcode_event_string_zenlanex_card_btn_nearby_station = 2131823536;
	public final static int vcode_event_string_zenlanex_card_btn_query_bus = 2131823537;
	public final static int vcode_event_string_zenlanex_card_btn_refresh = 2131823538;
	public final static int vcode_event_string_zenlanex_card_btn_turn_on = 2131823539;
	public final static int vcode_event_string_zenlanex_card_smaller_than = 2131823540;
	public final static int verb_add = 2131823541;
	public final static int version = 2131823542;
	/**
	 * The values skip from 2131823542 to 2131823548 after version. This is one more reason to look
	 * each value up by field name, never by position.
	 */
	public final static int video_boom_tag = 2131823548;
	public final static int video_fast_forward_hint = 2131823549;
	public final static int video_feed_activity_title = 2131823550;
	public final static int video_feed_auto_play_limit_toast = 2131823551;
	public final static int video_feed_not_remind_content = 2131823552;
	public final static int video_feed_tab_hot = 2131823553;
	public final static int video_feed_tab_recommend = 2131823554;
	public final static int video_feed_tab_wonderful = 2131823555;
	public final static int video_feed_video_delete_hint = 2131823556;
	public final static int video_hot_review_count = 2131823557;
	public final static int video_hot_tag = 2131823558;
	public final static int video_multi_speed = 2131823559;
	public final static int video_new_tag = 2131823560;
	public final static int video_play_icon_talkback = 2131823561;
	public final static int video_speed_switch_toast = 2131823562;
	public final static int video_warm_tag = 2131823563;
	public final static int view_detail_alg_id = 2131823564;
	public final static int view_detail_author_id = 2131823565;
	public final static int view_detail_author_name = 2131823566;
	public final static int view_detail_category = 2131823567;
	public final static int view_detail_content_id = 2131823568;
	public final static int view_detail_content_source = 2131823569;
	public final static int view_detail_cover_quality = 2131823570;
	public final static int view_detail_create_time = 2131823571;
	public final static int view_detail_dialog_copy_success = 2131823572;
	public final static int view_detail_dialog_quick_copy = 2131823573;
	public final static int view_detail_dialog_title = 2131823574;
	public final static int view_detail_post_time = 2131823575;
	public final static int view_detail_request_id = 2131823576;
	public final static int view_detail_session_id = 2131823577;
	public final static int vipc_name = 2131823578;
	public final static int vision_window_focus = 2131823579;
	public final static int vivo_browser_no_translate = 2131823586;
	public final static int vivo_official_service = 2131823588;
	public final static int vivo_suggest_card_detail_desc = 2131823589;
	public final static int vivo_suggest_remember = 2131823590;
	public final static int vivo_suggestion_widget_not_support = 2131823591;
	public final static int vivo_update_message = 2131823592;
	/**
	 * Another jump, from 2131823592 to 2131823620, and a larger one follows at 2131823689. Any
	 * loop that steps through these values by one would hit numbers that belong to no field here.
	 */
	public final static int vivo_upgrade_app_new_version_fornotification = 2131823620;
	public final static int vulgar_porn = 2131823689;
	public final static int vulgar_pornography_title_party = 2131823690;
	public final static int waiting_departure = 2131823691;
	public final static int want_feedback = 2131823692;
	public final static int weather_alert = 2131823694;
	public final static int weather_alert_blue = 2131823695;
	public final static int weather_alert_orange = 2131823696;
	public final static int weather_alert_red = 2131823697;
	public final static int weather_alert_yellow = 2131823698;
	public final static int weather_card_title = 2131823699;
	public final static int weather_service = 2131823700;
	public final static int weather_service_setting_pattern = 2131823701;
	public final static int weather_sunrise = 2131823702;
	public final static int weather_sunset = 2131823703;
	public final static int webview_sdk_first_collect_tip = 2131823704;
	public final static int webview_sdk_important = 2131823705;
	public final static int webview_sdk_invalid_url_layout_close_btn = 2131823706;
	public final static int webview_sdk_invalid_url_text = 2131823707;
	public final static int webview_sdk_network_abnormal_check_connections = 2131823708;
	public final static int webview_sdk_network_abnormal_check_setting = 2131823709;
	public final static int webview_sdk_network_abnormal_connect_network = 2131823710;
	public final static int webview_sdk_network_abnormal_status_bg_download_text = 2131823711;
	public final static int webview_sdk_network_abnormal_status_default_text = 2131823712;
	public final static int webview_sdk_network_abnormal_status_limit_speed_text = 2131823713;
	public final static int webview_sdk_network_abnormal_status_not_confirm_text = 2131823714;
	public final static int webview_sdk_network_abnormal_status_signal_strength_text = 2131823715;
	public final static int webview_sdk_network_abnormal_status_unstable_text = 2131823716;
	public final static int webview_sdk_network_abnormal_status_wlan_not_work_text = 2131823717;
	public final static int webview_sdk_network_abnormal_status_wlan_weak_text = 2131823718;
	public final static int webview_sdk_network_abnormal_try_refresh = 2131823719;
	public final static int webview_sdk_network_abnormal_try_refresh_or_check_setting = 2131823720;
	public final static int webview_sdk_network_error_news_already_delete = 2131823721;
	public final static int webview_sdk_not_connected_to_network = 2131823722;
	public final static int webview_sdk_not_connected_to_network_to_try = 2131823723;
	public final static int webview_sdk_response = 2131823724;
	public final static int wednesday = 2131823725;
	public final static int week_no_translate = 2131823726;
	public final static int week_zhou_no_translate = 2131823727;
	public final static int weibo_hot_search = 2131823728;
	public final static int weibo_hot_search_no_more_content = 2131823729;
	public final static int weibo_hot_search_setting_refresh_time_tips = 2131823730;
	public final static int weibo_hot_search_setting_subtitle = 2131823731;
	public final static int weibo_hot_search_setting_update = 2131823732;
	public final static int widget_count_is_exceed_limit = 2131823733;
	public final static int widget_delete_pop_content = 2131823734;
	public final static int widget_delete_pop_title = 2131823735;
	public final static int widget_invalid = 2131823736;
	public final static int widget_number_reach_upper_limit = 2131823737;
	public final static int widget_remove_tip_desc_static_card = 2131823738;
	public final static int widget_remove_tip_desc_widget = 2131823739;
	public final static int widget_remove_tip_keep = 2131823740;
	public final static int widget_remove_tip_remove = 2131823741;
	public final static int widget_remove_toast_static_card = 2131823742;
	public final static int widget_remove_toast_widget = 2131823743;
	public final static int widget_talkback_drag_location_2 = 2131823744;
	public final static int widget_talkback_drag_location_4 = 2131823745;
	public final static int wlan_update = 2131823747;
	public final static int wonderful_news_share = 2131823748;
	public final static int word_card_logo = 2131823749;
	public final static int word_card_phrase = 2131823750;
	public final static int word_card_sentence = 2131823751;
	public final static int word_card_synonym = 2131823752;
	public final static int word_card_title = 2131823753;
	public final static int word_detail_logo = 2131823754;
	public final static int word_detail_word = 2131823755;
	public final static int word_download_err_msg_netweak = 2131823756;
	public final static int word_download_searching = 2131823757;
	public final static int word_phonetic_type_en = 2131823759;
	public final static int word_phonetic_type_us = 2131823760;
	public final static int word_upgrade_msg = 2131823761;
	public final static int word_upgrade_neg_btn = 2131823762;
	public final static int word_upgrade_pos_btn = 2131823763;
	public final static int word_upgrade_success = 2131823764;
	public final static int word_upgrade_title = 2131823765;
	public final static int word_voice_type_en = 2131823766;
	public final static int word_voice_type_us = 2131823767;
	public final static int wordclock_addmore_activity_city_changchun = 2131823768;
	public final static int wordclock_addmore_activity_city_changsha = 2131823769;
	public final static int wordclock_addmore_activity_city_chongqing = 2131823770;
	public final static int wordclock_addmore_activity_city_shenyang = 2131823771;
	public final static int world_clock_custom_card_name = 2131823772;
	public final static int world_clock_setting_add_more_city_clear = 2131823773;
	public final static int world_clock_setting_add_more_city_not_found_hint = 2131823774;
	public final static int world_clock_setting_added_full_hint = 2131823775;
	public final static int world_clock_setting_more_clocks = 2131823776;
	public final static int world_clock_setting_remove_last_hint = 2131823777;
	public final static int world_cup = 2131823778;
	public final static int wufu_account = 2131823779;
	public final static int wufu_authorize_card_sub_title = 2131823780;
	public final static int wufu_authorize_card_title = 2131823781;
	public final static int wufu_developer_info = 2131823782;
	public final static int wufu_introduce_card_introduce = 2131823783;
	public final static int wufu_introduce_card_subintroduce = 2131823784;
	public final static int wufu_name = 2131823785;
	public final static int wufu_service = 2131823786;
	public final static int wufu_service_introduction = 2131823787;
	public final static int wufu_unauthorize_dialog_content = 2131823788;
	public final static int wufu_unbind_dialog_content = 2131823789;
	public final static int wufu_unsubstribe_dialog_content = 2131823790;
	public final static int wx_uninstall_toast = 2131823791;
	public final static int yesterday = 2131823792;

	static {
		// The only assignment to the blank final declared at the top of the class. It runs once,
		// when the class is initialized, and the first read of the field from anywhere triggers
		// that initialization. Removing this line is a compile error. The value 2131822709 is
		// 0x7F110875, so it shares its top 16 bits, 0x7F11, with every other constant in the
		// class. It still sits well below the run that starts at 2131823331.
		permission_storage_applet_tip = 2131822709;
	}

	/**
	 * A private constructor so the class can never be instantiated. It only holds static int
	 * values, and any access goes through the class name.
	 */
	private R$string() {}
}
