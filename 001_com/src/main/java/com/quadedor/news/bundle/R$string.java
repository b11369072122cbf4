/*
 * Holds a flat table of int constants, one per named string entry, with no methods, no mutable
 * state and no logic of its own. Every field is public static final and set from a literal, so
 * each is a compile-time constant that other classes read directly by name. The only constructor
 * is private and never called, so the class is never created and serves purely as a namespace. The
 * values rise strictly from the first field to the last, so no two names share an int. Names sit
 * in runs by prefix, and the runs follow the numeric order.
 */
package com.quadedor.news.bundle;

/**
 * Being final, the class cannot be extended. Together with the private constructor at the end,
 * this leaves the static fields as the only way to use it.
 */
public final class R$string {
  /**
   * This field and every other one is a constant variable, so Java copies its literal into each
   * class that reads it. A caller built earlier keeps 2131820550 until it is rebuilt, even if the
   * number here changes. For the same reason, these fields are legal as switch case labels, and
   * since no two values are equal, such a switch never hits a duplicate-label error.
   */
  public static final int abc_action_bar_home_description = 2131820550;

  /**
   * The abc_ run has no gaps. It starts at 2131820550 and ends with
   * abc_toolbar_collapse_description at 2131820576. That is 2131820576 - 2131820550 + 1 = 27
   * fields, one per declared name from here down to that line.
   */
  public static final int abc_action_bar_up_description = 2131820551;

  public static final int abc_action_menu_overflow_description = 2131820552;

  public static final int abc_action_mode_done = 2131820553;

  public static final int abc_activity_chooser_view_see_all = 2131820554;

  public static final int abc_activitychooserview_choose_application = 2131820555;

  public static final int abc_capital_off = 2131820556;

  public static final int abc_capital_on = 2131820557;

  public static final int abc_menu_alt_shortcut_label = 2131820558;

  public static final int abc_menu_ctrl_shortcut_label = 2131820559;

  public static final int abc_menu_delete_shortcut_label = 2131820560;

  public static final int abc_menu_enter_shortcut_label = 2131820561;

  public static final int abc_menu_function_shortcut_label = 2131820562;

  public static final int abc_menu_meta_shortcut_label = 2131820563;

  public static final int abc_menu_shift_shortcut_label = 2131820564;

  public static final int abc_menu_space_shortcut_label = 2131820565;

  public static final int abc_menu_sym_shortcut_label = 2131820566;

  public static final int abc_prepend_shortcut_label = 2131820567;

  public static final int abc_search_hint = 2131820568;

  public static final int abc_searchview_description_clear = 2131820569;

  public static final int abc_searchview_description_query = 2131820570;

  public static final int abc_searchview_description_search = 2131820571;

  public static final int abc_searchview_description_submit = 2131820572;

  public static final int abc_searchview_description_voice = 2131820573;

  public static final int abc_shareactionprovider_share_with = 2131820574;

  public static final int abc_shareactionprovider_share_with_application = 2131820575;

  public static final int abc_toolbar_collapse_description = 2131820576;

  /**
   * The value jumps from 2131820576 to 2131820679, a step of 103. No field in this class holds any
   * of the 102 ints in between. Any new field must still keep the values distinct from all those
   * already listed.
   */
  public static final int app_name = 2131820679;

  /**
   * This value, 2131820700, is again above its predecessor. Strict ascending order holds across
   * every field in the class, which is what makes each int map back to exactly one name here.
   */
  public static final int appbar_scrolling_view_behavior = 2131820700;

  /**
   * These two values are consecutive, 2131820757 and 2131820758. In contrast, the step from the
   * previous field at 2131820700 is 57.
   */
  public static final int bottom_sheet_behavior = 2131820757;

  public static final int bottomsheet_action_expand_halfway = 2131820758;

  /**
   * The three character_counter_ fields take the adjacent values 2131820920, 2131820921 and
   * 2131820922. Their shared prefix matches the fact that they sit together in the numbering.
   */
  public static final int character_counter_content_description = 2131820920;

  public static final int character_counter_overflowed_content_description = 2131820921;

  public static final int character_counter_pattern = 2131820922;

  /**
   * chip_text, clear_text_end_icon_content_description and the fields that follow through
   * item_view_role_description each sit in their own position with gaps around them. For example,
   * 2131820931 to 2131820944 is a step of 13, and 2131820944 to 2131821235 is a step of 291.
   */
  public static final int chip_text = 2131820931;

  public static final int clear_text_end_icon_content_description = 2131820944;

  public static final int error_icon_content_description = 2131821235;

  public static final int exposed_dropdown_menu_content_description = 2131821247;

  public static final int fab_transformation_scrim_behavior = 2131821296;

  public static final int fab_transformation_sheet_behavior = 2131821297;

  public static final int hide_bottom_view_on_scroll_behavior = 2131821571;

  public static final int icon_content_description = 2131821580;

  public static final int indeterminate_acc_def_desc = 2131821601;

  public static final int indeterminate_acc_desc = 2131821602;

  public static final int item_view_role_description = 2131821612;

  /**
   * A single unbroken run of kn_ prefixed fields starts here at 2131821806 and goes through
   * kn_sdk_ad_string_look_detail at 2131821904. That is 2131821904 - 2131821806 + 1 = 99 fields,
   * each one above the last.
   */
  public static final int kn_ad_download_fail = 2131821806;

  public static final int kn_ad_download_pause = 2131821807;

  public static final int kn_ad_download_pause_download = 2131821808;

  public static final int kn_ad_promote_default_txt = 2131821809;

  public static final int kn_ad_string_ad_more = 2131821810;

  public static final int kn_ad_string_app_score = 2131821811;

  public static final int kn_ad_string_detail = 2131821812;

  /**
   * The long name makes no difference to the value. This field is simply the next int in the
   * kn_ad_ sequence, 2131821813, one above kn_ad_string_detail.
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
   * The kn_base_ fields continue straight on from the kn_ad_ fields: 2131821849 is followed by
   * 2131821850 with no gap. The kn_base_ run ends at 2131821867, which makes 18 fields.
   */
  public static final int kn_base_default_login_name = 2131821850;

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
   * The kn_news_ run also continues without a gap, from 2131821868 to 2131821903. That is
   * 2131821903 - 2131821868 + 1 = 36 fields, all consecutive.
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
   * This field at 2131821904 closes the kn_ run, exactly one above kn_news_vulgar_pornography.
   */
  public static final int kn_sdk_ad_string_look_detail = 2131821904;

  /**
   * The m3_ run spans 2131821939 to 2131821963, 25 consecutive fields. It follows a step of 35
   * from the end of the kn_ run at 2131821904.
   */
  public static final int m3_ref_typeface_brand_display_regular = 2131821939;

  public static final int m3_ref_typeface_brand_medium = 2131821940;

  public static final int m3_ref_typeface_brand_regular = 2131821941;

  public static final int m3_ref_typeface_plain_medium = 2131821942;

  public static final int m3_ref_typeface_plain_regular = 2131821943;

  public static final int m3_sys_motion_easing_accelerated = 2131821944;

  public static final int m3_sys_motion_easing_decelerated = 2131821945;

  public static final int m3_sys_motion_easing_emphasized = 2131821946;

  public static final int m3_sys_motion_easing_linear = 2131821947;

  public static final int m3_sys_motion_easing_standard = 2131821948;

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
   * The material_ run covers 2131821974 to 2131821993, 20 consecutive fields. It opens after a
   * step of 11 from the last m3_ value, 2131821963.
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
   * The mtrl_ run covers 2131822062 to 2131822097, 36 consecutive fields. A step of 69 separates
   * it from the material_ run that ends at 2131821993.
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

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822093;

  public static final int mtrl_picker_toggle_to_day_selection = 2131822094;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131822095;

  public static final int mtrl_picker_toggle_to_year_selection = 2131822096;

  public static final int mtrl_timepicker_confirm = 2131822097;

  /**
   * The torviria_accessibility_ fields take 11 consecutive values, 2131822566 to 2131822576, after
   * a step of 469 from the last mtrl_ value, 2131822097.
   */
  public static final int torviria_accessibility_button_name = 2131822566;

  public static final int torviria_accessibility_download_complete = 2131822567;

  public static final int torviria_accessibility_download_pause_talkback = 2131822568;

  public static final int torviria_accessibility_download_resume_talkback = 2131822569;

  public static final int torviria_accessibility_download_state = 2131822570;

  public static final int torviria_accessibility_downloading = 2131822571;

  public static final int torviria_accessibility_selection_select_state = 2131822572;

  public static final int torviria_accessibility_selection_select_talkback = 2131822573;

  public static final int torviria_accessibility_selection_switch_talkback = 2131822574;

  public static final int torviria_accessibility_selection_unselect = 2131822575;

  public static final int torviria_accessibility_selection_unselect_state = 2131822576;

  /**
   * A second torviria_ run of 8 consecutive values starts here, 2131822586 to 2131822593, after a
   * step of 10 from 2131822576. Names with suffixes such as _rom14_0 are ordinary identifiers, and
   * the suffix has no effect on the value.
   */
  public static final int torviria_sheet_behaviors_rom14_0 = 2131822586;

  public static final int torviria_sheet_collapse_state_rom14_0 = 2131822587;

  public static final int torviria_sheet_drag_view_roledescription_rom14_0 = 2131822588;

  public static final int torviria_sheet_expand_state_rom14_0 = 2131822589;

  public static final int torviria_sheet_half_expand_state_rom14_0 = 2131822590;

  public static final int torviria_sheet_state_change_to_collapse_rom14_0 = 2131822591;

  public static final int torviria_sheet_state_change_to_expan_rom14_0 = 2131822592;

  public static final int torviria_sheet_state_change_to_half_expan_rom14_0 = 2131822593;

  /**
   * These two torviria_ fields stand alone, at 2131822606 and 2131822617. Each is still above its
   * predecessor, so the ascending order holds.
   */
  public static final int torviria_vfeedback_menu_selected_rom16_0 = 2131822606;

  public static final int torviria_vtoolbar_accessibility_back_rom14_0 = 2131822617;

  /**
   * Although password_ would sort before torviria_ by name, it comes after it here. The field
   * order follows the numbers, and 2131822638 is above 2131822617. The four path_password_ fields
   * then take 2131822639 to 2131822642.
   */
  public static final int password_toggle_content_description = 2131822638;

  public static final int path_password_eye = 2131822639;

  public static final int path_password_eye_mask_strike_through = 2131822640;

  public static final int path_password_eye_mask_visible = 2131822641;

  public static final int path_password_strike_through = 2131822642;

  /**
   * These two fields are isolated values, 2131822943 and 2131823073. The step of 130 between them,
   * and the step of 220 to the tt_ run that follows, leave ints that no field here holds.
   */
  public static final int search_menu_title = 2131822943;

  public static final int status_bar_notification_info_overflow = 2131823073;

  /**
   * The tt_ run is the longest in the class. It goes from 2131823293 to tt_will_play at
   * 2131823453, so 2131823453 - 2131823293 + 1 = 161 consecutive fields.
   */
  public static final int tt_00_00 = 2131823293;

  public static final int tt_ad = 2131823294;

  public static final int tt_ad_logo_txt = 2131823295;

  public static final int tt_agg_page_close = 2131823296;

  public static final int tt_app_name = 2131823297;

  public static final int tt_app_privacy_dialog_title = 2131823298;

  /**
   * Inside the tt_ run, the tt_appdownloader_ fields occupy 2131823299 to 2131823347, which is 49
   * consecutive values. They are bounded by tt_app_privacy_dialog_title just before and
   * tt_application_detail just after.
   */
  public static final int tt_appdownloader_button_cancel_download = 2131823299;

  public static final int tt_appdownloader_button_queue_for_wifi = 2131823300;

  public static final int tt_appdownloader_button_start_now = 2131823301;

  public static final int tt_appdownloader_download_percent = 2131823302;

  public static final int tt_appdownloader_download_remaining = 2131823303;

  public static final int tt_appdownloader_download_unknown_title = 2131823304;

  public static final int tt_appdownloader_duration_hours = 2131823305;

  public static final int tt_appdownloader_duration_minutes = 2131823306;

  public static final int tt_appdownloader_duration_seconds = 2131823307;

  public static final int tt_appdownloader_jump_unknown_source = 2131823308;

  public static final int tt_appdownloader_label_cancel = 2131823309;

  public static final int tt_appdownloader_label_cancel_directly = 2131823310;

  public static final int tt_appdownloader_label_ok = 2131823311;

  public static final int tt_appdownloader_label_reserve_wifi = 2131823312;

  public static final int tt_appdownloader_notification_download = 2131823313;

  public static final int tt_appdownloader_notification_download_complete_open = 2131823314;

  public static final int tt_appdownloader_notification_download_complete_with_install = 2131823315;

  public static final int tt_appdownloader_notification_download_complete_without_install = 2131823316;

  public static final int tt_appdownloader_notification_download_continue = 2131823317;

  public static final int tt_appdownloader_notification_download_delete = 2131823318;

  public static final int tt_appdownloader_notification_download_failed = 2131823319;

  public static final int tt_appdownloader_notification_download_install = 2131823320;

  public static final int tt_appdownloader_notification_download_open = 2131823321;

  public static final int tt_appdownloader_notification_download_pause = 2131823322;

  public static final int tt_appdownloader_notification_download_restart = 2131823323;

  public static final int tt_appdownloader_notification_download_resume = 2131823324;

  public static final int tt_appdownloader_notification_download_space_failed = 2131823325;

  public static final int tt_appdownloader_notification_download_waiting_net = 2131823326;

  public static final int tt_appdownloader_notification_download_waiting_wifi = 2131823327;

  public static final int tt_appdownloader_notification_downloading = 2131823328;

  public static final int tt_appdownloader_notification_install_finished_open = 2131823329;

  public static final int tt_appdownloader_notification_insufficient_space_error = 2131823330;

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
   * Java field names are case-sensitive, so tt_video_bytesize, tt_video_bytesize_M and
   * tt_video_bytesize_MB are three distinct fields. They hold 2131823442, 2131823443 and
   * 2131823444.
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
   * values_xx holds the largest value in the class, 2131823514. That is 61 above tt_will_play. All
   * values are positive, and this one sits 2147483647 - 2131823514 = 15660133 below
   * Integer.MAX_VALUE, so none of them overflow an int.
   */
  public static final int values_xx = 2131823514;

  /**
   * Only code inside this class could call this empty private constructor, and none does. No
   * instance is ever made, and the static fields need none.
   */
  private R$string() {}
}
