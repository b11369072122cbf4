package com.vivo.mirafen;

/**
 * Color resource IDs, one compile-time constant per color resource. Java copies a static final int
 * into every class that reads it, so a value changed here reaches callers only once those callers
 * are compiled again. The names run in sorted order and each ID is exactly one above the previous
 * entry's. Because the numbers follow from that order, adding or removing a color can shift every
 * later ID. Keep these ints out of anything that outlives one build, such as saved settings or
 * files, and store the resource name there instead.
 */
public final class R$color {
    /**
     * An ID packs three fields. The top byte is the package, and 0x7f is the app's own package.
     * The next byte is the resource type, 0x06 for every color here. The low 16 bits are the entry
     * index within that type. For example, 0x7f060789 splits into package 0x7f, type 0x06 and
     * entry 0x0789, which is 1929. The full int is what a color lookup takes. Only the low 16 bits
     * differ between entries, so the constants can be told apart by that part alone.
     */
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0=0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0=0x7f06078a;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0=0x7f06078b;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0=0x7f06078c;
    public static final int torviria_vclickdrawable_card_click_background=0x7f06078d;
    public static final int torviria_vclickdrawable_card_click_background_global_theme=0x7f06078e;
    public static final int torviria_vclickdrawable_card_default_background=0x7f06078f;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5=0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0=0x7f060791;
    /**
     * The names mix capital letters into otherwise lower-case words, as in beginColor. They still
     * appear in plain sorted order with no gap in the IDs, and this run continues straight on from
     * the entries above at 0x7f060792.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0=0x7f060792;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5=0x7f060793;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0=0x7f060794;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0=0x7f060795;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5=0x7f060796;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0=0x7f060797;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0=0x7f060798;
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0=0x7f060799;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0=0x7f06079a;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0=0x7f06079b;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5=0x7f06079c;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0=0x7f06079d;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5=0x7f06079e;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0=0x7f06079f;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0=0x7f0607a0;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5=0x7f0607a1;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5=0x7f0607a2;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0=0x7f0607a3;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0=0x7f0607a4;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5=0x7f0607a5;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5=0x7f0607a6;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0=0x7f0607a7;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0=0x7f0607a8;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5=0x7f0607a9;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5=0x7f0607aa;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0=0x7f0607ab;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0=0x7f0607ac;
    /**
     * The vmoveboolbutton entries follow directly after the moveboolbutton ones, at 0x7f0607ad,
     * one past 0x7f0607ac. Similar-looking names still each get their own consecutive index, so
     * neither set shares or reuses an ID.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0=0x7f0607ad;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0=0x7f0607ae;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0=0x7f0607af;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0=0x7f0607b0;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color=0x7f0607b1;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0=0x7f0607b2;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0=0x7f0607b3;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0=0x7f0607b4;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0=0x7f0607b5;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0=0x7f0607b6;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0=0x7f0607b7;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0=0x7f0607b8;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0=0x7f0607b9;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0=0x7f0607ba;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0=0x7f0607bb;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0=0x7f0607bc;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0=0x7f0607bd;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0=0x7f0607be;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0=0x7f0607bf;
    public static final int torviria_vdialog_btn_default_text_color=0x7f0607c0;
    public static final int torviria_vedittext_bg_solid_disenable_rom13_5=0x7f0607c1;
    public static final int torviria_vedittext_bg_solid_disenable_rom15_0=0x7f0607c2;
    public static final int torviria_vedittext_bg_solid_red_rom13_5=0x7f0607c3;
    public static final int torviria_vedittext_bg_solid_red_rom15_0=0x7f0607c4;
    public static final int torviria_vedittext_bg_solid_rom13_5=0x7f0607c5;
    public static final int torviria_vedittext_bg_solid_rom15_0=0x7f0607c6;
    public static final int torviria_vedittext_bg_stroke_rom13_5=0x7f0607c7;
    public static final int torviria_vedittext_bg_stroke_rom15_0=0x7f0607c8;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5=0x7f0607c9;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5=0x7f0607ca;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0=0x7f0607cb;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5=0x7f0607cc;
    public static final int torviria_vedittext_hintcolor_rom13_5=0x7f0607cd;
    public static final int torviria_vedittext_hintcolor_rom15_0=0x7f0607ce;
    public static final int torviria_vedittext_hintcolor_rom16_0=0x7f0607cf;
    public static final int torviria_vedittext_line_color_red_rom13_5=0x7f0607d0;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5=0x7f0607d1;
    public static final int torviria_vedittext_padtablet_hintcolor_rom15_0=0x7f0607d2;
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0=0x7f0607d3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5=0x7f0607d4;
    public static final int torviria_vedittext_round_textcolor_rom13_5=0x7f0607d5;
    public static final int torviria_vedittext_textcolor_rom13_5=0x7f0607d6;
    public static final int torviria_vedittext_textcolor_rom15_0=0x7f0607d7;
    public static final int torviria_vfeedback_menu_background_rom15_0=0x7f0607d8;
    public static final int torviria_vfeedback_menu_background_shadow_color_rom15_0=0x7f0607d9;
    public static final int torviria_vfeedback_menu_item_mark_color_rom13_5=0x7f0607da;
    public static final int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0=0x7f0607db;
    public static final int torviria_vfeedback_menu_item_selector_background_rom15_0=0x7f0607dc;
    public static final int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0=0x7f0607dd;
    public static final int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5=0x7f0607de;
    public static final int torviria_vfeedback_menu_second_item_background_rom15_0=0x7f0607df;
    public static final int torviria_vfeedback_menu_second_item_highlight_background_rom15_0=0x7f0607e0;
    public static final int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0=0x7f0607e1;
    public static final int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0=0x7f0607e2;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5=0x7f0607e3;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0=0x7f0607e4;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5=0x7f0607e5;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0=0x7f0607e6;
    public static final int torviria_vigour_white_disabled_material=0x7f0607e7;
    public static final int torviria_vindexbar_active_color_pad_rom15_0=0x7f0607e8;
    public static final int torviria_vindexbar_active_color_rom14_0=0x7f0607e9;
    public static final int torviria_vindexbar_active_color_rom15_0=0x7f0607ea;
    public static final int torviria_vindexbar_hover_color_rom14_0=0x7f0607eb;
    public static final int torviria_vindexbar_text_color=0x7f0607ec;
    public static final int torviria_vindexbar_text_color_rom15_0=0x7f0607ed;
    public static final int torviria_vindexbar_text_color_rom16_0=0x7f0607ee;
    public static final int torviria_vindexbar_tmbtoast_bground_color=0x7f0607ef;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare=0x7f0607f0;
    /**
     * Both spellings, rom_15_0 and rom15_0, appear in this file. They are separate resources with
     * separate IDs, 0x7f0607f1 and 0x7f0607f2 here, so a lookup must use the exact name as it
     * stands.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0=0x7f0607f1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0=0x7f0607f2;
    public static final int torviria_vindexbar_tmbtoast_text_color=0x7f0607f3;
    public static final int torviria_vlinearmenu_background_color_card_rom15_0=0x7f0607f4;
    public static final int torviria_vlinearmenu_background_color_rom13_5=0x7f0607f5;
    public static final int torviria_vlinearmenu_background_color_rom15_0=0x7f0607f6;
    public static final int torviria_vlinearmenu_background_color_vos5_0=0x7f0607f7;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5=0x7f0607f8;
    public static final int torviria_vlinearmenu_background_stroke_color_rom15_0=0x7f0607f9;
    public static final int torviria_vlinearmenu_background_stroke_color_rom16_0=0x7f0607fa;
    public static final int torviria_vlinearmenu_background_stroke_color_vos5_0=0x7f0607fb;
    public static final int torviria_vlinearmenu_background_stroke_color_vos6_0=0x7f0607fc;
    public static final int torviria_vlinearmenu_float_background_color_rom16_0=0x7f0607fd;
    public static final int torviria_vlinearmenu_icon_normal_rom13_5=0x7f0607fe;
    public static final int torviria_vlinearmenu_icon_normal_rom15_0=0x7f0607ff;
    /**
     * The entry index carries into the next hex digit here, from 0x07ff (2047) on the line above
     * to 0x0800 (2048). It is still a step of one, and the package and type bytes stay 0x7f and
     * 0x06.
     */
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5=0x7f060800;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0=0x7f060801;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5=0x7f060802;
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5=0x7f060803;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5=0x7f060804;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0=0x7f060805;
    public static final int torviria_vlinearmenu_text_normal_rom13_5=0x7f060806;
    public static final int torviria_vlinearmenu_text_normal_rom15_0=0x7f060807;
    public static final int torviria_vlist_text_type_color_rom13_0=0x7f060808;
    public static final int torviria_vlistitem_arrow_color_accessbility_vos7_0=0x7f060809;
    public static final int torviria_vlistitem_arrow_color_rom13_0=0x7f06080a;
    public static final int torviria_vlistitem_arrow_color_rom15_0=0x7f06080b;
    public static final int torviria_vlistitem_arrow_color_rom16_0=0x7f06080c;
    public static final int torviria_vlistitem_arrow_color_vos7_0=0x7f06080d;
    public static final int torviria_vlistitem_badge_color_rom13_0=0x7f06080e;
    public static final int torviria_vlistitem_badge_color_rom14_0=0x7f06080f;
    public static final int torviria_vlistitem_content_title_color_rom13_0=0x7f060810;
    public static final int torviria_vlistitem_content_title_color_rom14_0=0x7f060811;
    public static final int torviria_vlistitem_content_title_color_rom16_0=0x7f060812;
    public static final int torviria_vlistitem_divider_color=0x7f060813;
    public static final int torviria_vlistitem_heading_content_title_color_rom13_0=0x7f060814;
    public static final int torviria_vlistitem_heading_title_color_rom13_0=0x7f060815;
    public static final int torviria_vlistitem_heading_title_color_rom15_0=0x7f060816;
    public static final int torviria_vlistitem_heading_title_color_rom16_0=0x7f060817;
    public static final int torviria_vlistitem_subtitle_color_rom13_0=0x7f060818;
    public static final int torviria_vlistitem_subtitle_color_rom16_0=0x7f060819;
    public static final int torviria_vlistitem_summary_color_pad_rom13_0=0x7f06081a;
    public static final int torviria_vlistitem_summary_color_rom13_0=0x7f06081b;
    public static final int torviria_vlistitem_summary_color_rom15_0=0x7f06081c;
    public static final int torviria_vlistitem_summary_color_rom16_0=0x7f06081d;
    public static final int torviria_vlistitem_summary_color_vos7_0=0x7f06081e;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0=0x7f06081f;
    public static final int torviria_vlistitem_text_type_color_normal_rom15_0=0x7f060820;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0=0x7f060821;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0=0x7f060822;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0=0x7f060823;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0=0x7f060824;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0=0x7f060825;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0=0x7f060826;
    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5=0x7f060827;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0=0x7f060828;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0=0x7f060829;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0=0x7f06082a;
    public static final int torviria_vlistpopupwindow_menu_background_rom15_0=0x7f06082b;
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0=0x7f06082c;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0=0x7f06082d;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0=0x7f06082e;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5=0x7f06082f;
    /**
     * This group carries the same words as the moveboolbutton colors above but in a different
     * form, begin_color against beginColor. The constants are distinct, so a caller bound to one
     * name does not pick up the other.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5=0x7f060830;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5=0x7f060831;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0=0x7f060832;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0=0x7f060833;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5=0x7f060834;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5=0x7f060835;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5=0x7f060836;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5=0x7f060837;
    public static final int torviria_vpoppush_background_color=0x7f060838;
    public static final int torviria_vpoppush_close_color=0x7f060839;
    public static final int torviria_vpoppush_main_text_color=0x7f06083a;
    public static final int torviria_vpoppush_sub_text_color=0x7f06083b;
    public static final int torviria_vprogressbar_circle_color_fos14_0=0x7f06083c;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0=0x7f06083d;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0=0x7f06083e;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0=0x7f06083f;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5=0x7f060840;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0=0x7f060841;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5=0x7f060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0=0x7f060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5=0x7f060844;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0=0x7f060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0=0x7f060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5=0x7f060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0=0x7f060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0=0x7f060849;
    public static final int torviria_vsearchview2_back_icon_color_rom13_5=0x7f06084a;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0=0x7f06084b;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0=0x7f06084c;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0=0x7f06084d;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0=0x7f06084e;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0=0x7f06084f;
    public static final int torviria_vsearchview_back_icon_color_vos5_0=0x7f060850;
    public static final int torviria_vsearchview_back_icon_color_vos6_0=0x7f060851;
    public static final int torviria_vsearchview_back_icon_color_vos7_0=0x7f060852;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0=0x7f060853;
    public static final int torviria_vsearchview_bg_color_rom13_0=0x7f060854;
    public static final int torviria_vsearchview_category_button_fill_color=0x7f060855;
    public static final int torviria_vsearchview_category_button_text_color=0x7f060856;
    public static final int torviria_vsearchview_divider_color_rom13_0=0x7f060857;
    public static final int torviria_vsearchview_edit_text_color_rom13_0=0x7f060858;
    public static final int torviria_vsearchview_edit_text_color_rom16_0=0x7f060859;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0=0x7f06085a;
    public static final int torviria_vsearchview_hint_text_color_rom13_0=0x7f06085b;
    public static final int torviria_vsearchview_hint_text_color_rom16_0=0x7f06085c;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0=0x7f06085d;
    public static final int torviria_vsearchview_result_background_dark_rom13_0=0x7f06085e;
    public static final int torviria_vsearchview_result_background_light_rom13_0=0x7f06085f;
    public static final int torviria_vsearchview_right_button_color_rom13_0=0x7f060860;
    public static final int torviria_vsearchview_right_button_line_rom13_0=0x7f060861;
    public static final int torviria_vsearchview_right_button_line_rom14_0=0x7f060862;
    public static final int torviria_vsearchview_search_content_line_rom13_0=0x7f060863;
    public static final int torviria_vsearchview_search_content_line_rom14_0=0x7f060864;
    public static final int torviria_vsearchview_search_indicator_rom13_0=0x7f060865;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0=0x7f060866;
    public static final int torviria_vseekbar_toast_color_rom14_0=0x7f060867;
    public static final int torviria_vseekbar_toast_color_rom15_0=0x7f060868;
    /**
     * This is the last color shown, at entry 0x0869 (2153). From 0x0789 to 0x0869 there are 0xE0
     * steps, which is 224, so the file holds 225 consecutive IDs, one for each constant and with
     * no gaps.
     */
    public static final int torviria_vsmartrefresh_center_button_color=0x7f060869;
}
