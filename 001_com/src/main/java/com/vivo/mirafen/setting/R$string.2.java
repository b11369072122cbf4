/*
 * Maps each string name in this package to a fixed int id, using only public static final int
 * fields with literal initializers. Nothing here runs: there are no methods, no mutable state and
 * no instances. Declared values strictly increase from the first field to the last, so no two
 * names share an id. Because each initializer is a compile-time constant, javac copies the number
 * into every class that reads one of these fields. Changing a value here does not reach callers
 * already compiled against the old one until those callers are recompiled too.
 */
package com.vivo.mirafen.setting;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated. It acts purely as a namespace for the constants below. Code reads a field as
 * R$string.name, and since every field is a constant expression, it may also serve as a case label
 * in a switch on an int.
 */
public final class R$string {
    /**
     * This is the smallest value in the class. Every later field is larger, and the largest is
     * 2131823792 on the last field. Each field reads as a positive number well below
     * Integer.MAX_VALUE (2147483647). So subtracting one id from another, such as 2131823792 −
     * 2131820577 = 3215, cannot overflow an int.
     */
    public static final int about_mirafen = 2131820577;
    /**
     * Values rise in the same order as the field names but are not contiguous: this one is 60
     * above about_mirafen. Look ids up by name, and never derive one from another by adding an
     * offset.
     */
    public static final int air_flight = 2131820637;
    /**
     * Spacing differs even within one name prefix. This field is 25 above the one before it
     * (2131820662 − 2131820637). The next two steps are 7 and 4, and the four fields that follow
     * are each exactly 1 apart (2131820674 through 2131820677). Nearness of two names tells
     * nothing about nearness of their ids.
     */
    public static final int ant_forest_account = 2131820662;
    public static final int ant_forest_developer_info = 2131820669;
    public static final int ant_forest_not_install_ali_pay = 2131820673;
    public static final int ant_forest_service = 2131820674;
    public static final int ant_forest_service_introduction = 2131820675;
    public static final int ant_forest_unauthorize_dialog_content = 2131820676;
    public static final int ant_forest_unsubstribe_dialog_content = 2131820677;
    /**
     * Here the value jumps by 71 from the previous field (2131820748 − 2131820677). This is one
     * example of the wide gaps between neighbours. Code that allocates arrays indexed by an id
     * minus the first id would need room for the whole 3216-value span, not just the 286 declared
     * fields.
     */
    public static final int authorized = 2131820748;
    public static final int cancel = 2131820803;
    public static final int card_manage = 2131820867;
    public static final int ccrgt_account = 2131820902;
    public static final int ccrgt_developer_info = 2131820903;
    public static final int ccrgt_unauthorize_dialog_content = 2131820908;
    public static final int ccrgt_unsubstribe_dialog_content = 2131820909;
    public static final int china_railway_account = 2131820926;
    public static final int china_railway_developer_info = 2131820927;
    public static final int china_railway_introduction = 2131820928;
    public static final int china_railway_name = 2131820930;
    /**
     * The step from this field to the next is 127 (2131821083 − 2131820956), the widest single gap
     * in the early part of the class. Iterating from one id to the next by adding 1 would pass
     * through more than a hundred values that no field here declares.
     */
    public static final int close = 2131820956;
    public static final int contine_use = 2131821083;
    public static final int cp_name_norsabex2 = 2131821119;
    public static final int crgt_name = 2131821122;
    public static final int deauthorize = 2131821132;
    public static final int detail = 2131821164;
    /**
     * These two fields sit 1 apart (2131821165 and 2131821166), but the field after them is
     * 2131821168, skipping 2131821167. Even a small cluster of related names cannot be assumed
     * contiguous without checking each value.
     */
    public static final int develop_mode_closed = 2131821165;
    public static final int develop_mode_open = 2131821166;
    public static final int device_batter_sub_title = 2131821168;
    public static final int enable_assistant_notifications_synchronously = 2131821224;
    public static final int express = 2131821248;
    public static final int film = 2131821353;
    public static final int go_to_login = 2131821461;
    public static final int guotie_offline_content = 2131821471;
    public static final int guotie_offline_setting_top_tips = 2131821473;
    public static final int hanglv = 2131821480;
    public static final int headline_developer_h5_env_not_selected = 2131821493;
    public static final int headline_developer_h5_selected_env = 2131821494;
    /**
     * Ordering holds by declaration position, not by alphabet. The names here sort after the one
     * on the field that follows, yet their values are lower: 2131821554 on the last of them
     * against 2131821575 next. A binary search over these ids must follow the declared sequence,
     * not a sorted list of names.
     */
    public static final int mirafen_app_icp = 2131821507;
    public static final int mirafen_app_icp_info = 2131821508;
    public static final int mirafen_name = 2131821532;
    public static final int mirafen_permission_request_know = 2131821548;
    public static final int mirafen_permission_use_instruction = 2131821552;
    public static final int mirafen_privacy_policy = 2131821554;
    /**
     * This field follows names that sort after it alphabetically. Its value, 2131821575, is still
     * 21 above the previous field's 2131821554, which keeps the strictly rising sequence intact
     * across the out-of-order name.
     */
    public static final int hot_news_setting_title = 2131821575;
    public static final int hotel = 2131821578;
    public static final int jovi_advice_my_schedule = 2131821642;
    public static final int jovi_advice_new = 2131821643;
    public static final int jovi_advice_scene_service = 2131821646;
    public static final int jovi_advice_setting_jovi_services = 2131821648;
    public static final int jovi_advice_setting_jovi_services_new = 2131821649;
    public static final int jovi_advice_setting_subscribe_service = 2131821650;
    public static final int jovi_advise = 2131821701;
    public static final int jovi_iot_title = 2131821761;
    public static final int login_vivo_first = 2131821932;
    public static final int looking_for_help = 2131821937;
    public static final int meeting = 2131821994;
    public static final int network_not_connect = 2131822120;
    public static final int news_ad_btn_see_details = 2131822138;
    public static final int news_developer_third_sdk_init_delay_seconds = 2131822204;
    public static final int news_developer_third_sdk_init_no_delay = 2131822206;
    public static final int news_mine_center_user_account = 2131822293;
    public static final int news_switch_service_person_recommend_summary = 2131822380;
    public static final int news_video_style_horizontal = 2131822411;
    public static final int news_video_style_portrait = 2131822413;
    public static final int no_subscribe = 2131822450;
    public static final int not_connected_to_network_to_try = 2131822466;
    public static final int open = 2131822495;
    public static final int open_source_software_declaration = 2131822511;
    public static final int operation_head_title = 2131822526;
    public static final int operation_switch_intro_support_widget_new = 2131822555;
    public static final int other_settings = 2131822618;
    public static final int parking_assistant = 2131822622;
    public static final int quick_service_card_title = 2131822811;
    public static final int quick_service_switch_describe_new_version = 2131822823;
    public static final int railway_tips_auth = 2131822836;
    public static final int railway_tips_sub = 2131822837;
    public static final int railway_update_top_tips = 2131822838;
    public static final int recommend_service = 2131822880;
    public static final int recommend_service_switch_subtitle = 2131822883;
    public static final int schedule = 2131822918;
    public static final int service_feed_setting_recommend_service_desc_drag = 2131822965;
    public static final int setting_city_sub_title = 2131822983;
    public static final int setting_park_sub_title = 2131822986;
    public static final int setting_personalization_recommend = 2131822987;
    public static final int setting_schedule_sub_description = 2131822989;
    public static final int setting_service_recommend_summary_new = 2131822992;
    public static final int settings_commuter_sub_title = 2131822994;
    public static final int settings_express_sub_title = 2131822995;
    public static final int settings_film_sub_title = 2131822996;
    public static final int settings_flight_sub_title = 2131822997;
    public static final int settings_hotel_sub_title = 2131822998;
    public static final int settings_meeting_sub_title = 2131822999;
    public static final int settings_train_sub_title = 2131823000;
    public static final int subscribe_at_once = 2131823075;
    public static final int subscribed = 2131823077;
    public static final int talkback_list_mini_title = 2131823114;
    public static final int third_device_batter_sub_title = 2131823158;
    public static final int to_turn_it_on = 2131823222;
    public static final int tongcheng_account = 2131823232;
    public static final int tongcheng_developer_info = 2131823237;
    public static final int tongcheng_guide_close = 2131823239;
    public static final int tongcheng_service = 2131823245;
    public static final int tongcheng_service_introduction = 2131823246;
    public static final int tongcheng_unauthorize_dialog_content = 2131823251;
    public static final int tongcheng_unsubstribe_dialog_content = 2131823252;
    public static final int train = 2131823263;
    public static final int ume_account = 2131823455;
    public static final int ume_developer_info = 2131823456;
    public static final int ume_service_introduction = 2131823457;
    public static final int ume_unauthorize_dialog_content = 2131823458;
    public static final int ume_unsubstribe_dialog_content = 2131823459;
    public static final int unauthorized = 2131823488;
    public static final int unsubscribe_success = 2131823497;
    public static final int user_account_title_default = 2131823508;
    public static final int user_account_title_slogon = 2131823509;
    public static final int version = 2131823542;
    public static final int vivo_update_message = 2131823592;
    /**
     * A run of 67 consecutive ids starts here: 2131823620 through 2131823686, each exactly 1 above
     * the last, ending with the field that is 66 declarations further down. The step into the run
     * from the previous field is 28 (2131823620 − 2131823592). Even inside such a run, a value
     * should be taken from its field, not computed as a base plus an index.
     */
    public static final int vivo_upgrade_app_new_version_fornotification = 2131823620;
    public static final int vivo_upgrade_b = 2131823621;
    public static final int vivo_upgrade_cancel = 2131823622;
    public static final int vivo_upgrade_cancel_download = 2131823623;
    public static final int vivo_upgrade_click_install = 2131823624;
    public static final int vivo_upgrade_doenloadcomplate_exitandinstall = 2131823625;
    public static final int vivo_upgrade_download__disk_not_enough = 2131823626;
    public static final int vivo_upgrade_download_background = 2131823627;
    public static final int vivo_upgrade_download_file_check_error = 2131823628;
    public static final int vivo_upgrade_download_file_check_error_message = 2131823629;
    public static final int vivo_upgrade_download_file_error_disk_not_enough = 2131823630;
    public static final int vivo_upgrade_download_file_error_impossible = 2131823631;
    public static final int vivo_upgrade_download_file_exception_text = 2131823632;
    public static final int vivo_upgrade_download_install = 2131823633;
    public static final int vivo_upgrade_download_notification_check_failed_text = 2131823634;
    public static final int vivo_upgrade_download_notification_download_failed_os11 = 2131823635;
    public static final int vivo_upgrade_download_notification_download_failed_text = 2131823636;
    public static final int vivo_upgrade_download_notification_sdcard_failed_text = 2131823637;
    public static final int vivo_upgrade_exit_app = 2131823638;
    /**
     * The four unit-suffix fields in this run do not follow size order. The shortest-named unit is
     * 2131823621, then 2131823639, 2131823646 and 2131823647. Their values follow the names'
     * declared positions, so code that needs units ordered by size must keep its own ordered list
     * of these fields.
     */
    public static final int vivo_upgrade_gb = 2131823639;
    public static final int vivo_upgrade_ignore_version = 2131823640;
    public static final int vivo_upgrade_install_app = 2131823641;
    public static final int vivo_upgrade_install_later = 2131823642;
    public static final int vivo_upgrade_install_now = 2131823643;
    public static final int vivo_upgrade_installcomplate_exitapp = 2131823644;
    public static final int vivo_upgrade_is_updating = 2131823645;
    public static final int vivo_upgrade_kb = 2131823646;
    public static final int vivo_upgrade_mb = 2131823647;
    public static final int vivo_upgrade_msg_latest_version = 2131823648;
    public static final int vivo_upgrade_network_error = 2131823649;
    public static final int vivo_upgrade_network_error_no_period = 2131823650;
    public static final int vivo_upgrade_network_unconnected = 2131823651;
    public static final int vivo_upgrade_new_features = 2131823652;
    public static final int vivo_upgrade_next_time = 2131823653;
    public static final int vivo_upgrade_no_notice_in_seven = 2131823654;
    public static final int vivo_upgrade_not_agree = 2131823655;
    public static final int vivo_upgrade_notification_channel_category = 2131823656;
    public static final int vivo_upgrade_notification_channel_name = 2131823657;
    public static final int vivo_upgrade_ok = 2131823658;
    public static final int vivo_upgrade_package_force_update = 2131823659;
    public static final int vivo_upgrade_package_update = 2131823660;
    public static final int vivo_upgrade_patch_failed = 2131823661;
    public static final int vivo_upgrade_query_failed = 2131823662;
    public static final int vivo_upgrade_query_failed_os11 = 2131823663;
    public static final int vivo_upgrade_query_protected = 2131823664;
    public static final int vivo_upgrade_redownload = 2131823665;
    public static final int vivo_upgrade_retry_download = 2131823666;
    public static final int vivo_upgrade_server_exception = 2131823667;
    /**
     * Another set of four unit-suffix fields begins here and sits contiguously at 2131823668
     * through 2131823671. These are distinct ids from the earlier four, even though the suffixes
     * match. Looking up one set does not give the other by a fixed offset alone unless code states
     * that offset explicitly.
     */
    public static final int vivo_upgrade_space_b = 2131823668;
    public static final int vivo_upgrade_space_gb = 2131823669;
    public static final int vivo_upgrade_space_kb = 2131823670;
    public static final int vivo_upgrade_space_mb = 2131823671;
    public static final int vivo_upgrade_subtitle_size_colon = 2131823672;
    public static final int vivo_upgrade_subtitle_version_colon = 2131823673;
    public static final int vivo_upgrade_system_cancel = 2131823674;
    public static final int vivo_upgrade_system_install = 2131823675;
    public static final int vivo_upgrade_traffic_upgrade_guide = 2131823676;
    public static final int vivo_upgrade_update_dialog_version_size = 2131823677;
    public static final int vivo_upgrade_update_dialog_version_text = 2131823678;
    public static final int vivo_upgrade_update_ignore = 2131823679;
    public static final int vivo_upgrade_update_now = 2131823680;
    public static final int vivo_upgrade_upgrade_info = 2131823681;
    public static final int vivo_upgrade_v_fun_card_url = 2131823682;
    public static final int vivo_upgrade_v_fun_download = 2131823683;
    public static final int vivo_upgrade_wlanguide_desc = 2131823684;
    public static final int vivo_upgrade_wlanguide_no_notice = 2131823685;
    public static final int vivo_upgrade_wlanguide_open = 2131823686;
    /**
     * After the 67-id run ends at 2131823686, this value is 3 higher (2131823689), so two values
     * in between belong to no field here. The next four fields then run 2131823689 to 2131823692
     * without gaps.
     */
    public static final int vulgar_porn = 2131823689;
    public static final int vulgar_pornography_title_party = 2131823690;
    public static final int waiting_departure = 2131823691;
    public static final int want_feedback = 2131823692;
    /**
     * From this field a longer contiguous run starts at 2131823694 and continues for 52 fields to
     * 2131823745. It stops just before the wlan-prefixed field, and the value 2131823693 right
     * before the run is skipped.
     */
    public static final int weather_alert = 2131823694;
    /**
     * The four colour-suffixed alert fields are adjacent, 2131823695 to 2131823698. Their order in
     * the declarations, not any severity order, sets which is lowest. Code mapping a severity to
     * one of them should branch explicitly and not add an offset to the base alert id.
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
    /**
     * This field continues the 52-id run without a gap: the previous field is 2131823703 and this
     * one is 2131823704. The 21 fields sharing this prefix end at 2131823724, and the next field,
     * 2131823725, follows on directly despite its unrelated name.
     */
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
    public static final int widget_talkback_drag_location_2 = 2131823744;
    public static final int widget_talkback_drag_location_4 = 2131823745;
    /**
     * The run that ended on the previous field at 2131823745 breaks here. This value is
     * 2131823747, leaving 2131823746 undeclared. From here 11 fields run contiguously to
     * 2131823757.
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
     * Another single gap occurs here: the previous field is 2131823757 and this one is 2131823759,
     * so 2131823758 is skipped. The final run of 34 contiguous ids then goes from this field to
     * the last one, 2131823792.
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
     * This is the largest id in the class. With 286 fields spread over 2131820577 to 2131823792,
     * most values in that range have no name here, so any range check on these ids bounds the span
     * but does not prove an id is declared.
     */
    public static final int yesterday = 2131823792;

    /**
     * Being the only constructor and being private, it keeps other classes from creating
     * instances. It makes all access go through the static fields, and it has no body because
     * there is no instance state to set up.
     */
    private R$string() {
    }
}
