/*
 * Holds named int constants: each of the 366 public static final int fields has one hexadecimal
 * literal, and the literals rise by exactly one per field in declaration order, from 0x7f080d28 to
 * 0x7f080e95. No method, instance field or mutable state is declared, so the class is only a
 * namespace of fixed values that other code reads. Each field is a constant variable with a
 * literal initializer. Java therefore copies its value into every class that reads it when that
 * class is compiled, so an edit here reaches a reader only after the reader is compiled again.
 */
package com.vivo.mirafen;

/**
 * Declared final, so it cannot be extended. No constructor is written, so Java supplies a public
 * no-argument one, but no instance is needed because every member is static and is read as
 * R$drawable.name. The members are plain ints, not objects, so they compare with == and can serve
 * as case labels in a switch.
 */
public final class R$drawable {
    /**
     * First and lowest value of the run, 0x7f080d28. Each later field adds one, so the field at
     * zero-based position n holds 0x7f080d28 + n. For example, at n = 4 the fifth field holds
     * 0x7f080d2c. No two fields here share a value, so a reverse lookup from value to name finds
     * at most one match.
     */
    public static final int rank_list_icon_night = 0x7f080d28;

    public static final int real_time_protection = 0x7f080d29;

    public static final int realtime_bus_card_icon = 0x7f080d2a;

    public static final int realtime_bus_card_image = 0x7f080d2b;

    /**
     * Its value follows its position, not its name. Sitting fifth, it takes 0x7f080d2c, one more
     * than realtime_bus_card_image at 0x7f080d2b and one less than recommend_card_meeting_icon at
     * 0x7f080d2d. Changing this literal by one in either direction would collide with one of those
     * two neighbours.
     */
    public static final int zenlanex_card_right_arrow = 0x7f080d2c;

    public static final int recommend_card_meeting_icon = 0x7f080d2d;

    public static final int recommend_card_meeting_place_icon = 0x7f080d2e;

    public static final int recommend_card_meeting_time_icon = 0x7f080d2f;

    public static final int recommend_card_parking_icon = 0x7f080d30;

    public static final int recommend_game_flag = 0x7f080d31;

    public static final int recommend_icon = 0x7f080d32;

    public static final int red_comments = 0x7f080d33;

    public static final int red_dot_bg = 0x7f080d34;

    public static final int request_download_rectangle = 0x7f080d35;

    public static final int return_to_bg = 0x7f080d36;

    public static final int return_to_bg_pressed = 0x7f080d37;

    public static final int round_both_end_bg_blue_boarder = 0x7f080d38;

    public static final int round_both_end_bg_btn_bg = 0x7f080d39;

    /**
     * Three fields share the round_both_end_bg_btn_bg stem and take adjacent values 0x7f080d39,
     * 0x7f080d3a and 0x7f080d3b. Nothing in the class links a base name to its suffixed forms, so
     * code choosing between them must name the exact field it wants.
     */
    public static final int round_both_end_bg_btn_bg_night = 0x7f080d3a;

    public static final int round_both_end_bg_btn_bg_night_new = 0x7f080d3b;

    public static final int round_rect_background = 0x7f080d3c;

    public static final int round_rect_express_copy_bg = 0x7f080d3d;

    public static final int round_rect_express_copy_bg_night = 0x7f080d3e;

    public static final int round_rect_setting_bg = 0x7f080d3f;

    public static final int round_rect_setting_bg_green = 0x7f080d40;

    public static final int round_rect_setting_bg_night = 0x7f080d41;

    public static final int round_rect_setting_bg_orange = 0x7f080d42;

    public static final int round_rect_setting_bg_red = 0x7f080d43;

    public static final int round_rect_ticket_status = 0x7f080d44;

    public static final int round_rect_user_growth_guide = 0x7f080d45;

    public static final int round_rect_weather_service_warning_bg = 0x7f080d46;

    public static final int round_rect_weather_service_warning_bg_white = 0x7f080d47;

    public static final int s_nodata = 0x7f080d48;

    public static final int sand_clock_black = 0x7f080d49;

    public static final int sand_clock_white = 0x7f080d4a;

    public static final int scene_service_image = 0x7f080d4b;

    public static final int schedule_card_icon = 0x7f080d4c;

    public static final int schedule_item_bg_rect = 0x7f080d4d;

    public static final int schedule_item_bg_rect_clicked = 0x7f080d4e;

    public static final int schedule_item_bg_rect_night = 0x7f080d4f;

    public static final int schedule_item_bg_rect_normal = 0x7f080d50;

    public static final int schedule_item_bg_round = 0x7f080d51;

    public static final int schedule_item_bg_round_clicked = 0x7f080d52;

    public static final int schedule_item_bg_round_night = 0x7f080d53;

    public static final int schedule_meeting_state_bg_grey = 0x7f080d54;

    public static final int schedule_meeting_state_bg_red = 0x7f080d55;

    /**
     * score0 through score9 are ten consecutive fields valued 0x7f080d56 to 0x7f080d5f, so within
     * this table score0 + d equals the field for digit d. For example, with d = 7, 0x7f080d56 + 7
     * = 0x7f080d5d, which is score7. That arithmetic holds only while these ten literals stay
     * consecutive and in this order.
     */
    public static final int score0 = 0x7f080d56;

    public static final int score1 = 0x7f080d57;

    public static final int score2 = 0x7f080d58;

    public static final int score3 = 0x7f080d59;

    public static final int score4 = 0x7f080d5a;

    public static final int score5 = 0x7f080d5b;

    public static final int score6 = 0x7f080d5c;

    public static final int score7 = 0x7f080d5d;

    public static final int score8 = 0x7f080d5e;

    public static final int score9 = 0x7f080d5f;

    public static final int screen_time_app_stroke = 0x7f080d60;

    public static final int screen_time_card_icon = 0x7f080d61;

    public static final int screen_time_rounded_rect = 0x7f080d62;

    public static final int screen_time_rounded_rect_night = 0x7f080d63;

    public static final int search_box_bg = 0x7f080d64;

    public static final int search_box_bg_dark_mode = 0x7f080d65;

    /**
     * The values do not encode the names. search_box_bg, search_box_bg_dark_mode and this field
     * hold 0x7f080d64, 0x7f080d65 and 0x7f080d66 only because of their positions. A suffixed
     * variant is therefore reached through its field name, not by adding a fixed offset to a base
     * value.
     */
    public static final int search_box_bg_dark_mode_os50 = 0x7f080d66;

    public static final int search_card_delete_icon = 0x7f080d67;

    public static final int search_first_round_rect_setting_bg = 0x7f080d68;

    public static final int search_icon_in_store = 0x7f080d69;

    public static final int search_icon_in_store_night = 0x7f080d6a;

    public static final int search_icon_in_store_night_os50 = 0x7f080d6b;

    public static final int search_icon_in_store_os6 = 0x7f080d6c;

    public static final int search_no_result_tips = 0x7f080d6d;

    public static final int search_round_rect_setting_bg = 0x7f080d6e;

    public static final int search_round_rect_setting_bg_os50 = 0x7f080d6f;

    public static final int service_bridge_bg = 0x7f080d70;

    public static final int service_icon_foreground = 0x7f080d71;

    public static final int service_icon_foreground_night = 0x7f080d72;

    public static final int service_item_bg = 0x7f080d73;

    public static final int setting_icon_bg_fos9 = 0x7f080d74;

    public static final int shadow_bottom = 0x7f080d75;

    public static final int shadow_left = 0x7f080d76;

    public static final int shadow_right = 0x7f080d77;

    public static final int shadow_top = 0x7f080d78;

    /**
     * The hexadecimal-looking digits in this name belong to the identifier only. The field's value
     * is 0x7f080d79, set by position like every other field, and the next field, which differs
     * just in that suffix, holds 0x7f080d7a.
     */
    public static final int shape_bg_corner_2_color_0ef55353 = 0x7f080d79;

    public static final int shape_bg_corner_2_color_1fb0b0b0 = 0x7f080d7a;

    public static final int shape_dotted_line = 0x7f080d7b;

    public static final int shape_dotted_line_26000000 = 0x7f080d7c;

    public static final int shape_dotted_line_26_white = 0x7f080d7d;

    public static final int shape_dotted_line_dark = 0x7f080d7e;

    public static final int shape_point_circular_big = 0x7f080d7f;

    public static final int shape_point_circular_big_selector = 0x7f080d80;

    public static final int shape_rectangle_four_corner_66000000 = 0x7f080d81;

    public static final int shape_rectangle_four_corner_f55353 = 0x7f080d82;

    public static final int shape_round_corner = 0x7f080d83;

    public static final int shape_round_corner_disable = 0x7f080d84;

    /**
     * This field and the seventeen after it whose names start with share_ run from 0x7f080d85 to
     * 0x7f080d96 without a gap. Where a base name and its _pressed form both appear, they sit side
     * by side, as share_more at 0x7f080d88 and share_more_pressed at 0x7f080d89.
     */
    public static final int share = 0x7f080d85;

    public static final int share_moments = 0x7f080d86;

    public static final int share_moments_pressed = 0x7f080d87;

    public static final int share_more = 0x7f080d88;

    public static final int share_more_pressed = 0x7f080d89;

    public static final int share_qq = 0x7f080d8a;

    public static final int share_qq_pressed = 0x7f080d8b;

    public static final int share_qqzone = 0x7f080d8c;

    public static final int share_qqzone_pressed = 0x7f080d8d;

    public static final int share_sdk_copy_link = 0x7f080d8e;

    public static final int share_sdk_default_icon = 0x7f080d8f;

    public static final int share_sdk_pop_up_white = 0x7f080d90;

    public static final int share_sdk_q_zone = 0x7f080d91;

    public static final int share_sdk_share_more_dark = 0x7f080d92;

    public static final int share_sdk_wx_friend = 0x7f080d93;

    public static final int share_title = 0x7f080d94;

    public static final int share_wechat_pressed = 0x7f080d95;

    public static final int share_weibo_pressed = 0x7f080d96;

    public static final int size_of_chage = 0x7f080d97;

    public static final int slide_bar_large_text_bg = 0x7f080d98;

    public static final int slide_bar_large_text_bg_fos9 = 0x7f080d99;

    public static final int smart_jovi_icon = 0x7f080d9a;

    public static final int stack_edit_add_widget_icon = 0x7f080d9b;

    public static final int stack_widget_edit_indicator = 0x7f080d9c;

    public static final int stack_widget_outline = 0x7f080d9d;

    public static final int stack_widget_outline_dark = 0x7f080d9e;

    public static final int stack_widgets_indicator_select_4_7_black = 0x7f080d9f;

    public static final int stack_widgets_indicator_select_4_7_white = 0x7f080da0;

    public static final int star_splash = 0x7f080da1;

    public static final int status_black = 0x7f080da2;

    public static final int status_white = 0x7f080da3;

    public static final int super_app = 0x7f080da4;

    public static final int super_blind_box = 0x7f080da5;

    public static final int super_content = 0x7f080da6;

    public static final int super_scene = 0x7f080da7;

    public static final int test_custom_background = 0x7f080da8;

    public static final int text_chain_ad_right_arrow = 0x7f080da9;

    public static final int three_point = 0x7f080daa;

    public static final int timer_card_float_view_background = 0x7f080dab;

    public static final int timer_card_float_view_background_night = 0x7f080dac;

    public static final int timer_card_item_bg = 0x7f080dad;

    public static final int timer_card_item_click_bg = 0x7f080dae;

    public static final int timer_card_item_normal_bg = 0x7f080daf;

    public static final int timer_card_pre_min_bg = 0x7f080db0;

    public static final int timer_locked_notification_button_bg = 0x7f080db1;

    public static final int tips_card_icon = 0x7f080db2;

    public static final int tips_layout_arrow = 0x7f080db3;

    public static final int tips_layout_arrow_night = 0x7f080db4;

    /**
     * The tips_sdk_ fields from here to tips_sdk_tips_common_share_pressed are seventeen in a row,
     * valued 0x7f080db5 to 0x7f080dc5. The difference is 0x10, or 16 steps of one.
     */
    public static final int tips_sdk_bg_dialog = 0x7f080db5;

    public static final int tips_sdk_bg_network_exception_tv = 0x7f080db6;

    public static final int tips_sdk_bg_network_exception_tv_os = 0x7f080db7;

    public static final int tips_sdk_common_title_back_selector = 0x7f080db8;

    public static final int tips_sdk_icon_net_no_connect = 0x7f080db9;

    public static final int tips_sdk_icon_network_exception = 0x7f080dba;

    public static final int tips_sdk_icon_network_exception_os = 0x7f080dbb;

    public static final int tips_sdk_icon_no_content = 0x7f080dbc;

    public static final int tips_sdk_know_more_next_pressed_svg = 0x7f080dbd;

    public static final int tips_sdk_know_more_next_svg = 0x7f080dbe;

    public static final int tips_sdk_shape_button_bg = 0x7f080dbf;

    public static final int tips_sdk_share_button_white = 0x7f080dc0;

    public static final int tips_sdk_sl_continue_btn = 0x7f080dc1;

    public static final int tips_sdk_sl_know_more = 0x7f080dc2;

    public static final int tips_sdk_tips_common_back = 0x7f080dc3;

    public static final int tips_sdk_tips_common_share = 0x7f080dc4;

    public static final int tips_sdk_tips_common_share_pressed = 0x7f080dc5;

    public static final int title_back_arrow_black_jovi_os = 0x7f080dc6;

    public static final int title_back_arrow_white_jovi_os = 0x7f080dc7;

    public static final int title_bg = 0x7f080dc8;

    public static final int title_blur_mask_inside = 0x7f080dc9;

    public static final int title_flight_yellow_bg = 0x7f080dca;

    public static final int title_mask_bg = 0x7f080dcb;

    public static final int title_subscribe_icon_up_author = 0x7f080dcc;

    public static final int titlebar_back = 0x7f080dcd;

    public static final int to_collect = 0x7f080dce;

    public static final int to_collect_click = 0x7f080dcf;

    public static final int to_collect_icon = 0x7f080dd0;

    public static final int to_top = 0x7f080dd1;

    public static final int to_up_unenabled = 0x7f080dd2;

    /**
     * The four fields from here end in _bg, _bg_night, _bg_os6 and _bg_os6_night and take
     * 0x7f080dd3 to 0x7f080dd6 in that order. Each _night value is the value just before it plus
     * one.
     */
    public static final int tongcheng_bg = 0x7f080dd3;

    public static final int tongcheng_bg_night = 0x7f080dd4;

    public static final int tongcheng_bg_os6 = 0x7f080dd5;

    public static final int tongcheng_bg_os6_night = 0x7f080dd6;

    public static final int tongcheng_cp_bind_pre = 0x7f080dd7;

    public static final int tongcheng_cp_bind_pre_night = 0x7f080dd8;

    public static final int tongcheng_guide_close = 0x7f080dd9;

    public static final int tongcheng_guide_close_night = 0x7f080dda;

    public static final int tongcheng_guide_info = 0x7f080ddb;

    public static final int tongcheng_guide_info_night = 0x7f080ddc;

    public static final int tongcheng_hotel_preview = 0x7f080ddd;

    public static final int tongcheng_hotel_preview_night = 0x7f080dde;

    public static final int tongcheng_icon = 0x7f080ddf;

    public static final int tongcheng_icon_setting = 0x7f080de0;

    public static final int tongcheng_info = 0x7f080de1;

    public static final int tooltip_frame_dark = 0x7f080de2;

    public static final int tooltip_frame_light = 0x7f080de3;

    public static final int top_op_more_btn = 0x7f080de4;

    public static final int top_setting_icon_bg = 0x7f080de5;

    public static final int topic_to = 0x7f080de6;

    public static final int trade_in = 0x7f080de7;

    public static final int transfer_arrow = 0x7f080de8;

    public static final int transparent_mask_img = 0x7f080de9;

    /**
     * From here to tt_wriggle_union_white, all 140 names start with tt_, and their values run from
     * 0x7f080dea to 0x7f080e75. The difference is 0x8b, which is 139 steps, and adding the first
     * field gives 140.
     */
    public static final int tt_ad_download_progress_bar_horizontal = 0x7f080dea;

    public static final int tt_ad_logo = 0x7f080deb;

    public static final int tt_ad_logo_backup = 0x7f080dec;

    public static final int tt_ad_logo_new = 0x7f080ded;

    public static final int tt_ad_logo_small = 0x7f080dee;

    public static final int tt_ad_skip_btn_bg = 0x7f080def;

    public static final int tt_adapter_baidu_logo = 0x7f080df0;

    public static final int tt_adapter_gdt_logo = 0x7f080df1;

    public static final int tt_adapter_ks_logo = 0x7f080df2;

    public static final int tt_app_detail_back_btn = 0x7f080df3;

    public static final int tt_app_detail_black = 0x7f080df4;

    public static final int tt_app_detail_info = 0x7f080df5;

    public static final int tt_appdownloader_action_bg = 0x7f080df6;

    public static final int tt_appdownloader_action_new_bg = 0x7f080df7;

    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f080df8;

    public static final int tt_appdownloader_detail_download_success_bg = 0x7f080df9;

    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f080dfa;

    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f080dfb;

    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f080dfc;

    public static final int tt_arrow_down = 0x7f080dfd;

    public static final int tt_arrow_left = 0x7f080dfe;

    /**
     * tt_arrow_right holds 0x7f080dff and the next field, tt_arrow_up, holds 0x7f080e00. Adding
     * one here carries out of the low two hex digits into the third. A check on only the lowest
     * byte of these values would see 0xff followed by 0x00 rather than an increase.
     */
    public static final int tt_arrow_right = 0x7f080dff;

    public static final int tt_arrow_up = 0x7f080e00;

    public static final int tt_back_video = 0x7f080e01;

    public static final int tt_blue_hand = 0x7f080e02;

    public static final int tt_browser_progress_style = 0x7f080e03;

    public static final int tt_close_btn = 0x7f080e04;

    public static final int tt_close_move_details_normal = 0x7f080e05;

    public static final int tt_copy_privacy_url_btn = 0x7f080e06;

    public static final int tt_coupon_bg = 0x7f080e07;

    public static final int tt_dislike_icon = 0x7f080e08;

    public static final int tt_dislike_icon2 = 0x7f080e09;

    public static final int tt_dislike_icon_inter_night = 0x7f080e0a;

    public static final int tt_dislike_icon_night = 0x7f080e0b;

    public static final int tt_download_btn_bg = 0x7f080e0c;

    public static final int tt_download_dialog_btn_bg = 0x7f080e0d;

    public static final int tt_ecomm_page_backup_img = 0x7f080e0e;

    public static final int tt_ecomm_page_btn_bg = 0x7f080e0f;

    public static final int tt_ecomm_page_line = 0x7f080e10;

    public static final int tt_enlarge_video = 0x7f080e11;

    public static final int tt_forward_video = 0x7f080e12;

    public static final int tt_ic_back_light = 0x7f080e13;

    public static final int tt_ic_top_again_bg = 0x7f080e14;

    public static final int tt_ic_top_arrow_right = 0x7f080e15;

    public static final int tt_icon_live_video = 0x7f080e16;

    public static final int tt_im_fs_handle = 0x7f080e17;

    public static final int tt_im_fs_tip = 0x7f080e18;

    public static final int tt_live_ad_loading_btn_status = 0x7f080e19;

    public static final int tt_live_ad_status_icon = 0x7f080e1a;

    public static final int tt_live_avatar_bg = 0x7f080e1b;

    public static final int tt_live_feed_status_icon = 0x7f080e1c;

    public static final int tt_live_icon_red = 0x7f080e1d;

    public static final int tt_live_loading = 0x7f080e1e;

    public static final int tt_live_video_loading_progress = 0x7f080e1f;

    public static final int tt_lu_backup_img = 0x7f080e20;

    public static final int tt_mute = 0x7f080e21;

    public static final int tt_new_pause_video = 0x7f080e22;

    public static final int tt_new_play_video = 0x7f080e23;

    public static final int tt_normalscreen_loading = 0x7f080e24;

    public static final int tt_open_app_detail_download_btn_bg = 0x7f080e25;

    public static final int tt_open_app_detail_list_item = 0x7f080e26;

    public static final int tt_play_movebar_textpage = 0x7f080e27;

    public static final int tt_playable_btn_bk = 0x7f080e28;

    public static final int tt_playable_game_icon = 0x7f080e29;

    public static final int tt_ratingbar_empty_star2 = 0x7f080e2a;

    public static final int tt_ratingbar_full_star2 = 0x7f080e2b;

    public static final int tt_refreshing_video_textpage = 0x7f080e2c;

    public static final int tt_refreshing_video_textpage_normal = 0x7f080e2d;

    public static final int tt_refreshing_video_textpage_pressed = 0x7f080e2e;

    public static final int tt_retain_gift = 0x7f080e2f;

    public static final int tt_reward_auth_gold_icon = 0x7f080e30;

    public static final int tt_reward_box_time_bg = 0x7f080e31;

    public static final int tt_reward_browse_multi_icon = 0x7f080e32;

    public static final int tt_reward_chest_box = 0x7f080e33;

    public static final int tt_reward_chest_btn_bg = 0x7f080e34;

    public static final int tt_reward_chest_gift2 = 0x7f080e35;

    public static final int tt_reward_chest_gift_open2 = 0x7f080e36;

    public static final int tt_reward_chest_tip = 0x7f080e37;

    public static final int tt_reward_coin = 0x7f080e38;

    public static final int tt_reward_dislike_icon = 0x7f080e39;

    public static final int tt_reward_full_feedback = 0x7f080e3a;

    public static final int tt_reward_full_mute = 0x7f080e3b;

    public static final int tt_reward_full_unmute = 0x7f080e3c;

    public static final int tt_right_arrow = 0x7f080e3d;

    public static final int tt_saas_close = 0x7f080e3e;

    public static final int tt_shadow_fullscreen_top = 0x7f080e3f;

    public static final int tt_shop_page_red_bag = 0x7f080e40;

    public static final int tt_shop_page_return = 0x7f080e41;

    public static final int tt_shrink_fullscreen = 0x7f080e42;

    public static final int tt_shrink_video = 0x7f080e43;

    public static final int tt_skip_btn = 0x7f080e44;

    public static final int tt_splash_ad_backup_bg = 0x7f080e45;

    public static final int tt_splash_ad_backup_btn_bg = 0x7f080e46;

    public static final int tt_splash_arrow = 0x7f080e47;

    public static final int tt_splash_card_btn_bg = 0x7f080e48;

    public static final int tt_splash_card_close = 0x7f080e49;

    public static final int tt_splash_card_feedback_bg = 0x7f080e4a;

    public static final int tt_splash_card_shake = 0x7f080e4b;

    public static final int tt_splash_click_bar_go = 0x7f080e4c;

    public static final int tt_splash_hand = 0x7f080e4d;

    public static final int tt_splash_hand2 = 0x7f080e4e;

    public static final int tt_splash_hand3 = 0x7f080e4f;

    public static final int tt_splash_mute = 0x7f080e50;

    public static final int tt_splash_rock = 0x7f080e51;

    public static final int tt_splash_shake_hand = 0x7f080e52;

    public static final int tt_splash_slide_right_bg = 0x7f080e53;

    public static final int tt_splash_slide_right_circle = 0x7f080e54;

    /**
     * The digits in this name are not part of its value. It holds 0x7f080e55, one more than
     * tt_splash_slide_right_circle at 0x7f080e54.
     */
    public static final int tt_splash_slide_up_10 = 0x7f080e55;

    public static final int tt_splash_slide_up_arrow = 0x7f080e56;

    public static final int tt_splash_slide_up_bg = 0x7f080e57;

    public static final int tt_splash_slide_up_circle = 0x7f080e58;

    public static final int tt_splash_slide_up_finger = 0x7f080e59;

    public static final int tt_splash_twist = 0x7f080e5a;

    public static final int tt_splash_unlock_btn_bg = 0x7f080e5b;

    public static final int tt_splash_unlock_icon_empty = 0x7f080e5c;

    public static final int tt_splash_unlock_image_arrow = 0x7f080e5d;

    public static final int tt_splash_unlock_image_go = 0x7f080e5e;

    public static final int tt_splash_unmute = 0x7f080e5f;

    public static final int tt_star = 0x7f080e60;

    public static final int tt_star_empty_bg = 0x7f080e61;

    public static final int tt_star_full_bg = 0x7f080e62;

    public static final int tt_star_thick = 0x7f080e63;

    public static final int tt_stop_movebar_textpage = 0x7f080e64;

    public static final int tt_suggestion_logo = 0x7f080e65;

    public static final int tt_tooltip_people = 0x7f080e66;

    public static final int tt_ugen_back = 0x7f080e67;

    public static final int tt_ugen_close = 0x7f080e68;

    public static final int tt_ugen_logo = 0x7f080e69;

    public static final int tt_ugen_muted = 0x7f080e6a;

    public static final int tt_ugen_rating_star = 0x7f080e6b;

    public static final int tt_ugen_unmuted = 0x7f080e6c;

    public static final int tt_unmute = 0x7f080e6d;

    public static final int tt_user = 0x7f080e6e;

    public static final int tt_video_close_drawable = 0x7f080e6f;

    public static final int tt_video_loading_progress_bar = 0x7f080e70;

    public static final int tt_white_hand = 0x7f080e71;

    public static final int tt_white_righterbackicon_titlebar = 0x7f080e72;

    public static final int tt_white_slide_up = 0x7f080e73;

    public static final int tt_wriggle_union = 0x7f080e74;

    public static final int tt_wriggle_union_white = 0x7f080e75;

    /**
     * The eleven ttdownloader_ fields, which follow the last tt_ field, continue the same count
     * from 0x7f080e76 to 0x7f080e80. Although their names begin with the same two letters, the
     * values give no separate range to this group.
     */
    public static final int ttdownloader_bg_appinfo_btn = 0x7f080e76;

    public static final int ttdownloader_bg_appinfo_dialog = 0x7f080e77;

    public static final int ttdownloader_bg_button_blue_corner = 0x7f080e78;

    public static final int ttdownloader_bg_kllk_btn1 = 0x7f080e79;

    public static final int ttdownloader_bg_kllk_btn2 = 0x7f080e7a;

    public static final int ttdownloader_bg_transparent = 0x7f080e7b;

    public static final int ttdownloader_bg_white_corner = 0x7f080e7c;

    public static final int ttdownloader_dash_line = 0x7f080e7d;

    public static final int ttdownloader_icon_back_arrow = 0x7f080e7e;

    public static final int ttdownloader_icon_download = 0x7f080e7f;

    public static final int ttdownloader_icon_yes = 0x7f080e80;

    public static final int tv_round_bg = 0x7f080e81;

    public static final int txt_more = 0x7f080e82;

    /**
     * The four fields starting here alternate a base name and its _dark form, 0x7f080e83 to
     * 0x7f080e86. Each _dark value is its base plus one, for example 0x7f080e83 then 0x7f080e84.
     */
    public static final int umetripsdk_mirafen_flightcard_checkin_seat_selection_icon = 0x7f080e83;

    public static final int umetripsdk_mirafen_flightcard_checkin_seat_selection_icon_dark = 0x7f080e84;

    public static final int umetripsdk_mirafen_flightcard_electronic_boarding_pass_icon = 0x7f080e85;

    public static final int umetripsdk_mirafen_flightcard_electronic_boarding_pass_icon_dark = 0x7f080e86;

    /**
     * Four more fields with the same long prefix end in _bg, _bg_green_dark, _bg_green_normal and
     * _bg_red, and take 0x7f080e87 to 0x7f080e8a in that order.
     */
    public static final int umetripsdk_mirafen_tv_flight_number_bg = 0x7f080e87;

    public static final int umetripsdk_mirafen_tv_flight_number_bg_green_dark = 0x7f080e88;

    public static final int umetripsdk_mirafen_tv_flight_number_bg_green_normal = 0x7f080e89;

    public static final int umetripsdk_mirafen_tv_flight_number_bg_red = 0x7f080e8a;

    public static final int update_bubble_icon_background = 0x7f080e8b;

    public static final int user_account_icon_setting = 0x7f080e8c;

    public static final int user_account_icon_setting_night = 0x7f080e8d;

    public static final int user_growth_mask_arrow_down = 0x7f080e8e;

    public static final int user_growth_mask_arrow_up = 0x7f080e8f;

    public static final int usergrowth_white_color = 0x7f080e90;

    public static final int video_bg_circle = 0x7f080e91;

    public static final int video_feed_style_switcher = 0x7f080e92;

    /**
     * The three fields that close the table share one stem and differ in their last word, holding
     * 0x7f080e93, 0x7f080e94 and 0x7f080e95.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f080e93;

    public static final int vigour_alert_dialog_btn_background_del = 0x7f080e94;

    /**
     * Last and highest value, 0x7f080e95. Subtracting the first value gives 0x7f080e95 -
     * 0x7f080d28 = 0x16d, or 365 steps of one, which with the first field accounts for all 366
     * fields. No value in the range is skipped or repeated.
     */
    public static final int vigour_alert_dialog_btn_background_ok = 0x7f080e95;
}
