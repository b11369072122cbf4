/*
 * Holds integer identifiers for drawable resources, one public static final int per drawable name,
 * in the form Android resource lookups accept when given an int id. The class has no state or
 * behaviour beyond these constants. Because each field is a compile-time constant, Java copies its
 * value into any class that reads it, so a changed value here only reaches callers that are
 * recompiled against the new class.
 */
package com.vivo.widget.theme;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated, and callers reach the ids only as static fields. The values rise in the same order
 * as the names sorted alphabetically, but with gaps. For example, abc_vector_test is 2131231702
 * and the next field, avd_hide_password, is 2131231797, a jump of 95. An id therefore can't be
 * worked out from a neighbouring field by adding an offset; each must be read by name.
 */
public final class R$drawable {
    /**
     * The abc_ fields run without a gap from 2131231617 up to 2131231702. That is 2131231702 minus
     * 2131231617 plus one, or 86 values, matching the 86 names in the block, so within this block
     * alone each id is one more than the one above it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231617;
    public static final int abc_action_bar_item_background_material = 2131231618;
    public static final int abc_btn_borderless_material = 2131231619;
    public static final int abc_btn_check_material = 2131231620;
    public static final int abc_btn_check_material_anim = 2131231621;
    /**
     * Names ending in numbered suffixes such as _000 and _015 are separate constants with
     * unrelated meaning to this class. Nothing here groups them as frames of one sequence, and
     * code that wants both must name both fields.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231622;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231623;
    public static final int abc_btn_colored_material = 2131231624;
    public static final int abc_btn_default_mtrl_shape = 2131231625;
    public static final int abc_btn_radio_material = 2131231626;
    public static final int abc_btn_radio_material_anim = 2131231627;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231628;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231629;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231630;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231631;
    public static final int abc_cab_background_internal_bg = 2131231632;
    public static final int abc_cab_background_top_material = 2131231633;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231634;
    public static final int abc_control_background_material = 2131231635;
    public static final int abc_dialog_material_background = 2131231636;
    public static final int abc_edit_text_material = 2131231637;
    public static final int abc_ic_ab_back_material = 2131231638;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231639;
    public static final int abc_ic_clear_material = 2131231640;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231641;
    public static final int abc_ic_go_search_api_material = 2131231642;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231643;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231644;
    public static final int abc_ic_menu_overflow_material = 2131231645;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231646;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231647;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231648;
    public static final int abc_ic_search_api_material = 2131231649;
    public static final int abc_ic_star_black_16dp = 2131231650;
    public static final int abc_ic_star_black_36dp = 2131231651;
    public static final int abc_ic_star_black_48dp = 2131231652;
    public static final int abc_ic_star_half_black_16dp = 2131231653;
    public static final int abc_ic_star_half_black_36dp = 2131231654;
    public static final int abc_ic_star_half_black_48dp = 2131231655;
    public static final int abc_ic_voice_search_api_material = 2131231656;
    public static final int abc_item_background_holo_dark = 2131231657;
    public static final int abc_item_background_holo_light = 2131231658;
    public static final int abc_list_divider_material = 2131231659;
    public static final int abc_list_divider_mtrl_alpha = 2131231660;
    public static final int abc_list_focused_holo = 2131231661;
    public static final int abc_list_longpressed_holo = 2131231662;
    public static final int abc_list_pressed_holo_dark = 2131231663;
    public static final int abc_list_pressed_holo_light = 2131231664;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231665;
    public static final int abc_list_selector_background_transition_holo_light = 2131231666;
    public static final int abc_list_selector_disabled_holo_dark = 2131231667;
    public static final int abc_list_selector_disabled_holo_light = 2131231668;
    public static final int abc_list_selector_holo_dark = 2131231669;
    public static final int abc_list_selector_holo_light = 2131231670;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231671;
    public static final int abc_popup_background_mtrl_mult = 2131231672;
    public static final int abc_ratingbar_indicator_material = 2131231673;
    public static final int abc_ratingbar_material = 2131231674;
    public static final int abc_ratingbar_small_material = 2131231675;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231676;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231677;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231678;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231679;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231680;
    public static final int abc_seekbar_thumb_material = 2131231681;
    public static final int abc_seekbar_tick_mark_material = 2131231682;
    public static final int abc_seekbar_track_material = 2131231683;
    public static final int abc_spinner_mtrl_am_alpha = 2131231684;
    public static final int abc_spinner_textfield_background_material = 2131231685;
    public static final int abc_switch_thumb_material = 2131231686;
    public static final int abc_switch_track_mtrl_alpha = 2131231687;
    public static final int abc_tab_indicator_material = 2131231688;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231689;
    public static final int abc_text_cursor_material = 2131231690;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231691;
    public static final int abc_text_select_handle_left_mtrl_light = 2131231692;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231693;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131231694;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131231695;
    public static final int abc_text_select_handle_right_mtrl_light = 2131231696;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231697;
    public static final int abc_textfield_default_mtrl_alpha = 2131231698;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231699;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231700;
    public static final int abc_textfield_search_material = 2131231701;
    public static final int abc_vector_test = 2131231702;
    /**
     * The two password fields sit on consecutive values, 2131231797 and 2131231798, after the gap
     * that ends the abc_ block.
     */
    public static final int avd_hide_password = 2131231797;
    public static final int avd_show_password = 2131231798;
    /**
     * The btn_ fields are not contiguous. They run 2131231834 to 2131231837, then skip 2131231838
     * through 2131231841, and resume at 2131231842 to 2131231845. Code that loops over a numeric
     * range here would therefore hit four values that no field in this class names.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231834;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231835;
    public static final int btn_checkbox_unchecked_mtrl = 2131231836;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231837;
    public static final int btn_radio_off_mtrl = 2131231842;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231843;
    public static final int btn_radio_on_mtrl = 2131231844;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231845;
    /**
     * The five design_ fields take the consecutive values 2131232199 through 2131232203.
     */
    public static final int design_fab_background = 2131232199;
    public static final int design_ic_visibility = 2131232200;
    public static final int design_ic_visibility_off = 2131232201;
    public static final int design_password_eye = 2131232202;
    public static final int design_snackbar_background = 2131232203;
    /**
     * The ic_ fields are spread out: 2131232479, then 2131232554, then the run 2131232563 to
     * 2131232566. Their order follows the names, not any grouping by size or colour.
     */
    public static final int ic_clock_black_24dp = 2131232479;
    public static final int ic_keyboard_black_24dp = 2131232554;
    public static final int ic_mtrl_checked_circle = 2131232563;
    public static final int ic_mtrl_chip_checked_black = 2131232564;
    public static final int ic_mtrl_chip_checked_circle = 2131232565;
    public static final int ic_mtrl_chip_close_circle = 2131232566;
    /**
     * The ten material_ fields occupy 2131232966 to 2131232975 with no gaps, the count again
     * matching the difference of the ends plus one.
     */
    public static final int material_cursor_drawable = 2131232966;
    public static final int material_ic_calendar_black_24dp = 2131232967;
    public static final int material_ic_clear_black_24dp = 2131232968;
    public static final int material_ic_edit_black_24dp = 2131232969;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232970;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232971;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232972;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232973;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232974;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232975;
    /**
     * The mtrl_ block runs 2131233009 to 2131233014, then skips 2131233015 to reach 2131233016,
     * and skips 2131233017 to reach 2131233018. So even within one prefix the ids are not
     * guaranteed to be consecutive.
     */
    public static final int mtrl_dialog_background = 2131233009;
    public static final int mtrl_dropdown_arrow = 2131233010;
    public static final int mtrl_ic_arrow_drop_down = 2131233011;
    public static final int mtrl_ic_arrow_drop_up = 2131233012;
    public static final int mtrl_ic_cancel = 2131233013;
    public static final int mtrl_ic_error = 2131233014;
    public static final int mtrl_popupmenu_background = 2131233016;
    public static final int mtrl_tabs_default_indicator = 2131233018;
    /**
     * This single field stands alone at 2131233028, well before the notification block that starts
     * at 2131233564.
     */
    public static final int navigation_empty_icon = 2131233028;
    /**
     * The twelve fields from here through notify_panel_notification_icon_bg are consecutive,
     * 2131233564 to 2131233575. The _normal, _pressed and _low variants are independent ids, and
     * this class holds no link between a base name and its variants.
     */
    public static final int notification_action_background = 2131233564;
    public static final int notification_bg = 2131233565;
    public static final int notification_bg_low = 2131233566;
    public static final int notification_bg_low_normal = 2131233567;
    public static final int notification_bg_low_pressed = 2131233568;
    public static final int notification_bg_normal = 2131233569;
    public static final int notification_bg_normal_pressed = 2131233570;
    public static final int notification_icon_background = 2131233571;
    public static final int notification_template_icon_bg = 2131233572;
    public static final int notification_template_icon_low_bg = 2131233573;
    public static final int notification_tile_bg = 2131233574;
    public static final int notify_panel_notification_icon_bg = 2131233575;
    /**
     * After another gap, test_custom_background is 2131234216, and the two tooltip fields that
     * follow are consecutive at 2131234274 and 2131234275.
     */
    public static final int test_custom_background = 2131234216;
    public static final int tooltip_frame_dark = 2131234274;
    public static final int tooltip_frame_light = 2131234275;
    /**
     * The nine vigour_alert_dialog_btn_ fields are consecutive from 2131234451 to 2131234459. They
     * cover three name endings, cancel, del and ok, each under background, normal and pressed.
     * Nothing in this class ties a background id to its normal or pressed partner; each is read on
     * its own.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 2131234451;
    public static final int vigour_alert_dialog_btn_background_del = 2131234452;
    public static final int vigour_alert_dialog_btn_background_ok = 2131234453;
    public static final int vigour_alert_dialog_btn_normal_cancel = 2131234454;
    public static final int vigour_alert_dialog_btn_normal_del = 2131234455;
    public static final int vigour_alert_dialog_btn_normal_ok = 2131234456;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 2131234457;
    public static final int vigour_alert_dialog_btn_pressed_del = 2131234458;
    public static final int vigour_alert_dialog_btn_pressed_ok = 2131234459;
    /**
     * These four vigour_btn_ fields take 2131234486 to 2131234489. The spelling hightlight is part
     * of the field names and must be used as written wherever they are referenced.
     */
    public static final int vigour_btn_hightlight_background = 2131234486;
    public static final int vigour_btn_hightlight_background_normal = 2131234487;
    public static final int vigour_btn_hightlight_background_pressed = 2131234488;
    public static final int vigour_btn_normal_background = 2131234489;
    /**
     * The two edittext line fields are consecutive at 2131234495 and 2131234496.
     */
    public static final int vigour_edittext_bold_line_background = 2131234495;
    public static final int vigour_edittext_line_background = 2131234496;
    /**
     * The nine seekbar fields run without a gap from 2131234517 to 2131234525, the largest value
     * in the class. Names with and without the os2_5 or os25 endings are distinct constants with
     * their own ids.
     */
    public static final int vigour_seekbar_displaysize_progressdrawable = 2131234517;
    public static final int vigour_seekbar_fontadapt_progressdrawable = 2131234518;
    public static final int vigour_seekbar_level_horizontal_light = 2131234519;
    public static final int vigour_seekbar_level_horizontal_light_os2_5 = 2131234520;
    public static final int vigour_seekbar_level_thumb_light = 2131234521;
    public static final int vigour_seekbar_level_thumb_normal_light = 2131234522;
    public static final int vigour_seekbar_level_thumb_os25 = 2131234523;
    public static final int vigour_seekbar_level_tick_mark = 2131234524;
    public static final int vigour_seekbar_level_tick_mark_os2_5 = 2131234525;

    /**
     * Being the only constructor and private, this blocks creating instances from outside the
     * class, so access looks like R$drawable.mtrl_ic_error and never goes through an object.
     */
    private R$drawable() {
    }
}
