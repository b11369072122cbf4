package com.vivo.mirafen.operation_webview;

/**
 * Resource IDs for the color entries, one static final int per name. javac copies compile-time
 * constants like these into every class that reads them. If a value here changes, callers compiled
 * against the old value keep the old number until they are rebuilt too.
 */
public final class R$color {
    /**
     * Each ID packs three fields as 0xPPTTEEEE. Here 0x7f060726 splits into package 0x7f, type
     * 0x06 and entry 0x0726, which is 1830. Every field in this class shares the 0x7f06 prefix, so
     * they all resolve in the same package and resource type.
     */
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 0x7f060726;
    /**
     * These ints are IDs, not ARGB colors. They must be resolved through a color lookup such as
     * Resources.getColor or ContextCompat.getColor. If 0x7f060727 were passed straight to a color
     * setter, it would be read as alpha 0x7f, about 50% opacity, with RGB 0x060727. The result is
     * a dark, half-transparent shade and no error.
     */
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 0x7f060727;
    public static final int torviria_progressbar_horizontal_background_rom14_0 = 0x7f060728;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 0x7f060729;
    public static final int torviria_progressbar_horizontal_background_rom16_0 = 0x7f06072a;
    public static final int torviria_progressbar_horizontal_background_vos4_0 = 0x7f06072b;
    public static final int torviria_progressbar_horizontal_background_vos7_0 = 0x7f06072c;
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 0x7f06072d;
    public static final int torviria_progressbar_horizontal_progress_rom15_0 = 0x7f06072e;
    public static final int torviria_progressbar_horizontal_progress_vos4_0 = 0x7f06072f;
    public static final int torviria_progressbar_horizontal_progress_vos7_0 = 0x7f060730;
    public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 0x7f060731;
    public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 0x7f060732;
    public static final int torviria_progressbar_horizontal_second_color_vos7_0 = 0x7f060733;
    public static final int torviria_progressbar_horizontal_second_vos4_0 = 0x7f060734;
    public static final int torviria_progressbar_point_color_rom14_0 = 0x7f060735;
    public static final int torviria_progressbar_point_color_rom15_0 = 0x7f060736;
    /**
     * Neighbouring fields do not always hold neighbouring IDs. The line above ends at 0x7f060736
     * and this one starts at 0x7f060759, so code must never compute one color's ID by adding an
     * offset to another's.
     */
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 0x7f060759;
    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 0x7f06075a;
    public static final int torviria_selection_checkbox_frame_color_rom15_0 = 0x7f06075b;
    public static final int torviria_selection_checkbox_frame_color_rom16_0 = 0x7f06075c;
    public static final int torviria_selection_checkbox_tick_color_night_rom14_0 = 0x7f06075d;
    public static final int torviria_selection_checkbox_tick_color_rom13_5 = 0x7f06075e;
    public static final int torviria_selection_disable_text_color_rom13_5 = 0x7f06075f;
    public static final int torviria_selection_radio_background_color_rom13_5 = 0x7f060760;
    public static final int torviria_selection_radio_frame_color_rom13_5 = 0x7f060761;
    public static final int torviria_selection_radio_frame_color_rom15_0 = 0x7f060762;
    public static final int torviria_selection_radio_frame_color_rom16_0 = 0x7f060763;
    public static final int torviria_selection_text_color_rom13_5 = 0x7f060764;
    public static final int torviria_selection_text_color_select_rom13_5 = 0x7f060765;
    public static final int torviria_sheet_close_icon_color_rom14_0 = 0x7f060766;
    public static final int torviria_sheet_close_icon_color_rom15_0 = 0x7f060767;
    public static final int torviria_sheet_divider_color_rom15_0 = 0x7f060768;
    public static final int torviria_sheet_handle_bar_color_rom14_0 = 0x7f060769;
    public static final int torviria_sheet_handle_bar_color_rom15_0 = 0x7f06076a;
    public static final int torviria_sheet_layout_card_color_rom14_0 = 0x7f06076b;
    public static final int torviria_sheet_layout_color_rom14_0 = 0x7f06076c;
    public static final int torviria_sheet_shadow_color_rom14_0 = 0x7f06076d;
    public static final int torviria_sheet_text_center_title_color_rom14_0 = 0x7f06076e;
    public static final int torviria_sheet_text_description_color_rom14_0 = 0x7f06076f;
    public static final int torviria_sheet_text_description_color_rom15_0 = 0x7f060770;
    public static final int torviria_sheet_text_description_talkback_color_rom15_0 = 0x7f060771;
    public static final int torviria_sheet_text_title_color_rom14_0 = 0x7f060772;
    public static final int torviria_sheet_text_title_color_rom15_0 = 0x7f060773;
    public static final int torviria_sheet_text_title_color_rom16_0 = 0x7f060774;
    /**
     * Another jump in the entry numbers, from 0x7f060774 to 0x7f060777. The entry number is only a
     * lookup key. It says nothing about how many colors exist or how they relate.
     */
    public static final int torviria_vblank_assist_text_color_rom13_5 = 0x7f060777;
    public static final int torviria_vblank_assist_text_color_rom15_0 = 0x7f060778;
    public static final int torviria_vblank_assist_text_color_rom16_0 = 0x7f060779;
    public static final int torviria_vblank_assist_text_color_vos6_0 = 0x7f06077a;
    public static final int torviria_vblank_background_color_vos5_0 = 0x7f06077b;
    public static final int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f06077c;
    /**
     * This name differs from the line above only by the underscore in "vos_7_0". The two fields
     * hold different IDs, 0x7f06077c and 0x7f06077d. Swapping one name for the other selects a
     * different entry, not an alias.
     */
    public static final int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f06077d;
    public static final int torviria_vblank_text_color_rom13_5 = 0x7f06077e;
    public static final int torviria_vblank_text_color_rom16_0 = 0x7f06077f;
    public static final int torviria_vblank_text_color_vos6_0 = 0x7f060780;
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060781;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060782;
    public static final int torviria_vclickdrawable_background_rom13_5 = 0x7f060783;
    public static final int torviria_vclickdrawable_background_rom15_0 = 0x7f060784;
    /**
     * Some names end in a bare "vos5" or "vos6" while others end in "_0". Each spelling is its own
     * field, so lookups must use the name exactly as written here.
     */
    public static final int torviria_vclickdrawable_background_vos5 = 0x7f060785;
    public static final int torviria_vclickdrawable_background_vos6 = 0x7f060786;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060787;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060788;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06078a;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06078b;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06078c;
    /**
     * Names without a version suffix, like this one and the global-theme variant below, are
     * separate entries from the suffixed ones. Choosing between a plain name and a suffixed name
     * picks a different ID.
     */
    public static final int torviria_vclickdrawable_card_click_background = 0x7f06078d;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06078e;
    public static final int torviria_vclickdrawable_card_default_background = 0x7f06078f;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f060791;
    /**
     * Within each component group, the fields differ only in the trailing version tag and
     * sometimes a mode word such as high_contrast_mode or disable. The caller decides which tagged
     * field to read; this class holds no mapping between them.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 0x7f060792;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 0x7f060793;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 0x7f060794;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 0x7f060795;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 0x7f060796;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 0x7f060797;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 0x7f060798;
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 0x7f060799;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 0x7f06079a;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 0x7f06079b;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 0x7f06079c;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 0x7f06079d;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 0x7f06079e;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 0x7f06079f;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 0x7f0607a0;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 0x7f0607a1;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 0x7f0607a2;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 0x7f0607a3;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 0x7f0607a4;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 0x7f0607a5;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 0x7f0607a6;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 0x7f0607a7;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 0x7f0607a8;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 0x7f0607a9;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 0x7f0607aa;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 0x7f0607ab;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 0x7f0607ac;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f0607ad;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f0607ae;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f0607af;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f0607b0;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color = 0x7f0607b1;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 0x7f0607b2;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 0x7f0607b3;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 0x7f0607b4;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 0x7f0607b5;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 0x7f0607b6;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 0x7f0607b7;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 0x7f0607b8;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 0x7f0607b9;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f0607ba;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f0607bb;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f0607bc;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f0607bd;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f0607be;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f0607bf;
    /**
     * The entry for the default dialog button text color has no version tag. It is the only field
     * with the vdialog prefix in this class.
     */
    public static final int torviria_vdialog_btn_default_text_color = 0x7f0607c0;
    public static final int torviria_vedittext_bg_solid_disenable_rom13_5 = 0x7f0607c1;
    public static final int torviria_vedittext_bg_solid_disenable_rom15_0 = 0x7f0607c2;
    public static final int torviria_vedittext_bg_solid_red_rom13_5 = 0x7f0607c3;
    public static final int torviria_vedittext_bg_solid_red_rom15_0 = 0x7f0607c4;
    public static final int torviria_vedittext_bg_solid_rom13_5 = 0x7f0607c5;
    public static final int torviria_vedittext_bg_solid_rom15_0 = 0x7f0607c6;
    public static final int torviria_vedittext_bg_stroke_rom13_5 = 0x7f0607c7;
    public static final int torviria_vedittext_bg_stroke_rom15_0 = 0x7f0607c8;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 0x7f0607c9;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 0x7f0607ca;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0 = 0x7f0607cb;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 0x7f0607cc;
    public static final int torviria_vedittext_hintcolor_rom13_5 = 0x7f0607cd;
    public static final int torviria_vedittext_hintcolor_rom15_0 = 0x7f0607ce;
    public static final int torviria_vedittext_hintcolor_rom16_0 = 0x7f0607cf;
    public static final int torviria_vedittext_line_color_red_rom13_5 = 0x7f0607d0;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5 = 0x7f0607d1;
    public static final int torviria_vedittext_padtablet_hintcolor_rom15_0 = 0x7f0607d2;
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 0x7f0607d3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 0x7f0607d4;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 0x7f0607d5;
    public static final int torviria_vedittext_textcolor_rom13_5 = 0x7f0607d6;
    public static final int torviria_vedittext_textcolor_rom15_0 = 0x7f0607d7;
    public static final int torviria_vfeedback_menu_background_rom15_0 = 0x7f0607d8;
    public static final int torviria_vfeedback_menu_background_shadow_color_rom15_0 = 0x7f0607d9;
    public static final int torviria_vfeedback_menu_item_mark_color_rom13_5 = 0x7f0607da;
    public static final int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 0x7f0607db;
    public static final int torviria_vfeedback_menu_item_selector_background_rom15_0 = 0x7f0607dc;
    public static final int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 0x7f0607dd;
    public static final int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 0x7f0607de;
    public static final int torviria_vfeedback_menu_second_item_background_rom15_0 = 0x7f0607df;
    public static final int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 0x7f0607e0;
    public static final int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0 = 0x7f0607e1;
    public static final int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 0x7f0607e2;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5 = 0x7f0607e3;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0 = 0x7f0607e4;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5 = 0x7f0607e5;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0 = 0x7f0607e6;
    /**
     * Here the numbers step from 0x7f0607e6 to 0x7f0607e8. This is another point where the
     * ordering of names and the ordering of IDs do not move one for one.
     */
    public static final int torviria_vindexbar_active_color_pad_rom15_0 = 0x7f0607e8;
    public static final int torviria_vindexbar_active_color_rom14_0 = 0x7f0607e9;
    public static final int torviria_vindexbar_active_color_rom15_0 = 0x7f0607ea;
    public static final int torviria_vindexbar_hover_color_rom14_0 = 0x7f0607eb;
    /**
     * The plain torviria_vindexbar_text_color and its rom15_0 and rom16_0 siblings are three
     * distinct IDs: 0x7f0607ec, 0x7f0607ed and 0x7f0607ee.
     */
    public static final int torviria_vindexbar_text_color = 0x7f0607ec;
    public static final int torviria_vindexbar_text_color_rom15_0 = 0x7f0607ed;
    public static final int torviria_vindexbar_text_color_rom16_0 = 0x7f0607ee;
    public static final int torviria_vindexbar_tmbtoast_bground_color = 0x7f0607ef;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f0607f0;
    /**
     * This name and the one below use "rom_15_0" with an extra underscore, unlike the "rom15_0"
     * spelling used elsewhere. They resolve to their own IDs, 0x7f0607f1 and 0x7f0607f2.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f0607f1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f0607f2;
    public static final int torviria_vindexbar_tmbtoast_text_color = 0x7f0607f3;
    public static final int torviria_vlinearmenu_background_color_card_rom15_0 = 0x7f0607f4;
    public static final int torviria_vlinearmenu_background_color_rom13_5 = 0x7f0607f5;
    public static final int torviria_vlinearmenu_background_color_rom15_0 = 0x7f0607f6;
    public static final int torviria_vlinearmenu_background_color_vos5_0 = 0x7f0607f7;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = 0x7f0607f8;
    public static final int torviria_vlinearmenu_background_stroke_color_rom15_0 = 0x7f0607f9;
    public static final int torviria_vlinearmenu_background_stroke_color_rom16_0 = 0x7f0607fa;
    public static final int torviria_vlinearmenu_background_stroke_color_vos5_0 = 0x7f0607fb;
    public static final int torviria_vlinearmenu_background_stroke_color_vos6_0 = 0x7f0607fc;
    public static final int torviria_vlinearmenu_float_background_color_rom16_0 = 0x7f0607fd;
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = 0x7f0607fe;
    public static final int torviria_vlinearmenu_icon_normal_rom15_0 = 0x7f0607ff;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 0x7f060800;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0 = 0x7f060801;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 0x7f060802;
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 0x7f060803;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 0x7f060804;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = 0x7f060805;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = 0x7f060806;
    public static final int torviria_vlinearmenu_text_normal_rom15_0 = 0x7f060807;
    public static final int torviria_vlist_text_type_color_rom13_0 = 0x7f060808;
    public static final int torviria_vlistitem_arrow_color_accessbility_vos7_0 = 0x7f060809;
    public static final int torviria_vlistitem_arrow_color_rom13_0 = 0x7f06080a;
    public static final int torviria_vlistitem_arrow_color_rom15_0 = 0x7f06080b;
    public static final int torviria_vlistitem_arrow_color_rom16_0 = 0x7f06080c;
    public static final int torviria_vlistitem_arrow_color_vos7_0 = 0x7f06080d;
    public static final int torviria_vlistitem_badge_color_rom13_0 = 0x7f06080e;
    public static final int torviria_vlistitem_badge_color_rom14_0 = 0x7f06080f;
    public static final int torviria_vlistitem_content_title_color_rom13_0 = 0x7f060810;
    public static final int torviria_vlistitem_content_title_color_rom14_0 = 0x7f060811;
    public static final int torviria_vlistitem_content_title_color_rom16_0 = 0x7f060812;
    public static final int torviria_vlistitem_divider_color = 0x7f060813;
    public static final int torviria_vlistitem_heading_content_title_color_rom13_0 = 0x7f060814;
    public static final int torviria_vlistitem_heading_title_color_rom13_0 = 0x7f060815;
    public static final int torviria_vlistitem_heading_title_color_rom15_0 = 0x7f060816;
    public static final int torviria_vlistitem_heading_title_color_rom16_0 = 0x7f060817;
    public static final int torviria_vlistitem_subtitle_color_rom13_0 = 0x7f060818;
    public static final int torviria_vlistitem_subtitle_color_rom16_0 = 0x7f060819;
    public static final int torviria_vlistitem_summary_color_pad_rom13_0 = 0x7f06081a;
    public static final int torviria_vlistitem_summary_color_rom13_0 = 0x7f06081b;
    public static final int torviria_vlistitem_summary_color_rom15_0 = 0x7f06081c;
    public static final int torviria_vlistitem_summary_color_rom16_0 = 0x7f06081d;
    public static final int torviria_vlistitem_summary_color_vos7_0 = 0x7f06081e;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 0x7f06081f;
    public static final int torviria_vlistitem_text_type_color_normal_rom15_0 = 0x7f060820;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 0x7f060821;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 0x7f060822;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 0x7f060823;
    /**
     * The noglobaltheme entries sit beside a plain entry for the same selector, 0x7f060826 below.
     * Each is a separate ID, so choosing the themed or unthemed color is up to the code that reads
     * them.
     */
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 0x7f060824;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 0x7f060825;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 0x7f060826;
    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 0x7f060827;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f060828;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 0x7f060829;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 0x7f06082a;
    public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 0x7f06082b;
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 0x7f06082c;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 0x7f06082d;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 0x7f06082e;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 0x7f06082f;
    /**
     * The vmoveboolbutton prefix here is spelled differently from the vcomponents_moveboolbutton
     * and vcomponents_vmoveboolbutton groups above. Fields with similar words in their names are
     * still different entries.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 0x7f060830;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 0x7f060831;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 0x7f060832;
    /**
     * The last ID in this class is 0x7f060833. Entry 0x0833 is 2099, which stays within the 16-bit
     * entry field of the packed ID.
     */
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 0x7f060833;
}
