package com.vivo.mirafen;

/**
 * Holds one int constant per view id name, used for findViewById, layout lookups and view tag
 * keys. Each value must match the id entry of the same name in the app's compiled resource table;
 * a value changed here alone would point code at a different view or at none. The constants are
 * compile-time constants, so callers copy the number into their own class files, and callers built
 * against old values keep using them until rebuilt. Being constant expressions, they can also be
 * used as case labels in a switch on View.getId(); dropping final or the literal initializer would
 * stop those switches compiling.
 */
public final class R$id {
    /**
     * Values follow the Android resource id layout of package byte, type byte and 16-bit entry
     * index. For 0x7f090553 that is package 0x7f, type 0x09 and entry 0x0553. Every constant here
     * shares the 0x7f09 prefix, so two ids differ only in the entry index.
     */
    public static final int indicator_anim = 0x7f090553;
    public static final int info = 0x7f090554;
    public static final int info_container = 0x7f090555;
    public static final int infoarea = 0x7f090556;
    public static final int input_edit = 0x7f090557;
    public static final int input_layout = 0x7f090558;
    public static final int inside_custom_video_container = 0x7f090559;
    public static final int inside_custom_video_view = 0x7f09055a;
    public static final int install_btn_container = 0x7f09055b;
    public static final int install_text = 0x7f09055c;
    public static final int interesting_feedback_arrow = 0x7f09055d;
    public static final int introduction_text = 0x7f09055e;
    public static final int invalid_url_layout = 0x7f09055f;
    public static final int invalid_url_layout_tip = 0x7f090560;
    public static final int invalid_url_tv = 0x7f090561;
    public static final int invisible = 0x7f090562;
    public static final int inward = 0x7f090563;
    public static final int iot_view_container = 0x7f090564;
    public static final int iqoo_secure_card_content = 0x7f090565;
    public static final int iqoo_secure_card_layout = 0x7f090566;
    public static final int italic = 0x7f090567;
    public static final int item_anchorview = 0x7f090568;
    public static final int item_checkbox = 0x7f090569;
    public static final int item_container = 0x7f09056a;
    public static final int item_content = 0x7f09056b;
    public static final int item_content_with_dot = 0x7f09056c;
    public static final int item_divider = 0x7f09056d;
    public static final int item_drop_anim_start = 0x7f09056e;
    public static final int item_explain = 0x7f09056f;
    public static final int item_gap_1 = 0x7f090570;
    public static final int item_gap_2 = 0x7f090571;
    public static final int item_gap_3 = 0x7f090572;
    public static final int item_image = 0x7f090573;
    public static final int item_normal_divider = 0x7f090574;
    public static final int item_recommend_info = 0x7f090575;
    public static final int item_root = 0x7f090576;
    public static final int item_root_container = 0x7f090577;
    public static final int item_root_layout = 0x7f090578;
    public static final int item_schedule_schema_item_bg = 0x7f090579;
    public static final int item_schedule_schema_text = 0x7f09057a;
    public static final int item_schedule_time_text = 0x7f09057b;
    public static final int item_schedule_title_text = 0x7f09057c;
    public static final int item_title = 0x7f09057d;
    /**
     * An id used as a key for View.setTag(int, Object) must be an application resource id. That
     * method rejects keys whose top byte is below 0x02, and the 0x7f top byte here passes that
     * check. A hand-picked small int used as the key instead would throw IllegalArgumentException.
     */
    public static final int item_touch_helper_previous_elevation = 0x7f09057e;
    public static final int item_view = 0x7f09057f;
    public static final int item_weather_warning = 0x7f090580;
    /**
     * Entries are numbered in plain character-code order of their names, not case-insensitive
     * order. 'L' (0x4C) sorts before '_' (0x5F), so ivLiveAd gets 0x0581 and comes before iv_1 at
     * 0x0582. Adding one id whose name sorts before another shifts every later value by one, so a
     * stored id number can name a different view once the resource set changes.
     */
    public static final int ivLiveAd = 0x7f090581;
    /**
     * Numbered names sort by character, not by numeric value. iv_1 to iv_3 happen to be
     * consecutive (0x0582 to 0x0584), but an iv_10 would sort between iv_1 and iv_2 and push iv_2
     * and iv_3 up by one.
     */
    public static final int iv_1 = 0x7f090582;
    public static final int iv_2 = 0x7f090583;
    public static final int iv_3 = 0x7f090584;
    public static final int iv_ad_back = 0x7f090585;
    public static final int iv_ai_alert_icon = 0x7f090586;
    public static final int iv_app_close = 0x7f090587;
    public static final int iv_app_icon = 0x7f090588;
    public static final int iv_article = 0x7f090589;
    public static final int iv_avatar = 0x7f09058a;
    public static final int iv_back = 0x7f09058b;
    public static final int iv_back_cancel = 0x7f09058c;
    public static final int iv_bg = 0x7f09058d;
    public static final int iv_big_close = 0x7f09058e;
    public static final int iv_black_author = 0x7f09058f;
    public static final int iv_block_keywords = 0x7f090590;
    public static final int iv_bottom_comment_close = 0x7f090591;
    public static final int iv_calendar_success = 0x7f090592;
    public static final int iv_close = 0x7f090593;
    public static final int iv_comment_title = 0x7f090594;
    public static final int iv_content = 0x7f090595;
    public static final int iv_cover = 0x7f090596;
    public static final int iv_default_close = 0x7f090597;
    public static final int iv_detail_back = 0x7f090598;
    public static final int iv_douyin_logo = 0x7f090599;
    public static final int iv_exception_icon = 0x7f09059a;
    public static final int iv_express_guide_image_dynamic = 0x7f09059b;
    /**
     * A name that extends another sorts right after it, so dynamic60 (0x059c) directly follows
     * dynamic (0x059b). The trailing digits are part of the name and do not affect the numbering.
     */
    public static final int iv_express_guide_image_dynamic60 = 0x7f09059c;
    public static final int iv_express_guide_image_synchronize = 0x7f09059d;
    public static final int iv_express_guide_image_synchronize60 = 0x7f09059e;
    public static final int iv_feedback = 0x7f09059f;
    public static final int iv_full_screen = 0x7f0905a0;
    public static final int iv_guest_logo = 0x7f0905a1;
    public static final int iv_host_logo = 0x7f0905a2;
    public static final int iv_hot_arrow_guide = 0x7f0905a3;
    public static final int iv_hot_bundle_guide = 0x7f0905a4;
    public static final int iv_icon = 0x7f0905a5;
    public static final int iv_icon_empty = 0x7f0905a6;
    public static final int iv_image = 0x7f0905a7;
    public static final int iv_item_favorite_picture = 0x7f0905a8;
    public static final int iv_jovi = 0x7f0905a9;
    public static final int iv_like = 0x7f0905aa;
    public static final int iv_message_red_dot = 0x7f0905ab;
    public static final int iv_minivideo_count = 0x7f0905ac;
    public static final int iv_minivideo_free_icon = 0x7f0905ad;
    public static final int iv_minivideo_x = 0x7f0905ae;
    public static final int iv_module_title = 0x7f0905af;
    public static final int iv_module_title_fold = 0x7f0905b0;
    public static final int iv_mute = 0x7f0905b1;
    public static final int iv_net_error = 0x7f0905b2;
    public static final int iv_news_logo = 0x7f0905b3;
    public static final int iv_news_logo_container = 0x7f0905b4;
    public static final int iv_news_logo_moon = 0x7f0905b5;
    public static final int iv_no_data = 0x7f0905b6;
    public static final int iv_no_network_back = 0x7f0905b7;
    public static final int iv_not_full_screen = 0x7f0905b8;
    public static final int iv_not_interesting = 0x7f0905b9;
    public static final int iv_patch_back = 0x7f0905ba;
    public static final int iv_personalized_close = 0x7f0905bb;
    public static final int iv_popular_close = 0x7f0905bc;
    public static final int iv_privacy_back = 0x7f0905bd;
    public static final int iv_profile = 0x7f0905be;
    public static final int iv_progress = 0x7f0905bf;
    public static final int iv_rating_close = 0x7f0905c0;
    public static final int iv_refresh = 0x7f0905c1;
    public static final int iv_refresh_bg = 0x7f0905c2;
    public static final int iv_report_feedback = 0x7f0905c3;
    public static final int iv_right_arrow = 0x7f0905c4;
    public static final int iv_search_del = 0x7f0905c5;
    public static final int iv_small_close = 0x7f0905c6;
    public static final int iv_status = 0x7f0905c7;
    public static final int iv_title_mine_center = 0x7f0905c8;
    public static final int iv_unstart_guest_logo = 0x7f0905c9;
    public static final int iv_unstart_host_logo = 0x7f0905ca;
    public static final int iv_user_growth_str = 0x7f0905cb;
    public static final int iv_video_icon = 0x7f0905cc;
    public static final int iv_view_detail = 0x7f0905cd;
    public static final int iv_vimg = 0x7f0905ce;
    public static final int jovi_advice_ant_forest_service_layout = 0x7f0905cf;
    public static final int jovi_advice_crgt_tag = 0x7f0905d0;
    public static final int jovi_advice_forest_tag = 0x7f0905d1;
    public static final int jovi_advice_morning_bind_state_tv = 0x7f0905d2;
    public static final int jovi_advice_morning_service_layout = 0x7f0905d3;
    public static final int jovi_advice_morning_tag = 0x7f0905d4;
    public static final int jovi_advice_my_schedule_layout = 0x7f0905d5;
    public static final int jovi_advice_my_schedule_tag = 0x7f0905d6;
    public static final int jovi_advice_recycler_view = 0x7f0905d7;
    public static final int jovi_advice_scene_service_layout = 0x7f0905d8;
    public static final int jovi_advice_scene_service_tag = 0x7f0905d9;
    public static final int jovi_advice_setting_scrollview = 0x7f0905da;
    public static final int jovi_advice_setting_title_tag = 0x7f0905db;
    public static final int jovi_advice_setting_v_toolbar = 0x7f0905dc;
    public static final int jovi_advice_tongcheng_tag = 0x7f0905dd;
    public static final int jovi_advice_norsabex_tag = 0x7f0905de;
    public static final int jovi_advice_upgrade_guide_card_container = 0x7f0905df;
    public static final int jovi_advice_upgrade_headline = 0x7f0905e0;
    public static final int jovi_authorization_container = 0x7f0905e1;
    public static final int jovi_authorization_headline = 0x7f0905e2;
    public static final int jovi_calendar_schedule_banner_guide = 0x7f0905e3;
    public static final int jovi_calendar_schedule_banner_guide_delete = 0x7f0905e4;
    public static final int jovi_calendar_schedule_banner_guide_more = 0x7f0905e5;
    public static final int jovi_calendar_schedule_banner_guide_title = 0x7f0905e6;
    public static final int jovi_calendar_schedule_button_tv = 0x7f0905e7;
    public static final int jovi_calendar_schedule_container = 0x7f0905e8;
    public static final int jovi_calendar_schedule_item_view_container = 0x7f0905e9;
    public static final int jovi_card_bottom_btn = 0x7f0905ea;
    public static final int jovi_card_more_tv_setting = 0x7f0905eb;
    public static final int jovi_card_op_tv_delete = 0x7f0905ec;
    public static final int jovi_city_switch = 0x7f0905ed;
    public static final int jovi_city_switch_layout = 0x7f0905ee;
    public static final int jovi_city_switch_name = 0x7f0905ef;
    public static final int jovi_commuter_switch = 0x7f0905f0;
    public static final int jovi_commuter_switch_layout = 0x7f0905f1;
    public static final int jovi_commuter_switch_name = 0x7f0905f2;
    public static final int jovi_express_switch = 0x7f0905f3;
    public static final int jovi_express_switch_layout = 0x7f0905f4;
    public static final int jovi_express_switch_name = 0x7f0905f5;
    public static final int jovi_guide_open = 0x7f0905f6;
    public static final int jovi_iot_switch = 0x7f0905f7;
    public static final int jovi_iot_switch_layout = 0x7f0905f8;
    public static final int jovi_iot_switch_name = 0x7f0905f9;
    public static final int jovi_recommend_activity_container_layout = 0x7f0905fa;
    public static final int jovi_recommend_card_container = 0x7f0905fb;
    public static final int jovi_recommend_recycler_view = 0x7f0905fc;
    public static final int jovi_recommend_v_toolbar = 0x7f0905fd;
    public static final int jovi_schedule_card_layout = 0x7f0905fe;
    public static final int jovi_schedule_date_end = 0x7f0905ff;
    public static final int jovi_schedule_date_start = 0x7f090600;
    public static final int jovi_schedule_expand_layout = 0x7f090601;
    public static final int jovi_schedule_fold_layout = 0x7f090602;
    public static final int jovi_schedule_item_description_tv = 0x7f090603;
    public static final int jovi_schedule_item_place_tv = 0x7f090604;
    public static final int jovi_schedule_item_title_tv = 0x7f090605;
    public static final int jovi_schedule_join_meeting = 0x7f090606;
    public static final int jovi_schedule_single_date = 0x7f090607;
    public static final int jovi_schedule_single_state = 0x7f090608;
    public static final int jovi_schedule_time_container = 0x7f090609;
    public static final int jovi_schedule_time_end = 0x7f09060a;
    public static final int jovi_schedule_time_separate = 0x7f09060b;
    public static final int jovi_schedule_time_start = 0x7f09060c;
    public static final int jovi_setting_root_view = 0x7f09060d;
    public static final int jovi_wrapper_view = 0x7f09060e;
    public static final int jovicard_banner_title = 0x7f09060f;
    public static final int jovicard_express_space_fifth = 0x7f090610;
    public static final int jovicard_express_space_first = 0x7f090611;
    public static final int jovicard_flightcard_companylogo = 0x7f090612;
    public static final int jovicard_flightcard_content = 0x7f090613;
    public static final int jovicard_flightcard_gap_1 = 0x7f090614;
    public static final int jovicard_flightcard_gap_2 = 0x7f090615;
    public static final int jovicard_flightcard_gap_3 = 0x7f090616;
    public static final int jovicard_flightcard_gap_4 = 0x7f090617;
    public static final int jovicard_flightcard_gap_5 = 0x7f090618;
    public static final int jovicard_flightcard_travel = 0x7f090619;
    public static final int jovicard_flightcard_travel_icon = 0x7f09061a;
    public static final int jovicard_flightcard_travel_left = 0x7f09061b;
    public static final int jovicard_flightcard_travel_right = 0x7f09061c;
    public static final int jovicard_flightcard_tv_airport = 0x7f09061d;
    public static final int jovicard_flightcard_tv_baggage_view = 0x7f09061e;
    public static final int jovicard_flightcard_tv_baggage_view_label = 0x7f09061f;
    public static final int jovicard_flightcard_tv_boarding_gate = 0x7f090620;
    public static final int jovicard_flightcard_tv_boarding_gate_label = 0x7f090621;
    public static final int jovicard_flightcard_tv_check_in_counter = 0x7f090622;
    public static final int jovicard_flightcard_tv_check_in_counter_label = 0x7f090623;
    public static final int jovicard_flightcard_tv_ckiopen_time_view_label = 0x7f090624;
    public static final int jovicard_flightcard_tv_end_local = 0x7f090625;
    public static final int jovicard_flightcard_tv_end_station = 0x7f090626;
    public static final int jovicard_flightcard_tv_flight_info = 0x7f090627;
    public static final int jovicard_flightcard_tv_flight_status = 0x7f090628;
    public static final int jovicard_flightcard_tv_offset_time = 0x7f090629;
    public static final int jovicard_flightcard_tv_original_end_time = 0x7f09062a;
    public static final int jovicard_flightcard_tv_original_start_time = 0x7f09062b;
    public static final int jovicard_flightcard_tv_real_end_time = 0x7f09062c;
    public static final int jovicard_flightcard_tv_real_start_time = 0x7f09062d;
    public static final int jovicard_flightcard_tv_seat_view_label = 0x7f09062e;
    public static final int jovicard_flightcard_tv_start_local = 0x7f09062f;
    public static final int jovicard_flightcard_tv_start_station = 0x7f090630;
    public static final int jovicard_flightcard_tv_time = 0x7f090631;
    public static final int jovicard_flightcard_tv_tips_or_source = 0x7f090632;
    public static final int jovicard_traincard_icon_layout = 0x7f090633;
    public static final int jovicard_traincard_travel = 0x7f090634;
    public static final int jovicard_traincard_travel_left = 0x7f090635;
    public static final int jovicard_traintcard_travel_icon = 0x7f090636;
    public static final int jovicard_world_cup_banner = 0x7f090637;
    public static final int jumpToEnd = 0x7f090638;
    public static final int jumpToStart = 0x7f090639;
    public static final int keep_background = 0x7f09063a;
    public static final int keyguard_mirafen_card_tips_text = 0x7f09063b;
    public static final int keyguard_privacy_no_card_text = 0x7f09063c;
    public static final int keyguard_privacy_setting_tips = 0x7f09063d;
    public static final int keyguard_privacy_settings_enter_text = 0x7f09063e;
    public static final int keyguard_show_card = 0x7f09063f;
    public static final int kn_ad_download_process_ll = 0x7f090640;
    public static final int kn_ad_download_process_status = 0x7f090641;
    public static final int kn_ad_download_status = 0x7f090642;
    public static final int kn_ad_element_root_view = 0x7f090643;
    public static final int kn_ad_element_rv = 0x7f090644;
    public static final int kn_ad_mask_layout = 0x7f090645;
    public static final int kn_ad_promote_slide_view = 0x7f090646;
    public static final int kn_ad_promote_slide_view_container = 0x7f090647;
    public static final int kn_ad_slide_lottie_appear = 0x7f090648;
    public static final int kn_ad_slide_lottie_cycle = 0x7f090649;
    public static final int kn_ad_slide_lottie_finger = 0x7f09064a;
    public static final int kn_ad_slide_text = 0x7f09064b;
    public static final int kn_ad_statue_icon = 0x7f09064c;
    public static final int kn_ad_view_swipe_track = 0x7f09064d;
    /**
     * This constant is also usable as a tag key, for the same reason. Two features storing tags on
     * one view need different ids, or the second setTag overwrites the first.
     */
    public static final int kn_base_double_column_view_touch_tag = 0x7f09064e;
    public static final int kn_base_ignore_max_text_level = 0x7f09064f;
    public static final int kn_double_column_ad = 0x7f090650;
    public static final int kn_double_column_ad_v2 = 0x7f090651;
    public static final int kn_double_column_real_root = 0x7f090652;
    public static final int kn_double_column_video_container = 0x7f090653;
    public static final int kn_double_top_layout = 0x7f090654;
    public static final int kn_hot_rank_card_icon = 0x7f090655;
    public static final int kn_hot_rank_card_item_cover = 0x7f090656;
    public static final int kn_hot_rank_card_item_position = 0x7f090657;
    public static final int kn_hot_rank_card_item_root = 0x7f090658;
    public static final int kn_hot_rank_card_item_title = 0x7f090659;
    public static final int kn_hot_rank_card_more = 0x7f09065a;
    public static final int kn_hot_rank_card_title = 0x7f09065b;
    public static final int kn_hot_rank_card_title_area = 0x7f09065c;
    public static final int kn_hot_rank_list = 0x7f09065d;
    public static final int kn_news_author_icon = 0x7f09065e;
    public static final int kn_news_auto_card_banner = 0x7f09065f;
    public static final int kn_news_auto_card_root_view = 0x7f090660;
    public static final int kn_news_auto_card_view_pager = 0x7f090661;
    public static final int kn_news_auto_topic_card_image_cover = 0x7f090662;
    public static final int kn_news_auto_topic_card_root = 0x7f090663;
    public static final int kn_news_auto_topic_card_title = 0x7f090664;
    public static final int kn_news_auto_topic_card_title2 = 0x7f090665;
    public static final int kn_news_auto_topic_shadow_bg = 0x7f090666;
    public static final int kn_news_brand_ad_image_cover = 0x7f090667;
    public static final int kn_news_cover_des = 0x7f090668;
    public static final int kn_news_fab_floating_btn = 0x7f090669;
    public static final int kn_news_fab_shadow = 0x7f09066a;
    public static final int kn_news_feedback = 0x7f09066b;
    public static final int kn_news_image_cover = 0x7f09066c;
    public static final int kn_news_image_prepare = 0x7f09066d;
    public static final int kn_news_image_txt_type_root = 0x7f09066e;
    public static final int kn_news_label = 0x7f09066f;
    public static final int kn_news_like_icon = 0x7f090670;
    public static final int kn_news_operation_cover = 0x7f090671;
    public static final int kn_news_operation_cover_root = 0x7f090672;
    public static final int kn_news_pic_mask = 0x7f090673;
    public static final int kn_news_survey_card_title = 0x7f090674;
    public static final int kn_news_survey_label = 0x7f090675;
    public static final int kn_news_survey_layout = 0x7f090676;
    public static final int kn_news_survey_options_container = 0x7f090677;
    public static final int kn_news_survey_root_view = 0x7f090678;
    public static final int kn_news_text_container = 0x7f090679;
    public static final int kn_news_title = 0x7f09067a;
    public static final int kn_news_user_name = 0x7f09067b;
    public static final int kn_news_video_flag = 0x7f09067c;
    public static final int kn_stub_debug_flag = 0x7f09067d;
    public static final int kn_stub_double_ad_coupon_horizontal_view = 0x7f09067e;
    public static final int kn_stub_double_ad_coupon_vertical_view = 0x7f09067f;
    public static final int kn_test_text = 0x7f090680;
    public static final int kxk_ad_coupon_view_amount = 0x7f090681;
    public static final int kxk_ad_coupon_view_button_content = 0x7f090682;
    public static final int kxk_ad_coupon_view_coupon_tips = 0x7f090683;
    public static final int kxk_ad_coupon_view_desc = 0x7f090684;
    public static final int kxk_ad_coupon_view_title_app = 0x7f090685;
    public static final int kxk_ad_coupon_view_title_arrow_left = 0x7f090686;
    public static final int kxk_ad_coupon_view_title_arrow_right = 0x7f090687;
    public static final int kxk_ad_coupon_view_title_content = 0x7f090688;
    public static final int kxk_ad_coupon_view_title_layout = 0x7f090689;
    public static final int kxk_sdk_ad_double_column_download_ads_bg = 0x7f09068a;
    /**
     * Capital letters sort before lowercase ones, which is why the three _Cover names (0x068b to
     * 0x068d) sit ahead of _coupon_horizontal_view (0x068e). Names are case-sensitive;
     * kxk_sdk_double_ad_Cover and a lowercase kxk_sdk_double_ad_cover would be two separate ids.
     */
    public static final int kxk_sdk_double_ad_Cover = 0x7f09068b;
    public static final int kxk_sdk_double_ad_Cover_bg = 0x7f09068c;
    public static final int kxk_sdk_double_ad_Cover_mask = 0x7f09068d;
    public static final int kxk_sdk_double_ad_coupon_horizontal_view = 0x7f09068e;
    public static final int kxk_sdk_double_ad_coupon_vertical_view = 0x7f09068f;
    public static final int kxk_sdk_double_ad_custom_download_btn = 0x7f090690;
    public static final int kxk_sdk_double_ad_custom_download_btn_url = 0x7f090691;
    public static final int kxk_sdk_double_ad_custom_download_btn_v2 = 0x7f090692;
    public static final int kxk_sdk_double_ad_developer = 0x7f090693;
    public static final int kxk_sdk_double_ad_developer_devider = 0x7f090694;
    public static final int kxk_sdk_double_ad_download_num = 0x7f090695;
    public static final int kxk_sdk_double_ad_func = 0x7f090696;
    public static final int kxk_sdk_double_ad_func_devider = 0x7f090697;
    public static final int kxk_sdk_double_ad_head_img_container = 0x7f090698;
    public static final int kxk_sdk_double_ad_name = 0x7f090699;
    public static final int kxk_sdk_double_ad_permission = 0x7f09069a;
    public static final int kxk_sdk_double_ad_permission_devider = 0x7f09069b;
    public static final int kxk_sdk_double_ad_privacy = 0x7f09069c;
    public static final int kxk_sdk_double_ad_promoteSlogan = 0x7f09069d;
    public static final int kxk_sdk_double_ad_score = 0x7f09069e;
    public static final int kxk_sdk_double_ad_tag = 0x7f09069f;
    public static final int kxk_sdk_double_ad_title_bottom = 0x7f0906a0;
    public static final int kxk_sdk_double_ad_title_top = 0x7f0906a1;
    public static final int kxk_sdk_double_ad_top_child_layout = 0x7f0906a2;
    public static final int kxk_sdk_double_ad_top_layout = 0x7f0906a3;
    public static final int kxk_sdk_double_ad_version = 0x7f0906a4;
    public static final int kxk_sdk_double_ad_version_devider = 0x7f0906a5;
    public static final int kxk_sdk_double_column_ad_root = 0x7f0906a6;
    public static final int kxk_sdk_double_column_ad_video_container = 0x7f0906a7;
    public static final int kxk_sdk_download_btn_layout = 0x7f0906a8;
    public static final int kxk_sdk_last_duration_text = 0x7f0906a9;
    public static final int kxk_sdk_six_element_layout_bottom = 0x7f0906aa;
    public static final int kxk_sdk_small_double_column_ad_icon = 0x7f0906ab;
    public static final int kxk_sdk_status_text = 0x7f0906ac;
    public static final int kxk_sdk_timer_text = 0x7f0906ad;
    /**
     * Mixed-case and underscored names live in the same numbering. labelView (0x06ae) precedes
     * label_icon (0x06af) because 'V' sorts before '_'.
     */
    public static final int labelView = 0x7f0906ae;
    public static final int label_icon = 0x7f0906af;
    public static final int label_icon_img = 0x7f0906b0;
    public static final int label_no_icon_layout = 0x7f0906b1;
    public static final int label_no_icon_text = 0x7f0906b2;
    public static final int label_space = 0x7f0906b3;
    public static final int label_with_icon_layout = 0x7f0906b4;
    public static final int label_with_icon_text = 0x7f0906b5;
    public static final int labeled = 0x7f0906b6;
    public static final int labelwidget = 0x7f0906b7;
    public static final int landing_apk_icon = 0x7f0906b8;
    public static final int landing_apk_name = 0x7f0906b9;
    public static final int landing_apk_size = 0x7f0906ba;
    public static final int large_banner_mask = 0x7f0906bb;
    /**
     * There is one constant per name no matter how many layouts declare it. A short shared name
     * like this resolves to the same number in every layout. findViewById returns the first match
     * in the searched hierarchy, so a parent holding two children with this id gets only one of
     * them.
     */
    public static final int layout = 0x7f0906bc;
    public static final int layout_child_reply = 0x7f0906bd;
    public static final int layout_error_page = 0x7f0906be;
    public static final int layout_everyone_search = 0x7f0906bf;
    public static final int layout_hot_pop_push = 0x7f0906c0;
    public static final int layout_more = 0x7f0906c1;
    public static final int layout_original = 0x7f0906c2;
    public static final int layout_reply = 0x7f0906c3;
    public static final int layout_reply_count = 0x7f0906c4;
    public static final int layout_web_content = 0x7f0906c5;
    public static final int layout_webview = 0x7f0906c6;
    /**
     * Names that look like attribute values, such as left, invisible, italic and inward, are still
     * plain view ids here. Their numbers carry no meaning beyond identifying a view and must not
     * be passed where a gravity, visibility or typeface value is expected.
     */
    public static final int left = 0x7f0906c7;
    public static final int leftBottom = 0x7f0906c8;
    public static final int leftToRight = 0x7f0906c9;
    public static final int leftTop = 0x7f0906ca;
    public static final int left_barrier = 0x7f0906cb;
    public static final int left_bg_img = 0x7f0906cc;
    public static final int left_button = 0x7f0906cd;
    public static final int left_icon = 0x7f0906ce;
    public static final int left_icon_desc = 0x7f0906cf;
    public static final int left_icon_iv_layout = 0x7f0906d0;
    public static final int left_icon_layout = 0x7f0906d1;
    public static final int left_icon_lottie = 0x7f0906d2;
    public static final int left_image = 0x7f0906d3;
    public static final int left_layout = 0x7f0906d4;
    public static final int left_news_group = 0x7f0906d5;
    public static final int left_space = 0x7f0906d6;
    public static final int left_text_chain_ad_container = 0x7f0906d7;
    public static final int left_v = 0x7f0906d8;
    /**
     * The block runs without gaps from 0x0553 to 0x06d9. That is 1753 - 1363 + 1 = 391 ids,
     * matching the 391 constants in the class, so left_video_layout is 390 entries after
     * indicator_anim. Any value outside 0x7f090553 to 0x7f0906d9 is not one of these names.
     */
    public static final int left_video_layout = 0x7f0906d9;
}
