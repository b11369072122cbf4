/*
 * Maps drawable resource names to fixed int ids, one public static final field per drawable, in
 * the form Android resource lookups take. The class has no methods and no mutable state, so fields
 * can be read in any order. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it, and a changed value reaches a caller only after that caller is
 * recompiled. The ids here run without gaps from 0x7f080c08 to 0x7f080d27, 288 entries, each
 * exactly one more than the field above it.
 */
package com.vivo.mirafen;

// This file is one section of a larger generated class. It holds a run of drawable resource ids,
// from the torviria checkbox and radio assets through the toolbar icons and the qf, qs and quick
// service images.
public final class R$drawable {
    /**
     * Each id follows the Android resource id layout: the top byte is the package (0x7f), the next
     * byte the type (0x08), and the low 16 bits the entry index. So 0x7f080c08 splits into 0x7f,
     * 0x08 and entry 0x0c08, which is 3080. As a signed int it is 2131233800, and it is positive
     * because its top bit is clear.
     */
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0=0x7f080c08;
    /**
     * From here to the picture fields, the _13_5 and _14_0 names come in pairs with adjacent ids,
     * the 13_5 one first, as 0x7f080c09 then 0x7f080c0a. Nothing in this class picks between them,
     * so a caller must name the variant it wants.
     */
    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5=0x7f080c09;
    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0=0x7f080c0a;
    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5=0x7f080c0b;
    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0=0x7f080c0c;
    public static final int torviria_vcheckbox_off_normal_light_13_5=0x7f080c0d;
    public static final int torviria_vcheckbox_off_normal_light_14_0=0x7f080c0e;
    public static final int torviria_vcheckbox_on_normal_light_13_5=0x7f080c0f;
    public static final int torviria_vcheckbox_on_normal_light_14_0=0x7f080c10;
    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5=0x7f080c11;
    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0=0x7f080c12;
    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5=0x7f080c13;
    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0=0x7f080c14;
    /**
     * The picture_anim fields are separate entries from the plain part_none_anim ones above.
     * part_none_anim_off_light_13_5 is 0x0c11, while part_none_picture_anim_off_light_13_5 is
     * 0x0c15, four entries later.
     */
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5=0x7f080c15;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0=0x7f080c16;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5=0x7f080c17;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0=0x7f080c18;
    public static final int torviria_vcheckbox_part_on_normal_light_13_5=0x7f080c19;
    public static final int torviria_vcheckbox_part_on_normal_light_14_0=0x7f080c1a;
    public static final int torviria_vcheckbox_picture_off_normal_light_13_5=0x7f080c1b;
    public static final int torviria_vcheckbox_picture_off_normal_light_14_0=0x7f080c1c;
    public static final int torviria_vcheckbox_picture_on_normal_light_13_5=0x7f080c1d;
    public static final int torviria_vcheckbox_picture_on_normal_light_14_0=0x7f080c1e;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5=0x7f080c1f;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0=0x7f080c20;
    /**
     * From here the suffix joins rom to its number with no separator, as in rom13_5. A lookup by
     * name, such as Resources.getIdentifier, has to match that exact spelling.
     */
    public static final int torviria_vedittext_default_background_rom13_5=0x7f080c21;
    public static final int torviria_vedittext_default_text_cursor_rom13_5=0x7f080c22;
    public static final int torviria_vfeedback_dot_rom13_0=0x7f080c23;
    /**
     * The bottom, left, right and top menu arrows take entries 0x0c24 to 0x0c27 in that order.
     * Each direction is its own drawable with its own id.
     */
    public static final int torviria_vfeedback_menu_arrow_bottom_rom14_0=0x7f080c24;
    public static final int torviria_vfeedback_menu_arrow_left_rom14_0=0x7f080c25;
    public static final int torviria_vfeedback_menu_arrow_right_rom14_0=0x7f080c26;
    public static final int torviria_vfeedback_menu_arrow_top_rom14_0=0x7f080c27;
    public static final int torviria_vfeedback_menu_scroller_handle_vertical_rom13_0=0x7f080c28;
    public static final int torviria_vlinearmenu_background_rom13_5=0x7f080c29;
    public static final int torviria_vlinearmenu_icon_more_rom13_5=0x7f080c2a;
    public static final int torviria_vlistitem_badge_background_rom13_0=0x7f080c2b;
    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0=0x7f080c2c;
    /**
     * The arrow_right icons differ only by a trailing suffix: rom14_0, rom16_0 and vos7_0 have
     * entries 0x0c2d, 0x0c2e and 0x0c2f. A new suffix variant therefore needs a new field with its
     * own id, not a new value for an existing one.
     */
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0=0x7f080c2d;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0=0x7f080c2e;
    public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0=0x7f080c2f;
    /**
     * The arrow_right name without a state word, 0x0c30, is a separate entry from the disable and
     * normal ones just above. It does not alias either of them.
     */
    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0=0x7f080c30;
    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0=0x7f080c31;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0=0x7f080c32;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0=0x7f080c33;
    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0=0x7f080c34;
    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0=0x7f080c35;
    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0=0x7f080c36;
    /**
     * The arrow_down icons come in normal, pressed and stateless forms, each in rom13_5 and
     * rom14_0, for six ids from 0x0c37 to 0x0c3d. The vos7_0 form exists only for normal.
     */
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5=0x7f080c37;
    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0=0x7f080c38;
    public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0=0x7f080c39;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5=0x7f080c3a;
    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0=0x7f080c3b;
    public static final int torviria_vlistitem_icon_arrow_down_rom13_5=0x7f080c3c;
    public static final int torviria_vlistitem_icon_arrow_down_rom14_0=0x7f080c3d;
    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0=0x7f080c3e;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5=0x7f080c3f;
    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0=0x7f080c40;
    public static final int torviria_vlistitem_icon_arrow_rom13_0=0x7f080c41;
    /**
     * The arrow_up fields mirror the arrow_down set above but have no vos7_0 entry, so they give
     * six ids, 0x0c42 to 0x0c47.
     */
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5=0x7f080c42;
    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0=0x7f080c43;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5=0x7f080c44;
    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0=0x7f080c45;
    public static final int torviria_vlistitem_icon_arrow_up_rom13_5=0x7f080c46;
    public static final int torviria_vlistitem_icon_arrow_up_rom14_0=0x7f080c47;
    /**
     * The list popup window's dot, background and vertical scroller handle are three consecutive
     * entries, 0x0c48 to 0x0c4a.
     */
    public static final int torviria_vlistpopupwindow_dot_rom13_0=0x7f080c48;
    public static final int torviria_vlistpopupwindow_popup_background_rom13_0=0x7f080c49;
    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0=0x7f080c4a;
    /**
     * The vprogress names mix rom12_0 and rom13_5 suffixes. The v17 fields are separate entries
     * from the plain light ones, so light_rom13_5 is 0x0c4d and light_v17_rom13_5 is 0x0c4f.
     */
    public static final int torviria_vprogress_light_change_color_rom13_5=0x7f080c4b;
    public static final int torviria_vprogress_light_drawable_rom12_0=0x7f080c4c;
    public static final int torviria_vprogress_light_rom13_5=0x7f080c4d;
    public static final int torviria_vprogress_light_v17_change_color_rom13_5=0x7f080c4e;
    public static final int torviria_vprogress_light_v17_rom13_5=0x7f080c4f;
    public static final int torviria_vprogressbar_horizontal_fos14_0=0x7f080c50;
    /**
     * The radio button off and on animation fields, 0x0c51 and 0x0c52, sit apart from the static
     * off and on normal fields that follow, 0x0c53 and 0x0c54.
     */
    public static final int torviria_vradiobutton_light_anim_off_13_5=0x7f080c51;
    public static final int torviria_vradiobutton_light_anim_on_13_5=0x7f080c52;
    public static final int torviria_vradiobutton_off_normal_light_13_5=0x7f080c53;
    public static final int torviria_vradiobutton_on_normal_light_13_5=0x7f080c54;
    /**
     * vsearchview2 and vsearchview_2 are two different stems, and both differ from vsearchview.
     * The digit and the underscore are part of each name, so these fields are not interchangeable.
     */
    public static final int torviria_vsearchview2_back_icon_rom13_5=0x7f080c55;
    public static final int torviria_vsearchview_2_content_bg_rom13_0=0x7f080c56;
    /**
     * The same back icon exists under four suffixes, rom13_5, rom16_0, vos5_0 and vos6_0, at
     * entries 0x0c57 to 0x0c5a. The caller decides which one to use.
     */
    public static final int torviria_vsearchview_back_icon_rom13_5=0x7f080c57;
    public static final int torviria_vsearchview_back_icon_rom16_0=0x7f080c58;
    public static final int torviria_vsearchview_back_icon_vos5_0=0x7f080c59;
    public static final int torviria_vsearchview_back_icon_vos6_0=0x7f080c5a;
    /**
     * The clear icon has dark and light fields, but search has only a dark icon here. The light
     * search icon sits under the longer name view_icon_search_light at 0x0c60.
     */
    public static final int torviria_vsearchview_icon_clear_dark_rom13_0=0x7f080c5b;
    public static final int torviria_vsearchview_icon_clear_light_rom13_0=0x7f080c5c;
    public static final int torviria_vsearchview_icon_search_dark_rom13_0=0x7f080c5d;
    public static final int torviria_vsearchview_search_indicator_icon_rom13_0=0x7f080c5e;
    public static final int torviria_vsearchview_text_cursor_rom13_0=0x7f080c5f;
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0=0x7f080c60;
    public static final int torviria_vspinner_tick_rom13_0=0x7f080c61;
    /**
     * The tab layout background has rom13_0 and vos5_0 fields with adjacent ids, 0x0c62 and
     * 0x0c63. The indicator and icon mask have only the rom13_0 form.
     */
    public static final int torviria_vtablayout_background_rom13_0=0x7f080c62;
    public static final int torviria_vtablayout_background_vos5_0=0x7f080c63;
    public static final int torviria_vtablayout_default_indicator_rom13_0=0x7f080c64;
    public static final int torviria_vtablayout_icon_mask_bg_rom13_0=0x7f080c65;
    /**
     * The tips popup arrows run bottom, left, right, top at 0x0c66 to 0x0c69, the same order as
     * the feedback menu arrows.
     */
    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0=0x7f080c66;
    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0=0x7f080c67;
    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0=0x7f080c68;
    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0=0x7f080c69;
    /**
     * There are three exit icons, plain exit_rom13_5, help_exit_rom14_0 and tool_exit_rom14_0,
     * each with its own entry.
     */
    public static final int torviria_vtipspopupwindow_exit_rom13_5=0x7f080c6a;
    public static final int torviria_vtipspopupwindow_help_exit_rom14_0=0x7f080c6b;
    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0=0x7f080c6c;
    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0=0x7f080c6d;
    /**
     * The toolbar icon run holds 53 fields, from 0x0c6e to 0x0ca2. Each is a single id, and all
     * end in rom13_5 except window_scale_big_vos6.
     */
    public static final int torviria_vtoolbar_icon_add_rom13_5=0x7f080c6e;
    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5=0x7f080c6f;
    public static final int torviria_vtoolbar_icon_all_view_rom13_5=0x7f080c70;
    public static final int torviria_vtoolbar_icon_camera_rom13_5=0x7f080c71;
    public static final int torviria_vtoolbar_icon_choose_rom13_5=0x7f080c72;
    public static final int torviria_vtoolbar_icon_close_x_rom13_5=0x7f080c73;
    public static final int torviria_vtoolbar_icon_complete_rom13_5=0x7f080c74;
    public static final int torviria_vtoolbar_icon_contact_rom13_5=0x7f080c75;
    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5=0x7f080c76;
    public static final int torviria_vtoolbar_icon_delete_rom13_5=0x7f080c77;
    public static final int torviria_vtoolbar_icon_delivery_rom13_5=0x7f080c78;
    public static final int torviria_vtoolbar_icon_details_rom13_5=0x7f080c79;
    public static final int torviria_vtoolbar_icon_edit_rom13_5=0x7f080c7a;
    public static final int torviria_vtoolbar_icon_email_rom13_5=0x7f080c7b;
    public static final int torviria_vtoolbar_icon_export_rom13_5=0x7f080c7c;
    public static final int torviria_vtoolbar_icon_filter_rom13_5=0x7f080c7d;
    public static final int torviria_vtoolbar_icon_fun_description_rom13_5=0x7f080c7e;
    public static final int torviria_vtoolbar_icon_game_data_rom13_5=0x7f080c7f;
    public static final int torviria_vtoolbar_icon_help_rom13_5=0x7f080c80;
    public static final int torviria_vtoolbar_icon_history_rom13_5=0x7f080c81;
    public static final int torviria_vtoolbar_icon_home_rom13_5=0x7f080c82;
    public static final int torviria_vtoolbar_icon_label_rom13_5=0x7f080c83;
    public static final int torviria_vtoolbar_icon_like_rom13_5=0x7f080c84;
    public static final int torviria_vtoolbar_icon_list_rom13_5=0x7f080c85;
    /**
     * listen_off and listen_on are two drawables with adjacent ids, 0x0c86 and 0x0c87. Switching
     * state means passing the other id, not changing a level on one drawable.
     */
    public static final int torviria_vtoolbar_icon_listen_off_rom13_5=0x7f080c86;
    public static final int torviria_vtoolbar_icon_listen_on_rom13_5=0x7f080c87;
    public static final int torviria_vtoolbar_icon_menu_rom13_5=0x7f080c88;
    public static final int torviria_vtoolbar_icon_message_rom13_5=0x7f080c89;
    public static final int torviria_vtoolbar_icon_more_rom13_5=0x7f080c8a;
    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5=0x7f080c8b;
    public static final int torviria_vtoolbar_icon_next_rom13_5=0x7f080c8c;
    public static final int torviria_vtoolbar_icon_option_rom13_5=0x7f080c8d;
    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5=0x7f080c8e;
    public static final int torviria_vtoolbar_icon_picture_rom13_5=0x7f080c8f;
    public static final int torviria_vtoolbar_icon_previous_rom13_5=0x7f080c90;
    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5=0x7f080c91;
    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5=0x7f080c92;
    public static final int torviria_vtoolbar_icon_save_rom13_5=0x7f080c93;
    public static final int torviria_vtoolbar_icon_scan_card_rom13_5=0x7f080c94;
    public static final int torviria_vtoolbar_icon_scan_rom13_5=0x7f080c95;
    public static final int torviria_vtoolbar_icon_schedule_rom13_5=0x7f080c96;
    public static final int torviria_vtoolbar_icon_search_rom13_5=0x7f080c97;
    public static final int torviria_vtoolbar_icon_settings_rom13_5=0x7f080c98;
    public static final int torviria_vtoolbar_icon_share_rom13_5=0x7f080c99;
    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5=0x7f080c9a;
    public static final int torviria_vtoolbar_icon_sort_rom13_5=0x7f080c9b;
    public static final int torviria_vtoolbar_icon_timer_rom13_5=0x7f080c9c;
    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5=0x7f080c9d;
    public static final int torviria_vtoolbar_icon_unlock_rom13_5=0x7f080c9e;
    public static final int torviria_vtoolbar_icon_video_rom13_5=0x7f080c9f;
    public static final int torviria_vtoolbar_icon_voice_rom13_5=0x7f080ca0;
    /**
     * A name built by appending rom13_5 would not find this field, because its suffix is vos6 with
     * no minor number. Its small partner below keeps the rom13_5 ending.
     */
    public static final int torviria_vtoolbar_icon_window_scale_big_vos6=0x7f080ca1;
    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5=0x7f080ca2;
    /**
     * "os_2" follows every "torviria" name because 'r' sorts before 's' at the second letter. That
     * is why this unrelated group continues straight on from the toolbar icons, 0x0ca2 then
     * 0x0ca3.
     */
    public static final int os_2_abnormal_bg_grey=0x7f080ca3;
    /**
     * The grey and red backgrounds are adjacent, 0x0ca3 then 0x0ca4. The entry count keeps
     * climbing by one across the change of name group.
     */
    public static final int os_2_abnormal_bg_red=0x7f080ca4;
    public static final int outof_screen_time_icon=0x7f080ca5;
    public static final int over=0x7f080ca6;
    /**
     * The three pandacactus frames take consecutive ids 0x0ca7 to 0x0ca9. Their order matches the
     * numeric suffix 01 to 03.
     */
    public static final int pandacactus01=0x7f080ca7;
    public static final int pandacactus02=0x7f080ca8;
    public static final int pandacactus03=0x7f080ca9;
    public static final int pandamap=0x7f080caa;
    /**
     * Each parking drawable with a dark form is followed by that dark form at the next id. The
     * order of name parts varies, as in gps_hint_bg versus gps_hint_dark_bg.
     */
    public static final int parking_camera_icon=0x7f080cab;
    public static final int parking_camera_icon_dark=0x7f080cac;
    public static final int parking_default_outline_bg=0x7f080cad;
    public static final int parking_default_outline_bg_dark=0x7f080cae;
    public static final int parking_gps_hint_bg=0x7f080caf;
    public static final int parking_gps_hint_dark_bg=0x7f080cb0;
    public static final int parking_invalid_pic_icon=0x7f080cb1;
    public static final int parking_invalid_pic_icon_dark=0x7f080cb2;
    public static final int parking_widget_dynamic_guide_card_img=0x7f080cb3;
    public static final int parking_widget_guide_card=0x7f080cb4;
    /**
     * The patch_ad fields are eight entries, 0x0cb5 to 0x0cbc, each ending in drawable except tag,
     * which also ends that way. They are distinct from the plain patch_ fields after them.
     */
    public static final int patch_ad_bottom_shadow_drawable=0x7f080cb5;
    public static final int patch_ad_countdown_drawable=0x7f080cb6;
    public static final int patch_ad_download_drawable=0x7f080cb7;
    public static final int patch_ad_ending_background_drawable=0x7f080cb8;
    public static final int patch_ad_ending_card_icon_drawable=0x7f080cb9;
    public static final int patch_ad_ending_download_drawable=0x7f080cba;
    public static final int patch_ad_tag_drawable=0x7f080cbb;
    public static final int patch_ad_top_shadow_drawable=0x7f080cbc;
    public static final int patch_back=0x7f080cbd;
    /**
     * patch_big_mute at 0x0cbe and patch_big_mute_drawable at 0x0cbf are separate ids. Passing one
     * where the other is meant gives a different resource, not an error.
     */
    public static final int patch_big_mute=0x7f080cbe;
    public static final int patch_big_mute_drawable=0x7f080cbf;
    public static final int patch_big_not_mute=0x7f080cc0;
    public static final int patch_close=0x7f080cc1;
    public static final int patch_feedback_bottom_arrow=0x7f080cc2;
    public static final int patch_feedback_top_arrow=0x7f080cc3;
    public static final int patch_full_screen=0x7f080cc4;
    public static final int patch_mute=0x7f080cc5;
    public static final int patch_mute_drawable=0x7f080cc6;
    public static final int patch_not_full_screen=0x7f080cc7;
    /**
     * These names must be used exactly as spelled. patch_samll_mute and patch_small_not_mute
     * differ in more than the not_ part, so the mute and not-mute pair do not share a stem.
     */
    public static final int patch_samll_mute=0x7f080cc8;
    public static final int patch_small_not_mute=0x7f080cc9;
    public static final int percent=0x7f080cca;
    /**
     * Each permanent_service icon is followed at the next id by its _night field. A night form is
     * a separate entry with its own id, not a qualifier on one id.
     */
    public static final int permanent_service_edit_delete_icon=0x7f080ccb;
    public static final int permanent_service_edit_delete_icon_night=0x7f080ccc;
    public static final int permanent_service_edit_sort_icon=0x7f080ccd;
    public static final int permanent_service_edit_sort_icon_night=0x7f080cce;
    public static final int permission_calendar_expressed_bg=0x7f080ccf;
    public static final int perpetual_calendar_icon=0x7f080cd0;
    public static final int personal_center_icon=0x7f080cd1;
    /**
     * The pet buttons pair each normal state with a _pressed field one id later, as abandon 0x0cd2
     * and 0x0cd3, and adopt 0x0cd4 and 0x0cd5.
     */
    public static final int pet_abandon_btn=0x7f080cd2;
    public static final int pet_abandon_btn_pressed=0x7f080cd3;
    public static final int pet_adopt_btn=0x7f080cd4;
    public static final int pet_adopt_btn_pressed=0x7f080cd5;
    public static final int pet_card_abandon_dialog_bg=0x7f080cd6;
    /**
     * The name is used as it stands; lookups by name must use phon_charging.
     */
    public static final int phon_charging=0x7f080cd7;
    public static final int play=0x7f080cd8;
    public static final int play_controls_pause=0x7f080cd9;
    public static final int play_controls_play=0x7f080cda;
    public static final int pop_window_foreground=0x7f080cdb;
    public static final int popin_mask_rectangle_down=0x7f080cdc;
    public static final int popin_mask_rectangle_up=0x7f080cdd;
    public static final int preference_list_divider_material=0x7f080cde;
    public static final int preview_tag=0x7f080cdf;
    public static final int privacy_setting_enter_arrow=0x7f080ce0;
    public static final int privacy_setting_enter_arrow_selector=0x7f080ce1;
    /**
     * The four progressbar_bg fields, base, filling_color, gradient_color and initial, are four
     * separate drawables at 0x0ce2 to 0x0ce5.
     */
    public static final int progressbar_bg=0x7f080ce2;
    public static final int progressbar_bg_filling_color=0x7f080ce3;
    public static final int progressbar_bg_gradient_color=0x7f080ce4;
    public static final int progressbar_bg_initial=0x7f080ce5;
    public static final int protect_red_icon=0x7f080ce6;
    public static final int protect_yellow_icon=0x7f080ce7;
    public static final int push_notifyicon=0x7f080ce8;
    public static final int pushpin_white=0x7f080ce9;
    public static final int q_zone=0x7f080cea;
    /**
     * The qf_ group starts at entry 0x0ceb. Its icon fields run from ali_bus to wechat_scan_dual,
     * each with one id.
     */
    public static final int qf_add_more_app_arrow=0x7f080ceb;
    public static final int qf_add_more_bg_selector=0x7f080cec;
    public static final int qf_icon_ali_bus=0x7f080ced;
    public static final int qf_icon_alipay_paycode=0x7f080cee;
    public static final int qf_icon_alipay_scan=0x7f080cef;
    public static final int qf_icon_bus_card=0x7f080cf0;
    public static final int qf_icon_calculator=0x7f080cf1;
    public static final int qf_icon_camera_question=0x7f080cf2;
    public static final int qf_icon_default=0x7f080cf3;
    public static final int qf_icon_eid=0x7f080cf4;
    public static final int qf_icon_flash_light=0x7f080cf5;
    public static final int qf_icon_guard_card=0x7f080cf6;
    public static final int qf_icon_manage=0x7f080cf7;
    public static final int qf_icon_nfcpay_paycode=0x7f080cf8;
    public static final int qf_icon_paypass_scan=0x7f080cf9;
    public static final int qf_icon_super_screenshot=0x7f080cfa;
    public static final int qf_icon_vivo_pay=0x7f080cfb;
    public static final int qf_icon_vivo_recognition=0x7f080cfc;
    public static final int qf_icon_voice_translate=0x7f080cfd;
    public static final int qf_icon_wechat_bus=0x7f080cfe;
    public static final int qf_icon_wechat_paycode=0x7f080cff;
    /**
     * Each _dual field follows its base at the next id. Here wechat_paycode 0x0cff becomes 0x0d00:
     * the entry index carries from 3327 to 3328 without touching the 0x08 type byte.
     */
    public static final int qf_icon_wechat_paycode_dual=0x7f080d00;
    public static final int qf_icon_wechat_scan=0x7f080d01;
    public static final int qf_icon_wechat_scan_dual=0x7f080d02;
    public static final int qf_setting_background_color=0x7f080d03;
    public static final int qf_setting_left_operation_tip_text_bg=0x7f080d04;
    public static final int qf_setting_right_operation_tip_text_bg=0x7f080d05;
    public static final int qf_view_add_btn=0x7f080d06;
    public static final int qf_view_add_btn_night=0x7f080d07;
    /**
     * The os50 part sits in different positions, add_btn_os50_night but add_os50_btn. So the day
     * and night os50 names are not one stem plus _night.
     */
    public static final int qf_view_add_btn_os50_night=0x7f080d08;
    public static final int qf_view_add_os50_btn=0x7f080d09;
    public static final int qf_view_remove_btn=0x7f080d0a;
    public static final int qf_view_remove_btn_night=0x7f080d0b;
    public static final int qf_view_remove_btn_os50_night=0x7f080d0c;
    /**
     * The qs_ fields pair icon_foreground and icon_manage with _night forms at the next ids,
     * 0x0d0f to 0x0d12.
     */
    public static final int qs_card_title_red_dot_drawable=0x7f080d0d;
    public static final int qs_divider_horizontal_dark=0x7f080d0e;
    public static final int qs_icon_foreground=0x7f080d0f;
    public static final int qs_icon_foreground_night=0x7f080d10;
    public static final int qs_icon_manage=0x7f080d11;
    public static final int qs_icon_manage_night=0x7f080d12;
    public static final int qs_setting_item_bg=0x7f080d13;
    public static final int quick_function_empty_pos=0x7f080d14;
    /**
     * The night form of quick_function_empty_pos is spelled emtpy. Searching for the night partner
     * by the day stem finds nothing, and it must be referenced by this exact name.
     */
    public static final int quick_function_emtpy_pos_night=0x7f080d15;
    public static final int quick_function_reddot_tip_bg=0x7f080d16;
    public static final int quick_function_text_tip_bg=0x7f080d17;
    public static final int quick_news_card_icon=0x7f080d18;
    public static final int quick_service_card_bg_setting=0x7f080d19;
    public static final int quick_service_card_bg_setting_night=0x7f080d1a;
    public static final int quick_service_pushpin=0x7f080d1b;
    public static final int quick_service_setting_divider=0x7f080d1c;
    public static final int quick_service_setting_divider_new=0x7f080d1d;
    /**
     * The example image has four forms, plain, night, os50 and os50 night, at entries 0x0d1e to
     * 0x0d21. A caller chooses among them.
     */
    public static final int quick_service_setting_example_image_7x=0x7f080d1e;
    public static final int quick_service_setting_example_image_7x_night=0x7f080d1f;
    public static final int quick_service_setting_example_image_os50_7x=0x7f080d20;
    public static final int quick_service_setting_example_image_os50_7x_night=0x7f080d21;
    public static final int quick_services_icon_bg=0x7f080d22;
    public static final int quick_services_icon_night_bg=0x7f080d23;
    public static final int quick_services_place_bg=0x7f080d24;
    /**
     * The id keeps rising by one whatever the name order, through quick_services_place_bg 0x0d24,
     * dorroria_card_icon 0x0d25, cydavia_spin_icon 0x0d26 and rank_list_icon 0x0d27. A name's id
     * cannot be found by sorting names.
     */
    public static final int dorroria_card_icon=0x7f080d25;
    public static final int cydavia_spin_icon=0x7f080d26;
    /**
     * The last entry here is 0x0d27, which is 3367. From 3080 that gives 3367 - 3080 + 1 = 288
     * fields in this section.
     */
    public static final int rank_list_icon=0x7f080d27;
}
