/*
 * Provides int IDs for integer resources, so code can read configured numbers with
 * Resources.getInteger instead of hard-coding them. Each field's value is only the lookup key:
 * m3_btn_anim_duration_ms is 0x7f0a0011 whatever number the table stores for it. All fields share
 * the 0x7f0a prefix, so the low 16 bits are the index within the integer type, running from 0 up
 * to 0x7a in declaration order. There are no methods or state, so there is no call order to keep.
 */
package com.vivo.mirafen;

/**
 * These are compile-time constants that javac inlines into every reader; a value edited here
 * without recompiling those readers leaves them using the old ID.
 */
public final class R$integer {

    /**
     * Worked example: 0x7f0a0000 is package 0x7f, type 0x0a (10), entry 0, or 2131361792 in
     * decimal; used directly as a duration in milliseconds, it would mean about 2.1 billion ms,
     * which is why the ID must go through getInteger first.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0a0000;

    public static final int abc_config_activityShortDur = 0x7f0a0001;

    public static final int app_bar_elevation_anim_duration = 0x7f0a0002;

    public static final int applet_action = 0x7f0a0003;

    public static final int bottom_sheet_slide_duration = 0x7f0a0004;

    public static final int cancel_button_image_alpha = 0x7f0a0005;

    public static final int click_alpha = 0x7f0a0006;

    public static final int clicked_alpha = 0x7f0a0007;

    public static final int config_tooltipAnimTime = 0x7f0a0008;

    public static final int design_snackbar_text_max_lines = 0x7f0a0009;

    public static final int design_tab_indicator_anim_duration_ms = 0x7f0a000a;

    /**
     * down_duration and up_duration, like the torviria_button and vlinearmenu down/up pairs, are
     * separate IDs; code that needs both halves of a pair must name each one, as nothing here ties
     * them together.
     */
    public static final int down_duration = 0x7f0a000b;

    public static final int hide_password_duration = 0x7f0a000c;

    public static final int item_card_status = 0x7f0a000d;

    public static final int item_card_type = 0x7f0a000e;

    public static final int item_view_holder = 0x7f0a000f;

    public static final int m3_btn_anim_delay_ms = 0x7f0a0010;

    public static final int m3_btn_anim_duration_ms = 0x7f0a0011;

    public static final int m3_card_anim_delay_ms = 0x7f0a0012;

    public static final int m3_card_anim_duration_ms = 0x7f0a0013;

    public static final int m3_chip_anim_duration = 0x7f0a0014;

    /**
     * The six m3_sys_motion_duration entries get consecutive IDs from 0x7f0a0015 to 0x7f0a001a;
     * their order in the ID space says nothing about which stored number is larger.
     */
    public static final int m3_sys_motion_duration_long1 = 0x7f0a0015;

    public static final int m3_sys_motion_duration_long2 = 0x7f0a0016;

    public static final int m3_sys_motion_duration_medium1 = 0x7f0a0017;

    public static final int m3_sys_motion_duration_medium2 = 0x7f0a0018;

    public static final int m3_sys_motion_duration_short1 = 0x7f0a0019;

    public static final int m3_sys_motion_duration_short2 = 0x7f0a001a;

    public static final int m3_sys_motion_path = 0x7f0a001b;

    public static final int m3_sys_shape_large_corner_family = 0x7f0a001c;

    public static final int m3_sys_shape_medium_corner_family = 0x7f0a001d;

    public static final int m3_sys_shape_small_corner_family = 0x7f0a001e;

    public static final int material_motion_duration_long_1 = 0x7f0a001f;

    public static final int material_motion_duration_long_2 = 0x7f0a0020;

    public static final int material_motion_duration_medium_1 = 0x7f0a0021;

    public static final int material_motion_duration_medium_2 = 0x7f0a0022;

    public static final int material_motion_duration_short_1 = 0x7f0a0023;

    public static final int material_motion_duration_short_2 = 0x7f0a0024;

    public static final int material_motion_path = 0x7f0a0025;

    public static final int min_screen_width_bucket = 0x7f0a0026;

    public static final int mtrl_badge_max_character_count = 0x7f0a0027;

    public static final int mtrl_btn_anim_delay_ms = 0x7f0a0028;

    public static final int mtrl_btn_anim_duration_ms = 0x7f0a0029;

    public static final int mtrl_calendar_header_orientation = 0x7f0a002a;

    public static final int mtrl_calendar_selection_text_lines = 0x7f0a002b;

    public static final int mtrl_calendar_year_selector_span = 0x7f0a002c;

    public static final int mtrl_card_anim_delay_ms = 0x7f0a002d;

    public static final int mtrl_card_anim_duration_ms = 0x7f0a002e;

    public static final int mtrl_chip_anim_duration = 0x7f0a002f;

    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0a0030;

    /**
     * These three IDs name integer resources and are not View.GONE, INVISIBLE or VISIBLE; passing
     * the ID itself to setVisibility would hand over a number like 0x7f0a0031 rather than a
     * visibility constant, so the value has to be read with getInteger first.
     */
    public static final int mtrl_view_gone = 0x7f0a0031;

    public static final int mtrl_view_invisible = 0x7f0a0032;

    public static final int mtrl_view_visible = 0x7f0a0033;

    public static final int normal_alpha = 0x7f0a0034;

    public static final int torviria_button_down_duration_rom13_0 = 0x7f0a0035;

    public static final int torviria_button_sub_text_font_rom13_0 = 0x7f0a0036;

    public static final int torviria_button_text_font_rom13_0 = 0x7f0a0037;

    public static final int torviria_button_up_duration_rom13_0 = 0x7f0a0038;

    public static final int torviria_seekbar_translate_time = 0x7f0a0039;

    /**
     * torviria_vbadge_max_character_count_rom13_5 and mtrl_badge_max_character_count are distinct
     * entries with distinct IDs even though their names are alike; swapping one for the other
     * compiles but reads a different value.
     */
    public static final int torviria_vbadge_max_character_count_rom13_5 = 0x7f0a003a;

    public static final int torviria_vedittext_text_fontweight_rom13_5 = 0x7f0a003b;

    public static final int torviria_vfeedback_menu_grid_view_column_nums_rom13_5 = 0x7f0a003c;

    public static final int torviria_vfeedback_menu_item_maxlines_rom13_5 = 0x7f0a003d;

    public static final int torviria_vlinearmenu_down_duration_rom13_5 = 0x7f0a003e;

    public static final int torviria_vlinearmenu_item_title_maxline_rom13_5 = 0x7f0a003f;

    public static final int torviria_vlinearmenu_item_title_maxline_vos5_0 = 0x7f0a0040;

    public static final int torviria_vlinearmenu_max_itemcount_rom13_5 = 0x7f0a0041;

    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13 = 0x7f0a0042;

    public static final int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5 = 0x7f0a0043;

    public static final int torviria_vlinearmenu_up_duration_rom13_5 = 0x7f0a0044;

    public static final int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 0x7f0a0045;

    public static final int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 0x7f0a0046;

    public static final int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 0x7f0a0047;

    public static final int torviria_vtimepicker_vdatepicker_fos_calendar_vos_calendar = 0x7f0a0048;

    public static final int torviria_vtimepicker_vdatepicker_fos_scroll_vos_calendar = 0x7f0a0049;

    public static final int torviria_vtimepicker_vdatepicker_fos_scroll_vos_scroll = 0x7f0a004a;

    public static final int torviria_vtimepicker_vdatepicker_whole_scroll = 0x7f0a004b;

    public static final int torviria_vtoolbar_menu_show_maxcount_rom13_5 = 0x7f0a004c;

    public static final int torviria_vtoolbar_subtitle_maxlines_rom13_5 = 0x7f0a004d;

    public static final int torviria_vtoolbar_title_maxlines_rom13_5 = 0x7f0a004e;

    /**
     * The preferences pane weights come after the torviria block in ID order, so declaration order
     * is not alphabetical; find fields by name, never by a neighbouring value.
     */
    public static final int preferences_detail_pane_weight = 0x7f0a004f;

    public static final int preferences_header_pane_weight = 0x7f0a0050;

    public static final int scroll_data = 0x7f0a0051;

    public static final int scroll_items_align = 0x7f0a0052;

    public static final int scroll_maximum_width_text_position = 0x7f0a0053;

    public static final int scroll_selected_item_position = 0x7f0a0054;

    public static final int scroll_visible_item_count = 0x7f0a0055;

    /**
     * Like the others, this holds the ID of the length limit, not the limit: comparing a string's
     * length with the constant directly would test against 0x7f0a0056, which is 2131361878.
     */
    public static final int search_keyword_max_length = 0x7f0a0056;

    public static final int show_password_duration = 0x7f0a0057;

    public static final int status_bar_notification_info_maxnum = 0x7f0a0058;

    public static final int tab_effect_transition_x = 0x7f0a0059;

    public static final int tab_effect_transition_y = 0x7f0a005a;

    /**
     * tab_main_height and its _landscape, _pad and suffixed variants are each a separate resource,
     * and the tab_sub_height set below works the same way; the height used depends on which ID the
     * caller passes, since no selection logic lives here.
     */
    public static final int tab_main_height = 0x7f0a005b;

    public static final int tab_main_height_forced_expanded_rom16_0 = 0x7f0a005c;

    public static final int tab_main_height_forced_expanded_vos7_0 = 0x7f0a005d;

    public static final int tab_main_height_landscape = 0x7f0a005e;

    public static final int tab_main_height_pad = 0x7f0a005f;

    public static final int tab_main_height_rom16_0 = 0x7f0a0060;

    public static final int tab_main_height_vos7_0 = 0x7f0a0061;

    public static final int tab_main_text_weight_rom13_0 = 0x7f0a0062;

    public static final int tab_main_text_weight_rom14_0 = 0x7f0a0063;

    public static final int tab_main_title_start_over_padding_bottom = 0x7f0a0064;

    public static final int tab_sub_button_style_height = 0x7f0a0065;

    public static final int tab_sub_button_style_height_rom16_0 = 0x7f0a0066;

    public static final int tab_sub_button_style_height_vos7_0 = 0x7f0a0067;

    public static final int tab_sub_height = 0x7f0a0068;

    public static final int tab_sub_height_rom15_0 = 0x7f0a0069;

    public static final int tab_sub_height_rom16_0 = 0x7f0a006a;

    public static final int tab_sub_height_vos5_0 = 0x7f0a006b;

    public static final int tab_sub_height_vos7_0 = 0x7f0a006c;

    public static final int tips_tag = 0x7f0a006d;

    public static final int up_duration = 0x7f0a006e;

    public static final int vigour_picture_alpha_change = 0x7f0a006f;

    public static final int vigour_seekbar_shrengthen_time = 0x7f0a0070;

    public static final int vigour_seekbar_shrink_time = 0x7f0a0071;

    public static final int vivo_upgrade_2 = 0x7f0a0072;

    public static final int vivo_upgrade_default_alpha = 0x7f0a0073;

    public static final int vivo_upgrade_down_duration = 0x7f0a0074;

    public static final int vivo_upgrade_os11_negative_bg_alpha_day = 0x7f0a0075;

    public static final int vivo_upgrade_os11_negative_bg_alpha_day_night = 0x7f0a0076;

    public static final int vivo_upgrade_os11_negative_bg_alpha_night = 0x7f0a0077;

    public static final int vivo_upgrade_up_duration = 0x7f0a0078;

    public static final int vivo_upgrade_version_pre_visiable = 0x7f0a0079;

    /**
     * weather_tag closes the range at 0x7f0a007a, entry 122, the highest integer ID in this class.
     */
    public static final int weather_tag = 0x7f0a007a;

    /**
     * Private constructor: the class only holds static constants and is never instantiated.
     */
    private R$integer() {}
}
