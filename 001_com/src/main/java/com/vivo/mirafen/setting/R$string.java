/*
 * Holds compile-time int constants that name Android string resources, one field per string, in
 * the form the Android resource tools generate for the string type of an R class. A caller refers
 * to a string by naming a field here and can pass the int to a lookup such as
 * Resources.getString(int), which returns the text for the current locale and configuration. There
 * is no logic and no mutable state: every member is a static final int with a literal initializer,
 * so each is a constant variable that javac copies into any class reading it. Changing a value
 * here therefore has no effect on already compiled callers until they are rebuilt.
 */
package com.vivo.mirafen.setting;

/**
 * Declared final so it cannot be subclassed; all members are static, so nothing needs an instance
 * even though the implicit public no-argument constructor still allows one to be made. Each value
 * follows the resource ID layout 0xPPTTEEEE: the top byte is the package, the next byte is the
 * resource type, and the low 16 bits are the entry index. Every field here shares the prefix
 * 0x7f11, so only the entry part tells them apart. Because the top byte is 0x7f, below 0x80, every
 * value is a positive int.
 */
public final class R$string {

    /**
     * This field is out of value order. Its ID, 0x7f1107af, falls between open_notifications
     * (0x7f1107ae) and operation_brand_ad_title (0x7f1107b0) further down, so the order of fields
     * in the class says nothing about the order of their IDs. Decoded, the entry part is 0x07af =
     * 7*256 + 175 = 1967. The whole value in decimal is 0x7f110000 + 1967 = 2131820544 + 1967 =
     * 2131822511.
     */
    public static final int open_source_software_declaration = 0x7f1107af;
    /**
     * Taken from here to the end of the class, the values strictly ascend. The entry part of this
     * one is 0x0788 = 1792 + 136 = 1928, the lowest in the class. The highest is 0x0907 = 2311, on
     * the last field. Together with the field above, the 350 fields hold 350 distinct values
     * within a span of 384 entry slots.
     */
    public static final int not_recommend_dialog_main_description_app = 0x7f110788;
    public static final int not_recommend_dialog_main_description_service = 0x7f110789;
    public static final int not_recommend_dialog_sub_description = 0x7f11078a;
    public static final int not_recommend_dialog_sub_description_new = 0x7f11078b;
    public static final int not_recommend_long_description = 0x7f11078c;
    public static final int not_recommend_short_description = 0x7f11078d;
    public static final int not_recommend_this_app = 0x7f11078e;
    public static final int not_recommend_this_service = 0x7f11078f;
    /**
     * Consecutive fields do not always differ by one. This value is 0x7f110790, the next is
     * 0x7f110791, but note at 0x7f110795 is followed by 0x7f110797. Code must never derive one
     * string's ID by adding an offset to another field; it has to name the field it wants.
     */
    public static final int not_recommend_widget = 0x7f110790;
    public static final int not_save = 0x7f110791;
    public static final int not_set = 0x7f110792;
    public static final int not_support_add_same_widget = 0x7f110793;
    public static final int not_support_related_services = 0x7f110794;
    public static final int note = 0x7f110795;
    public static final int notify_channel_name_no_translate = 0x7f110797;
    public static final int notranslate_international_airport = 0x7f110798;
    /**
     * These two IDs sit side by side at 0x7f110799 and 0x7f11079a. Each is only an int key; the
     * text it resolves to, and any format arguments that text expects, are not fixed by this
     * class. Resources.getString(int, Object...) fills format specifiers if the resolved text
     * contains them.
     */
    public static final int num_a_hundred_million = 0x7f110799;
    public static final int num_ten_thousand = 0x7f11079a;
    public static final int one_button_start = 0x7f11079b;
    public static final int one_month_ahead = 0x7f11079c;
    public static final int one_month_backward = 0x7f11079d;
    public static final int one_step_authorization = 0x7f11079e;
    /**
     * Being a constant variable, a field like this can appear as a case label in a switch over an
     * int. javac then checks at compile time that no two labels in that switch share a value. The
     * 350 values here are distinct, so any set of these fields can label the cases of one switch.
     */
    public static final int open = 0x7f11079f;
    public static final int open_mirafen = 0x7f1107a0;
    public static final int open_hots_news = 0x7f1107a1;
    public static final int open_jovi_function = 0x7f1107a2;
    public static final int open_jovi_function_new = 0x7f1107a3;
    public static final int open_jovi_schedule = 0x7f1107a4;
    public static final int open_jovi_schedule_function = 0x7f1107a5;
    public static final int open_jovi_schedule_function_new = 0x7f1107a6;
    public static final int open_jovi_schedule_new = 0x7f1107a7;
    public static final int open_jovi_schedule_tips = 0x7f1107a8;
    public static final int open_link = 0x7f1107a9;
    public static final int open_location_service = 0x7f1107aa;
    public static final int open_location_service_dialog_msg = 0x7f1107ab;
    public static final int open_nofify_switch_info = 0x7f1107ac;
    public static final int open_nofify_switch_worldcup_info = 0x7f1107ad;
    /**
     * open_notifications is 0x7f1107ae, one below the out-of-order field at the top of the class.
     * After it the sequence resumes at 0x7f1107b0 on the next line.
     */
    public static final int open_notifications = 0x7f1107ae;
    /**
     * From 0x7f1107b0 this field jumps to 0x7f1107b4 on the next line. That field jumps again to
     * 0x7f1107b8, so these two are each four apart.
     */
    public static final int operation_brand_ad_title = 0x7f1107b0;
    public static final int operation_card_ignore_text = 0x7f1107b4;
    /**
     * The five fields starting here are consecutive, 0x7f1107b8 through 0x7f1107bc. The run
     * continues without a break to operation_vision_window_tt_title at 0x7f1107e2. That covers
     * 0x7e2 - 0x7b8 + 1 = 43 values on the 43 lines from here to there.
     */
    public static final int operation_douyin_live_ad_category_other = 0x7f1107b8;
    public static final int operation_douyin_live_ad_coupon_text1 = 0x7f1107b9;
    public static final int operation_douyin_live_ad_coupon_text2 = 0x7f1107ba;
    public static final int operation_douyin_live_ad_enter = 0x7f1107bb;
    public static final int operation_douyin_live_ad_title = 0x7f1107bc;
    public static final int operation_game_center_title = 0x7f1107bd;
    public static final int operation_head_title = 0x7f1107be;
    public static final int operation_hot_app_title = 0x7f1107bf;
    public static final int operation_hot_news_intro = 0x7f1107c0;
    public static final int operation_hot_news_title = 0x7f1107c1;
    public static final int operation_ignore_this_card_string = 0x7f1107c2;
    public static final int operation_intimate_service_intro = 0x7f1107c3;
    public static final int operation_intimate_service_title = 0x7f1107c4;
    public static final int operation_mini_game_banner_title = 0x7f1107c5;
    public static final int operation_mini_game_more = 0x7f1107c6;
    public static final int operation_mini_game_open_btn = 0x7f1107c7;
    public static final int operation_mini_game_recommend_desc = 0x7f1107c8;
    public static final int operation_novel_intro = 0x7f1107c9;
    public static final int operation_novel_title = 0x7f1107ca;
    public static final int operation_popular_app_intro = 0x7f1107cb;
    public static final int operation_popular_app_title = 0x7f1107cc;
    public static final int operation_premium_brands_intro = 0x7f1107cd;
    public static final int operation_premium_brands_title = 0x7f1107ce;
    /**
     * Names ending in talkback or pattern are still plain int keys. Whether the text takes format
     * arguments is decided by the resource text the key resolves to, not by anything in this
     * field.
     */
    public static final int operation_setting_talkback_pattern = 0x7f1107cf;
    public static final int operation_settings = 0x7f1107d0;
    public static final int operation_short_video_hot_ranks = 0x7f1107d1;
    public static final int operation_short_video_intro = 0x7f1107d2;
    public static final int operation_short_video_news = 0x7f1107d3;
    public static final int operation_short_video_recommend = 0x7f1107d4;
    public static final int operation_short_video_search = 0x7f1107d5;
    public static final int operation_short_video_title = 0x7f1107d6;
    public static final int operation_switch_intro_fold = 0x7f1107d7;
    public static final int operation_switch_intro_for_fold = 0x7f1107d8;
    public static final int operation_switch_intro_summary = 0x7f1107d9;
    public static final int operation_switch_intro_support_widget = 0x7f1107da;
    public static final int operation_switch_intro_support_widget_new = 0x7f1107db;
    public static final int operation_switch_intro_un_support_widget = 0x7f1107dc;
    public static final int operation_time_news_intro = 0x7f1107dd;
    public static final int operation_time_news_title = 0x7f1107de;
    public static final int operation_vision_window_rb_intro = 0x7f1107df;
    public static final int operation_vision_window_rb_title = 0x7f1107e0;
    public static final int operation_vision_window_tt_intro = 0x7f1107e1;
    public static final int operation_vision_window_tt_title = 0x7f1107e2;
    /**
     * or is 0x7f1107e3 and original_text is 0x7f1107e5, two apart. That is another spot where
     * stepping by one from a neighbouring field would land on a value no field here holds.
     */
    public static final int or = 0x7f1107e3;
    public static final int original_text = 0x7f1107e5;
    /**
     * The thirteen torviria fields from here through torviria_checkbox_accessibility_part_rom13_0
     * run without a break from 0x7f1107e6 to 0x7f1107f2. As a check, 0x7f2 - 0x7e6 + 1 = 12 + 1 =
     * 13, matching the thirteen lines.
     */
    public static final int torviria_accessibility_button_name = 0x7f1107e6;
    public static final int torviria_accessibility_download_complete = 0x7f1107e7;
    public static final int torviria_accessibility_download_pause_talkback = 0x7f1107e8;
    public static final int torviria_accessibility_download_resume_talkback = 0x7f1107e9;
    public static final int torviria_accessibility_download_state = 0x7f1107ea;
    public static final int torviria_accessibility_downloading = 0x7f1107eb;
    public static final int torviria_accessibility_selection_select_state = 0x7f1107ec;
    public static final int torviria_accessibility_selection_select_talkback = 0x7f1107ed;
    public static final int torviria_accessibility_selection_switch_talkback = 0x7f1107ee;
    public static final int torviria_accessibility_selection_unselect = 0x7f1107ef;
    public static final int torviria_accessibility_selection_unselect_state = 0x7f1107f0;
    public static final int torviria_checkbox_accessibility_all_selected_rom13_0 = 0x7f1107f1;
    public static final int torviria_checkbox_accessibility_part_rom13_0 = 0x7f1107f2;
    /**
     * This field jumps eight, from 0x7f1107f2 to 0x7f1107fa. The eight fields from here run to
     * 0x7f110801. Between 0x7f1107ff and 0x7f110800 the entry part carries from 0x07ff to 0x0800
     * inside its low 16 bits. The package and type bytes stay at 0x7f and 0x11, so the carry does
     * not change the type.
     */
    public static final int torviria_sheet_behaviors_rom14_0 = 0x7f1107fa;
    public static final int torviria_sheet_collapse_state_rom14_0 = 0x7f1107fb;
    public static final int torviria_sheet_drag_view_roledescription_rom14_0 = 0x7f1107fc;
    public static final int torviria_sheet_expand_state_rom14_0 = 0x7f1107fd;
    public static final int torviria_sheet_half_expand_state_rom14_0 = 0x7f1107fe;
    public static final int torviria_sheet_state_change_to_collapse_rom14_0 = 0x7f1107ff;
    public static final int torviria_sheet_state_change_to_expan_rom14_0 = 0x7f110800;
    public static final int torviria_sheet_state_change_to_half_expan_rom14_0 = 0x7f110801;
    /**
     * The value jumps from 0x7f110801 to 0x7f11080d here. The next three fields follow directly at
     * 0x7f11080e through 0x7f110810.
     */
    public static final int torviria_vbadgedrawable_max_number_suffix_rom14_0 = 0x7f11080d;
    public static final int torviria_vfeedback_menu_selected_rom16_0 = 0x7f11080e;
    public static final int torviria_vindex_role_description_rom13_5 = 0x7f11080f;
    public static final int torviria_vindex_selected = 0x7f110810;
    public static final int torviria_vindex_selected_special_symbols = 0x7f110811;
    public static final int torviria_vsearchview_accessibility_edit_rom13_0 = 0x7f110812;
    public static final int torviria_vsearchview_accessibility_empty_rom13_0 = 0x7f110813;
    public static final int torviria_vtablayout_item_long_click = 0x7f110814;
    public static final int torviria_vtablayout_item_select = 0x7f110815;
    public static final int torviria_vtablayout_item_unselect = 0x7f110816;
    /**
     * This value is 0x7f110818, two above torviria_vtablayout_item_unselect at 0x7f110816.
     * other_settings then continues at 0x7f11081a, again two apart.
     */
    public static final int torviria_vtipspopupwindow_dismiss_action_rom14_0 = 0x7f110818;
    public static final int torviria_vtoolbar_accessibility_back_rom14_0 = 0x7f110819;
    /**
     * other_settings, others and override_local_data take 0x7f11081a, 0x7f11081b and 0x7f11081c.
     * The parking fields follow straight on from 0x7f11081d.
     */
    public static final int other_settings = 0x7f11081a;
    public static final int others = 0x7f11081b;
    public static final int override_local_data = 0x7f11081c;
    /**
     * The sixteen parking fields from here through parking_widget_guide_title run from 0x7f11081d
     * to 0x7f11082c. As a check, 0x82c - 0x81d + 1 = 15 + 1 = 16, matching the sixteen lines.
     * Suffixes such as _OS50 are part of the field name and must be written exactly as shown; Java
     * names are case-sensitive.
     */
    public static final int parking = 0x7f11081d;
    public static final int parking_assistant = 0x7f11081e;
    public static final int parking_card_btn_location_area = 0x7f11081f;
    public static final int parking_card_btn_modify_loc = 0x7f110820;
    public static final int parking_card_btn_net_area = 0x7f110821;
    public static final int parking_card_change_location = 0x7f110822;
    public static final int parking_card_detial_empty_hint = 0x7f110823;
    public static final int parking_card_larger_view = 0x7f110824;
    public static final int parking_card_location_offset_hint = 0x7f110825;
    public static final int parking_card_modify_location = 0x7f110826;
    public static final int parking_card_select_pic = 0x7f110827;
    public static final int parking_card_talk_back_content = 0x7f110828;
    public static final int parking_card_talk_back_content_OS50 = 0x7f110829;
    public static final int parking_widget_dynamic_guide_title = 0x7f11082a;
    public static final int parking_widget_guide_card_talkback_content_description = 0x7f11082b;
    public static final int parking_widget_guide_title = 0x7f11082c;
    public static final int passenger_code = 0x7f11082d;
    public static final int password_toggle_content_description = 0x7f11082e;
    /**
     * The four path_password fields take 0x7f11082f to 0x7f110832. Like every field here, each is
     * only a lookup key; what kind of text it resolves to is decided by the resource data, not by
     * this class.
     */
    public static final int path_password_eye = 0x7f11082f;
    public static final int path_password_eye_mask_strike_through = 0x7f110830;
    public static final int path_password_eye_mask_visible = 0x7f110831;
    public static final int path_password_strike_through = 0x7f110832;
    public static final int pay_code = 0x7f110833;
    public static final int performance = 0x7f110834;
    /**
     * The thirty permanent fields from here through permanent_world_clock_talkback_remove run from
     * 0x7f110835 to 0x7f110852. As a check, 0x852 - 0x835 + 1 = 29 + 1 = 30, matching the thirty
     * lines.
     */
    public static final int permanent_calculator_talkback = 0x7f110835;
    public static final int permanent_calculator_talkback_editor_empty = 0x7f110836;
    public static final int permanent_calculator_talkback_editor_new = 0x7f110837;
    public static final int permanent_calculator_talkback_equal = 0x7f110838;
    public static final int permanent_calculator_talkback_percent = 0x7f110839;
    public static final int permanent_calender_talkback = 0x7f11083a;
    public static final int permanent_calender_talkback_ahead = 0x7f11083b;
    public static final int permanent_calender_talkback_back = 0x7f11083c;
    public static final int permanent_card_talkback_more = 0x7f11083d;
    public static final int permanent_card_talkback_my_car = 0x7f11083e;
    public static final int permanent_countdown_day_talkback = 0x7f11083f;
    public static final int permanent_health_card_talkback_frame = 0x7f110840;
    public static final int permanent_list_talkback_empty = 0x7f110841;
    public static final int permanent_realtime_bus_talkback = 0x7f110842;
    public static final int permanent_schedule_card_talkback = 0x7f110843;
    public static final int permanent_schedule_card_talkback_authorized = 0x7f110844;
    public static final int permanent_schedule_talkback_click_tip = 0x7f110845;
    public static final int permanent_schedule_talkback_expand = 0x7f110846;
    public static final int permanent_schedule_talkback_fold = 0x7f110847;
    public static final int permanent_screentime_talkback = 0x7f110848;
    public static final int permanent_service_setting_activity_drag_sort_talkback = 0x7f110849;
    public static final int permanent_word_card_talkback = 0x7f11084a;
    public static final int permanent_word_card_talkback_en_voice = 0x7f11084b;
    public static final int permanent_word_card_talkback_specify_lexicon = 0x7f11084c;
    public static final int permanent_word_card_talkback_us_voice = 0x7f11084d;
    public static final int permanent_world_clock_talkback = 0x7f11084e;
    public static final int permanent_world_clock_talkback_add = 0x7f11084f;
    public static final int permanent_world_clock_talkback_click_tip = 0x7f110850;
    public static final int permanent_world_clock_talkback_empty = 0x7f110851;
    public static final int permanent_world_clock_talkback_remove = 0x7f110852;
    /**
     * The fifty-one permission fields from here through permission_use_basic_function_title run
     * from 0x7f110853 to 0x7f110885. As a check, 0x885 - 0x853 = 0x32 = 50, plus one gives 51,
     * matching the lines.
     */
    public static final int permission_bluetooth_tip = 0x7f110853;
    public static final int permission_bluetooth_tip_os4 = 0x7f110854;
    public static final int permission_calendar_detail = 0x7f110855;
    public static final int permission_calendar_setting_tip = 0x7f110856;
    public static final int permission_calendar_title = 0x7f110857;
    public static final int permission_contact_detail = 0x7f110858;
    public static final int permission_contact_detail_os50 = 0x7f110859;
    public static final int permission_contact_title = 0x7f11085a;
    public static final int permission_device_info_detail = 0x7f11085b;
    public static final int permission_device_info_detail_os50 = 0x7f11085c;
    public static final int permission_device_info_title = 0x7f11085d;
    public static final int permission_exit_application = 0x7f11085e;
    public static final int permission_mirafen_privacy_policy_msg1 = 0x7f11085f;
    public static final int permission_mirafen_privacy_policy_msg2 = 0x7f110860;
    public static final int permission_location_detail = 0x7f110861;
    public static final int permission_location_title = 0x7f110862;
    public static final int permission_name_account = 0x7f110863;
    public static final int permission_name_account_usage = 0x7f110864;
    public static final int permission_name_calendar = 0x7f110865;
    public static final int permission_name_calendar_usage = 0x7f110866;
    public static final int permission_name_location = 0x7f110867;
    public static final int permission_name_location_usage = 0x7f110868;
    public static final int permission_name_phone = 0x7f110869;
    public static final int permission_name_phone_usage = 0x7f11086a;
    public static final int permission_name_storage = 0x7f11086b;
    public static final int permission_name_storage_usage = 0x7f11086c;
    public static final int permission_nearby_device = 0x7f11086d;
    public static final int permission_nearby_device_content = 0x7f11086e;
    public static final int permission_only_read_phone_detail = 0x7f11086f;
    public static final int permission_option_explain_new_v2 = 0x7f110870;
    public static final int permission_option_explain_v2_new = 0x7f110871;
    public static final int permission_option_title = 0x7f110872;
    public static final int permission_phone_detail = 0x7f110873;
    public static final int permission_phone_title = 0x7f110874;
    public static final int permission_storage_applet_tip = 0x7f110875;
    public static final int permission_storage_detail = 0x7f110876;
    public static final int permission_storage_detail_card = 0x7f110877;
    public static final int permission_storage_detail_pic = 0x7f110878;
    public static final int permission_storage_setting_tip = 0x7f110879;
    public static final int permission_storage_setting_tip_new = 0x7f11087a;
    public static final int permission_storage_setting_tip_os4 = 0x7f11087b;
    public static final int permission_storage_summary = 0x7f11087c;
    public static final int permission_storage_title = 0x7f11087d;
    public static final int permission_storage_title_ard13 = 0x7f11087e;
    public static final int permission_use_all_function_desc_imei_new = 0x7f11087f;
    public static final int permission_use_all_function_desc_new = 0x7f110880;
    public static final int permission_use_all_function_desc_os50_new = 0x7f110881;
    public static final int permission_use_all_function_title = 0x7f110882;
    public static final int permission_use_basic_function_desc_imei_new = 0x7f110883;
    public static final int permission_use_basic_function_desc_new = 0x7f110884;
    public static final int permission_use_basic_function_title = 0x7f110885;
    /**
     * The four permlab fields take 0x7f110886 to 0x7f110889. They are ordinary string IDs of the
     * same type 0x11 as every other field here. Any use of them as labels depends on code that
     * reads them, not on anything in this class.
     */
    public static final int permlab_read_settings = 0x7f110886;
    public static final int permlab_read_token = 0x7f110887;
    public static final int permlab_write_settings = 0x7f110888;
    public static final int permlab_write_token = 0x7f110889;
    /**
     * No field here has the value 0. Resources.ID_NULL, which is 0, can therefore serve as a "no
     * string" marker without colliding with any of these IDs.
     */
    public static final int personalized_recommend_opened_toast = 0x7f11088a;
    public static final int personalized_recommend_tips = 0x7f11088b;
    public static final int pick_photo_from_album_text = 0x7f11088c;
    public static final int pick_photo_text = 0x7f11088d;
    public static final int pick_up_the_item_text = 0x7f11088e;
    public static final int play_next_hint_text = 0x7f11088f;
    public static final int play_now = 0x7f110890;
    public static final int player_guide_brightness_adjust_guide = 0x7f110891;
    public static final int player_guide_double_click_guide = 0x7f110892;
    public static final int player_guide_long_pressed_guide = 0x7f110893;
    public static final int player_guide_progress_adjust_guide = 0x7f110894;
    public static final int player_guide_volume_adjust_guide = 0x7f110895;
    public static final int please_bind_tongcheng_service = 0x7f110896;
    public static final int pm_no_translate = 0x7f110897;
    public static final int post_express = 0x7f110898;
    public static final int post_express_respons_dialog = 0x7f110899;
    public static final int preference_copied = 0x7f11089a;
    public static final int preinstall_card_rpk_name_no_translate = 0x7f11089b;
    /**
     * This value is 0x7f11089c and previous_one on the next line is 0x7f11089e. That is another
     * two-apart step inside an otherwise consecutive stretch.
     */
    public static final int preinstall_card_title_no_translate = 0x7f11089c;
    public static final int previous_one = 0x7f11089e;
    public static final int prompt = 0x7f11089f;
    public static final int public_wlan = 0x7f1108a0;
    public static final int push_notify_des_1 = 0x7f1108a1;
    public static final int push_notify_des_2 = 0x7f1108a2;
    public static final int qf_bus_card_name = 0x7f1108a3;
    public static final int qf_guard_card_name = 0x7f1108a4;
    public static final int qf_ied_name = 0x7f1108a5;
    /**
     * qf_ied_name is 0x7f1108a5 and this field is 0x7f1108a8, three apart. After that the run
     * continues one by one up to 0x7f1108b1.
     */
    public static final int qf_new_tips = 0x7f1108a8;
    public static final int qf_vivo_pay_name = 0x7f1108a9;
    public static final int qs_exit_edit_confirm_msg = 0x7f1108aa;
    public static final int qs_install_the_latest_version = 0x7f1108ab;
    public static final int qs_is_removed = 0x7f1108ac;
    public static final int qs_manage_icon_text = 0x7f1108ad;
    public static final int qs_network_abnormal_check_connections = 0x7f1108ae;
    public static final int qs_recommend_service = 0x7f1108af;
    public static final int qs_update_the_latest_version = 0x7f1108b0;
    public static final int quick_function_activity_has_expired = 0x7f1108b1;
    /**
     * The value resumes at 0x7f1108b3 after 0x7f1108b1 on the line above. Further down the section
     * the same two-apart steps occur at 0x7f1108b9 to 0x7f1108bb, at 0x7f1108bd to 0x7f1108bf, and
     * at 0x7f1108c3 to 0x7f1108c5.
     */
    public static final int quick_function_alipay_install_hint_for_paycode = 0x7f1108b3;
    public static final int quick_function_alipay_install_hint_for_scan = 0x7f1108b4;
    public static final int quick_function_alipay_install_hint_message = 0x7f1108b5;
    public static final int quick_function_alipay_install_title = 0x7f1108b6;
    public static final int quick_function_app_install_hint = 0x7f1108b7;
    public static final int quick_function_card_empty_hint = 0x7f1108b8;
    public static final int quick_function_card_empty_to_add = 0x7f1108b9;
    public static final int quick_function_flash_light = 0x7f1108bb;
    public static final int quick_function_layout_already_added_hint = 0x7f1108bc;
    public static final int quick_function_layout_already_added_title = 0x7f1108bd;
    public static final int quick_function_layout_to_add_title = 0x7f1108bf;
    public static final int quick_function_railway_install_hint_message = 0x7f1108c0;
    public static final int quick_function_railway_install_title = 0x7f1108c1;
    public static final int quick_function_setting_added_full_hint = 0x7f1108c2;
    public static final int quick_function_setting_more_app = 0x7f1108c3;
    /**
     * From here the quick_function, quick_game and quick_service fields climb one by one from
     * 0x7f1108c5. They reach 0x7f1108f3 at quick_services_title_new. As a check, 0x8f3 - 0x8c5 + 1
     * = 46 + 1 = 47 values on those 47 lines.
     */
    public static final int quick_function_title_alipay_bus_code = 0x7f1108c5;
    public static final int quick_function_title_alipay_paycode = 0x7f1108c6;
    public static final int quick_function_title_alipay_scan = 0x7f1108c7;
    public static final int quick_function_title_calculator = 0x7f1108c8;
    public static final int quick_function_title_camera_question = 0x7f1108c9;
    public static final int quick_function_title_nfcpay_paycode = 0x7f1108ca;
    public static final int quick_function_title_paypass_scan = 0x7f1108cb;
    public static final int quick_function_title_super_screenshot = 0x7f1108cc;
    public static final int quick_function_title_voice_translate = 0x7f1108cd;
    public static final int quick_function_title_voice_translator = 0x7f1108ce;
    public static final int quick_function_title_wechat_bus_code = 0x7f1108cf;
    public static final int quick_function_title_wechat_paycode = 0x7f1108d0;
    public static final int quick_function_title_wechat_scan = 0x7f1108d1;
    public static final int quick_function_vivo_recognition = 0x7f1108d2;
    public static final int quick_function_wechat_install_hint_for_scan = 0x7f1108d3;
    public static final int quick_function_wechat_install_hint_message = 0x7f1108d4;
    public static final int quick_function_wechat_install_title = 0x7f1108d5;
    public static final int quick_function_wechat_intall_hint_for_buscode = 0x7f1108d6;
    public static final int quick_function_wechat_intall_hint_for_paycode = 0x7f1108d7;
    public static final int quick_game_card_title = 0x7f1108d8;
    public static final int quick_mini_game = 0x7f1108d9;
    public static final int quick_service_card_talkback = 0x7f1108da;
    public static final int quick_service_card_title = 0x7f1108db;
    public static final int quick_service_card_title_edit = 0x7f1108dc;
    public static final int quick_service_category_life_service = 0x7f1108dd;
    public static final int quick_service_category_quick_function = 0x7f1108de;
    public static final int quick_service_icon_add = 0x7f1108df;
    public static final int quick_service_icon_remove = 0x7f1108e0;
    public static final int quick_service_offline_pop_text = 0x7f1108e1;
    public static final int quick_service_operation = 0x7f1108e2;
    public static final int quick_service_setting_activity_edit_btn_talkback = 0x7f1108e3;
    public static final int quick_service_setting_pattern = 0x7f1108e4;
    public static final int quick_service_setting_service_content = 0x7f1108e5;
    public static final int quick_service_setting_service_content_edit = 0x7f1108e6;
    public static final int quick_service_switch_describe_new_version = 0x7f1108e7;
    /**
     * Fields that differ only by a word, such as quick_services here and quick_services_title_new
     * at 0x7f1108f3, are separate keys with separate values. Code must reference the exact name
     * whose text it needs.
     */
    public static final int quick_services = 0x7f1108e8;
    public static final int quick_services_card_empty_hint = 0x7f1108e9;
    public static final int quick_services_card_empty_to_add = 0x7f1108ea;
    public static final int quick_services_setting_added_full_hint = 0x7f1108eb;
    public static final int quick_services_setting_added_full_hint_other = 0x7f1108ec;
    public static final int quick_services_setting_already_added_hint = 0x7f1108ed;
    public static final int quick_services_setting_complete_text = 0x7f1108ee;
    public static final int quick_services_setting_edit_text = 0x7f1108ef;
    public static final int quick_services_setting_more_services = 0x7f1108f0;
    public static final int quick_services_setting_remove_last_hint = 0x7f1108f1;
    public static final int quick_services_setting_resident_services = 0x7f1108f2;
    public static final int quick_services_title_new = 0x7f1108f3;
    /**
     * The three railway fields take 0x7f1108f4 to 0x7f1108f6. read_tips follows at 0x7f1108f7,
     * leading straight into the realtime bus fields.
     */
    public static final int railway_tips_auth = 0x7f1108f4;
    public static final int railway_tips_sub = 0x7f1108f5;
    public static final int railway_update_top_tips = 0x7f1108f6;
    public static final int read_tips = 0x7f1108f7;
    /**
     * The sixteen realtime bus fields from here to the end run from 0x7f1108f8 to 0x7f110907. As a
     * check, 0x907 - 0x8f8 + 1 = 15 + 1 = 16, matching the sixteen lines.
     */
    public static final int realtime_bus_arrival = 0x7f1108f8;
    public static final int realtime_bus_bus_line_change = 0x7f1108f9;
    public static final int realtime_bus_bus_station_change = 0x7f1108fa;
    public static final int realtime_bus_change_direction = 0x7f1108fb;
    public static final int realtime_bus_change_direction_successfully = 0x7f1108fc;
    public static final int realtime_bus_choose_surrounding_station = 0x7f1108fd;
    public static final int realtime_bus_first_not_start = 0x7f1108fe;
    public static final int realtime_bus_last_pass = 0x7f1108ff;
    public static final int realtime_bus_left_station = 0x7f110900;
    public static final int realtime_bus_locate_exception = 0x7f110901;
    public static final int realtime_bus_more_bus_info = 0x7f110902;
    public static final int realtime_bus_nearest_station = 0x7f110903;
    public static final int realtime_bus_network_exception = 0x7f110904;
    public static final int realtime_bus_next_station = 0x7f110905;
    public static final int realtime_bus_no_data = 0x7f110906;
    /**
     * This is the highest value in the class: entry 0x0907 = 2304 + 7 = 2311. In decimal the whole
     * value is 2131820544 + 2311 = 2131822855. Its difference from the lowest ID, 0x7f110788, is
     * 383.
     */
    public static final int realtime_bus_not_open = 0x7f110907;

}
