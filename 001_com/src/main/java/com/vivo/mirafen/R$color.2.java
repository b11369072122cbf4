package com.vivo.mirafen;

/**
 * Holds the integer IDs of the package's color resources, not the colors themselves. Each value is
 * laid out as 0xPPTTEEEE: package byte, type byte, then a 16-bit entry index. Every field here
 * shares the prefix 0x7f06, so all of them live in one package and one resource type. To get the
 * actual ARGB value, resolve the ID through the platform resource API with a Context or Resources.
 */
public final class R$color {

	/**
	 * This entry is declared first but numbered out of sequence. Its ID, 0x7f0609c2, falls between
	 * text_color_67000000 (0x7f0609c1) and text_color_FF2A72FF (0x7f0609c3). Declaration order in
	 * this class has no effect on the numbers, so reordering fields is harmless but editing a
	 * value is not. The entry index here is 0x09c2 = 9*256 + 12*16 + 2 = 2498.
	 */
	public static final int text_color_FF000000 = 0x7f0609c2;

	/**
	 * Day and night colors are declared as separately named entries with distinct IDs, one apart
	 * here, not as one entry with a night qualifier. A qualifier variant would share a single ID.
	 * Whoever reads these must pick the _night ID explicitly; asking for the plain ID returns the
	 * plain entry.
	 */
	public static final int quick_services_drag_color_night = 0x7f06095b;

	public static final int quick_services_setting_added_text_color = 0x7f06095c;

	public static final int quick_services_setting_blur_bg_color = 0x7f06095d;

	public static final int quick_services_setting_to_add_text_color = 0x7f06095e;

	public static final int radiobutton_themeable_attribute_color = 0x7f06095f;

	public static final int read_color = 0x7f060960;

	public static final int read_color_night = 0x7f060961;

	public static final int recommend_service_title_color = 0x7f060962;

	public static final int red_color = 0x7f060963;

	public static final int refresh_top_text = 0x7f060964;

	public static final int refresh_top_text_pressed = 0x7f060965;

	public static final int replace_arc_color = 0x7f060966;

	public static final int result_text_color = 0x7f060967;

	public static final int ripple_material_dark = 0x7f060968;

	public static final int ripple_material_light = 0x7f060969;

	public static final int sa_vivo_blue = 0x7f06096a;

	public static final int sa_vivo_blue_trans = 0x7f06096b;

	public static final int sa_vivo_grey = 0x7f06096c;

	/**
	 * These fields are static final ints with constant initializers, so javac copies the literal
	 * into every class that reads them. If a value changes without recompiling those classes, the
	 * callers keep using the old number and may resolve a different color or none.
	 */
	public static final int schedule_card_empty_text_color_clicked = 0x7f06096d;
	/**
	 * Because these are compile-time constants, they are valid as switch case labels. They are
	 * also valid in annotations that require constant expressions.
	 */
	public static final int schedule_card_empty_text_color_normal = 0x7f06096e;
	public static final int schedule_card_time_color = 0x7f06096f;
	public static final int schedule_card_title_color = 0x7f060970;
	public static final int schedule_card_type_color = 0x7f060971;
	public static final int schedule_empty_text_color = 0x7f060972;
	public static final int screen_time_app_name = 0x7f060973;
	public static final int screen_time_app_name_night = 0x7f060974;
	public static final int screen_time_default_color = 0x7f060975;
	public static final int screen_time_default_color_night = 0x7f060976;
	public static final int screen_time_per_time = 0x7f060977;
	public static final int screen_time_per_time_night = 0x7f060978;
	public static final int screen_time_split_line_color = 0x7f060979;

	public static final int search_box_bg_activity = 0x7f06097a;

	public static final int search_box_bg_card_store = 0x7f06097b;

	public static final int search_box_bg_card_store_night = 0x7f06097c;

	public static final int search_box_bg_main_view = 0x7f06097d;

	public static final int search_box_bg_main_view_night = 0x7f06097e;

	public static final int search_box_hint_text_color = 0x7f06097f;

	public static final int search_box_hint_text_color_night = 0x7f060980;

	public static final int search_box_hint_text_color_night_os50 = 0x7f060981;

	public static final int search_cancel_color = 0x7f060982;

	public static final int search_edit_text_color = 0x7f060983;

	public static final int search_edit_text_color_night = 0x7f060984;

	public static final int search_news_bg_activity = 0x7f060985;

	public static final int search_tag_text_color = 0x7f060986;
	public static final int second_level_color = 0x7f060987;
	public static final int second_level_color_night = 0x7f060988;
	public static final int secondary_text_default_material_dark = 0x7f060989;
	public static final int secondary_text_default_material_light = 0x7f06098a;
	public static final int secondary_text_disabled_material_dark = 0x7f06098b;
	public static final int secondary_text_disabled_material_light = 0x7f06098c;
	public static final int secondry_indexer_section_text_color = 0x7f06098d;

	public static final int service_app_color = 0x7f06098e;

	public static final int service_app_color_night = 0x7f06098f;

	public static final int service_item_bg_color = 0x7f060990;

	public static final int service_item_bg_color_night = 0x7f060991;

	public static final int service_item_bottom_button_text_color = 0x7f060992;

	public static final int service_item_bottom_button_text_color_night = 0x7f060993;

	public static final int service_item_bottom_desp_color = 0x7f060994;

	public static final int service_item_bottom_desp_color_night = 0x7f060995;

	public static final int service_item_bottom_title_color = 0x7f060996;

	public static final int service_item_bottom_title_color_night = 0x7f060997;

	public static final int service_title_color = 0x7f060998;

	public static final int service_title_color_night = 0x7f060999;

	public static final int set_net_btn_clicked = 0x7f06099a;

	public static final int set_net_btn_normal = 0x7f06099b;

	public static final int setting_activity_divider_color = 0x7f06099c;

	public static final int setting_btn_color = 0x7f06099d;

	public static final int setting_drag_item_bg_color = 0x7f06099e;

	public static final int setting_item_drag_bg_color = 0x7f06099f;

	public static final int setting_item_summary_color = 0x7f0609a0;

	public static final int setting_item_title_color = 0x7f0609a1;

	public static final int setting_new_divider_color = 0x7f0609a2;

	public static final int shadow_color_end = 0x7f0609a3;

	public static final int share_sdk_black_color = 0x7f0609a4;

	public static final int slide_bar_bg_color = 0x7f0609a5;

	public static final int small_button_bg_color_monster = 0x7f0609a6;

	public static final int small_title_text_color = 0x7f0609a7;

	public static final int smartcard_view_bg_coloe = 0x7f0609a8;

	/**
	 * Field names mirror resource names exactly, including mixed case such as solidColor and
	 * strokeColor. Renaming a field without renaming the resource breaks the link between code and
	 * resources.
	 */
	public static final int solidColor = 0x7f0609a9;

	public static final int stack_edit_sheet_blur_color1 = 0x7f0609aa;

	public static final int stack_edit_sheet_blur_color1_night = 0x7f0609ab;

	public static final int stack_edit_sheet_blur_color2 = 0x7f0609ac;

	public static final int stack_edit_sheet_blur_color2_night = 0x7f0609ad;

	public static final int stack_widgets_indicatorSelectedColor_black = 0x7f0609ae;

	public static final int stack_widgets_indicatorSelectedColor_white = 0x7f0609af;

	public static final int stack_widgets_indicatorUnselectedColor_black = 0x7f0609b0;

	public static final int stack_widgets_indicatorUnselectedColor_white = 0x7f0609b1;

	public static final int stack_widgets_indicator_shadow_color = 0x7f0609b2;

	public static final int strokeColor = 0x7f0609b3;

	public static final int switch_thumb_disabled_material_dark = 0x7f0609b4;

	public static final int switch_thumb_disabled_material_light = 0x7f0609b5;

	public static final int switch_thumb_material_dark = 0x7f0609b6;

	public static final int switch_thumb_material_light = 0x7f0609b7;

	public static final int switch_thumb_normal_material_dark = 0x7f0609b8;

	public static final int switch_thumb_normal_material_light = 0x7f0609b9;

	/**
	 * The hex digits in this name are part of the identifier only. The field holds a resource ID,
	 * and nothing in this class ties the name's digits to the color the ID resolves to.
	 */
	public static final int tc_FF999999_99FFFFFF = 0x7f0609ba;
	public static final int teal_200 = 0x7f0609bb;
	public static final int teal_700 = 0x7f0609bc;
	public static final int test_color = 0x7f0609bd;
	public static final int test_mtrl_calendar_day = 0x7f0609be;
	public static final int test_mtrl_calendar_day_selected = 0x7f0609bf;

	/**
	 * As with the other text_color_ names, the hex suffix is not read by any code here. Renaming
	 * the resource changes only the field name, and a rename can also shift the numbering of
	 * neighboring entries.
	 */
	public static final int text_color_4D579CF8 = 0x7f0609c0;

	public static final int text_color_67000000 = 0x7f0609c1;

	public static final int text_color_FF2A72FF = 0x7f0609c3;

	public static final int text_color_FF456FFF = 0x7f0609c4;

	public static final int text_color_FF579CF8 = 0x7f0609c5;

	public static final int text_color_title = 0x7f0609c6;

	public static final int ticket_key_color = 0x7f0609c7;

	public static final int ticket_key_color_night = 0x7f0609c8;

	public static final int timer_time_unit_color = 0x7f0609c9;

	public static final int tips_card_desc_color = 0x7f0609ca;

	public static final int tips_card_switch_btn_color = 0x7f0609cb;

	public static final int tips_sdk_author_homepage_article_bgcolor = 0x7f0609cc;

	public static final int tips_sdk_button_color = 0x7f0609cd;

	public static final int tips_sdk_color_sl_continue = 0x7f0609ce;

	public static final int tips_sdk_color_sl_know_more = 0x7f0609cf;

	public static final int tips_sdk_dialog_bg_color = 0x7f0609d0;

	public static final int tips_sdk_dialog_continue_btn_bg_color = 0x7f0609d1;

	public static final int tips_sdk_dialog_continue_btn_color = 0x7f0609d2;

	public static final int tips_sdk_dialog_continue_btn_pressed_bg_color = 0x7f0609d3;

	public static final int tips_sdk_dialog_continue_btn_pressed_color = 0x7f0609d4;

	public static final int tips_sdk_dialog_know_more_color = 0x7f0609d5;

	public static final int tips_sdk_dialog_know_more_pressed_color = 0x7f0609d6;

	public static final int tips_sdk_dialog_title_color = 0x7f0609d7;

	public static final int tips_sdk_divide_line_bg = 0x7f0609d8;

	public static final int tips_sdk_item_content_color = 0x7f0609d9;

	public static final int tips_sdk_item_title_color = 0x7f0609da;

	public static final int tips_sdk_load_more_color = 0x7f0609db;

	public static final int tips_sdk_more_title_color = 0x7f0609dc;

	public static final int tips_sdk_more_title_color_os = 0x7f0609dd;

	public static final int tips_sdk_navigationBar_bgcolor = 0x7f0609de;

	public static final int tips_sdk_net_exception_tip_color = 0x7f0609df;

	public static final int tips_sdk_night_mode_nav_color = 0x7f0609e0;

	public static final int tips_sdk_pm_bgcolor = 0x7f0609e1;

	public static final int tips_sdk_tips_title_color = 0x7f0609e2;

	public static final int tips_sdk_title_bg = 0x7f0609e3;

	public static final int tips_sdk_white = 0x7f0609e4;

	public static final int tongcheng_banner_indicator_selected = 0x7f0609e5;

	public static final int tongcheng_banner_indicator_selected_night = 0x7f0609e6;

	public static final int tongcheng_banner_indicator_unselect = 0x7f0609e7;

	public static final int tongcheng_banner_indicator_unselect_night = 0x7f0609e8;

	public static final int tongcheng_upgrade_bg = 0x7f0609e9;

	public static final int tongcheng_upgrade_bg_night = 0x7f0609ea;

	public static final int tooltip_background_dark = 0x7f0609eb;

	public static final int tooltip_background_light = 0x7f0609ec;

	public static final int topic_color = 0x7f0609ed;

	public static final int topic_divider_color = 0x7f0609ee;

	public static final int transparent_color = 0x7f0609ef;
	public static final int tt_adx_logo_des_bg = 0x7f0609f0;
	public static final int tt_adx_logo_desc = 0x7f0609f1;
	public static final int tt_app_detail_line_bg = 0x7f0609f2;
	public static final int tt_app_detail_privacy_text_bg = 0x7f0609f3;
	public static final int tt_app_detail_stroke_bg = 0x7f0609f4;
	public static final int tt_app_tag_background = 0x7f0609f5;
	public static final int tt_app_tag_text_color = 0x7f0609f6;
	public static final int tt_appdownloader_notification_material_background_color = 0x7f0609f7;
	public static final int tt_appdownloader_notification_title_color = 0x7f0609f8;
	public static final int tt_appdownloader_s1 = 0x7f0609f9;
	public static final int tt_appdownloader_s13 = 0x7f0609fa;
	public static final int tt_appdownloader_s18 = 0x7f0609fb;
	public static final int tt_appdownloader_s4 = 0x7f0609fc;
	public static final int tt_appdownloader_s8 = 0x7f0609fd;
	public static final int tt_cancle_bg = 0x7f0609fe;
	public static final int tt_dislike_dialog_background = 0x7f0609ff;
	/**
	 * The entry index is a full 16-bit field, so counting past 0x09ff carries into the third byte
	 * without touching the type byte. For example, 0x7f0609ff + 1 = 0x7f060a00, which moves the
	 * entry from 2559 to 2560 while the type stays 0x06.
	 */
	public static final int tt_dislike_transparent = 0x7f060a00;
	public static final int tt_divider = 0x7f060a01;
	public static final int tt_download_app_name = 0x7f060a02;
	public static final int tt_download_bar_background = 0x7f060a03;
	public static final int tt_download_bar_background_new = 0x7f060a04;
	public static final int tt_download_text_background = 0x7f060a05;
	public static final int tt_draw_btn_back = 0x7f060a06;
	public static final int tt_full_background = 0x7f060a07;
	public static final int tt_full_interaction_bar_background = 0x7f060a08;
	public static final int tt_full_interaction_dialog_background = 0x7f060a09;
	public static final int tt_full_screen_skip_bg = 0x7f060a0a;
	public static final int tt_full_status_bar_color = 0x7f060a0b;
	public static final int tt_header_font = 0x7f060a0c;
	public static final int tt_heise3 = 0x7f060a0d;
	public static final int tt_listview = 0x7f060a0e;
	public static final int tt_listview_press = 0x7f060a0f;
	public static final int tt_rating_comment = 0x7f060a10;
	public static final int tt_rating_comment_vertical = 0x7f060a11;
	public static final int tt_rating_star = 0x7f060a12;
	public static final int tt_reward_live_dialog_bg = 0x7f060a13;
	public static final int tt_reward_slide_up_bg = 0x7f060a14;
	public static final int tt_skip_red = 0x7f060a15;
	public static final int tt_splash_click_bar_text_shadow = 0x7f060a16;
	public static final int tt_ssxinbaise4 = 0x7f060a17;
	public static final int tt_ssxinbaise4_press = 0x7f060a18;
	public static final int tt_ssxinheihui3 = 0x7f060a19;
	public static final int tt_ssxinhongse1 = 0x7f060a1a;
	public static final int tt_ssxinmian1 = 0x7f060a1b;
	public static final int tt_ssxinmian11 = 0x7f060a1c;
	public static final int tt_ssxinmian15 = 0x7f060a1d;
	public static final int tt_ssxinmian6 = 0x7f060a1e;
	public static final int tt_ssxinmian7 = 0x7f060a1f;
	public static final int tt_ssxinmian8 = 0x7f060a20;
	public static final int tt_ssxinxian11 = 0x7f060a21;
	public static final int tt_ssxinxian11_selected = 0x7f060a22;
	public static final int tt_ssxinxian3 = 0x7f060a23;
	public static final int tt_ssxinxian3_press = 0x7f060a24;
	public static final int tt_ssxinzi12 = 0x7f060a25;
	public static final int tt_ssxinzi15 = 0x7f060a26;
	public static final int tt_ssxinzi4 = 0x7f060a27;
	public static final int tt_ssxinzi9 = 0x7f060a28;
	public static final int tt_text_font = 0x7f060a29;
	public static final int tt_titlebar_background_dark = 0x7f060a2a;
	public static final int tt_titlebar_background_ffffff = 0x7f060a2b;
	public static final int tt_titlebar_background_light = 0x7f060a2c;
	public static final int tt_trans_black = 0x7f060a2d;
	public static final int tt_trans_half_black = 0x7f060a2e;
	public static final int tt_transparent = 0x7f060a2f;
	public static final int tt_video_player_text = 0x7f060a30;
	public static final int tt_video_player_text_withoutnight = 0x7f060a31;
	public static final int tt_video_shadow_color = 0x7f060a32;
	public static final int tt_video_shaoow_color_fullscreen = 0x7f060a33;
	public static final int tt_video_time_color = 0x7f060a34;
	public static final int tt_video_traffic_tip_background_color = 0x7f060a35;
	public static final int tt_video_transparent = 0x7f060a36;
	public static final int tt_white = 0x7f060a37;
	public static final int ttdownloader_transparent = 0x7f060a38;

	public static final int upgrade_unlock_tips_text_color = 0x7f060a39;

	public static final int version_two_guidance_color_selector = 0x7f060a3a;

	public static final int version_two_guidance_text_color = 0x7f060a3b;

	public static final int version_two_guidance_text_light_color = 0x7f060a3c;

	public static final int video_card_title_color = 0x7f060a3d;

	public static final int video_controller_bg_dark = 0x7f060a3e;

	public static final int video_controller_bg_light = 0x7f060a3f;

	public static final int video_error_click_refresh_text_color = 0x7f060a40;

	public static final int video_error_network_set_text_color = 0x7f060a41;

	public static final int video_feed_num_text_color = 0x7f060a42;

	public static final int video_feed_play_next_text_color = 0x7f060a43;

	public static final int video_feed_play_next_title_color = 0x7f060a44;

	public static final int video_item_left_title_shadow_color = 0x7f060a45;

	public static final int video_item_number_one_color = 0x7f060a46;

	public static final int video_item_number_three_color = 0x7f060a47;

	public static final int video_item_number_two_color = 0x7f060a48;

	public static final int video_item_review_count_color = 0x7f060a49;

	public static final int video_item_review_count_color_night = 0x7f060a4a;

	public static final int video_item_title_color = 0x7f060a4b;

	/**
	 * This run of IDs climbs by exactly one per field, so inserting a new resource earlier in name
	 * order would renumber every later entry. Code that stored a raw number instead of the field
	 * reference would then point at a different color.
	 */
	public static final int vigour_alert_dialog_btn_cancel = 0x7f060a4c;
	public static final int vigour_alert_dialog_btn_cancel_pressed = 0x7f060a4d;
	public static final int vigour_alert_dialog_btn_del = 0x7f060a4e;
	public static final int vigour_alert_dialog_btn_del_pressed = 0x7f060a4f;
	public static final int vigour_alert_dialog_btn_ok = 0x7f060a50;
	public static final int vigour_alert_dialog_btn_ok_pressed = 0x7f060a51;
	public static final int vigour_alert_dialog_btn_text_cancel = 0x7f060a52;
	public static final int vigour_alert_dialog_btn_text_confirm = 0x7f060a53;
	public static final int vigour_alert_dialog_btn_text_del = 0x7f060a54;
	public static final int vigour_alert_dialog_btn_text_ok = 0x7f060a55;

	public static final int vigour_btn_hightlight_text = 0x7f060a56;

	public static final int vigour_btn_normal_text = 0x7f060a57;

	public static final int vigour_checkbox_part_color = 0x7f060a58;
	public static final int vigour_color_btn_background = 0x7f060a59;
	public static final int vigour_color_btn_hightlight_background = 0x7f060a5a;
	public static final int vigour_color_btn_hightlight_background_pressed = 0x7f060a5b;
	public static final int vigour_color_btn_hightlight_text = 0x7f060a5c;
	public static final int vigour_color_btn_hightlight_text_pressed = 0x7f060a5d;
	public static final int vigour_color_btn_normal_background = 0x7f060a5e;
	public static final int vigour_color_btn_normal_text = 0x7f060a5f;
	public static final int vigour_color_btn_normal_text_pressed = 0x7f060a60;
	public static final int vigour_color_button_background = 0x7f060a61;
	public static final int vigour_color_edittext_hint_text = 0x7f060a62;
	public static final int vigour_color_edittext_line = 0x7f060a63;
	public static final int vigour_color_edittext_text = 0x7f060a64;
	public static final int vigour_color_preference_subtitle = 0x7f060a65;
	public static final int vigour_color_preference_subtitle_dark = 0x7f060a66;
	public static final int vigour_color_preference_summary = 0x7f060a67;
	public static final int vigour_color_preference_summary_dark = 0x7f060a68;
	public static final int vigour_color_preference_title = 0x7f060a69;
	public static final int vigour_color_preference_title_dark = 0x7f060a6a;
	public static final int vigour_color_seekbar_level_background = 0x7f060a6b;
	public static final int vigour_color_seekbar_progress = 0x7f060a6c;
	public static final int vigour_color_seekbar_thumb = 0x7f060a6d;
	public static final int vigour_color_seekbar_thumb_OS2_5 = 0x7f060a6e;
	public static final int vigour_color_seekbar_tick_mark = 0x7f060a6f;
	public static final int vigour_color_seekbar_tick_mark_OS2_5 = 0x7f060a70;
	public static final int vigour_preference_category_divider_color_dark = 0x7f060a71;
	public static final int vigour_preference_category_divider_color_light = 0x7f060a72;
	public static final int vigour_preference_category_text_color_dark = 0x7f060a73;
	public static final int vigour_preference_category_text_color_light = 0x7f060a74;
	public static final int vigour_preference_dialog_message_text_color = 0x7f060a75;
	public static final int vigour_preference_edit_text_cursor_color = 0x7f060a76;
	public static final int vigour_preference_edit_text_hint_color_light = 0x7f060a77;
	public static final int vigour_preference_subtitle_text_color = 0x7f060a78;
	public static final int vigour_preference_subtitle_text_color_dark = 0x7f060a79;
	public static final int vigour_preference_subtitle_text_color_dark_disabled = 0x7f060a7a;
	public static final int vigour_preference_subtitle_text_color_disabled = 0x7f060a7b;
	public static final int vigour_preference_summary_text_color = 0x7f060a7c;
	public static final int vigour_preference_summary_text_color_dark = 0x7f060a7d;
	public static final int vigour_preference_summary_text_color_dark_disabled = 0x7f060a7e;
	public static final int vigour_preference_summary_text_color_disabled = 0x7f060a7f;
	public static final int vigour_preference_title_text_color = 0x7f060a80;
	public static final int vigour_preference_title_text_color_dark = 0x7f060a81;
	public static final int vigour_preference_title_text_color_dark_disabled = 0x7f060a82;
	public static final int vigour_preference_title_text_color_disabled = 0x7f060a83;
	public static final int vigour_shadow_dark_background = 0x7f060a84;
	public static final int vigour_shadow_light_background = 0x7f060a85;
	public static final int vigour_stroke_color = 0x7f060a86;
	public static final int vigour_switch_bg_begin_color = 0x7f060a87;

	public static final int vigour_switch_bg_end_color = 0x7f060a88;

	public static final int vigour_switch_ring_begin_color = 0x7f060a89;

	public static final int vigour_switch_ring_end_color = 0x7f060a8a;

	public static final int vigour_switch_thumb_begin_color = 0x7f060a8b;

	public static final int vigour_switch_thumb_end_color = 0x7f060a8c;

	public static final int vigour_tmbsel_bgcolor_normal = 0x7f060a8d;

	public static final int vigour_tmbtoast_text_color_dark = 0x7f060a8e;

	public static final int vigour_tmbtoast_text_color_light = 0x7f060a8f;

	public static final int vision_window_item_function_text_color = 0x7f060a90;

	public static final int vision_window_item_title_text_color = 0x7f060a91;

	public static final int vitasblue = 0x7f060a92;

	public static final int vivo_ad_barrage_text_color = 0x7f060a93;

	public static final int vivo_ad_big_button_background_color = 0x7f060a94;

	public static final int vivo_ad_bottom_view_background = 0x7f060a95;

	public static final int vivo_ad_bottom_view_text_color = 0x7f060a96;

	public static final int vivo_ad_card_bg_99a4a4a4 = 0x7f060a97;

	public static final int vivo_ad_card_bg_bdbdbd = 0x7f060a98;

	public static final int vivo_ad_card_bg_d7d7d7 = 0x7f060a99;

	public static final int vivo_ad_dark_mode_bottom_background_color = 0x7f060a9a;

	public static final int vivo_ad_download_text_color = 0x7f060a9b;

	public static final int vivo_ad_ending_card_background_color = 0x7f060a9c;

	public static final int vivo_ad_ending_replay_background_color = 0x7f060a9d;

	public static final int vivo_ad_label_background_color = 0x7f060a9e;

	public static final int vivo_ad_label_bottom_background_color = 0x7f060a9f;

	public static final int vivo_ad_label_line_color = 0x7f060aa0;

	public static final int vivo_ad_list_bottom_line = 0x7f060aa1;

	public static final int vivo_ad_list_dark_mode_bottom_line = 0x7f060aa2;

	public static final int vivo_ad_list_dark_mode_dsp_name_color = 0x7f060aa3;

	public static final int vivo_ad_list_dark_mode_title_color = 0x7f060aa4;

	public static final int vivo_ad_list_no_image_background_color = 0x7f060aa5;

	public static final int vivo_ad_list_no_image_dark_mode_background_color = 0x7f060aa6;

	public static final int vivo_ad_list_text_color = 0x7f060aa7;

	public static final int vivo_ad_point_description_background_color = 0x7f060aa8;

	public static final int vivo_ad_rating_text_color = 0x7f060aa9;

	public static final int vivo_ad_tag_line_color = 0x7f060aaa;

	public static final int vivo_ad_user_icon_civ_border_color = 0x7f060aab;

	public static final int vivo_blue = 0x7f060aac;

	/**
	 * The suffix is a name, not the value. Reading this field gives 0x7f060aad, an ID, and passing
	 * it where an ARGB int is expected would draw an unrelated color instead of failing.
	 */
	public static final int vivo_color_66000000 = 0x7f060aad;

	public static final int vivo_color_80FFFFFF = 0x7f060aae;

	/**
	 * This is the highest color entry shown, index 0x0aaf = 10*256 + 10*16 + 15 = 2735. That sits
	 * far below the 16-bit limit of 65535 entries per type.
	 */
	public static final int vivo_color_E6256FFF = 0x7f060aaf;
}
