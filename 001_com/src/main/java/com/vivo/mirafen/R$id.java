/*
 * Maps 779 names to fixed int values; there are no methods and no shared state, so callers simply
 * read a field by name and pass the number on. The values come in two unbroken runs that go up by
 * one in declaration order: 391 from 0x7f090553 to 0x7f0906d9, then 388 from 0x7f08089b to
 * 0x7f080a1e. Every initializer is a literal, so each field is a compile-time constant that javac
 * copies into any class that reads it. A changed number therefore reaches only code recompiled
 * against this class, while older compiled classes keep the old value.
 */
package com.vivo.mirafen;

/**
 * Declared final, and every member is static, so the class cannot be extended and an instance
 * would hold no data; Java still supplies a public no-argument constructor because none is
 * written. Each member is a public static final int with a hex literal initializer, which makes it
 * a constant expression that may be used as a switch case label or an annotation argument. Two
 * fields with the same value used as labels in one switch would not compile, so a switch will not
 * reject fields that are all distinct, as they are throughout this class.
 */
public final class R$id {
    /**
     * First value of the first run. 0x7f090553 is 2131297619 in decimal: 0x7f000000 is 2130706432,
     * plus 0x090553, which is 591187. Each later field in this run adds exactly one, so a field's
     * distance from here equals the number of fields declared before it. For example, item_gap_1
     * at 0x7f090570 is 0x1d, or 29, places on, and 29 declarations come before it.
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
    /**
     * invisible is only a field name; its value, 0x7f090562, has no link to the platform constant
     * View.INVISIBLE, which is the small int 4. Passing this field where a visibility flag is
     * expected still compiles, because both are plain int, but it hands over an unrelated number.
     * The same holds for italic below (0x7f090567) against Typeface.ITALIC, which is 2.
     */
    public static final int invisible = 0x7f090562;
    /**
     * inward here and outward much further down are separate fields in different runs, 0x7f090563
     * and 0x7f0809fd. They differ in the third byte as well as the low bits, so no arithmetic on
     * one yields the other, and each must be referenced by its own name.
     */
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
    /**
     * item_gap_1, item_gap_2 and item_gap_3 hold 0x7f090570, 0x7f090571 and 0x7f090572 only
     * because they are declared next to each other. Nothing in the class ties them together. Code
     * that reaches item_gap_3 as item_gap_1 + 2 relies on that adjacency, and it would silently
     * pick up a different field if a declaration were ever placed between them.
     */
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
    public static final int item_touch_helper_previous_elevation = 0x7f09057e;
    public static final int item_view = 0x7f09057f;
    public static final int item_weather_warning = 0x7f090580;
    public static final int ivLiveAd = 0x7f090581;
    /**
     * iv_1 to iv_3 are numbered from one, at 0x7f090582 to 0x7f090584, while news_image_0 to
     * news_image_2 in the second run start from zero. An index that maps to one of these groups
     * therefore needs an offset of one for iv_ but none for news_image_. Adding the index to the
     * first field of either group works only while its members stay adjacent.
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
    /**
     * iv_close (0x7f090593) is its own value, apart from iv_big_close (0x7f09058e),
     * iv_default_close (0x7f090597) and iv_small_close (0x7f0905c6). Sharing the word close in the
     * name gives them no common value, so a check against iv_close matches none of the others.
     */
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
     * A name ending in 60 is a separate field from the same name without that ending and holds the
     * next number up. For example, iv_express_guide_image_dynamic is 0x7f09059b and
     * iv_express_guide_image_dynamic60 is 0x7f09059c, and the synchronize pair is 0x7f09059d and
     * 0x7f09059e. The trailing digits are part of the identifier and have no numeric meaning
     * within this class.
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
    /**
     * iv_not_interesting (0x7f0905b9) is in the first run, while not_interesting (0x7f08096f) and
     * news_tv_not_interesting (0x7f08094c) sit in the second. These are three unrelated numbers,
     * so code that treats them alike has to compare against each one by name.
     */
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
    /**
     * The jovi_advice_ fields fill 0x7f0905cf to 0x7f0905e0, eighteen values in a row, since 0x5e0
     * − 0x5cf + 1 = 0x12. The shared prefix gives them no grouping in code: the class offers no
     * array or range for them, so each must be listed by name wherever all of them are needed.
     */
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
    /**
     * jovi_advice_norsabex_tag is declared after jovi_advice_tongcheng_tag and takes the next
     * number, 0x7f0905de, even though n sorts before t. Values follow declaration position, not
     * spelling, so sorting the names alphabetically does not predict their numeric order.
     */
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
    /**
     * The city, commuter and express fields each come as a triple of _switch, _switch_layout and
     * _switch_name in consecutive values; the city triple is 0x7f0905ed to 0x7f0905ef.
     * jovi_guide_open takes 0x7f0905f6 between the express and iot triples, so the iot triple
     * starts at 0x7f0905f7 rather than 0x7f0905f6. The triples are therefore not evenly spaced,
     * and a fixed stride of three breaks at iot.
     */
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
    /**
     * The jovicard_flightcard_ fields run from 0x7f090612 to 0x7f090632, which is thirty-three
     * values because 0x632 − 0x612 + 1 = 0x21. Paired names such as tv_boarding_gate (0x7f090620)
     * and tv_boarding_gate_label (0x7f090621) are separate constants one apart, so a field and its
     * label never share a number.
     */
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
    /**
     * tv_ckiopen_time_view_label has no partner without _label in this run, and neither does
     * tv_seat_view_label. This differs from baggage_view, boarding_gate and check_in_counter,
     * which each have both. References must use the names exactly as declared here.
     */
    public static final int jovicard_flightcard_tv_ckiopen_time_view_label = 0x7f090624;
    public static final int jovicard_flightcard_tv_end_local = 0x7f090625;
    public static final int jovicard_flightcard_tv_end_station = 0x7f090626;
    public static final int jovicard_flightcard_tv_flight_info = 0x7f090627;
    public static final int jovicard_flightcard_tv_flight_status = 0x7f090628;
    /**
     * original_end_time, original_start_time, real_end_time and real_start_time take 0x7f09062a to
     * 0x7f09062d, with end declared before start in each pair. By value, end is therefore one less
     * than start (0x62a against 0x62b, and 0x62c against 0x62d), so the numbers say nothing about
     * which time comes first.
     */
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
    /**
     * jovicard_traintcard_travel_icon is spelled traintcard, while its neighbours use traincard.
     * Java resolves identifiers exactly, so a reference has to match this spelling; it holds
     * 0x7f090636, the value right after jovicard_traincard_travel_left.
     */
    public static final int jovicard_traintcard_travel_icon = 0x7f090636;
    public static final int jovicard_world_cup_banner = 0x7f090637;
    /**
     * jumpToEnd (0x7f090638) and jumpToStart (0x7f090639) use mixed case inside a run of mostly
     * lower-case names. Java identifiers are case sensitive, so jumptoend or jump_to_end would not
     * resolve to either field.
     */
    public static final int jumpToEnd = 0x7f090638;
    public static final int jumpToStart = 0x7f090639;
    public static final int keep_background = 0x7f09063a;
    public static final int keyguard_mirafen_card_tips_text = 0x7f09063b;
    public static final int keyguard_privacy_no_card_text = 0x7f09063c;
    public static final int keyguard_privacy_setting_tips = 0x7f09063d;
    public static final int keyguard_privacy_settings_enter_text = 0x7f09063e;
    public static final int keyguard_show_card = 0x7f09063f;
    /**
     * The kn_ fields span 0x7f090640 to 0x7f090680, sixty-five values with no gap.
     * kn_stub_double_ad_coupon_horizontal_view (0x7f09067e) and
     * kxk_sdk_double_ad_coupon_horizontal_view (0x7f09068e) share a long suffix, but they are
     * distinct constants that differ by 16, so neither can stand in for the other.
     */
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
    /**
     * The kxk_ fields continue straight on from kn_test_text, covering 0x7f090681 to 0x7f0906ad,
     * forty-five values, since 0x6ad − 0x681 + 1 = 0x2d. Like every prefix in this class, kxk_
     * groups the names only in text, not in any structure the code can iterate.
     */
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
     * kxk_sdk_double_ad_Cover, kxk_sdk_double_ad_Cover_bg and kxk_sdk_double_ad_Cover_mask spell
     * Cover with a capital C, at 0x7f09068b to 0x7f09068d. A reference written with a lower-case
     * cover will not compile. kxk_sdk_double_ad_promoteSlogan further down likewise mixes cases
     * inside a snake-case name.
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
    /**
     * Four fields end in _devider, each declared right after its base name and one higher:
     * developer 0x7f090693 and 0x7f090694, func 0x7f090696 and 0x7f090697, permission 0x7f09069a
     * and 0x7f09069b, version 0x7f0906a4 and 0x7f0906a5. The spelling is part of each identifier
     * and must be matched as written.
     */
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
     * labelView (0x7f0906ae), label_icon (0x7f0906af) and labelwidget (0x7f0906b7) use three
     * different naming styles for names that start with label. Each is an independent value, so
     * neither case nor underscores can be used to derive one name from another.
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
     * left, leftBottom, leftToRight and leftTop hold 0x7f0906c7 to 0x7f0906ca, and the snake-case
     * left_ names continue from 0x7f0906cb. The bare word left is just another field here; its
     * number has no relation to any platform gravity or direction constant that has a similar
     * name.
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
     * Last value of the first run, 0x7f0906d9. Since 0x7f0906d9 − 0x7f090553 = 0x186 = 390, the
     * run holds 391 fields counting the first, with no gaps or repeats. The next number,
     * 0x7f0906da, is not used anywhere in this class. All values here are far below
     * Integer.MAX_VALUE, so stepping by one cannot overflow.
     */
    public static final int left_video_layout = 0x7f0906d9;
  /**
   * The second run starts here at 0x7f08089b (2131232923) and differs from the first run in its
   * third byte, 08 instead of 09. Every value in this run is smaller than every value in the
   * first, because its largest, 0x7f080a1e, is below 0x7f090553. Sorting the fields by value
   * therefore puts this whole run ahead of the one above, even though it is declared later.
   */
  public static final int news_header_layout = 0x7f08089b;
  public static final int news_header_text = 0x7f08089c;
  public static final int news_hot_news_recyclerview = 0x7f08089d;
  /**
   * nsl3 appears in news_hot_selected_nsl3 (0x7f08089e), news_message_nsl3 (0x7f0808d3) and
   * news_nsl3 (0x7f0808f6). The shared ending does not make the values related; each is a separate
   * number elsewhere in the run.
   */
  public static final int news_hot_selected_nsl3 = 0x7f08089e;
  public static final int news_hot_selected_root = 0x7f08089f;
  public static final int news_hot_spot_content = 0x7f0808a0;
  public static final int news_hot_spot_flipper = 0x7f0808a1;
  public static final int news_hot_title = 0x7f0808a2;
  public static final int news_icon = 0x7f0808a3;
  public static final int news_image = 0x7f0808a4;
  /**
   * news_image (0x7f0808a4) comes just before news_image_0 (0x7f0808a5), so the zero-indexed field
   * is not the same as the one without a suffix. news_image_0 to news_image_2 are consecutive only
   * because they are declared in that order.
   */
  public static final int news_image_0 = 0x7f0808a5;
  public static final int news_image_1 = 0x7f0808a6;
  public static final int news_image_2 = 0x7f0808a7;
  public static final int news_item_ad_bg = 0x7f0808a8;
  public static final int news_item_ad_play_complete = 0x7f0808a9;
  public static final int news_item_ad_replay = 0x7f0808aa;
  public static final int news_item_bottom_layout = 0x7f0808ab;
  public static final int news_item_no_pic_gap_empty = 0x7f0808ac;
  public static final int news_item_tip_refresh_text = 0x7f0808ad;
  public static final int news_item_tip_refresh_view = 0x7f0808ae;
  /**
   * The news_item_video_ fields cover 0x7f0808af to 0x7f0808c3, twenty-one values, since 0x8c3 −
   * 0x8af + 1 = 0x15. news_item_video_play_image and news_item_video_play_image_for_small_icon are
   * neighbours, 0x7f0808bb and 0x7f0808bc, but they are separate ids, so code that sets one does
   * not affect the other.
   */
  public static final int news_item_video_container = 0x7f0808af;
  public static final int news_item_video_cover_image = 0x7f0808b0;
  public static final int news_item_video_cover_mask = 0x7f0808b1;
  public static final int news_item_video_cover_mask_black = 0x7f0808b2;
  public static final int news_item_video_default_image = 0x7f0808b3;
  public static final int news_item_video_default_layout = 0x7f0808b4;
  public static final int news_item_video_duration = 0x7f0808b5;
  public static final int news_item_video_icon = 0x7f0808b6;
  public static final int news_item_video_info = 0x7f0808b7;
  public static final int news_item_video_load_progressbar = 0x7f0808b8;
  public static final int news_item_video_mask_black = 0x7f0808b9;
  public static final int news_item_video_play_cover = 0x7f0808ba;
  public static final int news_item_video_play_image = 0x7f0808bb;
  public static final int news_item_video_play_image_for_small_icon = 0x7f0808bc;
  public static final int news_item_video_right_title = 0x7f0808bd;
  public static final int news_item_video_text_author = 0x7f0808be;
  public static final int news_item_video_text_container = 0x7f0808bf;
  public static final int news_item_video_title_button = 0x7f0808c0;
  public static final int news_item_video_title_scroll_container = 0x7f0808c1;
  public static final int news_item_video_title_view_first = 0x7f0808c2;
  public static final int news_item_video_title_view_second = 0x7f0808c3;
  public static final int news_iv_head_bg = 0x7f0808c4;
  /**
   * news_iv_head_raius is spelled as shown and holds 0x7f0808c5, one after news_iv_head_bg. A
   * reference has to use this exact identifier.
   */
  public static final int news_iv_head_raius = 0x7f0808c5;
  public static final int news_iv_item_play = 0x7f0808c6;
  public static final int news_iv_left_arrow = 0x7f0808c7;
  public static final int news_iv_right_arrow = 0x7f0808c8;
  public static final int news_iv_tag_big = 0x7f0808c9;
  public static final int news_label = 0x7f0808ca;
  public static final int news_last_read_text = 0x7f0808cb;
  public static final int news_layout = 0x7f0808cc;
  /**
   * news_list_fifth (0x7f0808cd) is declared, and so numbered, before news_list_forth
   * (0x7f0808ce), and the run has no news_list_ fields for the earlier ordinals. The numbers
   * follow spelling order rather than the ordinal in the name, so no index arithmetic links them.
   */
  public static final int news_list_fifth = 0x7f0808cd;
  public static final int news_list_forth = 0x7f0808ce;
  public static final int news_ll_content = 0x7f0808cf;
  public static final int news_ll_hot_list_news = 0x7f0808d0;
  public static final int news_ll_hot_selected_news = 0x7f0808d1;
  public static final int news_mask = 0x7f0808d2;
  public static final int news_message_nsl3 = 0x7f0808d3;
  public static final int news_message_tab_like = 0x7f0808d4;
  public static final int news_message_tab_reply = 0x7f0808d5;
  public static final int news_mine_item_from = 0x7f0808d6;
  public static final int news_mine_item_img = 0x7f0808d7;
  public static final int news_mine_item_title = 0x7f0808d8;
  public static final int news_mine_item_title_layout = 0x7f0808d9;
  public static final int news_mine_layout = 0x7f0808da;
  public static final int news_mine_news_time_tv = 0x7f0808db;
  public static final int news_mine_recycler_view = 0x7f0808dc;
  public static final int news_mine_title_layout = 0x7f0808dd;
  public static final int news_mine_title_text_layout = 0x7f0808de;
  public static final int news_mine_top_tab_layout = 0x7f0808df;
  public static final int news_mine_view_pager = 0x7f0808e0;
  public static final int news_network_error_layout_fullscreen = 0x7f0808e1;
  /**
   * The news_news_ fields repeat the prefix and span 0x7f0808e2 to 0x7f0808f5, twenty values.
   * news_news_details_follow_state_waiting uses details while its neighbours use detail. Both
   * forms must be written exactly as declared, because a name that drops the repeated news_ or
   * changes the plural will not compile.
   */
  public static final int news_news_detail_ac_bottom_tv_cancel = 0x7f0808e2;
  public static final int news_news_detail_ac_title_iv_author_photo = 0x7f0808e3;
  public static final int news_news_detail_ac_title_ll_author_info_container = 0x7f0808e4;
  public static final int news_news_detail_ac_title_root = 0x7f0808e5;
  public static final int news_news_detail_ac_title_tv_subscribe = 0x7f0808e6;
  public static final int news_news_detail_daynight_alpha_view = 0x7f0808e7;
  public static final int news_news_detail_daynight_anim_container = 0x7f0808e8;
  public static final int news_news_detail_daynight_anim_view = 0x7f0808e9;
  public static final int news_news_detail_iv_comment = 0x7f0808ea;
  public static final int news_news_detail_iv_zan = 0x7f0808eb;
  public static final int news_news_detail_pop_font_size_view = 0x7f0808ec;
  public static final int news_news_detail_search_icon = 0x7f0808ed;
  public static final int news_news_detail_search_input = 0x7f0808ee;
  public static final int news_news_detail_search_layout = 0x7f0808ef;
  public static final int news_news_detail_title_layout = 0x7f0808f0;
  public static final int news_news_detail_tv_zan_num = 0x7f0808f1;
  public static final int news_news_detail_zan_anim_container = 0x7f0808f2;
  public static final int news_news_details_follow_state_waiting = 0x7f0808f3;
  public static final int news_news_follow_layout = 0x7f0808f4;
  public static final int news_news_title_content = 0x7f0808f5;
  public static final int news_nsl3 = 0x7f0808f6;
  public static final int news_patch_ad_error_desc = 0x7f0808f7;
  public static final int news_patch_ad_video = 0x7f0808f8;
  public static final int news_patch_ad_video_loading = 0x7f0808f9;
  public static final int news_pop_push_close = 0x7f0808fa;
  public static final int news_pop_push_image = 0x7f0808fb;
  public static final int news_pop_push_image_container = 0x7f0808fc;
  public static final int news_pop_push_play = 0x7f0808fd;
  public static final int news_pop_push_root = 0x7f0808fe;
  public static final int news_pop_push_text = 0x7f0808ff;
  public static final int news_pref_bottom_margin = 0x7f080900;
  public static final int news_pref_choose_layout = 0x7f080901;
  public static final int news_pref_dialog_layout = 0x7f080902;
  public static final int news_preference_rootview = 0x7f080903;
  public static final int news_read_all = 0x7f080904;
  public static final int news_read_container = 0x7f080905;
  public static final int news_read_more = 0x7f080906;
  public static final int news_refresh = 0x7f080907;
  public static final int news_refresh_guide = 0x7f080908;
  public static final int news_refresh_layout = 0x7f080909;
  public static final int news_refresh_progressbar = 0x7f08090a;
  public static final int news_refresh_tip_tv = 0x7f08090b;
  public static final int news_scroll_guide_layout = 0x7f08090c;
  public static final int news_search_activity_layout = 0x7f08090d;
  public static final int news_search_background = 0x7f08090e;
  public static final int news_search_history_arrow = 0x7f08090f;
  public static final int news_search_history_text = 0x7f080910;
  public static final int news_search_init_layout = 0x7f080911;
  public static final int news_search_layout_recommend_flow = 0x7f080912;
  public static final int news_search_nsl_view = 0x7f080913;
  public static final int news_search_recommend_text = 0x7f080914;
  /**
   * The none_pic and small_pic search-result fields look parallel but are not evenly spaced.
   * small_pic has an extra img field, so from moves by 3 (0x7f080918 to 0x7f08091b) while time and
   * title move by 4 (0x7f080919 to 0x7f08091d, 0x7f08091a to 0x7f08091e). Deriving one set from
   * the other by a fixed offset would pick up the wrong field.
   */
  public static final int news_search_result_empty = 0x7f080915;
  public static final int news_search_result_empty_image = 0x7f080916;
  public static final int news_search_result_list = 0x7f080917;
  public static final int news_search_result_none_pic_from = 0x7f080918;
  public static final int news_search_result_none_pic_time = 0x7f080919;
  public static final int news_search_result_none_pic_title = 0x7f08091a;
  public static final int news_search_result_small_pic_from = 0x7f08091b;
  public static final int news_search_result_small_pic_img = 0x7f08091c;
  public static final int news_search_result_small_pic_time = 0x7f08091d;
  public static final int news_search_result_small_pic_title = 0x7f08091e;
  public static final int news_search_result_tv = 0x7f08091f;
  public static final int news_search_suggestion_title_text = 0x7f080920;
  public static final int news_search_view = 0x7f080921;
  public static final int news_searchs = 0x7f080922;
  public static final int news_service_feed_content_gradient_end = 0x7f080923;
  public static final int news_service_feed_content_gradient_start = 0x7f080924;
  public static final int news_service_title_content = 0x7f080925;
  public static final int news_setting_root_view = 0x7f080926;
  public static final int news_share_guide = 0x7f080927;
  public static final int news_share_guide_close = 0x7f080928;
  public static final int news_share_guide_link = 0x7f080929;
  public static final int news_share_guide_wx = 0x7f08092a;
  public static final int news_share_guide_wx_friend = 0x7f08092b;
  public static final int news_share_layout = 0x7f08092c;
  public static final int news_source_icon = 0x7f08092d;
  public static final int news_tab_home = 0x7f08092e;
  public static final int news_tab_layout = 0x7f08092f;
  public static final int news_tab_my = 0x7f080930;
  public static final int news_tab_text = 0x7f080931;
  public static final int news_tab_video = 0x7f080932;
  public static final int news_tag_divider = 0x7f080933;
  public static final int news_tag_divider_ignore_prev = 0x7f080934;
  public static final int news_title = 0x7f080935;
  public static final int news_title_author_img_top_space = 0x7f080936;
  public static final int news_title_blur_region = 0x7f080937;
  public static final int news_title_container = 0x7f080938;
  public static final int news_title_container_help = 0x7f080939;
  public static final int news_title_content_bg_top = 0x7f08093a;
  public static final int news_title_material_bg_view = 0x7f08093b;
  public static final int news_title_mine_center = 0x7f08093c;
  public static final int news_title_quick_top = 0x7f08093d;
  public static final int news_title_scan_image = 0x7f08093e;
  public static final int news_title_search_icon = 0x7f08093f;
  public static final int news_title_search_icon_full_screen = 0x7f080940;
  public static final int news_title_set_material = 0x7f080941;
  public static final int news_tv_black_author = 0x7f080942;
  public static final int news_tv_item_content = 0x7f080943;
  public static final int news_tv_item_from = 0x7f080944;
  public static final int news_tv_item_hots = 0x7f080945;
  public static final int news_tv_item_img = 0x7f080946;
  public static final int news_tv_item_index = 0x7f080947;
  public static final int news_tv_item_posttime = 0x7f080948;
  public static final int news_tv_item_special_img = 0x7f080949;
  public static final int news_tv_item_title = 0x7f08094a;
  public static final int news_tv_item_title_container = 0x7f08094b;
  public static final int news_tv_not_interesting = 0x7f08094c;
  public static final int news_tv_updatetime = 0x7f08094d;
  public static final int news_update = 0x7f08094e;
  public static final int news_video_feedback_close = 0x7f08094f;
  public static final int news_video_feedback_content = 0x7f080950;
  public static final int news_video_feedback_title = 0x7f080951;
  public static final int news_video_icon = 0x7f080952;
  public static final int news_video_info = 0x7f080953;
  public static final int news_vp_banner = 0x7f080954;
  public static final int next_station = 0x7f080955;
  public static final int night_news_vertical_divider = 0x7f080956;
  public static final int nine_grid_view_item_img = 0x7f080957;
  public static final int nine_grid_view_item_tv = 0x7f080958;
  public static final int noScroll = 0x7f080959;
  public static final int no_data = 0x7f08095a;
  public static final int no_net_layout = 0x7f08095b;
  public static final int no_net_tip = 0x7f08095c;
  public static final int no_schedule_text = 0x7f08095d;
  public static final int no_search_icon = 0x7f08095e;
  public static final int no_search_result_layout = 0x7f08095f;
  public static final int no_search_tips = 0x7f080960;
  public static final int no_title_only_tag = 0x7f080961;
  /**
   * none holds 0x7f080962, a non-zero value like every field here. It cannot signal that no id is
   * present: a test x == none is true only for that exact number. none_type and normal follow at
   * 0x7f080963 and 0x7f080964.
   */
  public static final int none = 0x7f080962;
  public static final int none_type = 0x7f080963;
  public static final int normal = 0x7f080964;
  public static final int normal_container = 0x7f080965;
  public static final int normal_game_container = 0x7f080966;
  public static final int normal_game_desc = 0x7f080967;
  public static final int normal_game_name = 0x7f080968;
  /**
   * normal_item_view1 to normal_item_view4 are 0x7f080969 to 0x7f08096c, numbered from one like
   * iv_1, and normal_item_view_more takes the next number, 0x7f08096d. A loop stepping by one from
   * normal_item_view1 would therefore reach normal_item_view_more on its fifth step.
   */
  public static final int normal_item_view1 = 0x7f080969;
  public static final int normal_item_view2 = 0x7f08096a;
  public static final int normal_item_view3 = 0x7f08096b;
  public static final int normal_item_view4 = 0x7f08096c;
  public static final int normal_item_view_more = 0x7f08096d;
  public static final int notApplyGlobalTheme = 0x7f08096e;
  public static final int not_interesting = 0x7f08096f;
  public static final int notification_background = 0x7f080970;
  public static final int notification_icon = 0x7f080971;
  public static final int notification_main_column = 0x7f080972;
  public static final int notification_main_column_container = 0x7f080973;
  public static final int notification_title = 0x7f080974;
  public static final int notify_content = 0x7f080975;
  public static final int notify_content_layout = 0x7f080976;
  public static final int notify_cover = 0x7f080977;
  public static final int notify_icon = 0x7f080978;
  public static final int notify_icon_layout = 0x7f080979;
  /**
   * notify_icon_rom20 and notify_icon_rom30 are separate fields at 0x7f08097a and 0x7f08097b.
   * notify_icon (0x7f080978) and notify_icon_layout (0x7f080979) sit just before them, and the
   * digits in the suffix carry no numeric meaning here.
   */
  public static final int notify_icon_rom20 = 0x7f08097a;
  public static final int notify_icon_rom30 = 0x7f08097b;
  public static final int notify_msg = 0x7f08097c;
  public static final int notify_pure_cover = 0x7f08097d;
  public static final int notify_title = 0x7f08097e;
  public static final int notify_when = 0x7f08097f;
  public static final int numIndicator = 0x7f080980;
  public static final int numIndicatorInside = 0x7f080981;
  /**
   * number_three is 0x7f080982 and number_two is 0x7f080983, so by value three comes before two.
   * The numbers track the alphabetical declaration order and not the words, so no code should read
   * a count or an order from them.
   */
  public static final int number_three = 0x7f080982;
  public static final int number_two = 0x7f080983;
  /**
   * off (0x7f080984) and on (0x7f080988) are plain int ids, not flags. Both are non-zero, and
   * three fields (offsetTime, offset_time, ok_view) take the numbers between them, so on − off is
   * 4 and has no meaning of its own.
   */
  public static final int off = 0x7f080984;
  /**
   * offsetTime (0x7f080985) and offset_time (0x7f080986) differ only in style, yet they are
   * distinct constants. Choosing one in place of the other compiles without complaint but yields a
   * different number. jovicard_flightcard_tv_offset_time in the first run is a third, unrelated
   * value.
   */
  public static final int offsetTime = 0x7f080985;
  public static final int offset_time = 0x7f080986;
  public static final int ok_view = 0x7f080987;
  public static final int on = 0x7f080988;
  /**
   * onDown, onLongPress and onMove look like callback names but are int fields at 0x7f080989 to
   * 0x7f08098b. Referring to them runs no code and registers nothing.
   */
  public static final int onDown = 0x7f080989;
  public static final int onLongPress = 0x7f08098a;
  public static final int onMove = 0x7f08098b;
  public static final int op_ad_content = 0x7f08098c;
  public static final int op_ad_image = 0x7f08098d;
  public static final int op_ad_sub_content = 0x7f08098e;
  public static final int op_card_list_view = 0x7f08098f;
  public static final int op_middle_layout = 0x7f080990;
  public static final int op_name = 0x7f080991;
  public static final int op_top_layout = 0x7f080992;
  public static final int open_schedule_button = 0x7f080993;
  public static final int open_schedule_text = 0x7f080994;
  public static final int open_source_declaration_text = 0x7f080995;
  public static final int open_switch = 0x7f080996;
  public static final int operationArea = 0x7f080997;
  public static final int operation_add_or_check_text = 0x7f080998;
  public static final int operation_add_progressbar = 0x7f080999;
  public static final int operation_banner_container = 0x7f08099a;
  public static final int operation_card_content_layout = 0x7f08099b;
  public static final int operation_card_icon_image = 0x7f08099c;
  public static final int operation_card_introduction_text = 0x7f08099d;
  public static final int operation_card_title_text = 0x7f08099e;
  public static final int operation_ignore_text = 0x7f08099f;
  public static final int operation_image = 0x7f0809a0;
  public static final int operation_nest = 0x7f0809a1;
  public static final int operation_popup_close_btn = 0x7f0809a2;
  public static final int operation_popup_img = 0x7f0809a3;
  public static final int operation_popup_jump_btn = 0x7f0809a4;
  public static final int operation_recyclerView = 0x7f0809a5;
  public static final int operation_root_view = 0x7f0809a6;
  public static final int operation_title = 0x7f0809a7;
  public static final int operation_topic_ignore_text = 0x7f0809a8;
  public static final int operation_type_title_text = 0x7f0809a9;
  public static final int optimize_btn = 0x7f0809aa;
  public static final int optimize_text = 0x7f0809ab;
  public static final int options_container = 0x7f0809ac;
  public static final int original_video_view = 0x7f0809ad;
  public static final int original_video_view_layout = 0x7f0809ae;
  /**
   * The torviria_ names start here at 0x7f0809af and continue through 0x7f0809f6, seventy-two
   * values, since 0x9f6 − 0x9af + 1 = 0x48. They are declared between original_video_view_layout
   * and os_custom_tv_btn rather than in alphabetical position, yet their numbers still continue
   * the run without a gap.
   */
  public static final int torviria_dialog_bottom_scroll_view = 0x7f0809af;
  public static final int torviria_dialog_divider = 0x7f0809b0;
  public static final int torviria_dialog_lifecycle_listener = 0x7f0809b1;
  public static final int torviria_dialog_top_cover_view = 0x7f0809b2;
  public static final int torviria_dialog_top_divider = 0x7f0809b3;
  public static final int torviria_dialog_top_scroll_layout = 0x7f0809b4;
  public static final int torviria_dialog_top_scroll_view = 0x7f0809b5;
  public static final int torviria_slipitem_button_id = 0x7f0809b6;
  public static final int torviria_srl_classics_arrow = 0x7f0809b7;
  public static final int torviria_srl_classics_button = 0x7f0809b8;
  public static final int torviria_srl_classics_circular = 0x7f0809b9;
  public static final int torviria_srl_classics_parent = 0x7f0809ba;
  public static final int torviria_srl_classics_progress = 0x7f0809bb;
  public static final int torviria_srl_classics_title = 0x7f0809bc;
  /**
   * The suffixes _rom14 and _rom14_0 are different spellings: torviria_switch_need_refresh_rom14
   * ends in rom14, while the torviria_vtoolbar_ names end in rom14_0. A reference has to use the
   * exact ending on each field, and the ending does not group the values in any numeric way.
   */
  public static final int torviria_switch_need_refresh_rom14 = 0x7f0809bd;
  public static final int torviria_switch_waitlistener_rom14 = 0x7f0809be;
  public static final int torviria_switch_waittype_rom14 = 0x7f0809bf;
  /**
   * torviria_toast_textview (0x7f0809c0) has no rom suffix, and neither do the torviria_dialog_
   * and torviria_srl_classics_ fields above it. They belong to the same unbroken run as the
   * suffixed names that follow.
   */
  public static final int torviria_toast_textview = 0x7f0809c0;
  /**
   * The torviria_* constants form their own block of IDs. Their names carry rom14, rom15_0 or
   * rom16_0 suffixes, which are part of the name and must be matched as written. The suffix does
   * not change the value type: each one is still a plain 0x7f08 ID.
   */
  public static final int torviria_vbadgedrawable_anchor_parent_rom14_0 = 0x7f0809c1;
  public static final int torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14 = 0x7f0809c2;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14 = 0x7f0809c3;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 = 0x7f0809c4;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14 = 0x7f0809c5;
  /**
   * This name contains a double underscore before key (center_vertical_start__key_rom14), unlike
   * its neighbour center_vertical_end_key_rom14. It holds 0x7f0809c6, and a reference must repeat
   * both underscores.
   */
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14 = 0x7f0809c6;
  /**
   * torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 is spelled as shown
   * and holds 0x7f0809c7. It sits among the gravity key fields at 0x7f0809c3 to 0x7f0809c9.
   */
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14 = 0x7f0809c7;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14 = 0x7f0809c8;
  public static final int torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14 = 0x7f0809c9;
  public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 0x7f0809ca;
  public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 0x7f0809cb;
  public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 0x7f0809cc;
  /**
   * The four rom16_0 fields take 0x7f0809cd to 0x7f0809d0, placed between runs of rom14 fields.
   * This shows that the suffix does not decide the numbering: the values follow declaration order
   * alone.
   */
  public static final int torviria_vcore_isblankview_rom16_0 = 0x7f0809cd;
  public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 0x7f0809ce;
  public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 0x7f0809cf;
  public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 0x7f0809d0;
  public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 0x7f0809d1;
  /**
   * torviria_vcore_viewtouchlistener_animType_rom14 has a capital T inside an otherwise lower-case
   * name. It holds 0x7f0809d2, and the exact case is required to resolve it.
   */
  public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 0x7f0809d2;
  public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 0x7f0809d3;
  public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 0x7f0809d4;
  public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 0x7f0809d5;
  public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 0x7f0809d6;
  public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 0x7f0809d7;
  public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 0x7f0809d8;
  public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 0x7f0809d9;
  /**
   * The four torviria_vdialog_ names ending in view_tag take 0x7f0809da to 0x7f0809dd and carry no
   * rom suffix. Along with torviria_vedittext_line_content and the vsearch2 and vsmartrefresh
   * fields, they show that the suffixed and unsuffixed torviria_ names are mixed together in one
   * range.
   */
  public static final int torviria_vdialog_multi_choice_view_tag = 0x7f0809da;
  public static final int torviria_vdialog_multiline_view_tag = 0x7f0809db;
  public static final int torviria_vdialog_single_choice_view_tag = 0x7f0809dc;
  public static final int torviria_vdialog_single_view_tag = 0x7f0809dd;
  public static final int torviria_vedittext_line_content = 0x7f0809de;
  /**
   * Only these two fields end in rom15_0: 0x7f0809df and 0x7f0809e0. Each also mixes case
   * (loadingColor, ringEndColor) inside a snake-case name, so both the case and the suffix must be
   * matched exactly.
   */
  public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 0x7f0809df;
  public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 0x7f0809e0;
  public static final int torviria_vsearch2_back_img = 0x7f0809e1;
  public static final int torviria_vsearch2_end_func_icon = 0x7f0809e2;
  public static final int torviria_vsearch2_start_func_icon = 0x7f0809e3;
  public static final int torviria_vsmartrefresh_tag = 0x7f0809e4;
  /**
   * The torviria_vtoolbar_ fields run from 0x7f0809e5 to 0x7f0809f6, eighteen values, all ending
   * in rom14_0. Spellings such as expandedcollasp, viewcomsume and vmenuItemview are part of the
   * identifiers and must be written as shown.
   */
  public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 0x7f0809e5;
  public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 0x7f0809e6;
  public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 0x7f0809e7;
  public static final int torviria_vtoolbar_expandedcollasp_container_rom14_0 = 0x7f0809e8;
  public static final int torviria_vtoolbar_expandedcollasp_title_rom14_0 = 0x7f0809e9;
  public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 0x7f0809ea;
  public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 0x7f0809eb;
  public static final int torviria_vtoolbar_navigation_view_rom14_0 = 0x7f0809ec;
  public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 0x7f0809ed;
  public static final int torviria_vtoolbar_normal_title_rom14_0 = 0x7f0809ee;
  public static final int torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0 = 0x7f0809ef;
  public static final int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = 0x7f0809f0;
  public static final int torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0 = 0x7f0809f1;
  public static final int torviria_vtoolbar_veditlayout_container_rom14_0 = 0x7f0809f2;
  public static final int torviria_vtoolbar_viewgroup_vcheckbox_rom14_0 = 0x7f0809f3;
  public static final int torviria_vtoolbar_viewgroup_vprogressbar_rom14_0 = 0x7f0809f4;
  public static final int torviria_vtoolbar_vtoolbarinternal_container_rom14_0 = 0x7f0809f5;
  public static final int torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0 = 0x7f0809f6;
  /**
   * os_custom_tv_btn (0x7f0809f7) picks up right after the last torviria_ value, 0x7f0809f6. The
   * run stays unbroken across the change of prefix.
   */
  public static final int os_custom_tv_btn = 0x7f0809f7;
  public static final int os_ll_card_btn_layout = 0x7f0809f8;
  public static final int other_setting_root_view = 0x7f0809f9;
  public static final int outer_page = 0x7f0809fa;
  public static final int outline = 0x7f0809fb;
  public static final int outof_screen_time_btn = 0x7f0809fc;
  public static final int outward = 0x7f0809fd;
  public static final int overseas = 0x7f0809fe;
  public static final int packed = 0x7f0809ff;
  public static final int padding_intent = 0x7f080a00;
  public static final int page_container = 0x7f080a01;
  public static final int pager_bg = 0x7f080a02;
  public static final int pager_debug_layer = 0x7f080a03;
  public static final int parallax = 0x7f080a04;
  /**
   * parent, parentContainer, parentPanel and parentRelative take 0x7f080a05 to 0x7f080a08, and
   * parent_matrix follows at 0x7f080a09. Mixed naming styles sit side by side, so each value has
   * to be reached through its own exact name.
   */
  public static final int parent = 0x7f080a05;
  public static final int parentContainer = 0x7f080a06;
  public static final int parentPanel = 0x7f080a07;
  public static final int parentRelative = 0x7f080a08;
  public static final int parent_matrix = 0x7f080a09;
  /**
   * The parking_ fields span 0x7f080a0a to 0x7f080a1c, nineteen values, since 0xa1c − 0xa0a + 1 =
   * 0x13. Names such as parking_pic_detial_titlebar keep their spelling as part of the identifier.
   */
  public static final int parking_address_name = 0x7f080a0a;
  public static final int parking_barrier_bottom = 0x7f080a0b;
  public static final int parking_barrier_img = 0x7f080a0c;
  public static final int parking_barrier_img_bottom = 0x7f080a0d;
  public static final int parking_card_bottom_btn = 0x7f080a0e;
  public static final int parking_card_img_default_view = 0x7f080a0f;
  public static final int parking_gps_hint = 0x7f080a10;
  public static final int parking_photo_default_img = 0x7f080a11;
  public static final int parking_pic_detial_titlebar = 0x7f080a12;
  public static final int parking_time_distance_info = 0x7f080a13;
  /**
   * parking_weidget_guide_card_open (0x7f080a14) and parking_weidget_guide_card_title (0x7f080a15)
   * are spelled weidget, while later fields use widget. parking_widget_guide_card_open_vbtn
   * (0x7f080a1c) is therefore a different constant from parking_weidget_guide_card_open, eight
   * numbers higher.
   */
  public static final int parking_weidget_guide_card_open = 0x7f080a14;
  public static final int parking_weidget_guide_card_title = 0x7f080a15;
  public static final int parking_widget_dynamic_guide_card_container = 0x7f080a16;
  public static final int parking_widget_dynamic_guide_card_content = 0x7f080a17;
  public static final int parking_widget_dynamic_guide_card_open = 0x7f080a18;
  public static final int parking_widget_dynamic_guide_card_title = 0x7f080a19;
  public static final int parking_widget_guide_card_container = 0x7f080a1a;
  public static final int parking_widget_guide_card_content = 0x7f080a1b;
  public static final int parking_widget_guide_card_open_vbtn = 0x7f080a1c;
  /**
   * part_cover_landscape and part_cover_portrait close the second run at 0x7f080a1d and
   * 0x7f080a1e.
   */
  public static final int part_cover_landscape = 0x7f080a1d;
  /**
   * Last value in the class. Since 0x7f080a1e − 0x7f08089b = 0x183 = 387, the second run holds 388
   * fields with no gaps or repeats. 0x7f080a1f is the next number not used here, just as
   * 0x7f0906da is for the first run.
   */
  public static final int part_cover_portrait = 0x7f080a1e;
}
