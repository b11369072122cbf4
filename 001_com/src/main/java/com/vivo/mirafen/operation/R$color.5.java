/*
 * Maps color resource names to the int identifiers that Android resource lookups take, one public
 * static final int per name, with no methods, shared state or required call order. Code elsewhere
 * passes a constant such as R$color.white to Resources.getColor, Context.getColor or
 * getColorStateList, which resolve it against the current configuration and return the actual
 * color. Every field is a compile-time constant, so javac copies its value into each class that
 * reads it, and a class compiled against other values keeps those numbers until it is rebuilt. All
 * values share the same upper sixteen bits and rise strictly from top to bottom, in the same order
 * as the names sort.
 */
package com.vivo.mirafen.operation;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated; the
 * constants are only ever read statically, as R$color.name, and because they are constant
 * expressions they may also serve as switch case labels.
 */
public final class R$color {
    /**
     * Each value here is positive, since its top byte is below 0x80, and none is 0, the value
     * Android resource APIs treat as no resource; a caller can therefore use 0 to mean no color
     * chosen without colliding with any entry in this class.
     */
    public static final int read_color = 0x7f060960;
    /**
     * read_color_night has its own id, one above read_color (0x7f060961 against 0x7f060960). The
     * platform's night qualifier only swaps between alternatives that share one name, so choosing
     * between these two differently named entries is left to whichever code references them.
     */
    public static final int read_color_night = 0x7f060961;
    /**
     * The id is not the color: red_color holds 0x7f060963, and passing that straight to a method
     * expecting an ARGB int, such as setTextColor(int), would draw with those bits rather than the
     * resource's color, so resolve it through getColor first.
     */
    public static final int red_color = 0x7f060963;
    public static final int refresh_top_text = 0x7f060964;
    /**
     * A _pressed entry is a separate resource with its own id; nothing in this class links it to
     * the normal entry above, so pairing the two, for instance in a state list or a touch handler,
     * is up to the caller.
     */
    public static final int refresh_top_text_pressed = 0x7f060965;
    public static final int result_text_color = 0x7f060967;
    public static final int ripple_material_dark = 0x7f060968;
    public static final int ripple_material_light = 0x7f060969;
    /**
     * The _clicked and _normal entries sit one apart (0x7f06096d and 0x7f06096e) only because ids
     * follow name order; adjacency says nothing about the colors being related, so no code should
     * derive one id from another by adding or subtracting.
     */
    public static final int schedule_card_empty_text_color_clicked = 0x7f06096d;
    public static final int schedule_card_empty_text_color_normal = 0x7f06096e;
    public static final int schedule_card_time_color = 0x7f06096f;
    public static final int schedule_card_title_color = 0x7f060970;
    public static final int schedule_card_type_color = 0x7f060971;
    public static final int schedule_empty_text_color = 0x7f060972;
    /**
     * Three screen_time_ colors have a _night partner one id later (0x7f060973/74, 75/76, 77/78),
     * while screen_time_split_line_color at 0x7f060979 has none, so code that switches this group
     * to night ids keeps the split line on its single id.
     */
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
    /**
     * Suffixes such as _os50, _OS2_5 and _fos9 are plain parts of the identifier; this class
     * attaches no version logic to them, and code that picks a color by platform version must
     * branch itself and reference the matching field.
     */
    public static final int search_box_hint_text_color_night_os50 = 0x7f060981;
    public static final int search_cancel_color = 0x7f060982;
    public static final int search_edit_text_color = 0x7f060983;
    public static final int search_edit_text_color_night = 0x7f060984;
    public static final int search_tag_text_color = 0x7f060986;
    public static final int second_level_color = 0x7f060987;
    public static final int second_level_color_night = 0x7f060988;
    /**
     * The *_material_dark and *_material_light entries sit in the same ascending sequence as every
     * other entry, and the class treats them no differently from the rest.
     */
    public static final int secondary_text_default_material_dark = 0x7f060989;
    public static final int secondary_text_default_material_light = 0x7f06098a;
    public static final int secondary_text_disabled_material_dark = 0x7f06098b;
    public static final int secondary_text_disabled_material_light = 0x7f06098c;
    /**
     * Callers must use each name exactly as spelled here. Source that names a field fails to
     * compile after a rename, while classes already compiled keep the inlined number and are
     * unaffected until rebuilt.
     */
    public static final int secondry_indexer_section_text_color = 0x7f06098d;
    public static final int set_net_btn_clicked = 0x7f06099a;
    public static final int set_net_btn_normal = 0x7f06099b;
    public static final int setting_activity_divider_color = 0x7f06099c;
    public static final int setting_btn_color = 0x7f06099d;
    public static final int setting_drag_item_bg_color = 0x7f06099e;
    public static final int setting_item_drag_bg_color = 0x7f06099f;
    public static final int setting_item_summary_color = 0x7f0609a0;
    public static final int setting_item_title_color = 0x7f0609a1;
    public static final int setting_new_divider_color = 0x7f0609a2;
    public static final int share_sdk_black_color = 0x7f0609a4;
    public static final int slide_bar_bg_color = 0x7f0609a5;
    public static final int small_button_bg_color_monster = 0x7f0609a6;
    public static final int small_title_text_color = 0x7f0609a7;
    public static final int smartcard_view_bg_coloe = 0x7f0609a8;
    /**
     * solidColor and strokeColor use camelCase unlike their neighbours, yet still sort by plain
     * character order (solidColor at 0x7f0609a9 right after smartcard_view_bg_coloe at
     * 0x7f0609a8), showing that the id order follows the exact names.
     */
    public static final int solidColor = 0x7f0609a9;
    /**
     * Selected and unselected indicator colors come in _black and _white forms, four ids plus a
     * shadow color; which pair applies is decided by the caller, since nothing here relates them.
     */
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
     * Hex digits inside a name like this one are part of the identifier and have no arithmetic
     * link to the id: tc_FF999999_99FFFFFF holds 0x7f0609ba, and the color the resource holds can
     * differ from the digits without this field changing.
     */
    public static final int tc_FF999999_99FFFFFF = 0x7f0609ba;
    public static final int teal_200 = 0x7f0609bb;
    public static final int teal_700 = 0x7f0609bc;
    public static final int test_color = 0x7f0609bd;
    public static final int test_mtrl_calendar_day = 0x7f0609be;
    public static final int test_mtrl_calendar_day_selected = 0x7f0609bf;
    /**
     * The six text_color_ entries sort with digits before uppercase letters before lowercase ones,
     * which is why text_color_4D579CF8 (0x7f0609c0) precedes text_color_67000000 (0x7f0609c1),
     * text_color_FF000000 (0x7f0609c2) follows, and text_color_title (0x7f0609c6) comes last.
     */
    public static final int text_color_4D579CF8 = 0x7f0609c0;
    public static final int text_color_67000000 = 0x7f0609c1;
    public static final int text_color_FF000000 = 0x7f0609c2;
    public static final int text_color_FF2A72FF = 0x7f0609c3;
    public static final int text_color_FF456FFF = 0x7f0609c4;
    public static final int text_color_FF579CF8 = 0x7f0609c5;
    public static final int text_color_title = 0x7f0609c6;
    public static final int ticket_key_color = 0x7f0609c7;
    public static final int ticket_key_color_night = 0x7f0609c8;
    public static final int timer_time_unit_color = 0x7f0609c9;
    public static final int tips_card_desc_color = 0x7f0609ca;
    public static final int tips_card_switch_btn_color = 0x7f0609cb;
    /**
     * The tips_sdk_ group forms one consecutive block from 0x7f0609cc to 0x7f0609e4, twenty-five
     * ids. Android resource ids are not guaranteed to stay the same across builds, so anything
     * stored or sent elsewhere should record the resource name rather than these numbers.
     */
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
    public static final int tooltip_background_dark = 0x7f0609eb;
    public static final int tooltip_background_light = 0x7f0609ec;
    public static final int topic_color = 0x7f0609ed;
    public static final int topic_divider_color = 0x7f0609ee;
    public static final int transparent_color = 0x7f0609ef;
    /**
     * The tt_ entries span 0x7f0609f0 to 0x7f060a37, seventy-two ids, and ttdownloader_transparent
     * follows at 0x7f060a38 because the underscore in tt_ sorts before the letter d.
     */
    public static final int tt_adx_logo_des_bg = 0x7f0609f0;
    public static final int tt_adx_logo_desc = 0x7f0609f1;
    public static final int tt_app_detail_line_bg = 0x7f0609f2;
    public static final int tt_app_detail_privacy_text_bg = 0x7f0609f3;
    public static final int tt_app_detail_stroke_bg = 0x7f0609f4;
    public static final int tt_app_tag_background = 0x7f0609f5;
    public static final int tt_app_tag_text_color = 0x7f0609f6;
    public static final int tt_appdownloader_notification_material_background_color = 0x7f0609f7;
    public static final int tt_appdownloader_notification_title_color = 0x7f0609f8;
    /**
     * Numeric suffixes order as text, not as values: s1, s13, s18, s4 and s8 get 0x7f0609f9
     * through 0x7f0609fd in that sequence, so s4 lands after s18.
     */
    public static final int tt_appdownloader_s1 = 0x7f0609f9;
    public static final int tt_appdownloader_s13 = 0x7f0609fa;
    public static final int tt_appdownloader_s18 = 0x7f0609fb;
    public static final int tt_appdownloader_s4 = 0x7f0609fc;
    public static final int tt_appdownloader_s8 = 0x7f0609fd;
    public static final int tt_cancle_bg = 0x7f0609fe;
    public static final int tt_dislike_dialog_background = 0x7f0609ff;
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
    /**
     * If the resource behind a _selector name is a color state list, Resources.getColor returns
     * only its default color, while getColorStateList keeps the per-state colors, so choose the
     * call by what the receiving view method accepts.
     */
    public static final int version_two_guidance_color_selector = 0x7f060a3a;
    public static final int version_two_guidance_text_color = 0x7f060a3b;
    public static final int version_two_guidance_text_light_color = 0x7f060a3c;
    public static final int video_controller_bg_dark = 0x7f060a3e;
    public static final int video_controller_bg_light = 0x7f060a3f;
    public static final int video_error_click_refresh_text_color = 0x7f060a40;
    public static final int video_error_network_set_text_color = 0x7f060a41;
    public static final int video_feed_num_text_color = 0x7f060a42;
    public static final int video_feed_play_next_text_color = 0x7f060a43;
    public static final int video_feed_play_next_title_color = 0x7f060a44;
    /**
     * Three button kinds (cancel, del, ok) each have a normal and a _pressed background id, six in
     * all from 0x7f060a4c to 0x7f060a51, followed by four text ids that add confirm, which has no
     * background pair of its own.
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
    /**
     * Preference subtitle, summary and title colors each come in four forms, plain, _dark,
     * _dark_disabled and _disabled, giving twelve ids from 0x7f060a78 to 0x7f060a83; because names
     * sort as text, _dark_disabled falls before _disabled in each group, and a disabled row in a
     * dark theme needs the _dark_disabled one.
     */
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
    public static final int vigour_tmbsel_bgcolor_normal = 0x7f060a8d;
    public static final int vigour_tmbtoast_text_color_dark = 0x7f060a8e;
    public static final int vigour_tmbtoast_text_color_light = 0x7f060a8f;
    public static final int vivo_ad_barrage_text_color = 0x7f060a93;
    public static final int vivo_ad_big_button_background_color = 0x7f060a94;
    public static final int vivo_ad_bottom_view_background = 0x7f060a95;
    public static final int vivo_ad_bottom_view_text_color = 0x7f060a96;
    /**
     * The three card background ids carry hex digits in their names and sort as text: 99a4a4a4
     * (0x7f060a97) before bdbdbd (0x7f060a98) before d7d7d7 (0x7f060a99), whatever colors those
     * digits suggest.
     */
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
    public static final int vivo_color_66000000 = 0x7f060aad;
    public static final int vivo_color_80FFFFFF = 0x7f060aae;
    public static final int vivo_color_E6256FFF = 0x7f060aaf;
    public static final int vivo_color_E6FFFFFF = 0x7f060ab0;
    public static final int vivo_color_FF456FFF = 0x7f060ab1;
    public static final int vivo_color_FF505050 = 0x7f060ab2;
    public static final int vivo_feed_ad_bottom_view_background = 0x7f060ab3;
    public static final int vivo_feed_ad_bottom_view_background_night = 0x7f060ab4;
    public static final int vivo_feed_ad_tag_line_color = 0x7f060ab5;
    public static final int vivo_feed_ad_tag_line_color_night = 0x7f060ab6;
    public static final int vivo_orange = 0x7f060ab7;
    public static final int vivo_popup_menu_item_divider_color = 0x7f060ab8;
    public static final int vivo_popup_menu_item_text_color = 0x7f060ab9;
    public static final int vivo_wallpaper_color = 0x7f060b8d;
    public static final int weather_card_title_divider_color = 0x7f060b8e;
    public static final int weather_warning_title_color = 0x7f060b8f;
    /**
     * The webview_sdk_ refresh entries repeat names found earlier without the prefix
     * (refresh_top_text at 0x7f060964, webview_sdk_refresh_top_text at 0x7f060b96); distinct names
     * give distinct ids, so changing one resource leaves the other as it is.
     */
    public static final int webview_sdk_black_color = 0x7f060b90;
    public static final int webview_sdk_divider_color_fos9 = 0x7f060b91;
    public static final int webview_sdk_invalide_url_layout_close_bg = 0x7f060b92;
    public static final int webview_sdk_network_error_text_color = 0x7f060b93;
    public static final int webview_sdk_network_setting_text_color = 0x7f060b94;
    public static final int webview_sdk_red_color = 0x7f060b95;
    public static final int webview_sdk_refresh_top_text = 0x7f060b96;
    public static final int webview_sdk_refresh_top_text_pressed = 0x7f060b97;
    public static final int webview_sdk_white_color = 0x7f060b98;
    public static final int weibo_hot_search_list_refresh_color = 0x7f060b99;
    /**
     * Several names mention white (white, white_color, tt_white, tips_sdk_white,
     * webview_sdk_white_color), each with its own id; they are not interchangeable at the id level
     * even if their resources resolve to the same color.
     */
    public static final int white = 0x7f060b9a;
    public static final int white_color = 0x7f060b9b;
    public static final int white_color_alpha = 0x7f060b9c;
    public static final int white_color_clicked = 0x7f060b9d;
    public static final int white_color_translucent = 0x7f060b9e;
    public static final int white_title_color = 0x7f060b9f;
    /**
     * Names holding two hex groups, as here, are still single resources with one id each
     * (0x7f060ba4 to 0x7f060ba6); this class stores no color for either group, only the id that
     * getColor resolves.
     */
    public static final int widgets_tc_a6000000_a6ffffff = 0x7f060ba4;
    public static final int widgets_tc_ff000000_b3ffffff = 0x7f060ba5;
    public static final int widgets_tc_ffd1d1d1_80d1d1d1 = 0x7f060ba6;
    public static final int wifi_name_background = 0x7f060ba7;
    public static final int word_card_bottom_btn_color = 0x7f060ba8;
    public static final int word_card_text_selector = 0x7f060ba9;
    public static final int word_card_voice_text = 0x7f060baa;
    public static final int word_collection_count = 0x7f060bab;
    public static final int word_collection_no_word = 0x7f060bac;
    public static final int word_collection_tab_color_normal = 0x7f060bad;
    public static final int word_collection_tab_color_selected = 0x7f060bae;
    public static final int word_content_color = 0x7f060baf;
    public static final int word_content_color_clicked = 0x7f060bb0;
    public static final int word_content_color_os = 0x7f060bb1;
    public static final int word_detail_collect_btn_color = 0x7f060bb2;
    public static final int word_setting_divider = 0x7f060bb3;
    public static final int word_setting_item_bg = 0x7f060bb4;
    public static final int word_setting_text_color = 0x7f060bb5;
    /**
     * The world_clock_icon_view_ ids place _night_dark (0x7f060bbd) after _night (0x7f060bbc) and
     * before the timezone entries because names compare character by character; look fields up by
     * name, never by a neighbouring value.
     */
    public static final int world_clock_add_more_city_not_found_text_color = 0x7f060bb6;
    public static final int world_clock_add_more_list_item_timezone = 0x7f060bb7;
    public static final int world_clock_add_more_text_color_selector = 0x7f060bb8;
    public static final int world_clock_icon_view_time = 0x7f060bb9;
    public static final int world_clock_icon_view_time_hint = 0x7f060bba;
    public static final int world_clock_icon_view_time_hint_night = 0x7f060bbb;
    public static final int world_clock_icon_view_time_night = 0x7f060bbc;
    public static final int world_clock_icon_view_time_night_dark = 0x7f060bbd;
    public static final int world_clock_icon_view_timezone = 0x7f060bbe;
    public static final int world_clock_icon_view_timezone_night = 0x7f060bbf;
    public static final int world_clock_setting_add_more_text_disabled = 0x7f060bc0;
    public static final int world_clock_setting_add_more_text_normal = 0x7f060bc1;
    public static final int world_clock_setting_add_more_text_pressed = 0x7f060bc2;
    public static final int world_clock_setting_divide_line_background = 0x7f060bc3;
    /**
     * world_color_ sorts after world_clock_ because o follows l, which is why these two close the
     * sequence at 0x7f060bc4 and 0x7f060bc5 despite the different prefix.
     */
    public static final int world_color_setting_title_color_black = 0x7f060bc4;
    public static final int world_color_setting_title_color_grey = 0x7f060bc5;

    /**
     * Private and empty, so no code outside the class can create an instance, and no code inside
     * the class calls it.
     */
    private R$color() {
    }
}
