/*
 * Holds the int handles that Android code passes to drawable lookups such as Resources.getDrawable
 * or ImageView.setImageResource. Every value uses the packed resource-id layout 0xPPTTEEEE:
 * package byte 0x7f, a type byte of 0x08 shared by every drawable field here, and a 16-bit entry
 * index. The fields appear in ascending numeric order, and several name prefixes share a run of
 * consecutive indices. The numbers must agree with the resource table packaged with this code. A
 * lookup with an id the table lacks throws Resources.NotFoundException, and an id that points at a
 * different entry loads the wrong image with no error.
 */
package com.vivo.webviewsdk;

public final class R$drawable {

    /**
     * The abc_ run spans 0x7f080381 to 0x7f0803d6. Reading the first value as 0x7f | 0x08 | 0x0381
     * gives package 0x7f, the drawable type byte, and entry index 897 (3*256 + 8*16 + 1).
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080381;
    public static final int abc_action_bar_item_background_material = 0x7f080382;
    public static final int abc_btn_borderless_material = 0x7f080383;
    public static final int abc_btn_check_material = 0x7f080384;
    /**
     * Index 0x0385 is skipped between this field and the one above, so ids within a run are not
     * always consecutive. Look an id up by name; never compute it by adding an offset to a
     * neighbour.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080386;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080387;
    public static final int abc_btn_colored_material = 0x7f080388;
    public static final int abc_btn_default_mtrl_shape = 0x7f080389;
    public static final int abc_btn_radio_material = 0x7f08038a;
    /**
     * Another skip: nothing here names 0x038b, so this field sits two indices after
     * abc_btn_radio_material rather than one.
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08038c;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08038d;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08038e;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08038f;
    public static final int abc_cab_background_internal_bg = 0x7f080390;
    public static final int abc_cab_background_top_material = 0x7f080391;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080392;
    public static final int abc_control_background_material = 0x7f080393;
    public static final int abc_dialog_material_background = 0x7f080394;
    public static final int abc_edit_text_material = 0x7f080395;
    public static final int abc_ic_ab_back_material = 0x7f080396;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080397;
    public static final int abc_ic_clear_material = 0x7f080398;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080399;
    public static final int abc_ic_go_search_api_material = 0x7f08039a;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08039b;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08039c;
    public static final int abc_ic_menu_overflow_material = 0x7f08039d;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08039e;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08039f;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0803a0;
    public static final int abc_ic_search_api_material = 0x7f0803a1;
    public static final int abc_ic_star_black_16dp = 0x7f0803a2;
    public static final int abc_ic_star_black_36dp = 0x7f0803a3;
    public static final int abc_ic_star_black_48dp = 0x7f0803a4;
    public static final int abc_ic_star_half_black_16dp = 0x7f0803a5;
    public static final int abc_ic_star_half_black_36dp = 0x7f0803a6;
    public static final int abc_ic_star_half_black_48dp = 0x7f0803a7;
    public static final int abc_ic_voice_search_api_material = 0x7f0803a8;
    public static final int abc_item_background_holo_dark = 0x7f0803a9;
    public static final int abc_item_background_holo_light = 0x7f0803aa;
    /**
     * 0x03ab is skipped as well, so the list-related entries that follow are shifted by one
     * relative to a straight count of lines.
     */
    public static final int abc_list_divider_mtrl_alpha = 0x7f0803ac;
    public static final int abc_list_focused_holo = 0x7f0803ad;
    public static final int abc_list_longpressed_holo = 0x7f0803ae;
    public static final int abc_list_pressed_holo_dark = 0x7f0803af;
    public static final int abc_list_pressed_holo_light = 0x7f0803b0;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f0803b1;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f0803b2;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f0803b3;
    public static final int abc_list_selector_disabled_holo_light = 0x7f0803b4;
    public static final int abc_list_selector_holo_dark = 0x7f0803b5;
    public static final int abc_list_selector_holo_light = 0x7f0803b6;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0803b7;
    public static final int abc_popup_background_mtrl_mult = 0x7f0803b8;
    public static final int abc_ratingbar_indicator_material = 0x7f0803b9;
    public static final int abc_ratingbar_material = 0x7f0803ba;
    public static final int abc_ratingbar_small_material = 0x7f0803bb;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0803bc;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0803bd;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0803be;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0803bf;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f0803c0;
    public static final int abc_seekbar_thumb_material = 0x7f0803c1;
    public static final int abc_seekbar_tick_mark_material = 0x7f0803c2;
    public static final int abc_seekbar_track_material = 0x7f0803c3;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f0803c4;
    public static final int abc_spinner_textfield_background_material = 0x7f0803c5;
    public static final int abc_switch_thumb_material = 0x7f0803c6;
    public static final int abc_switch_track_mtrl_alpha = 0x7f0803c7;
    public static final int abc_tab_indicator_material = 0x7f0803c8;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f0803c9;
    public static final int abc_text_cursor_material = 0x7f0803ca;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0803cb;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f0803cc;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0803cd;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0803ce;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0803cf;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f0803d0;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f0803d1;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f0803d2;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0803d3;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0803d4;
    public static final int abc_textfield_search_material = 0x7f0803d5;
    /**
     * Last abc_ entry, at index 0x03d6. The next field jumps to 0x0b1c, so this class names no
     * drawable between the two.
     */
    public static final int abc_vector_test = 0x7f0803d6;
    /**
     * Consecutive run from 0x0b1c to 0x0b27, twelve entries. notify_panel_notification_icon_bg
     * shares the run despite its different prefix.
     */
    public static final int notification_action_background = 0x7f080b1c;
    public static final int notification_bg = 0x7f080b1d;
    public static final int notification_bg_low = 0x7f080b1e;
    public static final int notification_bg_low_normal = 0x7f080b1f;
    public static final int notification_bg_low_pressed = 0x7f080b20;
    public static final int notification_bg_normal = 0x7f080b21;
    public static final int notification_bg_normal_pressed = 0x7f080b22;
    public static final int notification_icon_background = 0x7f080b23;
    public static final int notification_template_icon_bg = 0x7f080b24;
    public static final int notification_template_icon_low_bg = 0x7f080b25;
    public static final int notification_tile_bg = 0x7f080b26;
    public static final int notify_panel_notification_icon_bg = 0x7f080b27;
    /**
     * The toolbar back icon stands alone at 0x0bf2, well before the vtoolbar run that starts at
     * 0x0c6e, so entries with the torviria_ prefix are not grouped by number.
     */
    public static final int torviria_toolbar_icon_back_rom13_5 = 0x7f080bf2;
    /**
     * Unbroken run from 0x0c6e to 0x0ca0: 51 entries, one per field, with no skipped index. The
     * rom13_5 suffix is part of each name, and callers must spell it exactly as it stands.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5 = 0x7f080c6e;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 0x7f080c6f;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 0x7f080c70;
    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 0x7f080c71;
    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 0x7f080c72;
    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 0x7f080c73;
    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 0x7f080c74;
    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 0x7f080c75;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 0x7f080c76;
    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 0x7f080c77;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 0x7f080c78;
    public static final int torviria_vtoolbar_icon_details_rom13_5 = 0x7f080c79;
    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 0x7f080c7a;
    public static final int torviria_vtoolbar_icon_email_rom13_5 = 0x7f080c7b;
    public static final int torviria_vtoolbar_icon_export_rom13_5 = 0x7f080c7c;
    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 0x7f080c7d;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 0x7f080c7e;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 0x7f080c7f;
    public static final int torviria_vtoolbar_icon_help_rom13_5 = 0x7f080c80;
    public static final int torviria_vtoolbar_icon_history_rom13_5 = 0x7f080c81;
    public static final int torviria_vtoolbar_icon_home_rom13_5 = 0x7f080c82;
    public static final int torviria_vtoolbar_icon_label_rom13_5 = 0x7f080c83;
    public static final int torviria_vtoolbar_icon_like_rom13_5 = 0x7f080c84;
    public static final int torviria_vtoolbar_icon_list_rom13_5 = 0x7f080c85;
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 0x7f080c86;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 0x7f080c87;
    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 0x7f080c88;
    public static final int torviria_vtoolbar_icon_message_rom13_5 = 0x7f080c89;
    public static final int torviria_vtoolbar_icon_more_rom13_5 = 0x7f080c8a;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 0x7f080c8b;
    public static final int torviria_vtoolbar_icon_next_rom13_5 = 0x7f080c8c;
    public static final int torviria_vtoolbar_icon_option_rom13_5 = 0x7f080c8d;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 0x7f080c8e;
    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 0x7f080c8f;
    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 0x7f080c90;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 0x7f080c91;
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 0x7f080c92;
    public static final int torviria_vtoolbar_icon_save_rom13_5 = 0x7f080c93;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 0x7f080c94;
    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 0x7f080c95;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 0x7f080c96;
    public static final int torviria_vtoolbar_icon_search_rom13_5 = 0x7f080c97;
    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 0x7f080c98;
    public static final int torviria_vtoolbar_icon_share_rom13_5 = 0x7f080c99;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 0x7f080c9a;
    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 0x7f080c9b;
    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 0x7f080c9c;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 0x7f080c9d;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 0x7f080c9e;
    public static final int torviria_vtoolbar_icon_video_rom13_5 = 0x7f080c9f;
    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 0x7f080ca0;
    /**
     * Field order follows the numeric id, not the name. These share_sdk_ entries (0x0d8e to
     * 0x0d93, six in a row) come after the torviria_ ones even though s sorts before t.
     */
    public static final int share_sdk_copy_link = 0x7f080d8e;
    public static final int share_sdk_default_icon = 0x7f080d8f;
    public static final int share_sdk_pop_up_white = 0x7f080d90;
    public static final int share_sdk_q_zone = 0x7f080d91;
    public static final int share_sdk_share_more_dark = 0x7f080d92;
    public static final int share_sdk_wx_friend = 0x7f080d93;
    /**
     * Adjacent pair at 0x0de2 and 0x0de3. The dark and light variants differ only in the last
     * index.
     */
    public static final int tooltip_frame_dark = 0x7f080de2;
    public static final int tooltip_frame_light = 0x7f080de3;
    /**
     * The webview_sdk_ run covers 0x0f7f to 0x0f90, 18 consecutive entries. Worked example:
     * 0x7f080f7f has entry index 0x0f7f = 15*256 + 127 = 3967.
     */
    public static final int webview_sdk_default_icon = 0x7f080f7f;
    public static final int webview_sdk_error_blue_textview_bg_pressed = 0x7f080f80;
    public static final int webview_sdk_error_blue_textview_round_border_selector = 0x7f080f81;
    public static final int webview_sdk_ic_invalid_url = 0x7f080f82;
    public static final int webview_sdk_ic_title_back_arrow_white = 0x7f080f83;
    /**
     * Five network_abnormal_status images occupy 0x0f84 through 0x0f88 in a row, after the error
     * image and before the svg at 0x0f89.
     */
    public static final int webview_sdk_network_abnormal_status_error_image = 0x7f080f84;
    public static final int webview_sdk_network_abnormal_status_slow_image = 0x7f080f85;
    public static final int webview_sdk_network_abnormal_status_wlan_not_confirm_image = 0x7f080f86;
    public static final int webview_sdk_network_abnormal_status_wlan_not_work_image = 0x7f080f87;
    public static final int webview_sdk_network_abnormal_status_wlan_signal_weak_image = 0x7f080f88;
    public static final int webview_sdk_network_error_svg = 0x7f080f89;
    public static final int webview_sdk_news_detail_error_blue_textview_bg = 0x7f080f8a;
    public static final int webview_sdk_round_both_end_bg_blue = 0x7f080f8b;
    public static final int webview_sdk_share = 0x7f080f8c;
    public static final int webview_sdk_share_icon = 0x7f080f8d;
    /**
     * Three webprogress parts fill 0x0f8e to 0x0f90. The tail at 0x7f080f90 is the highest
     * drawable id in this class.
     */
    public static final int webview_sdk_webprogress_head = 0x7f080f8e;
    public static final int webview_sdk_webprogress_highlight = 0x7f080f8f;
    public static final int webview_sdk_webprogress_tail = 0x7f080f90;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        webview_sdk_default_icon = 0x7f080f7f;
        webview_sdk_ic_title_back_arrow_white = 0x7f080f83;
        webview_sdk_network_abnormal_status_error_image = 0x7f080f84;
        webview_sdk_network_abnormal_status_slow_image = 0x7f080f85;
        webview_sdk_network_abnormal_status_wlan_not_confirm_image = 0x7f080f86;
        webview_sdk_network_abnormal_status_wlan_not_work_image = 0x7f080f87;
        webview_sdk_network_abnormal_status_wlan_signal_weak_image = 0x7f080f88;
        webview_sdk_network_error_svg = 0x7f080f89;
        webview_sdk_share_icon = 0x7f080f8d;
        webview_sdk_webprogress_head = 0x7f080f8e;
        webview_sdk_webprogress_highlight = 0x7f080f8f;
        webview_sdk_webprogress_tail = 0x7f080f90;
    }

    /**
     * Private, so no other class can create an instance. Together with final on the class, the
     * type is usable only through its static fields.
     */
    private R$drawable() {
    }
}
