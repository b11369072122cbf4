/*
 * Maps each color resource name the app uses to the integer ID that Android's resource APIs, such
 * as Resources.getColor, take in place of the color itself. Every member is a public static final
 * int set from a literal, so the class holds no state, calls nothing and needs no call order;
 * other code only reads the fields. The 566 values form two ascending runs that do not overlap, so
 * no ID appears twice. Within the runs, a name that sorts later by character code always carries
 * the larger ID.
 */
package com.vivo.mirafen;

/**
 * Every field is a compile-time constant, so javac copies its value into each class that reads it
 * instead of loading it from here at run time. If a value changes, every class that uses it must
 * be recompiled, or it keeps the old number. For the same reason these fields are allowed as case
 * labels in a switch over a resource ID.
 */
public final class R$color {
    /**
     * First run: 225 constants, each exactly one above the one before, from 0x7f060789 here to
     * 0x7f060869. In Android's resource ID layout the top byte, 0x7f, is the package ID the build
     * tools give the app's own resources. The next byte, 0x06, is the type ID, shared by every
     * field here. The low 16 bits are the entry index within that type: 0x0789, or 1929 in
     * decimal, for this field.
     */
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0=0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0=0x7f06078a;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0=0x7f06078b;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0=0x7f06078c;
    /**
     * This group starts at 0x7f06078d, directly after the four values 0x78a to 0x78c above it,
     * which is also its place by name because 'o' sorts before 't'.
     */
    public static final int torviria_vclickdrawable_card_click_background=0x7f06078d;
    public static final int torviria_vclickdrawable_card_click_background_global_theme=0x7f06078e;
    public static final int torviria_vclickdrawable_card_default_background=0x7f06078f;
    /**
     * Fields whose names differ only in the trailing part still get separate neighbouring IDs
     * (0x7f060790 and 0x7f060791). Nothing in this class maps one to the other, so code that picks
     * a variant at run time must pass the chosen ID itself.
     */
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5=0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0=0x7f060791;
    /**
     * Suffixes are ordered by character code, not by any numeric reading: the 'h' of high_contrast
     * sorts before 'r', so this field takes 0x7f060792 and the rom13_5 variant takes 0x7f060793.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0=0x7f060792;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5=0x7f060793;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0=0x7f060794;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0=0x7f060795;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5=0x7f060796;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0=0x7f060797;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0=0x7f060798;
    /**
     * Offset check: 0x7f060799 minus 0x7f060789 is 0x10, which makes this the 17th constant of the
     * first run.
     */
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0=0x7f060799;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0=0x7f06079a;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0=0x7f06079b;
    /**
     * disable sorts before high_contrast and rom13_5 ('d' < 'h' < 'r'), which puts this field at
     * 0x7f06079c, ahead of its siblings at 0x79d and 0x79e.
     */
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
     * Names with a 'v' before moveboolbutton form a separate group. After the shared prefix, 'm'
     * sorts before 'v', so the plain group ends at 0x7f0607ac and this one starts at 0x7f0607ad.
     * Matching endings do not make two fields share an ID.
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
    /**
     * This group comes next, at 0x7f0607ba: after vcomponents_v, 'm' sorts before 'o'. It holds
     * six fields, 0x7f0607ba to 0x7f0607bf, with bg, ring and thumb each taking a begin/end pair.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0=0x7f0607ba;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0=0x7f0607bb;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0=0x7f0607bc;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0=0x7f0607bd;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0=0x7f0607be;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0=0x7f0607bf;
    /**
     * 0x7f0607c0 minus 0x7f060789 is 0x37, or 55, so this lone field is the 56th constant of the
     * run. It sits between the vcomponents and vedittext groups.
     */
    public static final int torviria_vdialog_btn_default_text_color=0x7f0607c0;
    /**
     * The edit-text group runs from 0x7f0607c1 to 0x7f0607d7: 0x16 apart, so 23 fields. A lookup
     * by name, for example through Resources.getIdentifier or from layout XML, needs each name
     * spelled exactly as declared here.
     */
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
    /**
     * rom16_0 sorts after rom13_5, but the whole name decides the order. This field therefore
     * lands at 0x7f0607cb, between the rom13_5 solid field (0x7ca) and the rom13_5 stroke field
     * (0x7cc), because "solid" sorts before "stroke".
     */
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0=0x7f0607cb;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5=0x7f0607cc;
    public static final int torviria_vedittext_hintcolor_rom13_5=0x7f0607cd;
    public static final int torviria_vedittext_hintcolor_rom15_0=0x7f0607ce;
    public static final int torviria_vedittext_hintcolor_rom16_0=0x7f0607cf;
    public static final int torviria_vedittext_line_color_red_rom13_5=0x7f0607d0;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5=0x7f0607d1;
    public static final int torviria_vedittext_padtablet_hintcolor_rom15_0=0x7f0607d2;
    /**
     * Its suffix rom13_0 is lower than the rom13_5 and rom15_0 suffixes just above it, yet it
     * comes after them because textcolor sorts after hintcolor.
     */
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0=0x7f0607d3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5=0x7f0607d4;
    public static final int torviria_vedittext_round_textcolor_rom13_5=0x7f0607d5;
    public static final int torviria_vedittext_textcolor_rom13_5=0x7f0607d6;
    public static final int torviria_vedittext_textcolor_rom15_0=0x7f0607d7;
    /**
     * Menu group: eleven fields, 0x7f0607d8 to 0x7f0607e2. background_shadow sorts after
     * background_rom15_0 because 's' > 'r'.
     */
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
    /**
     * Five fields, 0x7f0607e3 to 0x7f0607e7. The second run also has names that begin vigour_, at
     * 0x7f060a4c and up. Those are separate resources with separate IDs, even where the endings
     * look alike.
     */
    public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5=0x7f0607e3;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0=0x7f0607e4;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5=0x7f0607e5;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0=0x7f0607e6;
    public static final int torviria_vigour_white_disabled_material=0x7f0607e7;
    /**
     * 0x7f0607e8 minus 0x7f060789 is 0x5f, or 95, so this is the 96th constant of the run. The
     * index-bar group spans 0x7f0607e8 to 0x7f0607f3, which is 12 fields.
     */
    public static final int torviria_vindexbar_active_color_pad_rom15_0=0x7f0607e8;
    public static final int torviria_vindexbar_active_color_rom14_0=0x7f0607e9;
    public static final int torviria_vindexbar_active_color_rom15_0=0x7f0607ea;
    public static final int torviria_vindexbar_hover_color_rom14_0=0x7f0607eb;
    public static final int torviria_vindexbar_text_color=0x7f0607ec;
    public static final int torviria_vindexbar_text_color_rom15_0=0x7f0607ed;
    public static final int torviria_vindexbar_text_color_rom16_0=0x7f0607ee;
    public static final int torviria_vindexbar_tmbtoast_bground_color=0x7f0607ef;
    /**
     * compare sorts before rom_15_0 ('c' < 'r'). The two compare variants (0x7f0607f0 and
     * 0x7f0607f1) therefore sit between the plain field at 0x7f0607ef and the rom_15_0 field at
     * 0x7f0607f2.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare=0x7f0607f0;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0=0x7f0607f1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0=0x7f0607f2;
    public static final int torviria_vindexbar_tmbtoast_text_color=0x7f0607f3;
    /**
     * Linear-menu group: 20 fields, 0x7f0607f4 to 0x7f060807. color_card_rom15_0 comes first
     * because 'c' sorts before 'r', and the vos5_0 and vos6_0 variants come after rom16_0 because
     * 'v' > 'r'.
     */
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
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5=0x7f060800;
    public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0=0x7f060801;
    public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5=0x7f060802;
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5=0x7f060803;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5=0x7f060804;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0=0x7f060805;
    public static final int torviria_vlinearmenu_text_normal_rom13_5=0x7f060806;
    public static final int torviria_vlinearmenu_text_normal_rom15_0=0x7f060807;
    /**
     * vlist_text sorts before vlistitem because '_' (0x5f) is lower than 'i' (0x69), so this lone
     * field at 0x7f060808 comes before the vlistitem group.
     */
    public static final int torviria_vlist_text_type_color_rom13_0=0x7f060808;
    /**
     * Among the arrow colors, accessbility_vos7_0 comes first and vos7_0 last ('a' < 'r' < 'v').
     * That gives 0x7f060809 through 0x7f06080d for the five variants.
     */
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
    /**
     * This field has no suffix. It sorts between the content_title and heading fields because 'd'
     * falls between 'c' and 'h'.
     */
    public static final int torviria_vlistitem_divider_color=0x7f060813;
    public static final int torviria_vlistitem_heading_content_title_color_rom13_0=0x7f060814;
    public static final int torviria_vlistitem_heading_title_color_rom13_0=0x7f060815;
    public static final int torviria_vlistitem_heading_title_color_rom15_0=0x7f060816;
    public static final int torviria_vlistitem_heading_title_color_rom16_0=0x7f060817;
    public static final int torviria_vlistitem_subtitle_color_rom13_0=0x7f060818;
    public static final int torviria_vlistitem_subtitle_color_rom16_0=0x7f060819;
    /**
     * pad_rom13_0 sorts before rom13_0 ('p' < 'r'), so this field takes 0x7f06081a and the plain
     * rom13_0 summary takes 0x7f06081b.
     */
    public static final int torviria_vlistitem_summary_color_pad_rom13_0=0x7f06081a;
    public static final int torviria_vlistitem_summary_color_rom13_0=0x7f06081b;
    public static final int torviria_vlistitem_summary_color_rom15_0=0x7f06081c;
    public static final int torviria_vlistitem_summary_color_rom16_0=0x7f06081d;
    public static final int torviria_vlistitem_summary_color_vos7_0=0x7f06081e;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0=0x7f06081f;
    public static final int torviria_vlistitem_text_type_color_normal_rom15_0=0x7f060820;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0=0x7f060821;
    /**
     * Popup-window group: 14 fields, 0x7f060822 to 0x7f06082f. The noglobaltheme selector variants
     * (0x824 and 0x825) come before the plain rom13_0 selector (0x826) because 'n' < 'r'.
     */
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
    /**
     * normal_group_divider sorts after menu_background ('n' > 'm') and before popup_background,
     * which places it at 0x7f06082c.
     */
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0=0x7f06082c;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0=0x7f06082d;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0=0x7f06082e;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5=0x7f06082f;
    /**
     * These fields follow the popup-window group because 'm' > 'l', and they span 0x7f060830 to
     * 0x7f060837. The globaltheme entries (0x832 and 0x833) fall between bg_end and ring_begin
     * because 'g' lies between 'b' and 'r'.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5=0x7f060830;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5=0x7f060831;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0=0x7f060832;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0=0x7f060833;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5=0x7f060834;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5=0x7f060835;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5=0x7f060836;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5=0x7f060837;
    /**
     * Four fields, 0x7f060838 to 0x7f06083b, ordered background, close, main_text, sub_text.
     */
    public static final int torviria_vpoppush_background_color=0x7f060838;
    public static final int torviria_vpoppush_close_color=0x7f060839;
    public static final int torviria_vpoppush_main_text_color=0x7f06083a;
    public static final int torviria_vpoppush_sub_text_color=0x7f06083b;
    /**
     * Four fields, 0x7f06083c to 0x7f06083f. circle sorts before horizontal, and within horizontal
     * the order is background, progress, second.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0=0x7f06083c;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0=0x7f06083d;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0=0x7f06083e;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0=0x7f06083f;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5=0x7f060840;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0=0x7f060841;
    /**
     * Scroll-bar group, 0x7f060842 to 0x7f060849. fastThumbDrawable sorts before popupView, which
     * sorts before thumbDrawable ('f' < 'p' < 't'). Within each, rom suffixes precede vos6_0.
     */
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5=0x7f060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0=0x7f060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5=0x7f060844;
    /**
     * special_rom14_0 sorts after rom13_5 and before vos6_0 because 's' lies between 'r' and 'v'.
     */
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0=0x7f060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0=0x7f060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5=0x7f060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0=0x7f060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0=0x7f060849;
    /**
     * vsearchview2 sorts before vsearchview_2 because '2' (0x32) is lower than '_' (0x5f). The two
     * prefixes look alike but name separate resources.
     */
    public static final int torviria_vsearchview2_back_icon_color_rom13_5=0x7f06084a;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0=0x7f06084b;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0=0x7f06084c;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0=0x7f06084d;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0=0x7f06084e;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0=0x7f06084f;
    /**
     * The vsearchview_ group runs from 0x7f060850 to 0x7f060866, 23 fields. Its first names begin
     * with back, so they follow vsearchview_2 because '2' < 'b'.
     */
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
    /**
     * vseekbar sorts after vsearchview because "vsee" is greater than "vsea" ('e' > 'a').
     */
    public static final int torviria_vseekbar_toast_color_rom14_0=0x7f060867;
    public static final int torviria_vseekbar_toast_color_rom15_0=0x7f060868;
    /**
     * Last constant of the first run: 0x7f060869 minus 0x7f060789 is 0xe0, or 224, so the run
     * holds 225 values with no repeat.
     */
    public static final int torviria_vsmartrefresh_center_button_color=0x7f060869;

	/**
	 * By value this field belongs to the second run. It sits between text_color_67000000
	 * (0x7f0609c1) and text_color_FF2A72FF (0x7f0609c3), which is also its place by name. Where a
	 * field is declared has no effect on its value, so it fills that slot exactly once.
	 */
	public static final int text_color_FF000000 = 0x7f0609c2;

	/**
	 * Second run: from 0x7f06095b here, it rises by one per field to 0x7f060aaf. 0xaaf minus 0x95b
	 * is 0x154, or 340, so the run has 341 values, counting the one declared above. It does not
	 * overlap the first run, which ends at 0x7f060869.
	 */
	public static final int quick_services_drag_color_night = 0x7f06095b;

	public static final int quick_services_setting_added_text_color = 0x7f06095c;

	public static final int quick_services_setting_blur_bg_color = 0x7f06095d;

	public static final int quick_services_setting_to_add_text_color = 0x7f06095e;

	public static final int radiobutton_themeable_attribute_color = 0x7f06095f;

	public static final int read_color = 0x7f060960;

	/**
	 * A _night name sorts directly after its base name, so each pair takes consecutive IDs:
	 * 0x7f060960 and 0x7f060961 here. Nothing in this class links the two, so code that switches
	 * between them must choose the ID itself.
	 */
	public static final int read_color_night = 0x7f060961;

	public static final int recommend_service_title_color = 0x7f060962;

	public static final int red_color = 0x7f060963;

	public static final int refresh_top_text = 0x7f060964;

	public static final int refresh_top_text_pressed = 0x7f060965;

	public static final int replace_arc_color = 0x7f060966;

	public static final int result_text_color = 0x7f060967;

	/**
	 * The dark and light variants are adjacent, at 0x7f060968 and 0x7f060969, because "dark" sorts
	 * before "light".
	 */
	public static final int ripple_material_dark = 0x7f060968;

	public static final int ripple_material_light = 0x7f060969;

	public static final int sa_vivo_blue = 0x7f06096a;

	public static final int sa_vivo_blue_trans = 0x7f06096b;

	public static final int sa_vivo_grey = 0x7f06096c;

	/**
	 * schedule_card_ sorts before schedule_empty ('c' < 'e'), and clicked before normal. That
	 * gives 0x7f06096d through 0x7f060972 for these six.
	 */
	public static final int schedule_card_empty_text_color_clicked = 0x7f06096d;
	public static final int schedule_card_empty_text_color_normal = 0x7f06096e;
	public static final int schedule_card_time_color = 0x7f06096f;
	public static final int schedule_card_title_color = 0x7f060970;
	public static final int schedule_card_type_color = 0x7f060971;
	public static final int schedule_empty_text_color = 0x7f060972;
	/**
	 * Three screen_time_ pairs, each followed by its _night partner, take 0x7f060973 to
	 * 0x7f060978. split_line_color ends the group at 0x7f060979.
	 */
	public static final int screen_time_app_name = 0x7f060973;
	public static final int screen_time_app_name_night = 0x7f060974;
	public static final int screen_time_default_color = 0x7f060975;
	public static final int screen_time_default_color_night = 0x7f060976;
	public static final int screen_time_per_time = 0x7f060977;
	public static final int screen_time_per_time_night = 0x7f060978;
	public static final int screen_time_split_line_color = 0x7f060979;

	public static final int search_box_bg_activity = 0x7f06097a;

	public static final int search_box_bg_card_store = 0x7f06097b;

	public static final int search_box_bg_card_store_night = 0x7f06097c;

	public static final int search_box_bg_main_view = 0x7f06097d;

	public static final int search_box_bg_main_view_night = 0x7f06097e;

	public static final int search_box_hint_text_color = 0x7f06097f;

	public static final int search_box_hint_text_color_night = 0x7f060980;

	/**
	 * A longer name sorts after any name that is its prefix. So night_os50 (0x7f060981) follows
	 * night (0x7f060980), and both follow the plain hint color at 0x7f06097f.
	 */
	public static final int search_box_hint_text_color_night_os50 = 0x7f060981;

	public static final int search_cancel_color = 0x7f060982;

	public static final int search_edit_text_color = 0x7f060983;

	public static final int search_edit_text_color_night = 0x7f060984;

	public static final int search_news_bg_activity = 0x7f060985;

	public static final int search_tag_text_color = 0x7f060986;
	/**
	 * second_ sorts before secondary_ because '_' (0x5f) is lower than 'a' (0x61), so this field
	 * takes 0x7f060987 ahead of the four secondary_ fields.
	 */
	public static final int second_level_color = 0x7f060987;
	public static final int second_level_color_night = 0x7f060988;
	public static final int secondary_text_default_material_dark = 0x7f060989;
	public static final int secondary_text_default_material_light = 0x7f06098a;
	public static final int secondary_text_disabled_material_dark = 0x7f06098b;
	public static final int secondary_text_disabled_material_light = 0x7f06098c;
	/**
	 * Sorts after the secondary_ fields because its seventh letter is 'r' where theirs is 'a'.
	 */
	public static final int secondry_indexer_section_text_color = 0x7f06098d;

	/**
	 * Twelve service_ fields, 0x7f06098e to 0x7f060999, arranged as six base/_night pairs. item_bg
	 * sorts before item_bottom because 'g' < 'o'.
	 */
	public static final int service_app_color = 0x7f06098e;

	public static final int service_app_color_night = 0x7f06098f;

	public static final int service_item_bg_color = 0x7f060990;

	public static final int service_item_bg_color_night = 0x7f060991;

	public static final int service_item_bottom_button_text_color = 0x7f060992;

	public static final int service_item_bottom_button_text_color_night = 0x7f060993;

	public static final int service_item_bottom_desp_color = 0x7f060994;

	public static final int service_item_bottom_desp_color_night = 0x7f060995;

	public static final int service_item_bottom_title_color = 0x7f060996;

	public static final int service_item_bottom_title_color_night = 0x7f060997;

	public static final int service_title_color = 0x7f060998;

	public static final int service_title_color_night = 0x7f060999;

	public static final int set_net_btn_clicked = 0x7f06099a;

	public static final int set_net_btn_normal = 0x7f06099b;

	public static final int setting_activity_divider_color = 0x7f06099c;

	public static final int setting_btn_color = 0x7f06099d;

	/**
	 * setting_drag_item_bg_color and setting_item_drag_bg_color (0x7f06099f) are different names
	 * with different IDs. Using one in place of the other still compiles but looks up another
	 * resource.
	 */
	public static final int setting_drag_item_bg_color = 0x7f06099e;

	public static final int setting_item_drag_bg_color = 0x7f06099f;

	public static final int setting_item_summary_color = 0x7f0609a0;

	public static final int setting_item_title_color = 0x7f0609a1;

	public static final int setting_new_divider_color = 0x7f0609a2;

	public static final int shadow_color_end = 0x7f0609a3;

	public static final int share_sdk_black_color = 0x7f0609a4;

	public static final int slide_bar_bg_color = 0x7f0609a5;

	public static final int small_button_bg_color_monster = 0x7f0609a6;

	public static final int small_title_text_color = 0x7f0609a7;

	public static final int smartcard_view_bg_coloe = 0x7f0609a8;

	/**
	 * Field names are case-sensitive. This mixed-case name still sorts by character code, after
	 * smartcard_ because 'o' > 'm'.
	 */
	public static final int solidColor = 0x7f0609a9;

	/**
	 * The stack_edit_sheet entries take 0x7f0609aa to 0x7f0609ad. color1_night sorts before color2
	 * because '1' < '2' at the first point where the names differ.
	 */
	public static final int stack_edit_sheet_blur_color1 = 0x7f0609aa;

	public static final int stack_edit_sheet_blur_color1_night = 0x7f0609ab;

	public static final int stack_edit_sheet_blur_color2 = 0x7f0609ac;

	public static final int stack_edit_sheet_blur_color2_night = 0x7f0609ad;

	/**
	 * indicatorSelectedColor sorts before indicatorUnselectedColor ('S' < 'U').
	 * indicator_shadow_color comes last, at 0x7f0609b2, because '_' (0x5f) is higher than every
	 * uppercase letter.
	 */
	public static final int stack_widgets_indicatorSelectedColor_black = 0x7f0609ae;

	public static final int stack_widgets_indicatorSelectedColor_white = 0x7f0609af;

	public static final int stack_widgets_indicatorUnselectedColor_black = 0x7f0609b0;

	public static final int stack_widgets_indicatorUnselectedColor_white = 0x7f0609b1;

	public static final int stack_widgets_indicator_shadow_color = 0x7f0609b2;

	public static final int strokeColor = 0x7f0609b3;

	/**
	 * The six switch_thumb_ fields sort disabled, then material, then normal ('d' < 'm' < 'n'),
	 * with dark before light in each pair. They run 0x7f0609b4 to 0x7f0609b9.
	 */
	public static final int switch_thumb_disabled_material_dark = 0x7f0609b4;

	public static final int switch_thumb_disabled_material_light = 0x7f0609b5;

	public static final int switch_thumb_material_dark = 0x7f0609b6;

	public static final int switch_thumb_material_light = 0x7f0609b7;

	public static final int switch_thumb_normal_material_dark = 0x7f0609b8;

	public static final int switch_thumb_normal_material_light = 0x7f0609b9;

	/**
	 * tc_ sorts before teal_ because 'c' < 'e', so this field takes 0x7f0609ba.
	 */
	public static final int tc_FF999999_99FFFFFF = 0x7f0609ba;
	public static final int teal_200 = 0x7f0609bb;
	public static final int teal_700 = 0x7f0609bc;
	public static final int test_color = 0x7f0609bd;
	public static final int test_mtrl_calendar_day = 0x7f0609be;
	public static final int test_mtrl_calendar_day_selected = 0x7f0609bf;

	/**
	 * Digits sort before uppercase letters and uppercase before lowercase. So the two names with a
	 * digit after text_color_ take 0x7f0609c0 and 0x7f0609c1, the FF ones follow, and
	 * text_color_title is last at 0x7f0609c6.
	 */
	public static final int text_color_4D579CF8 = 0x7f0609c0;

	public static final int text_color_67000000 = 0x7f0609c1;

	public static final int text_color_FF2A72FF = 0x7f0609c3;

	public static final int text_color_FF456FFF = 0x7f0609c4;

	public static final int text_color_FF579CF8 = 0x7f0609c5;

	public static final int text_color_title = 0x7f0609c6;

	public static final int ticket_key_color = 0x7f0609c7;

	public static final int ticket_key_color_night = 0x7f0609c8;

	public static final int timer_time_unit_color = 0x7f0609c9;

	public static final int tips_card_desc_color = 0x7f0609ca;

	public static final int tips_card_switch_btn_color = 0x7f0609cb;

	/**
	 * The tips_sdk_ fields span 0x7f0609cc to 0x7f0609e4. The difference is 0x18, or 24, so there
	 * are 25 of them, and tips_card_ comes first because 'c' < 's'.
	 */
	public static final int tips_sdk_author_homepage_article_bgcolor = 0x7f0609cc;

	public static final int tips_sdk_button_color = 0x7f0609cd;

	public static final int tips_sdk_color_sl_continue = 0x7f0609ce;

	public static final int tips_sdk_color_sl_know_more = 0x7f0609cf;

	public static final int tips_sdk_dialog_bg_color = 0x7f0609d0;

	public static final int tips_sdk_dialog_continue_btn_bg_color = 0x7f0609d1;

	public static final int tips_sdk_dialog_continue_btn_color = 0x7f0609d2;

	public static final int tips_sdk_dialog_continue_btn_pressed_bg_color = 0x7f0609d3;

	public static final int tips_sdk_dialog_continue_btn_pressed_color = 0x7f0609d4;

	public static final int tips_sdk_dialog_know_more_color = 0x7f0609d5;

	public static final int tips_sdk_dialog_know_more_pressed_color = 0x7f0609d6;

	public static final int tips_sdk_dialog_title_color = 0x7f0609d7;

	public static final int tips_sdk_divide_line_bg = 0x7f0609d8;

	public static final int tips_sdk_item_content_color = 0x7f0609d9;

	public static final int tips_sdk_item_title_color = 0x7f0609da;

	public static final int tips_sdk_load_more_color = 0x7f0609db;

	public static final int tips_sdk_more_title_color = 0x7f0609dc;

	/**
	 * The _os variant extends the name above it, so it follows that field immediately, at
	 * 0x7f0609dd.
	 */
	public static final int tips_sdk_more_title_color_os = 0x7f0609dd;

	public static final int tips_sdk_navigationBar_bgcolor = 0x7f0609de;

	public static final int tips_sdk_net_exception_tip_color = 0x7f0609df;

	public static final int tips_sdk_night_mode_nav_color = 0x7f0609e0;

	public static final int tips_sdk_pm_bgcolor = 0x7f0609e1;

	public static final int tips_sdk_tips_title_color = 0x7f0609e2;

	public static final int tips_sdk_title_bg = 0x7f0609e3;

	public static final int tips_sdk_white = 0x7f0609e4;

	public static final int tongcheng_banner_indicator_selected = 0x7f0609e5;

	public static final int tongcheng_banner_indicator_selected_night = 0x7f0609e6;

	public static final int tongcheng_banner_indicator_unselect = 0x7f0609e7;

	public static final int tongcheng_banner_indicator_unselect_night = 0x7f0609e8;

	public static final int tongcheng_upgrade_bg = 0x7f0609e9;

	public static final int tongcheng_upgrade_bg_night = 0x7f0609ea;

	public static final int tooltip_background_dark = 0x7f0609eb;

	public static final int tooltip_background_light = 0x7f0609ec;

	public static final int topic_color = 0x7f0609ed;

	public static final int topic_divider_color = 0x7f0609ee;

	public static final int transparent_color = 0x7f0609ef;
	/**
	 * Block of 73 fields, 0x7f0609f0 to 0x7f060a38. The first 72 share the tt_ prefix.
	 * ttdownloader_ ends the block because '_' (0x5f) sorts before 'd'.
	 */
	public static final int tt_adx_logo_des_bg = 0x7f0609f0;
	/**
	 * des_bg sorts before desc because '_' (0x5f) is lower than 'c' (0x63), so the shorter-looking
	 * name gets the higher ID, 0x7f0609f1.
	 */
	public static final int tt_adx_logo_desc = 0x7f0609f1;
	public static final int tt_app_detail_line_bg = 0x7f0609f2;
	public static final int tt_app_detail_privacy_text_bg = 0x7f0609f3;
	public static final int tt_app_detail_stroke_bg = 0x7f0609f4;
	public static final int tt_app_tag_background = 0x7f0609f5;
	public static final int tt_app_tag_text_color = 0x7f0609f6;
	public static final int tt_appdownloader_notification_material_background_color = 0x7f0609f7;
	public static final int tt_appdownloader_notification_title_color = 0x7f0609f8;
	/**
	 * s1, s13, s18, s4 and s8 are in character order, not numeric order: "13" and "18" come before
	 * "4" because '1' < '4'. That gives 0x7f0609f9 through 0x7f0609fd.
	 */
	public static final int tt_appdownloader_s1 = 0x7f0609f9;
	public static final int tt_appdownloader_s13 = 0x7f0609fa;
	public static final int tt_appdownloader_s18 = 0x7f0609fb;
	public static final int tt_appdownloader_s4 = 0x7f0609fc;
	public static final int tt_appdownloader_s8 = 0x7f0609fd;
	public static final int tt_cancle_bg = 0x7f0609fe;
	public static final int tt_dislike_dialog_background = 0x7f0609ff;
	public static final int tt_dislike_transparent = 0x7f060a00;
	public static final int tt_divider = 0x7f060a01;
	public static final int tt_download_app_name = 0x7f060a02;
	public static final int tt_download_bar_background = 0x7f060a03;
	public static final int tt_download_bar_background_new = 0x7f060a04;
	public static final int tt_download_text_background = 0x7f060a05;
	public static final int tt_draw_btn_back = 0x7f060a06;
	public static final int tt_full_background = 0x7f060a07;
	public static final int tt_full_interaction_bar_background = 0x7f060a08;
	public static final int tt_full_interaction_dialog_background = 0x7f060a09;
	public static final int tt_full_screen_skip_bg = 0x7f060a0a;
	public static final int tt_full_status_bar_color = 0x7f060a0b;
	public static final int tt_header_font = 0x7f060a0c;
	public static final int tt_heise3 = 0x7f060a0d;
	public static final int tt_listview = 0x7f060a0e;
	public static final int tt_listview_press = 0x7f060a0f;
	public static final int tt_rating_comment = 0x7f060a10;
	public static final int tt_rating_comment_vertical = 0x7f060a11;
	public static final int tt_rating_star = 0x7f060a12;
	public static final int tt_reward_live_dialog_bg = 0x7f060a13;
	public static final int tt_reward_slide_up_bg = 0x7f060a14;
	public static final int tt_skip_red = 0x7f060a15;
	public static final int tt_splash_click_bar_text_shadow = 0x7f060a16;
	public static final int tt_ssxinbaise4 = 0x7f060a17;
	public static final int tt_ssxinbaise4_press = 0x7f060a18;
	public static final int tt_ssxinheihui3 = 0x7f060a19;
	public static final int tt_ssxinhongse1 = 0x7f060a1a;
	public static final int tt_ssxinmian1 = 0x7f060a1b;
	/**
	 * Same character ordering as above: mian11 and mian15 follow mian1 but precede mian6, mian7
	 * and mian8, which take 0x7f060a1e to 0x7f060a20.
	 */
	public static final int tt_ssxinmian11 = 0x7f060a1c;
	public static final int tt_ssxinmian15 = 0x7f060a1d;
	public static final int tt_ssxinmian6 = 0x7f060a1e;
	public static final int tt_ssxinmian7 = 0x7f060a1f;
	public static final int tt_ssxinmian8 = 0x7f060a20;
	/**
	 * A _selected name follows its base directly, and both precede xian3 because '1' < '3', giving
	 * 0x7f060a21 to 0x7f060a23.
	 */
	public static final int tt_ssxinxian11 = 0x7f060a21;
	public static final int tt_ssxinxian11_selected = 0x7f060a22;
	public static final int tt_ssxinxian3 = 0x7f060a23;
	public static final int tt_ssxinxian3_press = 0x7f060a24;
	public static final int tt_ssxinzi12 = 0x7f060a25;
	public static final int tt_ssxinzi15 = 0x7f060a26;
	public static final int tt_ssxinzi4 = 0x7f060a27;
	public static final int tt_ssxinzi9 = 0x7f060a28;
	public static final int tt_text_font = 0x7f060a29;
	public static final int tt_titlebar_background_dark = 0x7f060a2a;
	public static final int tt_titlebar_background_ffffff = 0x7f060a2b;
	public static final int tt_titlebar_background_light = 0x7f060a2c;
	public static final int tt_trans_black = 0x7f060a2d;
	public static final int tt_trans_half_black = 0x7f060a2e;
	public static final int tt_transparent = 0x7f060a2f;
	public static final int tt_video_player_text = 0x7f060a30;
	public static final int tt_video_player_text_withoutnight = 0x7f060a31;
	public static final int tt_video_shadow_color = 0x7f060a32;
	/**
	 * "shaoow" sorts after "shadow" because 'o' > 'd', so this field takes 0x7f060a33, right after
	 * video_shadow_color.
	 */
	public static final int tt_video_shaoow_color_fullscreen = 0x7f060a33;
	public static final int tt_video_time_color = 0x7f060a34;
	public static final int tt_video_traffic_tip_background_color = 0x7f060a35;
	public static final int tt_video_transparent = 0x7f060a36;
	public static final int tt_white = 0x7f060a37;
	public static final int ttdownloader_transparent = 0x7f060a38;

	public static final int upgrade_unlock_tips_text_color = 0x7f060a39;

	public static final int version_two_guidance_color_selector = 0x7f060a3a;

	public static final int version_two_guidance_text_color = 0x7f060a3b;

	public static final int version_two_guidance_text_light_color = 0x7f060a3c;

	public static final int video_card_title_color = 0x7f060a3d;

	public static final int video_controller_bg_dark = 0x7f060a3e;

	public static final int video_controller_bg_light = 0x7f060a3f;

	public static final int video_error_click_refresh_text_color = 0x7f060a40;

	public static final int video_error_network_set_text_color = 0x7f060a41;

	public static final int video_feed_num_text_color = 0x7f060a42;

	public static final int video_feed_play_next_text_color = 0x7f060a43;

	public static final int video_feed_play_next_title_color = 0x7f060a44;

	public static final int video_item_left_title_shadow_color = 0x7f060a45;

	/**
	 * one, three and two sort alphabetically ('o' < 't', then 'h' < 'w'). The IDs 0x7f060a46,
	 * 0x7f060a47 and 0x7f060a48 therefore do not follow one-two-three order.
	 */
	public static final int video_item_number_one_color = 0x7f060a46;

	public static final int video_item_number_three_color = 0x7f060a47;

	public static final int video_item_number_two_color = 0x7f060a48;

	public static final int video_item_review_count_color = 0x7f060a49;

	public static final int video_item_review_count_color_night = 0x7f060a4a;

	public static final int video_item_title_color = 0x7f060a4b;

	/**
	 * Ten alert-dialog fields, 0x7f060a4c to 0x7f060a55. Each _pressed variant follows its base
	 * directly. The btn_text_ fields come after all the btn_ color pairs because 't' sorts after
	 * 'c', 'd' and 'o'.
	 */
	public static final int vigour_alert_dialog_btn_cancel = 0x7f060a4c;
	public static final int vigour_alert_dialog_btn_cancel_pressed = 0x7f060a4d;
	public static final int vigour_alert_dialog_btn_del = 0x7f060a4e;
	public static final int vigour_alert_dialog_btn_del_pressed = 0x7f060a4f;
	public static final int vigour_alert_dialog_btn_ok = 0x7f060a50;
	public static final int vigour_alert_dialog_btn_ok_pressed = 0x7f060a51;
	public static final int vigour_alert_dialog_btn_text_cancel = 0x7f060a52;
	public static final int vigour_alert_dialog_btn_text_confirm = 0x7f060a53;
	public static final int vigour_alert_dialog_btn_text_del = 0x7f060a54;
	public static final int vigour_alert_dialog_btn_text_ok = 0x7f060a55;

	public static final int vigour_btn_hightlight_text = 0x7f060a56;

	public static final int vigour_btn_normal_text = 0x7f060a57;

	/**
	 * A block of 48 fields, 0x7f060a58 to 0x7f060a87, with no blank lines between them. A value
	 * can be checked by position: the 23rd field of the block should be 0x7f060a58 plus 22 (0x16),
	 * or 0x7f060a6e, which matches seekbar_thumb_OS2_5.
	 */
	public static final int vigour_checkbox_part_color = 0x7f060a58;
	public static final int vigour_color_btn_background = 0x7f060a59;
	public static final int vigour_color_btn_hightlight_background = 0x7f060a5a;
	public static final int vigour_color_btn_hightlight_background_pressed = 0x7f060a5b;
	public static final int vigour_color_btn_hightlight_text = 0x7f060a5c;
	public static final int vigour_color_btn_hightlight_text_pressed = 0x7f060a5d;
	public static final int vigour_color_btn_normal_background = 0x7f060a5e;
	public static final int vigour_color_btn_normal_text = 0x7f060a5f;
	public static final int vigour_color_btn_normal_text_pressed = 0x7f060a60;
	public static final int vigour_color_button_background = 0x7f060a61;
	public static final int vigour_color_edittext_hint_text = 0x7f060a62;
	public static final int vigour_color_edittext_line = 0x7f060a63;
	public static final int vigour_color_edittext_text = 0x7f060a64;
	public static final int vigour_color_preference_subtitle = 0x7f060a65;
	public static final int vigour_color_preference_subtitle_dark = 0x7f060a66;
	public static final int vigour_color_preference_summary = 0x7f060a67;
	public static final int vigour_color_preference_summary_dark = 0x7f060a68;
	public static final int vigour_color_preference_title = 0x7f060a69;
	public static final int vigour_color_preference_title_dark = 0x7f060a6a;
	public static final int vigour_color_seekbar_level_background = 0x7f060a6b;
	public static final int vigour_color_seekbar_progress = 0x7f060a6c;
	public static final int vigour_color_seekbar_thumb = 0x7f060a6d;
	/**
	 * An uppercase suffix still sorts after the bare name it extends, so _OS2_5 follows
	 * seekbar_thumb (0x7f060a6d to 0x7f060a6e). The thumb fields then precede tick_mark because
	 * 'h' < 'i'.
	 */
	public static final int vigour_color_seekbar_thumb_OS2_5 = 0x7f060a6e;
	public static final int vigour_color_seekbar_tick_mark = 0x7f060a6f;
	public static final int vigour_color_seekbar_tick_mark_OS2_5 = 0x7f060a70;
	public static final int vigour_preference_category_divider_color_dark = 0x7f060a71;
	public static final int vigour_preference_category_divider_color_light = 0x7f060a72;
	public static final int vigour_preference_category_text_color_dark = 0x7f060a73;
	public static final int vigour_preference_category_text_color_light = 0x7f060a74;
	public static final int vigour_preference_dialog_message_text_color = 0x7f060a75;
	public static final int vigour_preference_edit_text_cursor_color = 0x7f060a76;
	public static final int vigour_preference_edit_text_hint_color_light = 0x7f060a77;
	public static final int vigour_preference_subtitle_text_color = 0x7f060a78;
	public static final int vigour_preference_subtitle_text_color_dark = 0x7f060a79;
	/**
	 * dark_disabled sorts after dark, because it extends it, and before the plain _disabled
	 * variant, because "da" < "di". The subtitle colors take 0x7f060a78 to 0x7f060a7b in that
	 * order.
	 */
	public static final int vigour_preference_subtitle_text_color_dark_disabled = 0x7f060a7a;
	public static final int vigour_preference_subtitle_text_color_disabled = 0x7f060a7b;
	public static final int vigour_preference_summary_text_color = 0x7f060a7c;
	public static final int vigour_preference_summary_text_color_dark = 0x7f060a7d;
	public static final int vigour_preference_summary_text_color_dark_disabled = 0x7f060a7e;
	public static final int vigour_preference_summary_text_color_disabled = 0x7f060a7f;
	public static final int vigour_preference_title_text_color = 0x7f060a80;
	public static final int vigour_preference_title_text_color_dark = 0x7f060a81;
	public static final int vigour_preference_title_text_color_dark_disabled = 0x7f060a82;
	public static final int vigour_preference_title_text_color_disabled = 0x7f060a83;
	public static final int vigour_shadow_dark_background = 0x7f060a84;
	public static final int vigour_shadow_light_background = 0x7f060a85;
	public static final int vigour_stroke_color = 0x7f060a86;
	public static final int vigour_switch_bg_begin_color = 0x7f060a87;

	/**
	 * The six switch fields pair begin before end for bg, ring and thumb in turn, from 0x7f060a87
	 * to 0x7f060a8c.
	 */
	public static final int vigour_switch_bg_end_color = 0x7f060a88;

	public static final int vigour_switch_ring_begin_color = 0x7f060a89;

	public static final int vigour_switch_ring_end_color = 0x7f060a8a;

	public static final int vigour_switch_thumb_begin_color = 0x7f060a8b;

	public static final int vigour_switch_thumb_end_color = 0x7f060a8c;

	/**
	 * tmbsel sorts before tmbtoast ('s' < 't'), so this field takes 0x7f060a8d, ahead of the dark
	 * and light toast text colors.
	 */
	public static final int vigour_tmbsel_bgcolor_normal = 0x7f060a8d;

	public static final int vigour_tmbtoast_text_color_dark = 0x7f060a8e;

	public static final int vigour_tmbtoast_text_color_light = 0x7f060a8f;

	public static final int vision_window_item_function_text_color = 0x7f060a90;

	public static final int vision_window_item_title_text_color = 0x7f060a91;

	public static final int vitasblue = 0x7f060a92;

	/**
	 * The next 25 fields share one prefix and run from 0x7f060a93 to 0x7f060aab. The difference is
	 * 0x18, or 24, which confirms there is no gap and no repeat.
	 */
	public static final int vivo_ad_barrage_text_color = 0x7f060a93;

	public static final int vivo_ad_big_button_background_color = 0x7f060a94;

	public static final int vivo_ad_bottom_view_background = 0x7f060a95;

	public static final int vivo_ad_bottom_view_text_color = 0x7f060a96;

	/**
	 * The three card_bg fields sort by their trailing characters, '9' before 'b' before 'd',
	 * giving 0x7f060a97, 0x7f060a98 and 0x7f060a99.
	 */
	public static final int vivo_ad_card_bg_99a4a4a4 = 0x7f060a97;

	public static final int vivo_ad_card_bg_bdbdbd = 0x7f060a98;

	public static final int vivo_ad_card_bg_d7d7d7 = 0x7f060a99;

	public static final int vivo_ad_dark_mode_bottom_background_color = 0x7f060a9a;

	public static final int vivo_ad_download_text_color = 0x7f060a9b;

	public static final int vivo_ad_ending_card_background_color = 0x7f060a9c;

	public static final int vivo_ad_ending_replay_background_color = 0x7f060a9d;

	public static final int vivo_ad_label_background_color = 0x7f060a9e;

	public static final int vivo_ad_label_bottom_background_color = 0x7f060a9f;

	public static final int vivo_ad_label_line_color = 0x7f060aa0;

	public static final int vivo_ad_list_bottom_line = 0x7f060aa1;

	/**
	 * The list_ fields in this group sort bottom_line, then dark_mode_*, then no_image_*, then
	 * text ('b' < 'd' < 'n' < 't'), which places this one at 0x7f060aa2.
	 */
	public static final int vivo_ad_list_dark_mode_bottom_line = 0x7f060aa2;

	public static final int vivo_ad_list_dark_mode_dsp_name_color = 0x7f060aa3;

	public static final int vivo_ad_list_dark_mode_title_color = 0x7f060aa4;

	public static final int vivo_ad_list_no_image_background_color = 0x7f060aa5;

	public static final int vivo_ad_list_no_image_dark_mode_background_color = 0x7f060aa6;

	public static final int vivo_ad_list_text_color = 0x7f060aa7;

	public static final int vivo_ad_point_description_background_color = 0x7f060aa8;

	public static final int vivo_ad_rating_text_color = 0x7f060aa9;

	public static final int vivo_ad_tag_line_color = 0x7f060aaa;

	public static final int vivo_ad_user_icon_civ_border_color = 0x7f060aab;

	public static final int vivo_blue = 0x7f060aac;

	/**
	 * The three color_ fields that end the class sort by their trailing characters, '6' < '8' <
	 * 'E'. That gives 0x7f060aad, 0x7f060aae and 0x7f060aaf.
	 */
	public static final int vivo_color_66000000 = 0x7f060aad;

	public static final int vivo_color_80FFFFFF = 0x7f060aae;

	/**
	 * Highest ID in the class. Its entry index 0x0aaf is 2735 in decimal, against 1929 for the
	 * lowest value, 0x7f060789.
	 */
	public static final int vivo_color_E6256FFF = 0x7f060aaf;
}
