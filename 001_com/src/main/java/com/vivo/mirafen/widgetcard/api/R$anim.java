/*
 * Maps names to fixed int resource ids of Android's anim type, for code in this package to pass to
 * resource-loading calls; the class holds only public static final int constants and has no
 * behaviour. Every value shares the top byte 0x7f and the type byte 0x01, and keeps the entry
 * index in the low 16 bits. The values rise strictly from the first field to the last. A caller
 * reads a field and hands the int to a platform call, which resolves it against the app's resource
 * table at run time.
 */
package com.vivo.mirafen.widgetcard.api;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated; the
 * only way to use it is to read a static field, e.g. R$anim.fade_in_anim.
 */
public final class R$anim {
    /**
     * Worked layout: 0x7f010000 splits into package byte 0x7f, type byte 0x01 and entry 0x0000, so
     * abc_fade_in is entry 0 of this type; abc_tooltip_exit below, 0x7f01000b, is entry 11. Each
     * field is a static final int set from a constant, so javac copies the value into every class
     * that reads it, and a changed value reaches only callers that are recompiled.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * These four ids run 0x7f01000c to 0x7f01000f, entries 12 to 15 in a row; code that needs one
     * of them must name the field, since the class offers no array or lookup that groups them.
     */
    public static final int ability_pop_up_dismiss_anim_interpolator = 0x7f01000c;
    public static final int ability_pop_up_show_alpha_anim_interpolator = 0x7f01000d;
    public static final int ability_pop_up_show_scale_one_anim_interpolator = 0x7f01000e;
    public static final int ability_pop_up_show_scale_two_anim_interpolator = 0x7f01000f;
    /**
     * Each id is a bare int with no type marker, so the compiler accepts it wherever an int is
     * taken; a mix-up with an id of another type or from another table shows up only at run time,
     * where Android's Resources lookups throw Resources.NotFoundException for an id they cannot
     * find.
     */
    public static final int activity_center_enter_anim = 0x7f010010;
    public static final int activity_center_exit_anim = 0x7f010011;
    public static final int activity_center_exit_anim_empty = 0x7f010012;
    public static final int alpha_anim_dismiss = 0x7f010013;
    public static final int alpha_anim_show = 0x7f010014;
    /**
     * The six ids from here to 0x7f01001a fill entries 21 to 26; their being adjacent is only how
     * the numbers fall here and gives callers nothing to rely on.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
    /**
     * Entries 27 to 32 (0x1b to 0x20); like every field, each is a compile-time constant, so it
     * may serve as a case label in a switch over a resource id.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
    /**
     * Entries 0x21 to 0x24 close one unbroken run: the next field, design_bottom_sheet_slide_in,
     * is 0x7f010026, so an id must never be derived by adding an offset to another field.
     */
    public static final int card_ability_pop_bottom_dismiss_anim = 0x7f010021;
    public static final int card_ability_pop_bottom_show_anim = 0x7f010022;
    public static final int card_ability_pop_up_dismiss_anim = 0x7f010023;
    public static final int card_ability_pop_up_show_anim = 0x7f010024;
    public static final int design_bottom_sheet_slide_in = 0x7f010026;
    public static final int design_bottom_sheet_slide_out = 0x7f010027;
    public static final int design_snackbar_in = 0x7f010028;
    public static final int design_snackbar_out = 0x7f010029;
    /**
     * Entries 0x2a to 0x2f (42 to 47) in a row; the three enter ids that differ only by large,
     * middle and small are distinct values, and picking among them is left to the calling code, as
     * this class holds no logic.
     */
    public static final int dialog_bottom_enter_interpolator = 0x7f01002a;
    public static final int dialog_bottom_enter_large_anim = 0x7f01002b;
    public static final int dialog_bottom_enter_middle_anim = 0x7f01002c;
    public static final int dialog_bottom_enter_small_anim = 0x7f01002d;
    public static final int dialog_bottom_exit_anim = 0x7f01002e;
    public static final int dialog_bottom_exit_interpolator = 0x7f01002f;
    public static final int dialog_center_enter_anim = 0x7f010030;
    public static final int dialog_center_exit_anim = 0x7f010031;
    public static final int fade_in_anim = 0x7f010032;
    public static final int fade_out_anim = 0x7f010033;
    /**
     * Entries 52 to 55 (0x34 to 0x37); these share the pop bottom and pop up wording of the
     * card_ability fields above but carry their own values, so one set cannot stand in for the
     * other.
     */
    public static final int feedback_pop_bottom_dismiss_anim = 0x7f010034;
    public static final int feedback_pop_bottom_show_anim = 0x7f010035;
    public static final int feedback_pop_up_dismiss_anim = 0x7f010036;
    public static final int feedback_pop_up_show_anim = 0x7f010037;
    public static final int finish_in_anim = 0x7f010038;
    public static final int finish_out_anim = 0x7f010039;
    /**
     * Entry 0x3a (58); the run from 0x38 to 0x45 continues without a break through the
     * hint_switch, in_ and interpolator_drop_down_menu fields below.
     */
    public static final int fragment_fast_out_extra_slow_in = 0x7f01003a;
    public static final int hint_switch_alpha_interpolator = 0x7f01003b;
    public static final int hint_switch_enter_anim = 0x7f01003c;
    public static final int hint_switch_out_anim = 0x7f01003d;
    public static final int hint_switch_translate_interpolator = 0x7f01003e;
    public static final int in_animation = 0x7f01003f;
    public static final int in_animation_search = 0x7f010040;
    public static final int in_from_bottom = 0x7f010041;
    public static final int interpolator_drop_down_menu_enter_alpha = 0x7f010042;
    public static final int interpolator_drop_down_menu_enter_scale_step1 = 0x7f010043;
    public static final int interpolator_drop_down_menu_enter_scale_step2 = 0x7f010044;
    public static final int interpolator_drop_down_menu_exit = 0x7f010045;
    /**
     * Entries 0x46 to 0x48 (70 to 72), directly followed by the two kxk_ fields at 0x49 and 0x4a.
     */
    public static final int kn_ad_anim_popup_window_anim_interpolator = 0x7f010046;
    public static final int kn_ad_anim_popup_window_enter_anim = 0x7f010047;
    public static final int kn_ad_anim_popup_window_exit_anim = 0x7f010048;
    public static final int kxk_warmup_right_sheet_slide_from_right = 0x7f010049;
    public static final int kxk_warmup_right_sheet_slide_to_right = 0x7f01004a;
    public static final int live_vertical_path_interpolator = 0x7f01004b;
    public static final int more_view_popupwindow_interpolator = 0x7f01004c;
    /**
     * Entries 0x4d to 0x50 (77 to 80); new_activity_exit_anim at 0x7f010050 is the last id before
     * the numbering jumps.
     */
    public static final int mtrl_bottom_sheet_slide_in = 0x7f01004d;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f01004e;
    public static final int mtrl_card_lowers_interpolator = 0x7f01004f;
    public static final int new_activity_exit_anim = 0x7f010050;
    /**
     * The value moves from 0x7f010050 on the line above to 0x7f010056 here, another place where
     * consecutive fields do not hold consecutive entries.
     */
    public static final int news_daily_recommend_anim_in = 0x7f010056;
    public static final int news_daily_recommend_anim_interpolator = 0x7f010057;
    public static final int news_daily_recommend_anim_out = 0x7f010058;
    /**
     * These two sit at 0x60 and 0x62 (96 and 98), two apart, while the news_hot_list pair after
     * them is adjacent at 0x63 and 0x64.
     */
    public static final int news_guide_popup_window_enter_interpolator = 0x7f010060;
    public static final int news_guide_popup_window_interpolator = 0x7f010062;
    public static final int news_hot_list_anim_in = 0x7f010063;
    public static final int news_hot_list_anim_out = 0x7f010064;
    /**
     * The sequence resumes at entry 0x73 (115) after news_hot_list_anim_out at 0x64 (100), and
     * then runs unbroken through the torviria_ fields to 0x93.
     */
    public static final int torviria_anim_fab_down_rom14_0 = 0x7f010073;
    public static final int torviria_anim_fab_up_rom14_0 = 0x7f010074;
    public static final int torviria_anim_touch_down_interpolator_rom13_0 = 0x7f010075;
    public static final int torviria_anim_touch_up_interpolator_rom13_0 = 0x7f010076;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5 = 0x7f010077;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 0x7f010078;
    public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 0x7f010079;
    public static final int torviria_dialog_center_window_enter_rom_13_5 = 0x7f01007a;
    public static final int torviria_dialog_center_window_enter_rom_13_5_loading = 0x7f01007b;
    public static final int torviria_dialog_center_window_exit_interpolator_rom13_5 = 0x7f01007c;
    public static final int torviria_dialog_center_window_exit_rom13_5 = 0x7f01007d;
    public static final int torviria_dialog_center_window_exit_rom13_5_loading = 0x7f01007e;
    public static final int torviria_dialog_center_window_interpolator_rom13_5 = 0x7f01007f;
    public static final int torviria_dialog_menu_enter_interpolator_rom13_5 = 0x7f010080;
    public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 0x7f010081;
    public static final int torviria_dialog_menu_exit_interpolator_rom13_5 = 0x7f010082;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0 = 0x7f010083;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 0x7f010084;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 0x7f010085;
    public static final int torviria_dialog_menu_window_enter_rom13_5 = 0x7f010086;
    public static final int torviria_dialog_menu_window_enter_rom14_0_ime = 0x7f010087;
    public static final int torviria_dialog_menu_window_enter_special = 0x7f010088;
    public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 0x7f010089;
    public static final int torviria_dialog_menu_window_exit_rom13_5 = 0x7f01008a;
    public static final int torviria_dialog_menu_window_exit_rom14_0 = 0x7f01008b;
    public static final int torviria_dialog_menu_window_exit_rom14_0_ime = 0x7f01008c;
    public static final int torviria_dialog_menu_window_exit_special = 0x7f01008d;
    public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 0x7f01008e;
    public static final int torviria_indexbar_popup_dismiss_rom14_0 = 0x7f01008f;
    public static final int torviria_indexbar_popup_interpolator_rom14_0 = 0x7f010090;
    public static final int torviria_indexbar_popup_show_rom14_0 = 0x7f010091;
    public static final int torviria_indexbar_popup_translate_interpolar_rom14_0 = 0x7f010092;
    public static final int torviria_indexbar_popup_view_show_rom14_0 = 0x7f010093;
    /**
     * Entry 0x9e (158) follows torviria_indexbar_popup_view_show_rom14_0 at 0x93 (147).
     */
    public static final int torviria_slipitem_cancle_interpolator_rom13_5 = 0x7f01009e;
    /**
     * The originui_vcheckbox_ interpolator ids fill entries 0x9f to 0xb3 (159 to 179), 21 fields
     * with no break; the digit groups in these names are only part of the names, and no code in
     * this class reads them as numbers.
     */
    public static final int originui_vcheckbox_013_046_024_10_interpolator = 0x7f01009f;
    public static final int originui_vcheckbox_013_0_0833_10_interpolator = 0x7f0100a0;
    public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator = 0x7f0100a1;
    public static final int originui_vcheckbox_0167_0167_0833_10_interpolator = 0x7f0100a2;
    public static final int originui_vcheckbox_0167_0167_083_10_interpolator = 0x7f0100a3;
    public static final int originui_vcheckbox_0167_0_024_10_interpolator = 0x7f0100a4;
    public static final int originui_vcheckbox_0167_0_025_10_interpolator = 0x7f0100a5;
    public static final int originui_vcheckbox_0167_0_0833_10_interpolator = 0x7f0100a6;
    public static final int originui_vcheckbox_017_0_025_10_interpolator = 0x7f0100a7;
    public static final int originui_vcheckbox_017_0_0833_0793_interpolator = 0x7f0100a8;
    public static final int originui_vcheckbox_017_0_0833_0833_interpolator = 0x7f0100a9;
    public static final int originui_vcheckbox_017_0_0833_10_interpolator = 0x7f0100aa;
    public static final int originui_vcheckbox_017_0_083_10_interpolator = 0x7f0100ab;
    public static final int originui_vcheckbox_01_0001_0714_10_interpolator = 0x7f0100ac;
    public static final int originui_vcheckbox_0248_0_0232_10_interpolator = 0x7f0100ad;
    public static final int originui_vcheckbox_025_0173_025_10_interpolator = 0x7f0100ae;
    public static final int originui_vcheckbox_028_04_02_10_interpolator = 0x7f0100af;
    public static final int originui_vcheckbox_028_0_024_10_interpolator = 0x7f0100b0;
    public static final int originui_vcheckbox_033_0_025_10_interpolator = 0x7f0100b1;
    public static final int originui_vcheckbox_033_0_067_10_interpolator = 0x7f0100b2;
    public static final int originui_vcheckbox_0_0_062_10_interpolator = 0x7f0100b3;
    /**
     * The torviria_ prefix returns at entry 0xb4 (180), straight after the originui block, so
     * numeric order does not follow the name prefixes.
     */
    public static final int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5 = 0x7f0100b4;
    public static final int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5 = 0x7f0100b5;
    /**
     * Sixteen consecutive entries, 0xb6 to 0xc5 (182 to 197); the up and down, left, center and
     * right variants are separate ids, and any choice among them happens in the caller.
     */
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 0x7f0100b6;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 0x7f0100b7;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 0x7f0100b8;
    public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 0x7f0100b9;
    public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 0x7f0100ba;
    public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 0x7f0100bb;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 0x7f0100bc;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 0x7f0100bd;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 0x7f0100be;
    public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 0x7f0100bf;
    public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 0x7f0100c0;
    public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 0x7f0100c1;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 0x7f0100c2;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 0x7f0100c3;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 0x7f0100c4;
    public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 0x7f0100c5;
    /**
     * Entry 0xc6 (198); the run continues unbroken through the pop_ and popup fields below.
     */
    public static final int out_animation = 0x7f0100c6;
    public static final int out_animation_search = 0x7f0100c7;
    public static final int out_from_top = 0x7f0100c8;
    public static final int pop_alpha_interpolator = 0x7f0100c9;
    public static final int pop_translate_exit_interpolator = 0x7f0100ca;
    public static final int popup_enter = 0x7f0100cb;
    public static final int popup_enter_agreement = 0x7f0100cc;
    public static final int popup_enter_alert_default = 0x7f0100cd;
    public static final int popup_exit = 0x7f0100ce;
    public static final int popup_exit_agreement = 0x7f0100cf;
    public static final int popup_exit_alert_default = 0x7f0100d0;
    public static final int popup_one_enter = 0x7f0100d1;
    public static final int popup_one_exit = 0x7f0100d2;
    public static final int popupwindow_anim_interpolator = 0x7f0100d3;
    public static final int popupwindow_enter_anim = 0x7f0100d4;
    public static final int popupwindow_exit_anim = 0x7f0100d5;
    /**
     * Entries 0xd6 to 0xda (214 to 218); the share_sdk_ fields that follow start at 0xdd (221).
     */
    public static final int power_end_anim = 0x7f0100d6;
    public static final int power_end_interpolator = 0x7f0100d7;
    public static final int power_frame_end_alpha_anim = 0x7f0100d8;
    public static final int power_frame_start_alpha_anim = 0x7f0100d9;
    public static final int power_start_anim = 0x7f0100da;
    /**
     * Entries 0xdd to 0xe5 (221 to 229) in a row, with the same enter large, middle and small
     * split as the dialog_bottom fields above but with their own values.
     */
    public static final int share_sdk_dialog_bottom_enter_interpolator = 0x7f0100dd;
    public static final int share_sdk_dialog_bottom_enter_large_anim = 0x7f0100de;
    public static final int share_sdk_dialog_bottom_enter_middle_anim = 0x7f0100df;
    public static final int share_sdk_dialog_bottom_enter_small_anim = 0x7f0100e0;
    public static final int share_sdk_dialog_bottom_exit_anim = 0x7f0100e1;
    public static final int share_sdk_dialog_bottom_exit_interpolator = 0x7f0100e2;
    public static final int share_sdk_pop_translate_exit_interpolator = 0x7f0100e3;
    public static final int share_sdk_popup_enter = 0x7f0100e4;
    public static final int share_sdk_popup_exit = 0x7f0100e5;
    public static final int slide_in_up = 0x7f0100e6;
    public static final int slide_out_up = 0x7f0100e7;
    public static final int slide_right_in = 0x7f0100e8;
    public static final int slide_up = 0x7f0100e9;
    /**
     * Entry 0xea (234); the field is an ordinary id like the rest, and nothing here gives it
     * special handling.
     */
    public static final int stay = 0x7f0100ea;
    public static final int timer_card_selector_in_from_bottom = 0x7f0100eb;
    public static final int timer_card_selector_out_to_bottom = 0x7f0100ec;
    /**
     * The three tt_text fields take entries 0xef to 0xf1 (239 to 241), after
     * timer_card_selector_out_to_bottom at 0xec (236).
     */
    public static final int tt_text_animation_x_in = 0x7f0100ef;
    public static final int tt_text_animation_y_in = 0x7f0100f0;
    public static final int tt_text_animation_y_out = 0x7f0100f1;
    /**
     * Entries 0xf4 to 0xfc (244 to 252), nine fields in a row.
     */
    public static final int vigour_button_touch_down_interpolator = 0x7f0100f4;
    public static final int vigour_button_touch_up_interpolator = 0x7f0100f5;
    public static final int vigour_dialog_input_enter_interpolator = 0x7f0100f6;
    public static final int vigour_dialog_input_exit_interpolator = 0x7f0100f7;
    public static final int vigour_dialog_input_exit_interpolator_alpha = 0x7f0100f8;
    public static final int vigour_dialog_input_window_enter = 0x7f0100f9;
    public static final int vigour_dialog_input_window_exit = 0x7f0100fa;
    public static final int vigour_imageicon_touch_down_interpolator = 0x7f0100fb;
    public static final int vigour_imageicon_touch_up_interpolator = 0x7f0100fc;
    /**
     * The entry index crosses from 0xff on this line to 0x100 on the next; the entry uses the low
     * 16 bits of the id, so the next value is simply 0x7f010100 and the type byte stays 0x01.
     */
    public static final int widget_pop_left_bottom_dismiss_anim = 0x7f0100ff;
    public static final int widget_pop_left_bottom_show_anim = 0x7f010100;
    public static final int widget_pop_left_up_dismiss_anim = 0x7f010101;
    public static final int widget_pop_left_up_show_anim = 0x7f010102;
    /**
     * Entries 0x103 and 0x104 (259 and 260) end the class; the second is the largest id here, and
     * any entry index up to 0xffff still fits below the type byte.
     */
    public static final int widgets_spannable_toast_dismiss_anim = 0x7f010103;
    public static final int widgets_spannable_toast_show_anim = 0x7f010104;

    /**
     * Private and empty so that no instance can be created from outside.
     */
    private R$anim() {
    }
}
