/*
 * Holds named int constants for animation and interpolator resources, one compile-time constant
 * per name, with no methods and no state beyond them. Callers pass a constant wherever an
 * animation id is expected, so the value, not the field name, selects the resource. All values lie
 * between 2130771968 and 2130772228, which is 0x7F010000 to 0x7F010104 in hex. Every field shares
 * the upper half 0x7F01, so only the low 16 bits tell entries apart. The fields are grouped by
 * prefix rather than by value, so ids from the later blocks fill holes in the first block.
 */
package com.vivo.mirafen.nuwa;

/**
 * Being final with a private constructor, the class is neither subclassed nor instantiated. Each
 * member is a static final int with a literal initializer, so javac copies its value into the
 * class files of any code that reads it. A changed value here reaches an already compiled caller
 * only after that caller is rebuilt.
 */
public final class R$anim {

	/**
	 * The ids count upward from this base, 2130771968, at offset 0. For example, abc_tooltip_exit
	 * at 2130771979 is offset 11, so the twelve abc fields take offsets 0 to 11.
	 */
	public static final int abc_fade_in=2130771968;
    public static final int abc_fade_out=2130771969;
    public static final int abc_grow_fade_in_from_bottom=2130771970;
    public static final int abc_popup_enter=2130771971;
    public static final int abc_popup_exit=2130771972;
    public static final int abc_shrink_fade_out_from_bottom=2130771973;
    public static final int abc_slide_in_bottom=2130771974;
    public static final int abc_slide_in_top=2130771975;
    public static final int abc_slide_out_bottom=2130771976;
    public static final int abc_slide_out_top=2130771977;
    public static final int abc_tooltip_enter=2130771978;
    public static final int abc_tooltip_exit=2130771979;
    /**
     * Offsets 12 to 20 (2130771980 to 2130771988) lie between abc_tooltip_exit and this field.
     * They belong to the ability_pop_up, activity_center and alpha_anim fields declared further
     * down, so the checkbox group resumes at offset 21.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation=2130771989;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation=2130771990;
    public static final int btn_checkbox_to_checked_icon_null_animation=2130771991;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=2130771992;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation=2130771993;
    public static final int btn_checkbox_to_unchecked_icon_null_animation=2130771994;
    /**
     * The btn_radio ids continue the checkbox run without a break: 2130771994 for the last
     * checkbox field, then 2130771995 here. This run ends at 2130772000, and the card_ability
     * fields below take 2130772001 to 2130772004.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation=2130771995;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation=2130771996;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=2130771997;
    public static final int btn_radio_to_on_mtrl_dot_group_animation=2130771998;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation=2130771999;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=2130772000;
    /**
     * No field in this class holds 2130772005, so the run of ids is not contiguous at this point.
     */
    public static final int design_bottom_sheet_slide_in=2130772006;
    public static final int design_bottom_sheet_slide_out=2130772007;
    public static final int design_snackbar_in=2130772008;
    public static final int design_snackbar_out=2130772009;
    /**
     * The ids 2130772010 to 2130772030 lie between design_snackbar_out and in_animation. They are
     * taken by the dialog_bottom, dialog_center, fade, feedback, finish, fragment and hint_switch
     * fields below.
     */
    public static final int in_animation=2130772031;
    public static final int in_animation_search=2130772032;
    public static final int in_from_bottom=2130772033;
    public static final int interpolator_drop_down_menu_enter_alpha=2130772034;
    public static final int interpolator_drop_down_menu_enter_scale_step1=2130772035;
    public static final int interpolator_drop_down_menu_enter_scale_step2=2130772036;
    public static final int interpolator_drop_down_menu_exit=2130772037;
    /**
     * The kn_ad, kxk_warmup, live_vertical and more_view fields below take 2130772038 to
     * 2130772044, which is why this mtrl group starts at 2130772045.
     */
    public static final int mtrl_bottom_sheet_slide_in=2130772045;
    public static final int mtrl_bottom_sheet_slide_out=2130772046;
    public static final int mtrl_card_lowers_interpolator=2130772047;
    /**
     * A large gap sits before out_animation. Indices 2130772083 to 2130772165 are held by the
     * torviria entries at the end of the class, which sort between "news" and "out".
     */
    public static final int out_animation=2130772166;
    public static final int out_animation_search=2130772167;
    public static final int out_from_top=2130772168;
    /**
     * out_from_top ends at 2130772168, and the fields further down fill part of what follows: pop
     * and popup take 2130772169 to 2130772181, power takes 2130772182 to 2130772186, and share_sdk
     * takes 2130772189 to 2130772197. That places slide_in_up at 2130772198.
     */
    public static final int slide_in_up=2130772198;
    public static final int slide_out_up=2130772199;

    /**
     * stay is 2130772202, offset 234 (0xEA) from the base. slide_right_in and slide_up below hold
     * the two ids just before it, 2130772200 and 2130772201.
     */
    public static final int stay=2130772202;

    /**
     * From here the ids drop back to 2130771980, inside the abc and btn range, so a new value has
     * to be checked against both blocks and not only the nearest lines. The largest value in the
     * class, 2130772228, sits at the end of this block.
     */
    public static final int ability_pop_up_dismiss_anim_interpolator=2130771980;
    public static final int ability_pop_up_show_alpha_anim_interpolator=2130771981;
    public static final int ability_pop_up_show_scale_one_anim_interpolator=2130771982;
    public static final int ability_pop_up_show_scale_two_anim_interpolator=2130771983;
    public static final int activity_center_enter_anim=2130771984;
    public static final int activity_center_exit_anim=2130771985;
    public static final int activity_center_exit_anim_empty=2130771986;
    public static final int alpha_anim_dismiss=2130771987;
    public static final int alpha_anim_show=2130771988;
    /**
     * The card_ability fields fill 2130772001 to 2130772004, the hole between the btn_radio run
     * and design_bottom_sheet_slide_in.
     */
    public static final int card_ability_pop_bottom_dismiss_anim=2130772001;
    public static final int card_ability_pop_bottom_show_anim=2130772002;
    public static final int card_ability_pop_up_dismiss_anim=2130772003;
    public static final int card_ability_pop_up_show_anim=2130772004;
    
    public static final int dialog_bottom_enter_interpolator=2130772010;
    public static final int dialog_bottom_enter_large_anim=2130772011;
    public static final int dialog_bottom_enter_middle_anim=2130772012;
    public static final int dialog_bottom_enter_small_anim=2130772013;
    public static final int dialog_bottom_exit_anim=2130772014;
    public static final int dialog_bottom_exit_interpolator=2130772015;
    public static final int dialog_center_enter_anim=2130772016;
    public static final int dialog_center_exit_anim=2130772017;
    public static final int fade_in_anim=2130772018;
    public static final int fade_out_anim=2130772019;
    public static final int feedback_pop_bottom_dismiss_anim=2130772020;
    public static final int feedback_pop_bottom_show_anim=2130772021;
    public static final int feedback_pop_up_dismiss_anim=2130772022;
    public static final int feedback_pop_up_show_anim=2130772023;
    
    
    public static final int finish_in_anim=2130772024;
    public static final int finish_out_anim=2130772025;
    public static final int fragment_fast_out_extra_slow_in=2130772026;
    
    public static final int hint_switch_alpha_interpolator=2130772027;
    public static final int hint_switch_enter_anim=2130772028;
    public static final int hint_switch_out_anim=2130772029;
    public static final int hint_switch_translate_interpolator=2130772030;
    public static final int kn_ad_anim_popup_window_anim_interpolator=2130772038;
    public static final int kn_ad_anim_popup_window_enter_anim=2130772039;
    public static final int kn_ad_anim_popup_window_exit_anim=2130772040;
    public static final int kxk_warmup_right_sheet_slide_from_right=2130772041;
    public static final int kxk_warmup_right_sheet_slide_to_right=2130772042;
    public static final int live_vertical_path_interpolator=2130772043;
    public static final int more_view_popupwindow_interpolator=2130772044;

    /**
     * new_activity_exit_anim at 2130772048 follows mtrl_card_lowers_interpolator (2130772047)
     * directly. The news fields then jump to 2130772054 and skip 2130772057 to 2130772063 and
     * 2130772065 among themselves, so neighbouring names do not imply neighbouring ids.
     */
    public static final int new_activity_exit_anim=2130772048;
    public static final int news_daily_recommend_anim_in=2130772054;
    public static final int news_daily_recommend_anim_interpolator=2130772055;
    public static final int news_daily_recommend_anim_out=2130772056;
    public static final int news_guide_popup_window_enter_interpolator=2130772064;
    public static final int news_guide_popup_window_interpolator=2130772066;
    public static final int news_hot_list_anim_in=2130772067;
    public static final int news_hot_list_anim_out=2130772068;
    /**
     * pop_alpha_interpolator takes 2130772169, the id right after out_from_top (2130772168), so
     * this pop and popup run picks up where the first block stopped.
     */
    public static final int pop_alpha_interpolator=2130772169;
    public static final int pop_translate_exit_interpolator=2130772170;
    public static final int popup_enter=2130772171;
    public static final int popup_enter_agreement=2130772172;
    public static final int popup_enter_alert_default=2130772173;
    public static final int popup_exit=2130772174;
    public static final int popup_exit_agreement=2130772175;
    public static final int popup_exit_alert_default=2130772176;
    public static final int popup_one_enter=2130772177;
    public static final int popup_one_exit=2130772178;
    public static final int popupwindow_anim_interpolator=2130772179;
    public static final int popupwindow_enter_anim=2130772180;
    public static final int popupwindow_exit_anim=2130772181;
    public static final int power_end_anim=2130772182;
    public static final int power_end_interpolator=2130772183;
    public static final int power_frame_end_alpha_anim=2130772184;
    public static final int power_frame_start_alpha_anim=2130772185;
    public static final int power_start_anim=2130772186;
    
    public static final int share_sdk_dialog_bottom_enter_interpolator=2130772189;
    public static final int share_sdk_dialog_bottom_enter_large_anim=2130772190;
    public static final int share_sdk_dialog_bottom_enter_middle_anim=2130772191;
    public static final int share_sdk_dialog_bottom_enter_small_anim=2130772192;
    public static final int share_sdk_dialog_bottom_exit_anim=2130772193;
    public static final int share_sdk_dialog_bottom_exit_interpolator=2130772194;
    public static final int share_sdk_pop_translate_exit_interpolator=2130772195;
    public static final int share_sdk_popup_enter=2130772196;
    public static final int share_sdk_popup_exit=2130772197;
    public static final int slide_right_in=2130772200;
    public static final int slide_up=2130772201;
    /**
     * These two fields use spaces around the equals sign, which changes nothing. Their ids,
     * 2130772203 and 2130772204, come straight after stay.
     */
    public static final int timer_card_selector_in_from_bottom = 2130772203;
    public static final int timer_card_selector_out_to_bottom = 2130772204;
    public static final int tt_text_animation_x_in=2130772207;
    public static final int tt_text_animation_y_in=2130772208;
    public static final int tt_text_animation_y_out=2130772209;
    public static final int vigour_button_touch_down_interpolator=2130772212;
    public static final int vigour_button_touch_up_interpolator=2130772213;
    public static final int vigour_dialog_input_enter_interpolator=2130772214;
    public static final int vigour_dialog_input_exit_interpolator=2130772215;
    public static final int vigour_dialog_input_exit_interpolator_alpha=2130772216;
    public static final int vigour_dialog_input_window_enter=2130772217;
    public static final int vigour_dialog_input_window_exit=2130772218;
    public static final int vigour_imageicon_touch_down_interpolator=2130772219;
    public static final int vigour_imageicon_touch_up_interpolator=2130772220;
    public static final int widget_pop_left_bottom_dismiss_anim=2130772223;
    public static final int widget_pop_left_bottom_show_anim=2130772224;
    public static final int widget_pop_left_up_dismiss_anim=2130772225;
    public static final int widget_pop_left_up_show_anim=2130772226;
    /**
     * widgets_spannable_toast_show_anim holds 2130772228 (0x7F010104), offset 260 from the base
     * and the highest id among these constants.
     */
    public static final int widgets_spannable_toast_dismiss_anim=2130772227;
    public static final int widgets_spannable_toast_show_anim=2130772228;

    /**
     * vigour 组件动画
     */
    public static final int torviria_anim_fab_down_rom14_0=2130772083;
    public static final int torviria_anim_fab_up_rom14_0=2130772084;
    public static final int torviria_anim_touch_down_interpolator_rom13_0=2130772085;
    public static final int torviria_anim_touch_up_interpolator_rom13_0=2130772086;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5=2130772087;
    public static final int torviria_dialog_center_window_enter_interpolator_rom13_5_loading=2130772088;
    public static final int torviria_dialog_center_window_enter_interpolator_second_rom13_5=2130772089;
    public static final int torviria_dialog_center_window_enter_rom_13_5=2130772090;
    public static final int torviria_dialog_center_window_enter_rom_13_5_loading=2130772091;
    public static final int torviria_dialog_center_window_exit_interpolator_rom13_5=2130772092;
    public static final int torviria_dialog_center_window_exit_rom13_5=2130772093;
    public static final int torviria_dialog_center_window_exit_rom13_5_loading=2130772094;
    public static final int torviria_dialog_center_window_interpolator_rom13_5=2130772095;
    public static final int torviria_dialog_menu_enter_interpolator_rom13_5=2130772096;
    public static final int torviria_dialog_menu_enter_interpolator_rom14_0_ime=2130772097;
    public static final int torviria_dialog_menu_exit_interpolator_rom13_5=2130772098;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0=2130772099;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime=2130772100;
    public static final int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha=2130772101;
    public static final int torviria_dialog_menu_window_enter_rom13_5=2130772102;
    public static final int torviria_dialog_menu_window_enter_rom14_0_ime=2130772103;
    public static final int torviria_dialog_menu_window_enter_special=2130772104;
    public static final int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5=2130772105;
    public static final int torviria_dialog_menu_window_exit_rom13_5=2130772106;
    public static final int torviria_dialog_menu_window_exit_rom14_0=2130772107;
    public static final int torviria_dialog_menu_window_exit_rom14_0_ime=2130772108;
    public static final int torviria_dialog_menu_window_exit_special=2130772109;
    public static final int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5=2130772110;
    public static final int torviria_indexbar_popup_dismiss_rom14_0=2130772111;
    public static final int torviria_indexbar_popup_interpolator_rom14_0=2130772112;
    public static final int torviria_indexbar_popup_show_rom14_0=2130772113;
    public static final int torviria_indexbar_popup_translate_interpolar_rom14_0=2130772114;
    public static final int torviria_indexbar_popup_view_show_rom14_0=2130772115;
    /**
     * The run breaks after torviria_indexbar_popup_view_show_rom14_0 at 2130772115 and resumes
     * here at 2130772126. No field in this class holds 2130772116 to 2130772125.
     */
    public static final int torviria_slipitem_cancle_interpolator_rom13_5=2130772126;
    /**
     * The digit groups in the originui_vcheckbox names are part of each name only. The 21 fields
     * take ids 2130772127 to 2130772147, one per line, so editing a number here changes which
     * resource that name selects.
     */
    public static final int originui_vcheckbox_013_046_024_10_interpolator=2130772127;
    public static final int originui_vcheckbox_013_0_0833_10_interpolator=2130772128;
    public static final int originui_vcheckbox_0167_0167_0833_0833_interpolator=2130772129;
    public static final int originui_vcheckbox_0167_0167_0833_10_interpolator=2130772130;
    public static final int originui_vcheckbox_0167_0167_083_10_interpolator=2130772131;
    public static final int originui_vcheckbox_0167_0_024_10_interpolator=2130772132;
    public static final int originui_vcheckbox_0167_0_025_10_interpolator=2130772133;
    public static final int originui_vcheckbox_0167_0_0833_10_interpolator=2130772134;
    public static final int originui_vcheckbox_017_0_025_10_interpolator=2130772135;
    public static final int originui_vcheckbox_017_0_0833_0793_interpolator=2130772136;
    public static final int originui_vcheckbox_017_0_0833_0833_interpolator=2130772137;
    public static final int originui_vcheckbox_017_0_0833_10_interpolator=2130772138;
    public static final int originui_vcheckbox_017_0_083_10_interpolator=2130772139;
    public static final int originui_vcheckbox_01_0001_0714_10_interpolator=2130772140;
    public static final int originui_vcheckbox_0248_0_0232_10_interpolator=2130772141;
    public static final int originui_vcheckbox_025_0173_025_10_interpolator=2130772142;
    public static final int originui_vcheckbox_028_04_02_10_interpolator=2130772143;
    public static final int originui_vcheckbox_028_0_024_10_interpolator=2130772144;
    public static final int originui_vcheckbox_033_0_025_10_interpolator=2130772145;
    public static final int originui_vcheckbox_033_0_067_10_interpolator=2130772146;
    public static final int originui_vcheckbox_0_0_062_10_interpolator=2130772147;
    /**
     * The torviria_v fields start right after the last originui_vcheckbox id, at 2130772148, and
     * climb by one per line up to 2130772165.
     */
    public static final int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5=2130772148;
    public static final int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5=2130772149;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0=2130772150;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0=2130772151;
    public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0=2130772152;
    public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0=2130772153;
    public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0=2130772154;
    public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0=2130772155;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0=2130772156;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0=2130772157;
    public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0=2130772158;
    public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0=2130772159;
    public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0=2130772160;
    public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0=2130772161;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0=2130772162;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0=2130772163;
    public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0=2130772164;
    /**
     * Last torviria entry, id 2130772165. out_animation takes the next id, 2130772166.
     */
    public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0=2130772165;


    /**
     * The constructor is private and empty, so no instance can be made outside the class, and the
     * fields are reached only statically.
     */
    private R$anim(){}
}
