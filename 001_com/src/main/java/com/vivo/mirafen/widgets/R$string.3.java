/*
 * Maps string resource names to the int IDs that Android resource lookups take, so code can pass
 * R$string.yesterday to a call such as Context.getString instead of a literal. Each member is a
 * public static final int and nothing else is stored. Most get their number at the declaration,
 * but the first twelve are declared bare and filled in by the static block, which runs once when
 * the class is initialized. No instance can be made, so the class is only a namespace of numbers
 * that are opaque handles into the app's resource table.
 */
package com.vivo.mirafen.widgets;

/**
 * Final with a private constructor, so it cannot be subclassed or instantiated, and every use is a
 * static field read by exact name, as in R$string.tt_cancel; no other state lives here.
 */
public final class R$string {
    /**
     * No initializer here makes this a blank final, not a constant variable. Javac cannot inline
     * it: each read loads the field at run time, the first read triggers class initialization, and
     * the field cannot be a case label in a switch. Its value, 2131822342, is set only in the
     * static block.
     */
    public static final int news_pull_refresh_over_tips;                 // string:news_pull_refresh_over_tips
    public static final int news_pull_refresh_refresh_tips;                 // string:news_pull_refresh_refresh_tips
    public static final int news_pull_refresh_tips;                 // string:news_pull_refresh_tips
    /**
     * Same blank-final pattern as the fields above. A read that happened while this class was
     * still being initialized, for example through a circular initializer, would see the default 0
     * rather than 2131822354.
     */
    public static final int news_selection_talkback;                 // string:news_selection_talkback
    public static final int news_setting_card_mode_choice_description;                 // string:news_setting_card_mode_choice_description
    public static final int news_setting_classic_mode_choice_description;                 // string:news_setting_classic_mode_choice_description
    public static final int news_setting_float_mode_choice_description_new;                 // string:news_setting_float_mode_choice_description_new
    public static final int news_single_select_button_talkback;                 // string:news_single_select_button_talkback
    /**
     * Gets 2131823061 in the static block, 694 above the 2131822367 given to
     * news_single_select_button_talkback, so IDs in this class are not dense. No field can be
     * derived from a neighbour by adding one.
     */
    public static final int stack_widget_edit;                 // string:stack_widget_edit
    public static final int talkback_card_store_banner;                 // string:talkback_card_store_banner
    public static final int talkback_news_mode_select;                 // string:talkback_news_mode_select
    public static final int talkback_news_mode_unselect;                 // string:talkback_news_mode_unselect
    /**
     * From here on each field has a constant initializer, so it is a compile-time constant. Javac
     * copies the number into every class that reads it, and such reads neither load this class nor
     * run its static block. A caller compiled against one set of numbers keeps them if this class
     * is regenerated, so callers must be recompiled together with it.
     */
    public static final int tt_appdownloader_notification_download_waiting_net = 2131823326;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131823327;
    public static final int tt_appdownloader_notification_downloading = 2131823328;
    public static final int tt_appdownloader_notification_install_finished_open = 2131823329;
    public static final int tt_appdownloader_notification_insufficient_space_error = 2131823330;
    /**
     * The tt_appdownloader_ run is contiguous: 22 names from 2131823326 to 2131823347, each one
     * above the last.
     */
    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131823331;
    public static final int tt_appdownloader_notification_no_internet_error = 2131823332;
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
    /**
     * Every name gets its own ID even when names share a stem. tt_comment_num is 2131823353 and
     * tt_comment_num_backup is 2131823354, so the two cannot be swapped without changing which
     * resource is looked up.
     */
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
    /**
     * A name that is a prefix of another sorts first and takes the smaller number: tt_download is
     * 2131823369 and tt_download_finish is 2131823370.
     */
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
     * Identifiers are case-sensitive, so the bytesize_M and bytesize_MB variants below are
     * distinct fields with IDs 2131823443 and 2131823444, and a lowercase spelling would not
     * compile.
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
     * The order follows character codes, not word boundaries. tt_will_play ends at 2131823453 and
     * tuesday takes 2131823454 because the second character 't' sorts before 'u'.
     */
    public static final int tuesday = 2131823454;
    public static final int ume_account = 2131823455;
    public static final int ume_developer_info = 2131823456;
    public static final int ume_service_introduction = 2131823457;
    public static final int ume_unauthorize_dialog_content = 2131823458;
    public static final int ume_unsubstribe_dialog_content = 2131823459;
    /**
     * The names stop being alphabetical here, with norsabex_ after ume_, while the values keep
     * rising by one from 2131823459 to 2131823460. The file is ordered by value, so locating a
     * name by its sorted position is not reliable.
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
     * The umetripsdk_ names resume at 2131823478, one past the last norsabex_ value of 2131823477,
     * so the values stay unbroken across both runs of prefixes.
     */
    public static final int umetripsdk_bind_faild = 2131823478;
    /**
     * The double underscore in this name is part of the identifier and must be copied exactly; it
     * is a different field from any single-underscore spelling.
     */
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
    public static final int up_top = 2131823498;
    /**
     * The values are not contiguous here. up_top is 2131823498 and update_moment_ago is
     * 2131823502, so the three numbers between them belong to no field in this class, and the same
     * holds for the smaller gaps just below.
     */
    public static final int update_moment_ago = 2131823502;
    public static final int use_data_network = 2131823505;
    public static final int use_data_network_title = 2131823506;
    public static final int user_account_title_default = 2131823508;
    public static final int user_account_title_slogon = 2131823509;
    public static final int user_collection_news = 2131823511;
    public static final int v7_preference_off = 2131823512;
    public static final int v7_preference_on = 2131823513;
    public static final int values_xx = 2131823514;
    /**
     * The vcode_event_string_ run is contiguous: 26 names from 2131823515 to 2131823540 with no
     * gaps, running through the zenlanex_ entries.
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
     * Another gap: version is 2131823542 and video_boom_tag jumps to 2131823548, a step of six.
     * From here to view_detail_session_id at 2131823577 the values are contiguous again.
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
    public static final int vision_window_focus = 2131823579;
    public static final int vivo_browser_no_translate = 2131823586;
    public static final int vivo_official_service = 2131823588;
    public static final int vivo_suggest_card_detail_desc = 2131823589;
    public static final int vivo_suggest_remember = 2131823590;
    public static final int vivo_suggestion_widget_not_support = 2131823591;
    public static final int vivo_update_message = 2131823592;
    public static final int vivo_upgrade_app_new_version_fornotification = 2131823620;
    /**
     * The step from 2131823620 on the line above to 2131823689 is 69, the widest gap among the
     * fields that have constant initializers.
     */
    public static final int vulgar_porn = 2131823689;
    public static final int vulgar_pornography_title_party = 2131823690;
    public static final int waiting_departure = 2131823691;
    public static final int want_feedback = 2131823692;
    public static final int weather_alert = 2131823694;
    public static final int weather_alert_blue = 2131823695;
    public static final int weather_alert_orange = 2131823696;
    public static final int weather_alert_red = 2131823697;
    public static final int weather_alert_yellow = 2131823698;
    public static final int weather_card_title = 2131823699;
    public static final int weather_service = 2131823700;
    public static final int weather_service_setting_pattern = 2131823701;
    public static final int weather_sunrise = 2131823702;
    public static final int weather_sunset = 2131823703;
    /**
     * The step from weather_sunset at 2131823703 to 2131823725 is 22, and the name order holds
     * because "wea" sorts before "wed".
     */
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
     * The digits at the end of these names have no arithmetic link to the IDs: the _2 and _4
     * variants get consecutive values, 2131823744 and 2131823745.
     */
    public static final int widget_talkback_drag_location_2 = 2131823744;
    public static final int widget_talkback_drag_location_4 = 2131823745;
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
     * The step of two from 2131823757 to 2131823759 means even closely related name groups cannot
     * be assumed adjacent in value.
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
     * wordclock_ sorts before world_clock_ because 'c' comes before 'l' at the fifth character, so
     * these four city names take 2131823768 to 2131823771 and world_clock_custom_card_name follows
     * at 2131823772.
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
     * At 2131823792 this is the largest value in the class, and it ends the run that has been
     * contiguous since 2131823759.
     */
    public static final int yesterday = 2131823792;

    static {
        // Runs once, when the JVM initializes the class, which happens on the first read of one of
        // these twelve fields; reads of the inlined constants above do not trigger it. Each blank
        // final must be assigned exactly once on every path through the block, or javac rejects
        // the class. The assignments are independent, so their order does not matter.
        news_pull_refresh_over_tips = 2131822342;
        news_pull_refresh_refresh_tips = 2131822343;
        news_pull_refresh_tips = 2131822344;
        // A step of ten, from 2131822344 to 2131822354, so even this small block is not
        // contiguous.
        news_selection_talkback = 2131822354;
        news_setting_card_mode_choice_description = 2131822357;
        news_setting_classic_mode_choice_description = 2131822359;
        news_setting_float_mode_choice_description_new = 2131822362;
        news_single_select_button_talkback = 2131822367;
        stack_widget_edit = 2131823061;
        // 2131823101 is 40 above the 2131823061 given to stack_widget_edit just before it.
        talkback_card_store_banner = 2131823101;
        // The select and unselect names get consecutive IDs, 2131823130 and 2131823131. The larger
        // one is still below 2131823326, the first constant value, so values rise steadily from
        // the first field declared to the last.
        talkback_news_mode_select = 2131823130;
        talkback_news_mode_unselect = 2131823131;
    }

    /**
     * Private, so no outside code can create an instance, and the class holds only static data.
     */
    private R$string() {
        // Calls Object's constructor explicitly, which is the same call javac would insert if the
        // line were absent.
        super();
    }
}
