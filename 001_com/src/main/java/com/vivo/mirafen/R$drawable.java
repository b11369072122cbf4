/*
 * Declares one public static final int per drawable name, pairing each name with a 32-bit resource
 * identifier; there is no logic, no mutable state and no required call order. Every value packs
 * the package byte 0x7f at the top, the type byte 0x08 next and a 16-bit entry index below. The
 * 348 fields shown run without a gap from entry 0x0aac (2732) to 0x0c07 (3079). Fields are listed
 * in ascending ASCII order of name, and each value is exactly one above the one before it, so a
 * name's position in that order alone fixes its value.
 */
package com.vivo.mirafen;

// This file is an excerpt of a larger generated resource class. It declares a run of
// drawable resource identifiers, from news_search_empty_os6 through
// torviria_vcheckbox_all_part_picture_anim_on_light_13_5. It uses no members from the rest of the class.
public final class R$drawable {

    /**
     * The entry index is the low 16 bits: 0x7f080aac & 0xffff gives 0x0aac = 2732. Because values
     * climb by one in name order, a field's offset from this one equals its position below it;
     * news_search_item_delete_icon, four places down, is 0x0ab0 = 2736.
     */
    public final static int news_search_empty_os6 = 0x7f080aac;
    /**
     * Each initializer is a literal, so each field is a constant variable in the Java language
     * sense. Classes that refer to it embed the number itself when they are compiled, and it can
     * serve as a switch case label. Changing a value here leaves already-compiled referring
     * classes holding the old number until they are rebuilt.
     */
    public final static int news_search_history_arrow = 0x7f080aad;
    public final static int news_search_history_clear = 0x7f080aae;
    public final static int news_search_icon_in_store = 0x7f080aaf;
    public final static int news_search_item_delete_icon = 0x7f080ab0;
    /**
     * A name that is a prefix of another sorts first, so news_search_item_delete_icon (0x0ab0)
     * precedes its _press (0x0ab1) and _selector (0x0ab2) variants, which in turn order by 'p' <
     * 's'.
     */
    public final static int news_search_item_delete_icon_press = 0x7f080ab1;
    public final static int news_search_item_delete_icon_selector = 0x7f080ab2;
    /**
     * "dark" precedes "default" because the comparison reaches their second character, 'a' (0x61)
     * against 'e' (0x65); the dark variant therefore gets 0x0ab3 and the default gets 0x0ab4.
     */
    public final static int news_search_result_empty_os_dark = 0x7f080ab3;
    public final static int news_search_result_empty_os_default = 0x7f080ab4;
    public final static int news_search_title_subscribe_icon = 0x7f080ab5;
    public final static int news_search_title_unsubscribe_icon = 0x7f080ab6;
    /**
     * news_select_video_play (0x0ab7) precedes news_selector_play_state (0x0ab8) because at the
     * first differing character '_' (0x5F) sorts below 'o' (0x6F).
     */
    public final static int news_select_video_play = 0x7f080ab7;
    public final static int news_selector_play_state = 0x7f080ab8;
    public final static int news_selector_video_player_controller_mute_big = 0x7f080ab9;
    public final static int news_selector_video_volume_state = 0x7f080aba;
    public final static int news_shape_controller_bottom_gradient = 0x7f080abb;
    public final static int news_small_video_group_load_more = 0x7f080abc;
    public final static int news_small_video_group_load_more_bg = 0x7f080abd;
    public final static int news_small_video_group_radius_mask = 0x7f080abe;
    public final static int news_subscribe_btn_background = 0x7f080abf;
    public final static int news_subscribe_btn_followed_background = 0x7f080ac0;
    /**
     * Each tab has a _normal and a _selected name, and since 'n' < 's' the normal value is always
     * one below its selected partner: home is 0x0ac1 and 0x0ac2, my is 0x0ac3 and 0x0ac4, video is
     * 0x0ac5 and 0x0ac6.
     */
    public final static int news_tab_home_normal = 0x7f080ac1;
    public final static int news_tab_home_selected = 0x7f080ac2;
    public final static int news_tab_my_normal = 0x7f080ac3;
    public final static int news_tab_my_selected = 0x7f080ac4;
    public final static int news_tab_video_normal = 0x7f080ac5;
    public final static int news_tab_video_selected = 0x7f080ac6;
    /**
     * news_title_background and its _dark_mode variant (0x0ac7, 0x0ac8) both precede news_title_bg
     * (0x0ac9), since "ba" sorts before "bg".
     */
    public final static int news_title_background = 0x7f080ac7;
    public final static int news_title_background_dark_mode = 0x7f080ac8;
    public final static int news_title_bg = 0x7f080ac9;
    public final static int news_title_header_divider = 0x7f080aca;
    public final static int news_title_icon = 0x7f080acb;
    public final static int news_title_mine_center_icon = 0x7f080acc;
    public final static int news_title_quick_top_icon = 0x7f080acd;
    public final static int news_title_search_end_icon = 0x7f080ace;
    public final static int news_title_search_icon = 0x7f080acf;
    public final static int news_title_search_icon_full_screen = 0x7f080ad0;
    public final static int news_title_subscribe_btn_followed_bg = 0x7f080ad1;
    public final static int news_title_subscribe_btn_unfollowed_bg = 0x7f080ad2;
    public final static int news_to_follow_author_square = 0x7f080ad3;
    public final static int news_top_area_label_padding_bg = 0x7f080ad4;
    public final static int news_top_list_rank_bg = 0x7f080ad5;
    public final static int news_up_follow = 0x7f080ad6;
    public final static int news_user_account_icon_setting = 0x7f080ad7;
    /**
     * news_video_ad_rating_gray and _light take 0x0ad8 and 0x0ad9, ahead of news_video_album_icon
     * at 0x0ada, because "ad" sorts before "al" on 'd' < 'l'.
     */
    public final static int news_video_ad_rating_gray = 0x7f080ad8;
    public final static int news_video_ad_rating_light = 0x7f080ad9;
    public final static int news_video_album_icon = 0x7f080ada;
    public final static int news_video_bar_more = 0x7f080adb;
    public final static int news_video_channel_comment_icon = 0x7f080adc;
    public final static int news_video_channel_more = 0x7f080add;
    public final static int news_video_channel_popup_collect = 0x7f080ade;
    public final static int news_video_channel_popup_collected = 0x7f080adf;
    public final static int news_video_channel_popup_report = 0x7f080ae0;
    public final static int news_video_channel_popup_shield = 0x7f080ae1;
    public final static int news_video_channel_popup_unliked = 0x7f080ae2;
    public final static int news_video_controller_back_image = 0x7f080ae3;
    public final static int news_video_controller_cover_top_bg = 0x7f080ae4;
    public final static int news_video_daily_recommend_time_bg = 0x7f080ae5;
    public final static int news_video_double_tap_like = 0x7f080ae6;
    public final static int news_video_expand_image = 0x7f080ae7;
    public final static int news_video_feed_ad_bg = 0x7f080ae8;
    public final static int news_video_feed_comment_icon = 0x7f080ae9;
    public final static int news_video_feed_everyone_search_icon = 0x7f080aea;
    public final static int news_video_feed_item_mask_layer = 0x7f080aeb;
    public final static int news_video_feed_loading = 0x7f080aec;
    /**
     * Underscore (0x5F) sorts below every lowercase letter, so the whole feed_ group, 0x0ae8
     * through this name at 0x0aed, comes before news_video_feedback_bg at 0x0aee.
     */
    public final static int news_video_feed_search_forward_arrow = 0x7f080aed;
    public final static int news_video_feedback_bg = 0x7f080aee;
    public final static int news_video_fold_icon = 0x7f080aef;
    public final static int news_video_fold_image = 0x7f080af0;
    public final static int news_video_fold_image_selector = 0x7f080af1;
    public final static int news_video_load_image = 0x7f080af2;
    /**
     * Both "contine" names (0x0af3, 0x0af4) precede the "continue" names (0x0af5, 0x0af6), since
     * the spellings first differ at 'e' against 'u'; the two spellings are distinct identifiers
     * with distinct values and are not interchangeable.
     */
    public final static int news_video_mobile_contine_textview_continue_bg = 0x7f080af3;
    public final static int news_video_mobile_contine_textview_round_border_selector = 0x7f080af4;
    public final static int news_video_mobile_continue_textview_light_round_border = 0x7f080af5;
    public final static int news_video_mobile_continue_textview_round_border = 0x7f080af6;
    public final static int news_video_play_seek_time_textview_round_border = 0x7f080af7;
    public final static int news_video_player_controller_mute = 0x7f080af8;
    public final static int news_video_player_controller_mute_off_big = 0x7f080af9;
    public final static int news_video_player_controller_mute_on_big = 0x7f080afa;
    public final static int news_video_replay_icon = 0x7f080afb;
    public final static int news_video_seekbar_progress = 0x7f080afc;
    public final static int news_video_sub_seekbar_progress = 0x7f080afd;
    public final static int news_video_time_bg = 0x7f080afe;
    public final static int news_video_time_show_background = 0x7f080aff;
    public final static int news_video_view_start = 0x7f080b00;
    public final static int news_video_volume_state_bg = 0x7f080b01;
    /**
     * news_viedostyle_mix lands after every news_video_ name, at 0x0b02, because "vie" sorts after
     * "vid" on 'e' > 'd'.
     */
    public final static int news_viedostyle_mix = 0x7f080b02;
    public final static int news_viedostyle_ver = 0x7f080b03;
    public final static int news_vivo_share_pop_bg = 0x7f080b04;
    public final static int news_vol_control_btn_disabled = 0x7f080b05;
    public final static int news_vol_control_btn_enabled = 0x7f080b06;
    public final static int news_vui_icon_feeds_title_back = 0x7f080b07;
    public final static int news_weibo_hot_search_banner_placeholder = 0x7f080b08;
    public final static int news_weibo_hot_search_label_bao_bg = 0x7f080b09;
    public final static int news_weibo_hot_search_label_fei_bg = 0x7f080b0a;
    public final static int news_weibo_hot_search_label_hot_bg = 0x7f080b0b;
    public final static int news_weibo_hot_search_label_new_bg = 0x7f080b0c;
    public final static int news_weibo_icon = 0x7f080b0d;
    public final static int news_weibo_right_icon = 0x7f080b0e;
    public final static int news_window_uimode_background = 0x7f080b0f;
    /**
     * The news_ names end at 0x0b0f, and night_mode_divider_line takes the very next entry,
     * 0x0b10; numbering carries straight across name prefixes with no gap.
     */
    public final static int night_mode_divider_line = 0x7f080b10;
    public final static int no_card_image = 0x7f080b11;
    public final static int no_content_img = 0x7f080b12;
    public final static int no_content_img_night = 0x7f080b13;
    public final static int no_document_img = 0x7f080b14;
    public final static int no_document_img_night = 0x7f080b15;
    public final static int no_search_tips_arrow = 0x7f080b16;
    public final static int no_search_tips_arrow_night = 0x7f080b17;
    /**
     * nofile (0x0b18) comes after every no_ name, the last being no_search_tips_arrow_night at
     * 0x0b17, because '_' sorts below 'f'.
     */
    public final static int nofile = 0x7f080b18;
    public final static int nofile_dark = 0x7f080b19;
    public final static int nofile_os6 = 0x7f080b1a;
    public final static int normal_divider_line = 0x7f080b1b;
    /**
     * The notification_ names span 0x0b1c to 0x0b26 and sort segment by segment, so
     * notification_bg_low and its two sub-variants (0x0b1e to 0x0b20) sit between notification_bg
     * (0x0b1d) and notification_bg_normal (0x0b21).
     */
    public final static int notification_action_background = 0x7f080b1c;
    public final static int notification_bg = 0x7f080b1d;
    public final static int notification_bg_low = 0x7f080b1e;
    public final static int notification_bg_low_normal = 0x7f080b1f;
    public final static int notification_bg_low_pressed = 0x7f080b20;
    public final static int notification_bg_normal = 0x7f080b21;
    public final static int notification_bg_normal_pressed = 0x7f080b22;
    public final static int notification_icon_background = 0x7f080b23;
    public final static int notification_template_icon_bg = 0x7f080b24;
    public final static int notification_template_icon_low_bg = 0x7f080b25;
    public final static int notification_tile_bg = 0x7f080b26;
    /**
     * notify_panel_notification_icon_bg (0x0b27) follows every notification_ name because "notifi"
     * and "notify" first differ at 'i' < 'y'.
     */
    public final static int notify_panel_notification_icon_bg = 0x7f080b27;
    /**
     * op_banner_default_drawable (0x0b28) heads the op group because '_' sorts below 'e'. After it
     * come opeation_, open_ and operation_ in 'a' < 'n' < 'r' order, which places
     * opeation_check_box at 0x0b2a, far from the operation_ names that start at 0x0b69.
     */
    public final static int op_banner_default_drawable = 0x7f080b28;
    public final static int op_pop_window_round_bounder = 0x7f080b29;
    public final static int opeation_check_box = 0x7f080b2a;
    public final static int open_app_bridge = 0x7f080b2b;
    /**
     * The open_close_ frames sort as text, not as numbers: open_close_0 is 0x0b2c and open_close_1
     * is 0x0b2d, then open_close_10 through open_close_19 take 0x0b2e to 0x0b37 before
     * open_close_2 appears.
     */
    public final static int open_close_0 = 0x7f080b2c;
    public final static int open_close_1 = 0x7f080b2d;
    public final static int open_close_10 = 0x7f080b2e;
    public final static int open_close_11 = 0x7f080b2f;
    public final static int open_close_12 = 0x7f080b30;
    public final static int open_close_13 = 0x7f080b31;
    public final static int open_close_14 = 0x7f080b32;
    public final static int open_close_15 = 0x7f080b33;
    public final static int open_close_16 = 0x7f080b34;
    public final static int open_close_17 = 0x7f080b35;
    public final static int open_close_18 = 0x7f080b36;
    public final static int open_close_19 = 0x7f080b37;
    /**
     * open_close_2 is 0x0b38, twelve entries past open_close_0 rather than two, so a frame's
     * identifier cannot be computed as open_close_0 plus the frame number; stepping through frames
     * by number needs these fields listed in numeric order.
     */
    public final static int open_close_2 = 0x7f080b38;
    public final static int open_close_20 = 0x7f080b39;
    public final static int open_close_21 = 0x7f080b3a;
    public final static int open_close_22 = 0x7f080b3b;
    public final static int open_close_23 = 0x7f080b3c;
    public final static int open_close_24 = 0x7f080b3d;
    public final static int open_close_25 = 0x7f080b3e;
    public final static int open_close_26 = 0x7f080b3f;
    public final static int open_close_27 = 0x7f080b40;
    public final static int open_close_28 = 0x7f080b41;
    public final static int open_close_29 = 0x7f080b42;
    public final static int open_close_3 = 0x7f080b43;
    public final static int open_close_30 = 0x7f080b44;
    public final static int open_close_31 = 0x7f080b45;
    public final static int open_close_32 = 0x7f080b46;
    public final static int open_close_33 = 0x7f080b47;
    public final static int open_close_34 = 0x7f080b48;
    public final static int open_close_35 = 0x7f080b49;
    public final static int open_close_36 = 0x7f080b4a;
    public final static int open_close_37 = 0x7f080b4b;
    public final static int open_close_38 = 0x7f080b4c;
    public final static int open_close_39 = 0x7f080b4d;
    public final static int open_close_4 = 0x7f080b4e;
    public final static int open_close_40 = 0x7f080b4f;
    public final static int open_close_41 = 0x7f080b50;
    public final static int open_close_42 = 0x7f080b51;
    public final static int open_close_43 = 0x7f080b52;
    public final static int open_close_44 = 0x7f080b53;
    public final static int open_close_45 = 0x7f080b54;
    public final static int open_close_46 = 0x7f080b55;
    public final static int open_close_47 = 0x7f080b56;
    public final static int open_close_48 = 0x7f080b57;
    public final static int open_close_49 = 0x7f080b58;
    public final static int open_close_5 = 0x7f080b59;
    public final static int open_close_50 = 0x7f080b5a;
    public final static int open_close_51 = 0x7f080b5b;
    public final static int open_close_52 = 0x7f080b5c;
    public final static int open_close_53 = 0x7f080b5d;
    public final static int open_close_54 = 0x7f080b5e;
    public final static int open_close_55 = 0x7f080b5f;
    public final static int open_close_56 = 0x7f080b60;
    public final static int open_close_57 = 0x7f080b61;
    public final static int open_close_58 = 0x7f080b62;
    public final static int open_close_59 = 0x7f080b63;
    public final static int open_close_6 = 0x7f080b64;
    public final static int open_close_7 = 0x7f080b65;
    public final static int open_close_8 = 0x7f080b66;
    /**
     * The sixty frames 0 through 59 fill 0x0b2c to 0x0b67 with no gaps. open_close_9 comes last
     * because '9' is the highest leading digit, so the largest value belongs to frame 9, not frame
     * 59.
     */
    public final static int open_close_9 = 0x7f080b67;
    /**
     * open_schedule_tip (0x0b68) follows all sixty frames because, after "open_", 'c' < 's'.
     */
    public final static int open_schedule_tip = 0x7f080b68;
    public final static int operation_card_textview_light_round_border = 0x7f080b69;
    public final static int operation_card_textview_round_border = 0x7f080b6a;
    public final static int operation_card_textview_round_border_selector = 0x7f080b6b;
    public final static int operation_card_textview_white_light_round_border = 0x7f080b6c;
    public final static int operation_card_textview_white_round_border = 0x7f080b6d;
    public final static int operation_card_textview_white_round_border_selector = 0x7f080b6e;
    /**
     * operation_check_box_normal (0x0b6f) and opeation_check_box (0x0b2a) are separate names with
     * separate values, 69 entries apart; a reference to one never yields the other.
     */
    public final static int operation_check_box_normal = 0x7f080b6f;
    public final static int operation_check_box_select = 0x7f080b70;
    public final static int operation_cpd_icon_stroke_bg = 0x7f080b71;
    public final static int operation_cpd_template_third_bottom_bg = 0x7f080b72;
    public final static int operation_default_place_holder = 0x7f080b73;
    public final static int operation_douyin = 0x7f080b74;
    public final static int operation_game_center_bg = 0x7f080b75;
    public final static int operation_game_center_bg_night = 0x7f080b76;
    public final static int operation_game_center_logo = 0x7f080b77;
    public final static int operation_game_center_right_arrow = 0x7f080b78;
    public final static int operation_game_center_right_arrow_night = 0x7f080b79;
    public final static int operation_hot_app_card_bg = 0x7f080b7a;
    public final static int operation_hot_app_card_bg_night = 0x7f080b7b;
    public final static int operation_hot_app_card_bg_white = 0x7f080b7c;
    public final static int operation_hot_app_card_bg_white_night = 0x7f080b7d;
    /**
     * By the prefix rule this _os5 name follows the shorter bg_white_night name, so the five
     * hot-app card backgrounds run consecutively from 0x0b7a to 0x0b7e.
     */
    public final static int operation_hot_app_card_bg_white_night_os5 = 0x7f080b7e;
    public final static int operation_hot_app_icon = 0x7f080b7f;
    public final static int operation_hot_news_logo = 0x7f080b80;
    public final static int operation_indicator_unselected_drwable = 0x7f080b81;
    public final static int operation_large_news_banner_mask = 0x7f080b82;
    public final static int operation_large_news_banner_title_bg = 0x7f080b83;
    public final static int operation_large_news_banner_title_gradient_bg = 0x7f080b84;
    public final static int operation_large_news_banner_title_gradient_bg_top = 0x7f080b85;
    public final static int operation_living_ad_button_bg = 0x7f080b86;
    public final static int operation_living_ad_coupon_button_bg = 0x7f080b87;
    public final static int operation_loading_image = 0x7f080b88;
    public final static int operation_mini_game_banner_bg = 0x7f080b89;
    public final static int operation_mini_game_banner_bg_night = 0x7f080b8a;
    public final static int operation_mini_game_gif_bottom_shadow = 0x7f080b8b;
    public final static int operation_mini_game_more_icon = 0x7f080b8c;
    public final static int operation_mini_game_more_icon_night = 0x7f080b8d;
    public final static int operation_mini_game_title_icon = 0x7f080b8e;
    public final static int operation_morning_news_button = 0x7f080b8f;
    public final static int operation_morning_news_button_night = 0x7f080b90;
    public final static int operation_morning_news_logo = 0x7f080b91;
    public final static int operation_morning_news_logo_new = 0x7f080b92;
    public final static int operation_morning_news_logo_new_night = 0x7f080b93;
    public final static int operation_morning_news_logo_sun = 0x7f080b94;
    public final static int operation_morning_view_default_bg = 0x7f080b95;
    public final static int operation_night_news_button = 0x7f080b96;
    public final static int operation_night_news_button_night = 0x7f080b97;
    public final static int operation_night_news_logo = 0x7f080b98;
    public final static int operation_night_news_logo_moon = 0x7f080b99;
    public final static int operation_night_news_logo_new = 0x7f080b9a;
    public final static int operation_night_news_logo_new_night = 0x7f080b9b;
    public final static int operation_night_view_default_bg = 0x7f080b9c;
    /**
     * The op_ subgroup (0x0b9d to 0x0b9f) lands after the night_ names because 'n' < 'o'.
     */
    public final static int operation_op_ad_title_shadow = 0x7f080b9d;
    public final static int operation_op_news_title_shadow = 0x7f080b9e;
    public final static int operation_op_news_top_shadow = 0x7f080b9f;
    public final static int operation_point = 0x7f080ba0;
    public final static int operation_popup_close_btn = 0x7f080ba1;
    public final static int operation_recommend_card_bg_image = 0x7f080ba2;
    /**
     * Digits sort below letters, so the _7x images (0x0ba3, 0x0ba4) come before the _os50_7x pair
     * (0x0ba5, 0x0ba6): '7' is 0x37 while 'o' is 0x6F.
     */
    public final static int operation_setting_example_image_7x = 0x7f080ba3;
    public final static int operation_setting_example_image_7x_night = 0x7f080ba4;
    public final static int operation_setting_example_image_os50_7x = 0x7f080ba5;
    public final static int operation_setting_example_image_os50_7x_night = 0x7f080ba6;
    public final static int operation_shape_point_title = 0x7f080ba7;
    public final static int operation_shape_point_title_night = 0x7f080ba8;
    public final static int operation_short_video_error = 0x7f080ba9;
    public final static int operation_short_video_item_shadow_bottom = 0x7f080baa;
    public final static int operation_top_news_icon = 0x7f080bab;
    public final static int operation_video_bg = 0x7f080bac;
    public final static int operation_video_bg_night = 0x7f080bad;
    public final static int operation_video_first_item_shadow_bottom = 0x7f080bae;
    public final static int operation_video_foreground_for_full_pic = 0x7f080baf;
    public final static int operation_video_headline_title_bg_new = 0x7f080bb0;
    public final static int operation_video_hot_list = 0x7f080bb1;
    public final static int operation_video_icon = 0x7f080bb2;
    public final static int operation_video_label_boom = 0x7f080bb3;
    public final static int operation_video_label_hot = 0x7f080bb4;
    public final static int operation_video_label_new = 0x7f080bb5;
    public final static int operation_video_label_warm = 0x7f080bb6;
    public final static int operation_video_left_image_bg = 0x7f080bb7;
    public final static int operation_video_left_image_stroke = 0x7f080bb8;
    public final static int operation_video_number_first_for_pic = 0x7f080bb9;
    public final static int operation_video_recommend = 0x7f080bba;
    public final static int operation_video_right_blur_title_icon = 0x7f080bbb;
    public final static int operation_video_search = 0x7f080bbc;
    public final static int operation_view_pager_bg = 0x7f080bbd;
    public final static int operation_view_pager_bg_night = 0x7f080bbe;
    public final static int operation_vision_window_foreground = 0x7f080bbf;
    /**
     * for_five, for_four and for_three order by "fi" < "fo" < "th", giving 0x0bc0, 0x0bc1 and
     * 0x0bc2, while the bare foreground name just before them takes 0x0bbf by the prefix rule.
     */
    public final static int operation_vision_window_foreground_for_five = 0x7f080bc0;
    public final static int operation_vision_window_foreground_for_four = 0x7f080bc1;
    public final static int operation_vision_window_foreground_for_three = 0x7f080bc2;
    public final static int operation_vision_window_img_foreground_for_five = 0x7f080bc3;
    public final static int operation_vision_window_item_shadow_bottom = 0x7f080bc4;
    public final static int operation_vision_window_item_shadow_bottom_for_two = 0x7f080bc5;
    public final static int operation_vision_window_red_dot = 0x7f080bc6;
    public final static int operation_vision_window_red_dot_for_four = 0x7f080bc7;
    /**
     * operation_vision_window_search_bg closes the operation_ names at 0x0bc8, and the next name
     * continues from the following entry.
     */
    public final static int operation_vision_window_search_bg = 0x7f080bc8;
    /**
     * The torviria_ fields continue the same sequence, starting at entry 0x0bc9 = 3017, so they
     * share the type byte with the app's own drawables.
     */
    public final static int torviria_anim_fab_rom14_0 = 0x7f080bc9;
    /**
     * badgedrawable precedes banner at their third letter, 'd' < 'n', which gives 0x0bca ahead of
     * the four banner indicators at 0x0bcb to 0x0bce.
     */
    public final static int torviria_badgedrawable_mark_important_rom13_5 = 0x7f080bca;
    public final static int torviria_banner_inner_ind_select = 0x7f080bcb;
    public final static int torviria_banner_inner_ind_unselect = 0x7f080bcc;
    public final static int torviria_banner_outer_ind_select = 0x7f080bcd;
    public final static int torviria_banner_outer_ind_unselect = 0x7f080bce;
    public final static int torviria_dialog_background_rom13_5 = 0x7f080bcf;
    public final static int torviria_dialog_scrollbar_vertical_rom13_5 = 0x7f080bd0;
    public final static int torviria_poppush_close = 0x7f080bd1;
    public final static int torviria_scrollbar_handle_vertical_rom13_0 = 0x7f080bd2;
    public final static int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 0x7f080bd3;
    /**
     * Version suffixes compare as text, and rom13_5 sorts before vos5_0 because 'r' < 'v'. In each
     * such pair the rom variant gets the lower value, as with seekbar_horizontal at 0x0bd5 and
     * 0x0bd6.
     */
    public final static int torviria_seekbar_control_background_32dp_material_vos5_0 = 0x7f080bd4;
    public final static int torviria_seekbar_horizontal_rom13_5 = 0x7f080bd5;
    public final static int torviria_seekbar_horizontal_vos5_0 = 0x7f080bd6;
    public final static int torviria_seekbar_level_horizontal_light_rom13_5 = 0x7f080bd7;
    public final static int torviria_seekbar_level_horizontal_light_vos5_0 = 0x7f080bd8;
    public final static int torviria_seekbar_level_thumb_rom13_5 = 0x7f080bd9;
    public final static int torviria_seekbar_level_tick_mark_rom13_5 = 0x7f080bda;
    public final static int torviria_seekbar_level_tick_mark_vos5_0 = 0x7f080bdb;
    public final static int torviria_seekbar_progress_horizontal_light_rom13_5 = 0x7f080bdc;
    public final static int torviria_seekbar_progress_horizontal_light_vos5_0 = 0x7f080bdd;
    public final static int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 0x7f080bde;
    public final static int torviria_seekbar_progress_horizontal_secondery_bg_light_vos5_0 = 0x7f080bdf;
    public final static int torviria_seekbar_thumb_light_rom13_5 = 0x7f080be0;
    /**
     * thumb_normal_light_rom13_5 (0x0be1) sits between thumb_light (0x0be0) and thumb_scale
     * (0x0be2), ordered by 'l' < 'n' < 's'.
     */
    public final static int torviria_seekbar_thumb_normal_light_rom13_5 = 0x7f080be1;
    /**
     * torviria_seekbar_thumb_scale_mid_rom16_0 precedes torviria_seekbar_thumb_scale_rom16_0
     * because "mid" sorts before "rom". Comparison stops at the first character that differs,
     * whatever the remaining suffix.
     */
    public final static int torviria_seekbar_thumb_scale_mid_rom16_0 = 0x7f080be2;
    public final static int torviria_seekbar_thumb_scale_rom16_0 = 0x7f080be3;
    /**
     * seekbar_toast_bg (0x0be4) and seekbar_track_vigour (0x0be5) follow the thumb_ names because
     * "th" < "to" < "tr".
     */
    public final static int torviria_seekbar_toast_bg_rom14_0 = 0x7f080be4;
    public final static int torviria_seekbar_track_vigour_vos5_0 = 0x7f080be5;
    public final static int torviria_sheet_bg_rom14_0 = 0x7f080be6;
    /**
     * The sheet_exit_ names order by their whole suffix: the fos variants (0x0be7, 0x0be8), then
     * no_color_rom14_0 (0x0be9), then the rom variants (0x0bea, 0x0beb), since 'f' < 'n' < 'r';
     * within each pair, 14_0 comes before 15_0.
     */
    public final static int torviria_sheet_exit_fos14_0 = 0x7f080be7;
    public final static int torviria_sheet_exit_fos15_0 = 0x7f080be8;
    public final static int torviria_sheet_exit_no_color_rom14_0 = 0x7f080be9;
    public final static int torviria_sheet_exit_rom14_0 = 0x7f080bea;
    public final static int torviria_sheet_exit_rom15_0 = 0x7f080beb;
    public final static int torviria_sheet_handle_bar_fos15_0 = 0x7f080bec;
    public final static int torviria_sheet_handle_bar_rom14_0 = 0x7f080bed;
    /**
     * toastselctor and toastselector are spelled differently and sort apart on 'c' < 'e' (0x0bee,
     * 0x0bef); each is its own identifier.
     */
    public final static int torviria_toastselctor_bground_rom13_5 = 0x7f080bee;
    public final static int torviria_toastselector_bground_dark_rom13_5 = 0x7f080bef;
    public final static int torviria_toastthumb_background_dark_rom13_5 = 0x7f080bf0;
    public final static int torviria_toastthumb_background_light_rom13_5 = 0x7f080bf1;
    /**
     * The toolbar names follow the toastthumb names because "toa" sorts before "too".
     */
    public final static int torviria_toolbar_icon_back_rom13_5 = 0x7f080bf2;
    public final static int torviria_toolbar_icon_left_arrow = 0x7f080bf3;
    public final static int torviria_toolbar_icon_right_arrow = 0x7f080bf4;
    /**
     * Version strings compare character by character, so 13_5 precedes 14_0 on '3' < '4'. This
     * agrees with numeric order here because both versions have two-digit major parts.
     */
    public final static int torviria_vcheckbox_all_none_anim_off_light_13_5 = 0x7f080bf5;
    public final static int torviria_vcheckbox_all_none_anim_off_light_14_0 = 0x7f080bf6;
    public final static int torviria_vcheckbox_all_none_anim_on_light_13_5 = 0x7f080bf7;
    public final static int torviria_vcheckbox_all_none_anim_on_light_14_0 = 0x7f080bf8;
    public final static int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 0x7f080bf9;
    public final static int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 0x7f080bfa;
    public final static int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 0x7f080bfb;
    public final static int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 0x7f080bfc;
    public final static int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 0x7f080bfd;
    public final static int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 0x7f080bfe;
    public final static int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 0x7f080bff;
    /**
     * The previous value is 0x0bff = 3071 and this one is 0x0c00 = 3072. The carry stays inside
     * the 16-bit entry field, so 0x7f and 0x08 in the upper bytes are unchanged.
     */
    public final static int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 0x7f080c00;
    /**
     * The all_part names follow every all_none name because 'n' < 'p', so the all_part run starts
     * at 0x0c01.
     */
    public final static int torviria_vcheckbox_all_part_anim_off_light_13_5 = 0x7f080c01;
    public final static int torviria_vcheckbox_all_part_anim_off_light_14_0 = 0x7f080c02;
    public final static int torviria_vcheckbox_all_part_anim_on_light_13_5 = 0x7f080c03;
    public final static int torviria_vcheckbox_all_part_anim_on_light_14_0 = 0x7f080c04;
    public final static int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 0x7f080c05;
    public final static int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 0x7f080c06;
    /**
     * off_light_13_5 at 0x0c05 and this on_light_13_5 at 0x0c07 are two apart because
     * off_light_14_0 sorts between them. The same off/on by 13_5/14_0 pattern repeats in each
     * vcheckbox group above.
     */
    public final static int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 0x7f080c07;
}
