/*
 * Declares one final class of public static final int constants, each pairing a lowercase
 * underscore name with a large positive int value. The class has no methods, no instance state and
 * no control flow, so other code only reads these fields as fixed numbers. Because every field is
 * a compile-time constant, javac copies the literal value into any class that reads it, rather
 * than reading the field when that class runs. The values are all distinct, and from the second
 * field onward they strictly ascend, though not always by one.
 */
package com.vivo.mirafen.cardstore;

/**
 * The dollar sign is a legal Java identifier character, so the class name must be written exactly
 * as R$string wherever it is referenced. The class is final, so it cannot be subclassed, and all
 * access to its members goes through the class name. The class adds no constructor of its own, so
 * Java gives it the default public one. Nothing here needs an instance, because every field is
 * static.
 */
public final class R$string {
    /**
     * This is the only field out of numeric order. Its value, 2131822466, falls between
     * not_connected_to_network (2131822465) and not_download (2131822467) further down. Code that
     * scans the declaration order and expects rising values would have to skip this first entry.
     * Source order is otherwise irrelevant to Java, so moving the line does not change any value.
     */
    public static final int not_connected_to_network_to_try = 2131822466;
    /**
     * From here to the end, each value is larger than the one before it. For example,
     * news_ad_back_btn_magazine_text is 2131822132 and the next field is 2131822133. Keep new or
     * edited values unique, because code that switches or compares on these ints can only tell two
     * names apart if their values differ.
     */
    public static final int news_ad_back_btn_magazine_text = 2131822132;
    public static final int news_ad_back_btn_weather_text = 2131822133;
    public static final int news_ad_btn_go_to_app = 2131822134;
    public static final int news_ad_btn_install_now = 2131822135;
    public static final int news_ad_btn_open = 2131822136;
    public static final int news_ad_btn_open_in_seconds = 2131822137;
    public static final int news_ad_btn_see_details = 2131822138;
    public static final int news_ad_btn_view = 2131822139;
    /**
     * The step from news_ad_click_to (2131822140) to news_ad_has_installed (2131822145) is 5, not
     * 1. Adding 1 to a constant therefore does not reliably give the next declared name. Code must
     * refer to each field by name rather than deriving one value from another.
     */
    public static final int news_ad_click_to = 2131822140;
    public static final int news_ad_has_installed = 2131822145;
    public static final int news_ad_not_interested = 2131822146;
    public static final int news_ad_open = 2131822147;
    public static final int news_ad_report = 2131822148;
    public static final int news_ad_report_feedback = 2131822149;
    public static final int news_ad_shield = 2131822150;
    public static final int news_ad_spam_success = 2131822151;
    /**
     * This run grows by exactly one per line. It starts at news_ad_has_installed (2131822145) and
     * reaches 2131822216 at news_feedback_upload_photo, 71 fields later. Even within such a run,
     * the step of one is only a pattern in the current values. Nothing in the class enforces it.
     */
    public static final int news_adapter_ad_download_count = 2131822152;
    public static final int news_album_count = 2131822153;
    public static final int news_album_no_more = 2131822154;
    public static final int news_album_videocount_info = 2131822155;
    public static final int news_all_comment_title = 2131822156;
    public static final int news_auto_play_guide_text = 2131822157;
    public static final int news_auto_play_guide_text_open = 2131822158;
    public static final int news_black_author = 2131822159;
    public static final int news_block_keywords = 2131822160;
    public static final int news_block_this_author = 2131822161;
    public static final int news_cancel_follow_up_fail = 2131822162;
    public static final int news_cancel_follow_up_fail_network = 2131822163;
    public static final int news_card_preferences_refreshing = 2131822164;
    public static final int news_card_state_show_more = 2131822165;
    public static final int news_card_state_update = 2131822166;
    public static final int news_card_title = 2131822167;
    public static final int news_change_developer = 2131822168;
    public static final int news_change_developer_dev = 2131822169;
    public static final int news_change_developer_rc = 2131822170;
    public static final int news_change_developer_test = 2131822171;
    public static final int news_change_developer_toast = 2131822172;
    public static final int news_child_parent_tag = 2131822173;
    public static final int news_click_cancel_like_talkback = 2131822174;
    public static final int news_click_liked_talkback = 2131822175;
    public static final int news_comment_count_shield = 2131822176;
    public static final int news_comment_header = 2131822177;
    public static final int news_comment_header_single = 2131822178;
    public static final int news_comment_text_expand = 2131822179;
    public static final int news_comment_times = 2131822180;
    public static final int news_comment_write_tips = 2131822181;
    public static final int news_daily_recommend_text = 2131822182;
    public static final int news_detail_activity_default_title = 2131822183;
    public static final int news_detail_activity_network_back_text = 2131822184;
    public static final int news_detail_activity_network_click_refresh_text = 2131822185;
    public static final int news_detail_activity_network_error_text = 2131822186;
    public static final int news_detail_activity_network_not_work_text = 2131822187;
    public static final int news_detail_activity_network_setting_text_refresh = 2131822188;
    public static final int news_detail_activity_network_setting_text_set = 2131822189;
    public static final int news_detail_comment_empty_tips = 2131822190;
    public static final int news_detail_comment_expand_all = 2131822191;
    public static final int news_detail_comment_reply = 2131822192;
    public static final int news_detail_comment_reply_notranslate = 2131822193;
    public static final int news_detail_empty_comment_tips = 2131822194;
    public static final int news_detail_font_follow_system_str = 2131822195;
    public static final int news_detail_font_fun_str = 2131822196;
    public static final int news_detail_inside_video_consume_mobile_flow = 2131822197;
    public static final int news_detail_inside_video_continue_play_text = 2131822198;
    public static final int news_detail_inside_video_error_toast_text = 2131822199;
    public static final int news_detail_inside_video_replay_text = 2131822200;
    public static final int news_detail_more_jovi_read = 2131822201;
    public static final int news_detail_more_read = 2131822202;
    public static final int news_developer_third_sdk_init_delay = 2131822203;
    public static final int news_developer_third_sdk_init_delay_seconds = 2131822204;
    public static final int news_developer_third_sdk_init_delay_seconds_set_success = 2131822205;
    public static final int news_developer_third_sdk_init_no_delay = 2131822206;
    public static final int news_discomfort_key = 2131822207;
    public static final int news_duplicate_ads = 2131822208;
    public static final int news_duplicate_ads_replaced = 2131822209;
    public static final int news_expand_state_back_to_top = 2131822210;
    public static final int news_expand_state_back_to_top_of_mirafen = 2131822211;
    public static final int news_feedback_edit_question_hint = 2131822212;
    public static final int news_feedback_photo_num = 2131822213;
    public static final int news_feedback_question_desc = 2131822214;
    public static final int news_feedback_reported = 2131822215;
    public static final int news_feedback_upload_photo = 2131822216;
    /**
     * After news_feedback_upload_photo (2131822216), the next value is 2131822218, a step of 2.
     * The gap shows that runs of consecutive values cannot be assumed across neighbouring names,
     * even when the names share a prefix.
     */
    public static final int news_feeds_follow_square_no_data_for_other_tips = 2131822218;
    public static final int news_feeds_follow_square_no_more_author = 2131822219;
    public static final int news_feeds_follow_square_search_hint_text = 2131822220;
    /**
     * The value jumps by 10 here, from 2131822220 to 2131822230. The following line then jumps by
     * 7, from 2131822234 to 2131822241. Because each field stands alone, changing one value never
     * shifts any other.
     */
    public static final int news_find_playlet_des_total_num_not_over = 2131822230;
    public static final int news_find_playlet_des_total_num_over = 2131822231;
    public static final int news_find_playlet_episode = 2131822232;
    public static final int news_find_playlet_label = 2131822233;
    public static final int news_find_playlet_title_span = 2131822234;
    public static final int news_findvideoinfo_block_this_author = 2131822241;
    public static final int news_findvideoinfo_feedback_json = 2131822242;
    public static final int news_follow_login_invaild = 2131822243;
    public static final int news_follow_up_fail = 2131822244;
    public static final int news_follow_up_fail_network = 2131822245;
    public static final int news_footer_collection_tips = 2131822246;
    public static final int news_footer_no_more = 2131822247;
    public static final int news_footer_only_three_month_history = 2131822248;
    /**
     * The value goes from 2131822248 to 2131822251, a step of 3. The following run then rises by
     * one per line up to 2131822331 at news_pref_choose_ignore.
     */
    public static final int news_footer_unlock_tips = 2131822251;
    public static final int news_guide_pop_window_daily_recommend_text = 2131822252;
    public static final int news_guide_pop_window_guide_text = 2131822253;
    public static final int news_have_new_message_talkback = 2131822254;
    public static final int news_history_guide_text = 2131822255;
    public static final int news_history_icon_talkback = 2131822256;
    public static final int news_hot_list_rank = 2131822257;
    public static final int news_hot_search = 2131822258;
    public static final int news_hot_selected_album = 2131822259;
    public static final int news_hot_selected_switch_next = 2131822260;
    public static final int news_hot_selected_switch_previous = 2131822261;
    public static final int news_hot_selected_topic = 2131822262;
    public static final int news_hotnews_scroll_guide = 2131822263;
    public static final int news_hotnews_selected_updatetime = 2131822264;
    public static final int news_hotnews_title_list = 2131822265;
    public static final int news_hotnews_title_selected = 2131822266;
    public static final int news_inside_video_consume_mobile_flow = 2131822267;
    public static final int news_item_tip_click_refresh = 2131822268;
    public static final int news_label_dislike = 2131822269;
    public static final int news_label_exclusive = 2131822270;
    public static final int news_label_hot = 2131822271;
    public static final int news_label_national_day = 2131822272;
    public static final int news_label_top = 2131822273;
    public static final int news_label_topic = 2131822274;
    public static final int news_load_no_more_os5 = 2131822275;
    public static final int news_loading_os5 = 2131822276;
    public static final int news_lower_quality_ads = 2131822277;
    public static final int news_lower_quality_ads_replaced = 2131822278;
    public static final int news_main_list_video_volume_talkback = 2131822279;
    public static final int news_manual_operation_card_talkback = 2131822280;
    public static final int news_message_activity_title = 2131822281;
    public static final int news_message_comment_has_del = 2131822282;
    public static final int news_message_comment_has_violation = 2131822283;
    public static final int news_message_read = 2131822284;
    public static final int news_message_tab_comment = 2131822285;
    public static final int news_message_tab_comment_new = 2131822286;
    public static final int news_message_tab_like = 2131822287;
    public static final int news_message_tab_like_content = 2131822288;
    public static final int news_message_tab_like_new = 2131822289;
    public static final int news_message_tab_system = 2131822290;
    public static final int news_message_un_like = 2131822291;
    public static final int news_message_user_liked = 2131822292;
    public static final int news_mine_center_user_account = 2131822293;
    public static final int news_mine_clear_all = 2131822294;
    public static final int news_mine_empty = 2131822295;
    public static final int news_mine_read_news = 2131822296;
    public static final int news_mine_search_no_result = 2131822297;
    public static final int news_mine_tab_article_has_del = 2131822298;
    public static final int news_mine_tab_collection = 2131822299;
    public static final int news_mine_tab_comment = 2131822300;
    public static final int news_mine_tab_comment_del_all_success = 2131822301;
    public static final int news_mine_tab_comment_del_success = 2131822302;
    public static final int news_mine_tab_comment_has_del = 2131822303;
    public static final int news_mine_tab_comment_reply = 2131822304;
    public static final int news_mine_tab_history = 2131822305;
    public static final int news_mine_tab_like = 2131822306;
    public static final int news_mine_tab_news_lab = 2131822307;
    public static final int news_mine_tab_reply_has_del = 2131822308;
    public static final int news_mine_tab_share = 2131822309;
    public static final int news_mine_tab_share_text = 2131822310;
    public static final int news_mine_title_selected_count = 2131822311;
    public static final int news_morning_and_night_text = 2131822312;
    public static final int news_net_error_os5 = 2131822313;
    public static final int news_net_weak_tip = 2131822314;
    public static final int news_network_error_news_already_delete_toast = 2131822315;
    public static final int news_network_error_text = 2131822316;
    public static final int news_news_detail_article = 2131822317;
    public static final int news_news_detail_search_hint = 2131822318;
    public static final int news_no_net_warning = 2131822319;
    public static final int news_not_interested = 2131822320;
    public static final int news_not_like_ads_key = 2131822321;
    public static final int news_not_like_see_the_author = 2131822322;
    public static final int news_not_like_see_the_content = 2131822323;
    public static final int news_not_like_the_author_key = 2131822324;
    public static final int news_not_like_the_content_key = 2131822325;
    public static final int news_player_network_loading_normal_tips = 2131822326;
    public static final int news_player_network_loading_slowly_tips = 2131822327;
    public static final int news_pornography_vulgar_replaced = 2131822328;
    public static final int news_pref_choose_chosen = 2131822329;
    public static final int news_pref_choose_hot_tags = 2131822330;
    public static final int news_pref_choose_ignore = 2131822331;
    /**
     * There are two irregular steps in a row here: 2131822331 to 2131822334, then 2131822335 to
     * 2131822337. A lookup keyed on these ints works only if it stores each value explicitly.
     */
    public static final int news_pref_choose_save_tips = 2131822334;
    public static final int news_pref_choose_save_tips_unselected = 2131822335;
    public static final int news_pref_choose_setting_title = 2131822337;
    public static final int news_pref_choose_sub_title = 2131822338;
    public static final int news_pref_choose_title = 2131822339;
    public static final int news_pref_save_success = 2131822340;
    public static final int news_pref_traffic_tips_title = 2131822341;
    public static final int news_pull_refresh_over_tips = 2131822342;
    public static final int news_pull_refresh_refresh_tips = 2131822343;
    public static final int news_pull_refresh_tips = 2131822344;
    public static final int news_recommend = 2131822345;
    public static final int news_reduce_such_recommendations = 2131822346;
    public static final int news_refresh_guide_text = 2131822347;
    public static final int news_report_feedback = 2131822348;
    public static final int news_reporting_reason = 2131822349;
    public static final int news_review_times = 2131822350;
    public static final int news_search_times = 2131822351;
    public static final int news_see_more = 2131822352;
    public static final int news_select = 2131822353;
    public static final int news_selection_talkback = 2131822354;
    public static final int news_server_error_os5 = 2131822355;
    public static final int news_setting_card_mode = 2131822356;
    public static final int news_setting_card_mode_choice_description = 2131822357;
    public static final int news_setting_classic_mode = 2131822358;
    public static final int news_setting_classic_mode_choice_description = 2131822359;
    public static final int news_setting_float_mode = 2131822360;
    public static final int news_setting_float_mode_choice_description = 2131822361;
    public static final int news_setting_float_mode_choice_description_new = 2131822362;
    public static final int news_setting_video_mode_switch_talkback = 2131822363;
    public static final int news_setting_video_style_mode = 2131822364;
    public static final int news_setting_video_style_tips = 2131822365;
    public static final int news_settings_string = 2131822366;
    public static final int news_single_select_button_talkback = 2131822367;
    public static final int news_small_video_group_not_support_kxk = 2131822368;
    public static final int news_small_video_group_position_size_talkback = 2131822369;
    public static final int news_small_video_group_release_see_more = 2131822370;
    public static final int news_small_video_group_release_see_more_talkback = 2131822371;
    public static final int news_small_video_group_slide_see_more = 2131822372;
    public static final int news_small_video_group_slide_see_more_talkback = 2131822373;
    public static final int news_smart_recommend_text = 2131822374;
    /**
     * The steps here are 3 (2131822374 to 2131822377) and then 2 (2131822380 to 2131822382). The
     * names in this region share the news_switch_ prefix, but their values do not form one block.
     */
    public static final int news_switch_hot_information = 2131822377;
    public static final int news_switch_introduce = 2131822378;
    public static final int news_switch_network_no_picture = 2131822379;
    public static final int news_switch_service_person_recommend_summary = 2131822380;
    public static final int news_switch_video_auto_play = 2131822382;
    public static final int news_tab_layout_home = 2131822383;
    public static final int news_tab_layout_mine = 2131822384;
    public static final int news_tab_layout_video = 2131822385;
    public static final int news_time_hour_minute_seconds_format_talkback = 2131822386;
    public static final int news_time_minute_seconds_format_talkback = 2131822387;
    public static final int news_time_seconds_format_talkback = 2131822388;
    public static final int news_too_many_duplicate_ads = 2131822389;
    public static final int news_top_area_text = 2131822390;
    public static final int news_try_again_os5 = 2131822391;
    public static final int news_video_auto_play_cbp_title = 2131822392;
    public static final int news_video_auto_play_pc_text = 2131822393;
    public static final int news_video_data_pc_text = 2131822394;
    public static final int news_video_feed_ad_talkback = 2131822395;
    public static final int news_video_feedback_popup_window_close = 2131822397;
    public static final int news_video_mini_video_played_count = 2131822398;
    public static final int news_video_more_dialog_not_interested = 2131822399;
    public static final int news_video_more_dialog_report = 2131822400;
    public static final int news_video_more_dialog_shield = 2131822401;
    public static final int news_video_play_error_by_source = 2131822402;
    /**
     * The numbers in these five names are part of the identifiers only. Each field's value is an
     * int such as 2131822403, not a rate. A playback speed cannot be read back from the field
     * value, so code that needs the rate must map each name to it separately.
     */
    public static final int news_video_play_speed_0_75 = 2131822403;
    public static final int news_video_play_speed_1_0 = 2131822404;
    public static final int news_video_play_speed_1_25 = 2131822405;
    public static final int news_video_play_speed_1_5 = 2131822406;
    public static final int news_video_play_speed_2_0 = 2131822407;
    public static final int news_video_played_count = 2131822408;
    public static final int news_video_playing_seekbar_progress_talkback = 2131822409;
    public static final int news_video_playing_talkback = 2131822410;
    public static final int news_video_style_horizontal = 2131822411;
    public static final int news_video_style_horizontal_tips = 2131822412;
    public static final int news_video_style_portrait = 2131822413;
    public static final int news_video_style_portrait_tips = 2131822414;
    public static final int news_video_switch_data_network = 2131822415;
    public static final int news_vulgar_pornography = 2131822416;
    public static final int news_vulgar_pornography_title_party = 2131822417;
    /**
     * The step from 2131822417 to 2131822419 is 2. The next line rises by 6 to 2131822425, where
     * the news_ prefix ends and the next_ and no_ names begin.
     */
    public static final int news_winter_match_status_finished = 2131822419;
    public static final int next_one = 2131822425;
    public static final int next_step = 2131822426;
    public static final int night_mode = 2131822427;
    public static final int night_news_style_one_read_all = 2131822428;
    public static final int no_added_services = 2131822429;
    public static final int no_added_services_new = 2131822430;
    public static final int no_app_recommend = 2131822431;
    public static final int no_cards_tips = 2131822432;
    public static final int no_choose_word_lexicon = 2131822433;
    public static final int no_collection_hint = 2131822434;
    /**
     * The values step by 2 (2131822434 to 2131822436) and later by 3 (2131822442 to 2131822445).
     * Code must not treat the no_ names as one index range.
     */
    public static final int no_jovi_schedule = 2131822436;
    public static final int no_longer_remind_text = 2131822437;
    public static final int no_more_news = 2131822438;
    public static final int no_more_recommend_app = 2131822439;
    public static final int no_network_alert = 2131822440;
    public static final int no_network_alert_mag = 2131822441;
    public static final int no_network_alert_title = 2131822442;
    public static final int no_network_set_network = 2131822445;
    public static final int no_picture_introduce = 2131822446;
    public static final int no_picture_mode = 2131822447;
    public static final int no_relative_video_info = 2131822448;
    public static final int no_search_result = 2131822449;
    public static final int no_subscribe = 2131822450;
    public static final int no_title = 2131822451;
    public static final int no_translateable_blacklisted = 2131822452;
    public static final int no_translateable_find = 2131822453;
    public static final int no_translateable_no = 2131822454;
    public static final int no_translateable_recommend = 2131822455;
    public static final int no_translateable_to = 2131822456;
    public static final int no_translateable_video = 2131822457;
    public static final int no_translateable_yes = 2131822458;
    /**
     * These names are spelled nofify, and the open_nofify names further down use the same
     * spelling. Any reference must repeat the spelling exactly or it will not compile.
     */
    public static final int nofify_switch_close = 2131822459;
    public static final int nofify_switch_nolong_reminder = 2131822460;
    public static final int nofify_switch_open = 2131822461;
    public static final int not_agree = 2131822462;
    public static final int not_agree_text = 2131822463;
    public static final int not_bind = 2131822464;
    /**
     * not_connected_to_network holds 2131822465. The field declared first in the class,
     * not_connected_to_network_to_try, holds 2131822466, which is exactly one higher, so the two
     * values are adjacent even though the declarations are far apart.
     */
    public static final int not_connected_to_network = 2131822465;
    /**
     * not_download holds 2131822467. It continues the sequence from 2131822466, the value of the
     * first field in the class, not from not_connected_to_network on the line above.
     */
    public static final int not_download = 2131822467;
    public static final int not_interest_talkback = 2131822468;
    public static final int not_interested = 2131822469;
    public static final int not_recommend_again = 2131822470;
    public static final int not_recommend_card = 2131822471;
    public static final int not_recommend_dialog_main_description_app = 2131822472;
    public static final int not_recommend_dialog_main_description_service = 2131822473;
    public static final int not_recommend_dialog_sub_description = 2131822474;
    public static final int not_recommend_dialog_sub_description_new = 2131822475;
    public static final int not_recommend_long_description = 2131822476;
    public static final int not_recommend_short_description = 2131822477;
    public static final int not_recommend_this_app = 2131822478;
    public static final int not_recommend_this_service = 2131822479;
    public static final int not_recommend_widget = 2131822480;
    public static final int not_save = 2131822481;
    public static final int not_set = 2131822482;
    public static final int not_support_add_same_widget = 2131822483;
    public static final int not_support_related_services = 2131822484;
    public static final int note = 2131822485;
    /**
     * The step from note (2131822485) to this field (2131822487) is 2. Later, at
     * operation_brand_ad_title, the values then step by 4 twice.
     */
    public static final int notify_channel_name_no_translate = 2131822487;
    public static final int notranslate_international_airport = 2131822488;
    public static final int num_a_hundred_million = 2131822489;
    public static final int num_ten_thousand = 2131822490;
    public static final int one_button_start = 2131822491;
    public static final int one_month_ahead = 2131822492;
    public static final int one_month_backward = 2131822493;
    public static final int one_step_authorization = 2131822494;
    public static final int open = 2131822495;
    public static final int open_mirafen = 2131822496;
    public static final int open_hots_news = 2131822497;
    public static final int open_jovi_function = 2131822498;
    public static final int open_jovi_function_new = 2131822499;
    public static final int open_jovi_schedule = 2131822500;
    public static final int open_jovi_schedule_function = 2131822501;
    public static final int open_jovi_schedule_function_new = 2131822502;
    public static final int open_jovi_schedule_new = 2131822503;
    public static final int open_jovi_schedule_tips = 2131822504;
    public static final int open_link = 2131822505;
    public static final int open_location_service = 2131822506;
    public static final int open_location_service_dialog_msg = 2131822507;
    public static final int open_nofify_switch_info = 2131822508;
    public static final int open_nofify_switch_worldcup_info = 2131822509;
    public static final int open_notifications = 2131822510;
    public static final int open_source_software_declaration = 2131822511;
    public static final int operation_brand_ad_title = 2131822512;
    /**
     * The value goes from 2131822512 to 2131822516, and the next line goes to 2131822520. Both are
     * steps of 4 between adjacent operation_ names.
     */
    public static final int operation_card_ignore_text = 2131822516;
    /**
     * From here the values rise by one per line, ending at 2131822558 for
     * operation_time_news_title, 38 fields after 2131822520.
     */
    public static final int operation_douyin_live_ad_category_other = 2131822520;
    public static final int operation_douyin_live_ad_coupon_text1 = 2131822521;
    public static final int operation_douyin_live_ad_coupon_text2 = 2131822522;
    public static final int operation_douyin_live_ad_enter = 2131822523;
    public static final int operation_douyin_live_ad_title = 2131822524;
    public static final int operation_game_center_title = 2131822525;
    public static final int operation_head_title = 2131822526;
    public static final int operation_hot_app_title = 2131822527;
    public static final int operation_hot_news_intro = 2131822528;
    public static final int operation_hot_news_title = 2131822529;
    public static final int operation_ignore_this_card_string = 2131822530;
    public static final int operation_intimate_service_intro = 2131822531;
    public static final int operation_intimate_service_title = 2131822532;
    public static final int operation_mini_game_banner_title = 2131822533;
    public static final int operation_mini_game_more = 2131822534;
    public static final int operation_mini_game_open_btn = 2131822535;
    public static final int operation_mini_game_recommend_desc = 2131822536;
    public static final int operation_novel_intro = 2131822537;
    public static final int operation_novel_title = 2131822538;
    public static final int operation_popular_app_intro = 2131822539;
    public static final int operation_popular_app_title = 2131822540;
    public static final int operation_premium_brands_intro = 2131822541;
    public static final int operation_premium_brands_title = 2131822542;
    public static final int operation_setting_talkback_pattern = 2131822543;
    public static final int operation_settings = 2131822544;
    public static final int operation_short_video_hot_ranks = 2131822545;
    public static final int operation_short_video_intro = 2131822546;
    public static final int operation_short_video_news = 2131822547;
    public static final int operation_short_video_recommend = 2131822548;
    public static final int operation_short_video_search = 2131822549;
    public static final int operation_short_video_title = 2131822550;
    public static final int operation_switch_intro_fold = 2131822551;
    public static final int operation_switch_intro_for_fold = 2131822552;
    public static final int operation_switch_intro_summary = 2131822553;
    public static final int operation_switch_intro_support_widget = 2131822554;
    public static final int operation_switch_intro_support_widget_new = 2131822555;
    public static final int operation_switch_intro_un_support_widget = 2131822556;
    public static final int operation_time_news_intro = 2131822557;
    /**
     * This is the largest value in the class, 2131822558. The smallest is
     * news_ad_back_btn_magazine_text at 2131822132, so every value fits well within the positive
     * int range. Because these are inlined constants, changing any value here takes effect in
     * other classes only when those classes are compiled again.
     */
    public static final int operation_time_news_title = 2131822558;
}
