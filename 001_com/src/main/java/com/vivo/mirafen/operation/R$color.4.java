/*
 * Holds int constants that each name a color resource by a fixed ID, for code in this package to
 * pass where a color resource ID is expected. The class has only static final int fields set from
 * literals and no methods, so nothing runs and no state changes; callers just read a field. Each
 * value begins with 0x7f06, and the IDs rise with the field names in alphabetical order but skip
 * values in several places, so the constants form an ordered set with gaps rather than an unbroken
 * range.
 */
package com.vivo.mirafen.operation;

// Color resource ID constants.
public final class R$color {
    /**
     * These are compile-time constants, so javac copies each literal into any class that reads it;
     * changing a value here does not reach classes compiled against the old value until they are
     * rebuilt. The IDs follow string order of the names, not the numbers in them, so secondary100
     * (0x7f060495) comes just before secondary20 (0x7f060496).
     */
    public static final int material_dynamic_secondary100 = 0x7f060495;
    public static final int material_dynamic_secondary20 = 0x7f060496;
    public static final int material_dynamic_secondary30 = 0x7f060497;
    public static final int material_dynamic_secondary40 = 0x7f060498;
    public static final int material_dynamic_secondary50 = 0x7f060499;
    public static final int material_dynamic_secondary60 = 0x7f06049a;
    public static final int material_dynamic_secondary70 = 0x7f06049b;
    public static final int material_dynamic_secondary80 = 0x7f06049c;
    public static final int material_dynamic_secondary90 = 0x7f06049d;
    public static final int material_dynamic_secondary95 = 0x7f06049e;
    public static final int material_dynamic_secondary99 = 0x7f06049f;
    /**
     * The same string ordering holds here: tertiary0 is 0x7f0604a0, tertiary10 0x7f0604a1,
     * tertiary100 0x7f0604a2 and tertiary20 0x7f0604a3. Stepping the ID up by one from tertiary0
     * therefore visits the suffixes 0, 10, 100, 20 and so on, not 0, 10, 20, so code that needs a
     * given level must name its field rather than add an offset.
     */
    public static final int material_dynamic_tertiary0 = 0x7f0604a0;
    public static final int material_dynamic_tertiary10 = 0x7f0604a1;
    public static final int material_dynamic_tertiary100 = 0x7f0604a2;
    public static final int material_dynamic_tertiary20 = 0x7f0604a3;
    public static final int material_dynamic_tertiary30 = 0x7f0604a4;
    public static final int material_dynamic_tertiary40 = 0x7f0604a5;
    public static final int material_dynamic_tertiary50 = 0x7f0604a6;
    public static final int material_dynamic_tertiary60 = 0x7f0604a7;
    public static final int material_dynamic_tertiary70 = 0x7f0604a8;
    public static final int material_dynamic_tertiary80 = 0x7f0604a9;
    public static final int material_dynamic_tertiary90 = 0x7f0604aa;
    public static final int material_dynamic_tertiary95 = 0x7f0604ab;
    public static final int material_dynamic_tertiary99 = 0x7f0604ac;
    /**
     * The grey block also sorts by string, so 100 (0x7f0604ad) and 300 come before 50
     * (0x7f0604af). The seven grey constants sit on consecutive IDs from 0x7f0604ad to 0x7f0604b3,
     * but nothing in the class groups them, and a loop over them would need its own list of these
     * fields.
     */
    public static final int material_grey_100 = 0x7f0604ad;
    public static final int material_grey_300 = 0x7f0604ae;
    public static final int material_grey_50 = 0x7f0604af;
    public static final int material_grey_600 = 0x7f0604b0;
    public static final int material_grey_800 = 0x7f0604b1;
    public static final int material_grey_850 = 0x7f0604b2;
    public static final int material_grey_900 = 0x7f0604b3;
    /**
     * Each name here appears in three forms that differ only by suffix, and each form has its own
     * ID, so choosing among them means choosing which int to pass; the constants carry no link to
     * one another.
     */
    public static final int material_on_background_disabled = 0x7f0604b4;
    public static final int material_on_background_emphasis_high_type = 0x7f0604b5;
    public static final int material_on_background_emphasis_medium = 0x7f0604b6;
    public static final int material_on_primary_disabled = 0x7f0604b7;
    public static final int material_on_primary_emphasis_high_type = 0x7f0604b8;
    public static final int material_on_primary_emphasis_medium = 0x7f0604b9;
    public static final int material_on_surface_disabled = 0x7f0604ba;
    public static final int material_on_surface_emphasis_high_type = 0x7f0604bb;
    public static final int material_on_surface_emphasis_medium = 0x7f0604bc;
    public static final int material_on_surface_stroke = 0x7f0604bd;
    /**
     * The six slider constants take consecutive IDs from 0x7f0604be to 0x7f0604c3, ordered by
     * name, so active entries come before halo, inactive and thumb.
     */
    public static final int material_slider_active_tick_marks_color = 0x7f0604be;
    public static final int material_slider_active_track_color = 0x7f0604bf;
    public static final int material_slider_halo_color = 0x7f0604c0;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0604c1;
    public static final int material_slider_inactive_track_color = 0x7f0604c2;
    public static final int material_slider_thumb_color = 0x7f0604c3;
    /**
     * From 0x7f060495 up to material_view_bg_color at 0x7f0604c9 every ID in this class is one
     * above the previous one, with no value skipped.
     */
    public static final int material_timepicker_button_background = 0x7f0604c4;
    public static final int material_timepicker_button_stroke = 0x7f0604c5;
    public static final int material_timepicker_clock_text_color = 0x7f0604c6;
    public static final int material_timepicker_clockface = 0x7f0604c7;
    public static final int material_timepicker_modebutton_tint = 0x7f0604c8;
    public static final int material_view_bg_color = 0x7f0604c9;
    /**
     * The values jump from 0x7f0604c9 on the line above to 0x7f0604cc here, so 0x7f0604ca and
     * 0x7f0604cb belong to none of these constants; an ID must be read from its field and never
     * computed from a neighbour.
     */
    public static final int mine_tab_normal_color = 0x7f0604cc;
    public static final int mine_tab_selected_color = 0x7f0604cd;
    /**
     * Each name ending in _night has an ID of its own, one above the name without the suffix
     * (0x7f0604ce and 0x7f0604cf); the class holds no mapping between the two, so the caller picks
     * the constant.
     */
    public static final int mini_game_large_no_recommend_gradient_color = 0x7f0604ce;
    public static final int mini_game_large_no_recommend_gradient_color_night = 0x7f0604cf;
    /**
     * Another jump: 0x7f0604cf to 0x7f0604d6 leaves six values unassigned here, after which the
     * IDs run on without a gap through net_set_color at 0x7f060516.
     */
    public static final int minimalist_background_color = 0x7f0604d6;
    public static final int module_b_beyond_str_color = 0x7f0604d7;
    public static final int module_b_report_bg = 0x7f0604d8;
    public static final int module_b_report_color = 0x7f0604d9;
    public static final int morenews_blue = 0x7f0604da;
    public static final int morenews_grey = 0x7f0604db;
    public static final int morning_news_style_one_no_selected = 0x7f0604dc;
    public static final int morning_news_style_one_selected = 0x7f0604dd;
    /**
     * The mtrl constants run on consecutive IDs from 0x7f0604de to 0x7f060510 in alphabetical
     * order, so every name with a _selector suffix sits among the others by spelling, not in a
     * group of its own.
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f0604de;
    public static final int mtrl_btn_ripple_color = 0x7f0604df;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0604e0;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0604e1;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0604e2;
    public static final int mtrl_btn_text_color_disabled = 0x7f0604e3;
    public static final int mtrl_btn_text_color_selector = 0x7f0604e4;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0604e5;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0604e6;
    public static final int mtrl_calendar_selected_range = 0x7f0604e7;
    public static final int mtrl_card_view_foreground = 0x7f0604e8;
    public static final int mtrl_card_view_ripple = 0x7f0604e9;
    public static final int mtrl_chip_background_color = 0x7f0604ea;
    public static final int mtrl_chip_close_icon_tint = 0x7f0604eb;
    public static final int mtrl_chip_surface_color = 0x7f0604ec;
    public static final int mtrl_chip_text_color = 0x7f0604ed;
    public static final int mtrl_choice_chip_background_color = 0x7f0604ee;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0604ef;
    public static final int mtrl_choice_chip_text_color = 0x7f0604f0;
    public static final int mtrl_error = 0x7f0604f1;
    public static final int mtrl_fab_bg_color_selector = 0x7f0604f2;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0604f3;
    public static final int mtrl_fab_ripple_color = 0x7f0604f4;
    public static final int mtrl_filled_background_color = 0x7f0604f5;
    public static final int mtrl_filled_icon_tint = 0x7f0604f6;
    public static final int mtrl_filled_stroke_color = 0x7f0604f7;
    public static final int mtrl_indicator_text_color = 0x7f0604f8;
    /**
     * The colored and plain navigation bar names each have distinct IDs next to one another
     * (0x7f0604f9, 0x7f0604fa, then 0x7f0604fb, 0x7f0604fc), because sorting puts both colored
     * entries before both plain ones.
     */
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f0604f9;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f0604fa;
    public static final int mtrl_navigation_bar_item_tint = 0x7f0604fb;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f0604fc;
    public static final int mtrl_navigation_item_background_color = 0x7f0604fd;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0604fe;
    public static final int mtrl_navigation_item_text_color = 0x7f0604ff;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f060500;
    public static final int mtrl_on_surface_ripple_color = 0x7f060501;
    public static final int mtrl_outlined_icon_tint = 0x7f060502;
    public static final int mtrl_outlined_stroke_color = 0x7f060503;
    public static final int mtrl_popupmenu_overlay_color = 0x7f060504;
    public static final int mtrl_scrim_color = 0x7f060505;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f060506;
    public static final int mtrl_tabs_icon_color_selector = 0x7f060507;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f060508;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060509;
    public static final int mtrl_tabs_ripple_color = 0x7f06050a;
    public static final int mtrl_text_btn_text_color_selector = 0x7f06050b;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f06050c;
    public static final int mtrl_textinput_disabled_color = 0x7f06050d;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f06050e;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f06050f;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060510;
    /**
     * my_card sorts before mycard because the underscore character is lower than the letter c,
     * which is why this name comes first and takes 0x7f060511.
     */
    public static final int my_card_remove_text_color = 0x7f060511;
    public static final int mycard_setting_background_color = 0x7f060512;
    /**
     * Names with the _fos9 suffix sort right after their base name and take the next ID, so each
     * base name and its suffixed form are 0x1 apart here.
     */
    public static final int mycard_setting_background_color_fos9 = 0x7f060513;
    public static final int mycard_setting_background_pressed_color = 0x7f060514;
    public static final int mycard_setting_background_pressed_color_fos9 = 0x7f060515;
    public static final int net_set_color = 0x7f060516;
    /**
     * From net_set_color at 0x7f060516 to this constant at 0x7f06052d the ID climbs by 0x17, that
     * is 23, so the news block starts after a wide gap and has many smaller gaps of its own below.
     */
    public static final int news_alert_dialog_negative_btn_selector = 0x7f06052d;
    public static final int news_alert_dialog_positive_btn_selector = 0x7f06052e;
    public static final int news_background_in_landing = 0x7f060536;
    /**
     * Gaps continue through this block: 0x7f060536, 0x7f06053d and 0x7f060541 are not adjacent, so
     * an ID range check built from the first and last constants would take in values that no field
     * here holds.
     */
    public static final int news_bg_night_color = 0x7f06053d;
    public static final int news_border_image_color = 0x7f060541;
    public static final int news_bottombar_background_color = 0x7f060542;
    public static final int news_bottombar_background_color_night = 0x7f060543;
    public static final int news_default_loading_text_background = 0x7f060563;
    public static final int news_detail_activity_error_white_text_color = 0x7f060564;
    public static final int news_detail_activity_error_white_text_light_color = 0x7f060565;
    public static final int news_detail_activity_network_error_text_color = 0x7f060566;
    /**
     * The _os20 form is its own constant, one above the name without the suffix (0x7f060566 and
     * 0x7f060567).
     */
    public static final int news_detail_activity_network_error_text_color_os20 = 0x7f060567;
    public static final int news_detail_activity_network_setting_text_color = 0x7f060568;
    public static final int news_detail_bottom_bar_line_color = 0x7f06056b;
    public static final int news_detail_bottom_bar_write_comment_color = 0x7f06056c;
    public static final int news_detail_bottom_bar_write_comment_hint_color = 0x7f06056d;
    public static final int news_detail_error_blue_light_text_color = 0x7f06056e;
    public static final int news_detail_error_blue_text_color = 0x7f06056f;
    public static final int news_detail_error_blue_text_color_selector = 0x7f060570;
    public static final int news_detail_error_white_text_color_selector = 0x7f060571;
    /**
     * The four constants with the _os6 suffix sit on consecutive IDs 0x7f060585 to 0x7f060588,
     * with the night form first because button_color_night sorts before button_color_os6.
     */
    public static final int news_fab_button_color_night_os6 = 0x7f060585;
    public static final int news_fab_button_color_os6 = 0x7f060586;
    public static final int news_fab_fill_color_os6 = 0x7f060587;
    public static final int news_fab_shadow_color_os6 = 0x7f060588;
    public static final int news_feed_ad_key_elements_separator_color = 0x7f060589;
    public static final int news_feed_ad_key_elements_text_color = 0x7f06058a;
    /**
     * The _night form of this selector has the next ID (0x7f06058c after 0x7f06058b); as
     * elsewhere, the two stay separate ints with nothing tying them together.
     */
    public static final int news_feed_back_content_color_selector = 0x7f06058b;
    public static final int news_feed_back_content_color_selector_night = 0x7f06058c;
    public static final int news_footer_text_background_color = 0x7f0605b1;
    public static final int news_has_read = 0x7f0605b6;
    public static final int news_info_card_bottom_text_click_color = 0x7f0605bb;
    public static final int news_info_card_bottom_text_color = 0x7f0605bc;
    public static final int news_info_card_bottom_text_color_selector = 0x7f0605bd;
    public static final int news_info_card_divider_color = 0x7f0605be;
    public static final int news_info_card_from_and_post_time_text_color = 0x7f0605bf;
    public static final int news_info_card_introduction_textview_color = 0x7f0605c0;
    public static final int news_info_card_textview_background_border_color = 0x7f0605c1;
    public static final int news_info_card_textview_background_light_border_color = 0x7f0605c2;
    public static final int news_item_tip_read_refresh_text_color = 0x7f0605cd;
    public static final int news_item_tip_read_text_color = 0x7f0605ce;
    public static final int news_list_bg_color = 0x7f0605d6;
    /**
     * The _dark_mode form is one above the plain name (0x7f0605d7 after 0x7f0605d6).
     */
    public static final int news_list_bg_color_dark_mode = 0x7f0605d7;
    public static final int news_list_find_bg_color = 0x7f0605d8;
    public static final int news_loading_text_color = 0x7f0605d9;
    public static final int news_mine_activity_delete_text_color_selector = 0x7f0605df;
    public static final int news_mine_layout_tab_text_color = 0x7f0605f2;
    public static final int news_mine_menu_title_color = 0x7f0605f3;
    public static final int news_mine_menu_title_color_able = 0x7f0605f4;
    public static final int news_mvvm_empty_view_dark_bg = 0x7f0605f8;
    public static final int news_news_detail_ac_bg_color = 0x7f0605f9;
    public static final int news_news_detail_ac_title_text_color = 0x7f0605fa;
    public static final int news_news_detail_bottom_bar_bg_color = 0x7f0605fb;
    /**
     * 0x7f0605fc is skipped between the ID of the line above and this one, so unzan and zan are
     * the two constants after that gap, not the two after bottom_bar_bg_color.
     */
    public static final int news_news_detail_bottom_unzan_num_color = 0x7f0605fd;
    public static final int news_news_detail_bottom_zan_num_color = 0x7f0605fe;
    public static final int news_news_detail_font_size_view_line_color = 0x7f0605ff;
    public static final int news_news_detail_font_size_view_slider_outer_color = 0x7f060600;
    public static final int news_news_detail_font_size_view_text_color = 0x7f060601;
    public static final int news_news_detail_pop_divide_line_color = 0x7f060603;
    public static final int news_news_detail_share_title_color = 0x7f060606;
    public static final int news_no_network_introduce_text = 0x7f06060a;
    public static final int news_pref_save_text_color = 0x7f060613;
    public static final int news_set_net_text_clicked = 0x7f06061c;
    public static final int news_set_net_text_normal = 0x7f06061d;
    public static final int news_set_network_color = 0x7f06061e;
    /**
     * Each _selected form follows its base name at the next ID, 0x7f060642 to 0x7f060645,
     * alternating base and selected.
     */
    public static final int news_theme_negative_color = 0x7f060642;
    public static final int news_theme_negative_color_selected = 0x7f060643;
    public static final int news_theme_red_color = 0x7f060644;
    public static final int news_theme_red_color_selected = 0x7f060645;
    public static final int news_video_feed_tab_text_color = 0x7f06065d;
    public static final int news_videofeed_divider_color = 0x7f060661;
    /**
     * After news_videofeed_divider_color at 0x7f060661 the ID jumps to 0x7f060666; the five no_
     * and normal_ constants then run on consecutive IDs to 0x7f06066a.
     */
    public static final int no_card_to_set_text_color = 0x7f060666;
    public static final int no_content_text = 0x7f060667;
    public static final int no_net_set_to_net_color_selector = 0x7f060668;
    public static final int no_network_introduce_text = 0x7f060669;
    public static final int normal_black_pressed_gray = 0x7f06066a;
    /**
     * The jump here is from 0x7f06066a to 0x7f0606a5, a difference of 0x3b, that is 59, the widest
     * in the class; from this line on the IDs run on without a gap to 0x7f0606c1.
     */
    public static final int notification_action_color_filter = 0x7f0606a5;
    public static final int notification_icon_bg_color = 0x7f0606a6;
    public static final int notification_material_background_media_default_color = 0x7f0606a7;
    /**
     * Names with _white or _click forms sort next to their base name, so the four add_or_check
     * entries take 0x7f0606a8 to 0x7f0606ab in the order click, base, white click, white.
     */
    public static final int operation_add_or_check_text_click_color = 0x7f0606a8;
    public static final int operation_add_or_check_text_color = 0x7f0606a9;
    public static final int operation_add_or_check_text_white_click_color = 0x7f0606aa;
    public static final int operation_add_or_check_text_white_color = 0x7f0606ab;
    public static final int operation_card_introduction_text_color = 0x7f0606ac;
    public static final int operation_card_introduction_white_text_color = 0x7f0606ad;
    public static final int operation_card_text_selected_color_selector = 0x7f0606ae;
    public static final int operation_card_text_white_selected_color_selector = 0x7f0606af;
    public static final int operation_card_textview_background_border_color = 0x7f0606b0;
    public static final int operation_card_textview_background_light_border_color = 0x7f0606b1;
    public static final int operation_card_textview_white_background_border_color = 0x7f0606b2;
    public static final int operation_card_textview_white_background_light_border_color = 0x7f0606b3;
    public static final int operation_card_title_text_color = 0x7f0606b4;
    public static final int operation_card_title_white_text_color = 0x7f0606b5;
    public static final int operation_card_view_divider_color = 0x7f0606b6;
    public static final int operation_card_view_type_title_text_color = 0x7f0606b7;
    public static final int operation_card_view_type_title_white_text_color = 0x7f0606b8;
    public static final int operation_game_center_see_more = 0x7f0606b9;
    /**
     * The _night form of see_more takes the ID right after its base (0x7f0606ba after 0x7f0606b9).
     */
    public static final int operation_game_center_see_more_night = 0x7f0606ba;
    public static final int operation_headline_title_tv_color = 0x7f0606bb;
    public static final int operation_headline_title_tv_white_color = 0x7f0606bc;
    public static final int operation_ignore_text_color = 0x7f0606bd;
    public static final int operation_op_ad_button_image_color_filter = 0x7f0606be;
    public static final int operation_op_ad_text_shadow_color = 0x7f0606bf;
    public static final int operation_op_news_button_image_color_filter = 0x7f0606c0;
    public static final int operation_template_text_color = 0x7f0606c1;
    /**
     * The values jump from 0x7f0606c1 to 0x7f0606cf before the torviria block. Suffixes such as
     * _rom13_5 and _rom15_0 mark separate constants, each with its own ID, next to each other in
     * name order.
     */
    public static final int torviria_badgedrawable_colortype_blue_rom13_5 = 0x7f0606cf;
    public static final int torviria_badgedrawable_colortype_blue_rom15_0 = 0x7f0606d0;
    public static final int torviria_badgedrawable_colortype_red_rom13_5 = 0x7f0606d1;
    public static final int torviria_badgedrawable_colortype_red_rom15_0 = 0x7f0606d2;
    public static final int torviria_badgedrawable_textcolor_rom13_5 = 0x7f0606d3;
    public static final int torviria_banner_inner_ind_select = 0x7f0606d4;
    public static final int torviria_banner_inner_ind_unselect = 0x7f0606d5;
    public static final int torviria_banner_outer_ind_select = 0x7f0606d6;
    public static final int torviria_banner_outer_ind_unselect = 0x7f0606d7;
    public static final int torviria_button_fab_default_shadow_color = 0x7f0606d8;
    public static final int torviria_button_fab_fill_main_color_rom16_0 = 0x7f0606d9;
    public static final int torviria_button_fab_fill_white_color_rom16_0 = 0x7f0606da;
    public static final int torviria_button_fab_fill_white_shadow_color_rom16_0 = 0x7f0606db;
    /**
     * This block sorts by full name, so the alpha_blue names come before the plain blue ones, and
     * within each the _rom13_0 form precedes _rom15_0 on the next ID.
     */
    public static final int torviria_button_fill_alpha_blue_color_rom13_0 = 0x7f0606dc;
    public static final int torviria_button_fill_alpha_blue_color_rom15_0 = 0x7f0606dd;
    public static final int torviria_button_fill_alpha_blue_text_color_rom13_0 = 0x7f0606de;
    public static final int torviria_button_fill_alpha_blue_text_color_rom15_0 = 0x7f0606df;
    public static final int torviria_button_fill_blue_color_rom13_0 = 0x7f0606e0;
    public static final int torviria_button_fill_blue_color_rom15_0 = 0x7f0606e1;
    public static final int torviria_button_fill_blue_text_color_rom13_0 = 0x7f0606e2;
    /**
     * Not every base name has each suffix: fill_blue_text_color has only a _rom13_0 form here
     * (0x7f0606e2), so code that builds a choice from the suffix list must check that the field
     * exists.
     */
    public static final int torviria_button_fill_color_rom13_0 = 0x7f0606e3;
    public static final int torviria_button_fill_color_rom15_0 = 0x7f0606e4;
    public static final int torviria_button_fill_gray_color_4_pad = 0x7f0606e5;
    public static final int torviria_button_fill_gray_color_rom13_0 = 0x7f0606e6;
    public static final int torviria_button_fill_gray_color_rom15_0 = 0x7f0606e7;
    public static final int torviria_button_fill_gray_text_color_rom13_0 = 0x7f0606e8;
    public static final int torviria_button_fill_gray_text_color_rom15_0 = 0x7f0606e9;
    public static final int torviria_button_line_color_rom13_0 = 0x7f0606ea;
    public static final int torviria_button_line_color_rom15_0 = 0x7f0606eb;
    public static final int torviria_button_multiline_main_title_text_color_rom15_0 = 0x7f0606ec;
    public static final int torviria_button_multiline_main_title_text_color_rom16_0 = 0x7f0606ed;
    public static final int torviria_button_multiline_sub_title_text_color_rom15_0 = 0x7f0606ee;
    public static final int torviria_button_multiline_sub_title_text_color_rom16_0 = 0x7f0606ef;
    public static final int torviria_button_shadow_color_end_rom13_0 = 0x7f0606f0;
    public static final int torviria_button_state_default_text_color_rom16_0 = 0x7f0606f1;
    public static final int torviria_button_state_fill_color_rom14_0 = 0x7f0606f2;
    public static final int torviria_button_state_fill_color_rom15_0 = 0x7f0606f3;
    public static final int torviria_button_state_fill_color_rom16_0 = 0x7f0606f4;
    public static final int torviria_button_stroke_color_rom13_0 = 0x7f0606f5;
    public static final int torviria_button_stroke_color_rom15_0 = 0x7f0606f6;
    public static final int torviria_button_sub_title_rom15_0 = 0x7f0606f7;
    public static final int torviria_button_vivo_blue_rom13_0 = 0x7f0606f8;
    public static final int torviria_button_vivo_blue_rom15_0 = 0x7f0606f9;
    /**
     * 0x7f0606fa and 0x7f0606fb are skipped between the last button constant and this one; from
     * here to the end of the class every ID is one above the previous one.
     */
    public static final int torviria_dialog_background = 0x7f0606fc;
    public static final int torviria_dialog_btn_default_text_color = 0x7f0606fd;
    public static final int torviria_dialog_btn_del = 0x7f0606fe;
    public static final int torviria_dialog_btn_del_no_fill = 0x7f0606ff;
    public static final int torviria_dialog_btn_text_color = 0x7f060700;
    public static final int torviria_dialog_button_divider = 0x7f060701;
    public static final int torviria_dialog_content_description_rom13_5 = 0x7f060702;
    public static final int torviria_dialog_content_description_rom15_0 = 0x7f060703;
    public static final int torviria_dialog_divider_default_rom13_0 = 0x7f060704;
    public static final int torviria_dialog_item_background_selector_color_rom15_0 = 0x7f060705;
    public static final int torviria_dialog_list_item_background_pressed = 0x7f060706;
    public static final int torviria_dialog_list_main_item_text_color_rom13_5 = 0x7f060707;
    public static final int torviria_dialog_list_main_item_text_color_rom15_0 = 0x7f060708;
    public static final int torviria_dialog_list_sub_item_text_color_rom13_5 = 0x7f060709;
    public static final int torviria_dialog_list_sub_item_text_color_rom15_0 = 0x7f06070a;
    /**
     * The sub_item text constants come in three suffixed forms on consecutive IDs 0x7f060709 to
     * 0x7f06070b, ordered rom13_5, rom15_0, rom16_0.
     */
    public static final int torviria_dialog_list_sub_item_text_color_rom16_0 = 0x7f06070b;
    public static final int torviria_dialog_message_text_color = 0x7f06070c;
    public static final int torviria_dialog_progress_text = 0x7f06070d;
    public static final int torviria_dialog_scrollbar_color_rom13_5 = 0x7f06070e;
    public static final int torviria_dialog_select_item_divider = 0x7f06070f;
    public static final int torviria_dialog_title_color = 0x7f060710;
    public static final int torviria_dialog_transparent = 0x7f060711;
    public static final int torviria_dialog_transport_text_color = 0x7f060712;
    /**
     * The divider names end in either _rom or _vos suffixes; since r sorts before v, both rom
     * forms come first (0x7f060713 and 0x7f060714), then the vos forms.
     */
    public static final int torviria_divider_default_rom13_0 = 0x7f060713;
    public static final int torviria_divider_default_rom15_0 = 0x7f060714;
    public static final int torviria_divider_default_vos5_0 = 0x7f060715;
    public static final int torviria_divider_default_vos6_0 = 0x7f060716;
    public static final int torviria_fab_shadow_color_rom13_0 = 0x7f060717;
    public static final int torviria_g2_color_rom16_0 = 0x7f060718;
    public static final int torviria_g5_color_rom16_0 = 0x7f060719;
    public static final int torviria_g6_color_rom16_0 = 0x7f06071a;
    public static final int torviria_list_item_selector_background = 0x7f06071b;
    public static final int torviria_loading_desc_rom14_0 = 0x7f06071c;
    public static final int torviria_loading_desc_rom15_0 = 0x7f06071d;
    public static final int torviria_pad_sheet_close_icon_color_rom15_0 = 0x7f06071e;
    /**
     * The padtablet names sort after pad_sheet because the underscore is lower than the letter t,
     * so pad_sheet takes 0x7f06071e and these follow.
     */
    public static final int torviria_padtablet_vfeedback_menu_item_normal_text_color_light_rom13_0 = 0x7f06071f;
    public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f060720;
    public static final int torviria_preference_edit_text_cursor_color_rom13_5 = 0x7f060721;
    /**
     * This suffix is _rom15 without a trailing _0, unlike most others here; it is still ordered by
     * string after _rom13_5 and takes the next ID, 0x7f060722.
     */
    public static final int torviria_preference_edit_text_cursor_color_rom15 = 0x7f060722;
    public static final int torviria_progressbar_circle_color_rom14_0 = 0x7f060723;
    public static final int torviria_progressbar_circle_color_rom15_0 = 0x7f060724;
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 0x7f060725;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 0x7f060726;
    /**
     * The horizontal background constants take six consecutive IDs, 0x7f060727 to 0x7f06072c, in
     * the order rom13_5, rom14_0, rom15_0, rom16_0, vos4_0, vos7_0.
     */
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 0x7f060727;
    public static final int torviria_progressbar_horizontal_background_rom14_0 = 0x7f060728;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 0x7f060729;
    public static final int torviria_progressbar_horizontal_background_rom16_0 = 0x7f06072a;
    public static final int torviria_progressbar_horizontal_background_vos4_0 = 0x7f06072b;
    public static final int torviria_progressbar_horizontal_background_vos7_0 = 0x7f06072c;
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 0x7f06072d;
    public static final int torviria_progressbar_horizontal_progress_rom15_0 = 0x7f06072e;
    /**
     * The last constant in the class holds 0x7f06072f, the highest value here; horizontal_progress
     * sorts after horizontal_background, so the three progress forms come last.
     */
    public static final int torviria_progressbar_horizontal_progress_vos4_0 = 0x7f06072f;
}
