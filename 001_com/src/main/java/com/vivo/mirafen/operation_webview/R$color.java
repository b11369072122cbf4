/*
 * Declares 474 compile-time int constants, each the Android resource ID of one color entry in this
 * package's resources, with no methods, no instances in use and no mutable state. Each value packs
 * three parts in the usual Android ID layout: the top byte 0x7f is the package, the next byte 0x06
 * is the resource type, and the low 16 bits are the entry index within that type. Because every
 * field is static final with a constant initializer, javac copies the value into each class that
 * reads it, so a changed value here reaches a caller only after that caller is compiled again. The
 * values rise strictly from the first field to the last, so no two fields in this class share an
 * ID. An int here is only a key: the color itself comes from resolving the ID through the Android
 * resource system at run time.
 */
package com.vivo.mirafen.operation_webview;

/**
 * Declared final, so no subclass can extend this set of names. The $ is an ordinary Java
 * identifier character, so R$color is the whole top-level class name and code must write it with
 * the $ included.
 */
public final class R$color {
    /**
     * First and lowest value in the class. 0x7f060726 splits into package 0x7f, type 0x06 and
     * entry 0x0726, which is 1830 in decimal (7 × 256 + 2 × 16 + 6). Every field below keeps the
     * same 0x7f06 upper half, so only the low half tells them apart.
     */
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 0x7f060726;
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 0x7f060727;
    public static final int torviria_progressbar_horizontal_background_rom14_0 = 0x7f060728;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 0x7f060729;
    /**
     * Names that differ only in their trailing suffix, as this rom16_0 row does from the rom13_5,
     * rom14_0 and rom15_0 rows above it, are separate fields with separate IDs, 0x7f060727 through
     * 0x7f06072a here. Choosing one name over another selects a different resource entry, not a
     * variant of the same entry.
     */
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
    /**
     * This vos4_0 row has no _color_ part, while its rom13_5, rom15_0 and vos7_0 siblings above
     * do. The compiler matches field names character for character, so callers must copy this
     * spelling exactly.
     */
    public static final int torviria_progressbar_horizontal_second_vos4_0 = 0x7f060734;
    public static final int torviria_progressbar_point_color_rom14_0 = 0x7f060735;
    public static final int torviria_progressbar_point_color_rom15_0 = 0x7f060736;
    /**
     * The value steps from 0x7f060736 on the line above to 0x7f060759 here, a step of 0x23 (35)
     * rather than one. Neighbouring fields are not always consecutive, so an ID must never be
     * computed by adding an offset to another field's value; always read the named field.
     */
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 0x7f060759;
    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 0x7f06075a;
    public static final int torviria_selection_checkbox_frame_color_rom15_0 = 0x7f06075b;
    public static final int torviria_selection_checkbox_frame_color_rom16_0 = 0x7f06075c;
    /**
     * Within the checkbox rows, only this one has night in its name. It is still an ordinary
     * constant with its own ID, 0x7f06075d; nothing in this class switches between it and the
     * rom13_5 tick color on the next line.
     */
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
     * Another break in the sequence: 0x7f060774 on the line above is followed by 0x7f060777 here,
     * so two entry indices are skipped between these neighbours. From here the values run unbroken
     * by one each for the next 112 fields, up to 0x7f0607e6.
     */
    public static final int torviria_vblank_assist_text_color_rom13_5 = 0x7f060777;
    public static final int torviria_vblank_assist_text_color_rom15_0 = 0x7f060778;
    public static final int torviria_vblank_assist_text_color_rom16_0 = 0x7f060779;
    public static final int torviria_vblank_assist_text_color_vos6_0 = 0x7f06077a;
    public static final int torviria_vblank_background_color_vos5_0 = 0x7f06077b;
    /**
     * This name and the next differ only by one underscore (vos7_0 versus vos_7_0), yet they are
     * distinct fields with IDs 0x7f06077c and 0x7f06077d. A slip between the two spellings still
     * compiles and silently selects the other resource.
     */
    public static final int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f06077c;
    public static final int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f06077d;
    public static final int torviria_vblank_text_color_rom13_5 = 0x7f06077e;
    public static final int torviria_vblank_text_color_rom16_0 = 0x7f06077f;
    public static final int torviria_vblank_text_color_vos6_0 = 0x7f060780;
    /**
     * Suffixes in this class do not follow one pattern: this row ends in rom13_0, while many
     * others end in rom13_5, and other forms such as vos5, vos5_0, fos14_0 and rom_15_0 also
     * appear. Treat each suffix as plain text in the name; nothing here parses or compares it.
     */
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060781;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060782;
    public static final int torviria_vclickdrawable_background_rom13_5 = 0x7f060783;
    public static final int torviria_vclickdrawable_background_rom15_0 = 0x7f060784;
    /**
     * The vos5 and vos6 suffixes on this row and the next carry no _0 ending, unlike the vos5_0
     * and vos6_0 rows elsewhere in the class. A search or rename by suffix must allow for both
     * spellings.
     */
    public static final int torviria_vclickdrawable_background_vos5 = 0x7f060785;
    public static final int torviria_vclickdrawable_background_vos6 = 0x7f060786;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060787;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060788;
    /**
     * The four originui_ rows keep the value run unbroken, 0x7f060789 to 0x7f06078c, between their
     * torviria_ neighbours 0x7f060788 and 0x7f06078d. The first part of a name therefore says
     * nothing about where its ID falls in the sequence.
     */
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06078a;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06078b;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06078c;
    /**
     * This row and the two after it have no suffix at all, yet they are declared exactly like the
     * suffixed fields. Nothing in this class marks any field as a default or fallback for another
     * with a similar stem.
     */
    public static final int torviria_vclickdrawable_card_click_background = 0x7f06078d;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06078e;
    public static final int torviria_vclickdrawable_card_default_background = 0x7f06078f;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f060791;
    /**
     * The moveboolbutton rows that start here run from 0x7f060792 to 0x7f0607ac, which is 27
     * consecutive values across the bg, loading, ring and thumb parts. Rows are grouped by their
     * shared name stem, not by suffix, so rows with the same suffix are scattered through the
     * group.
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
    /**
     * The vmoveboolbutton stem, with the extra v, differs from moveboolbutton above. These 13
     * rows, 0x7f0607ad to 0x7f0607b9, are keys separate from the 27 before them, even where the
     * part and suffix words match.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f0607ad;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f0607ae;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f0607af;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f0607b0;
    /**
     * This is the one row in the vmoveboolbutton group without a vos6_0 or vos7_0 suffix; it has
     * its own value, 0x7f0607b1, placed in the middle of the group's run.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_material_color = 0x7f0607b1;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 0x7f0607b2;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 0x7f0607b3;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 0x7f0607b4;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 0x7f0607b5;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 0x7f0607b6;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 0x7f0607b7;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 0x7f0607b8;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 0x7f0607b9;
    /**
     * A third stem, vos5moveboolbutton, gets six fields from 0x7f0607ba to 0x7f0607bf. Similar
     * wording in two names never means a shared value: each of the three button stems resolves to
     * its own entries.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f0607ba;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f0607bb;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f0607bc;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f0607bd;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f0607be;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f0607bf;
    /**
     * This is the only row with the vdialog stem and the only dialog-related key in the class; it
     * has no suffix and the value 0x7f0607c0.
     */
    public static final int torviria_vdialog_btn_default_text_color = 0x7f0607c0;
    /**
     * The word disenable in this name and the next is part of the identifier as declared; callers
     * must use it exactly, because a differently spelled name would not compile.
     */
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
    /**
     * This padtablet text color carries rom13_0, while the padtablet hint colors just above carry
     * rom13_5 and rom15_0. The suffix only forms part of the name and is not checked against
     * anything in this class.
     */
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 0x7f0607d3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 0x7f0607d4;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 0x7f0607d5;
    public static final int torviria_vedittext_textcolor_rom13_5 = 0x7f0607d6;
    public static final int torviria_vedittext_textcolor_rom15_0 = 0x7f0607d7;
    /**
     * The vfeedback rows run from 0x7f0607d8 to 0x7f0607e2, 11 consecutive values. The menu item
     * mark color on the third row is the only one of them with rom13_5; the other ten end in
     * rom15_0.
     */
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
     * The value moves from 0x7f0607e6 on the line above to 0x7f0607e8 here, skipping one entry
     * index. The next group then resumes at 0x7f0607ec with no gap after 0x7f0607eb.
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
    /**
     * The toast background color appears in four forms: with and without _compare, and with and
     * without the _rom_15_0 suffix. The values 0x7f0607ef to 0x7f0607f2 do not follow that pairing
     * in any arithmetic way, so each must be taken from its own field.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color = 0x7f0607ef;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f0607f0;
    /**
     * The suffix here is spelled rom_15_0, with an underscore after rom, unlike the rom15_0 used
     * on most rows. Code searching for rom15_0 will not match this field or its neighbour two
     * lines down.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f0607f1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f0607f2;
    public static final int torviria_vindexbar_tmbtoast_text_color = 0x7f0607f3;
    /**
     * The vlinearmenu rows start here and run to 0x7f060807, which is 20 consecutive values. They
     * cover background, stroke, float background, icon, dim layer and text colors, with the
     * tabletpad rows placed between the dim layer and text rows.
     */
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
    /**
     * The word accessbility in this name is spelled as declared. It sits next to arrow rows ending
     * in rom13_0, rom15_0, rom16_0 and vos7_0, and each of the five has its own value.
     */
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
    /**
     * This divider color is the only vlistitem row without a suffix; its value 0x7f060813 sits
     * between content title and heading rows that both carry suffixes.
     */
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
     * These long noglobaltheme names and the shorter selector name two lines down are three
     * separate keys, 0x7f060824, 0x7f060825 and 0x7f060826. Dropping the noglobaltheme part in a
     * call site changes which resource is selected.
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
     * These eight rows, 0x7f060830 to 0x7f060837, use a torviria_vmoveboolbutton_ stem without
     * vcomponents_. They are distinct from the moveboolbutton and vmoveboolbutton rows in the
     * vcomponents group above, even where the part words match.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 0x7f060830;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 0x7f060831;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 0x7f060832;
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 0x7f060833;
  public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7f060834;
  public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7f060835;
  public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7f060836;
  public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7f060837;
  /**
   * The values jump from 0x7f060837 to 0x7f06083c here, skipping four entry indices (0x838 to
   * 0x83b). The four fos14_0 rows then run from 0x7f06083c to 0x7f06083f.
   */
  public static final int torviria_vprogressbar_circle_color_fos14_0 = 0x7f06083c;
  public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7f06083d;
  public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7f06083e;
  public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7f06083f;
  public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f060840;
  public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f060841;
  /**
   * The vscrollbar rows mix rom13_5, rom14_0, rom16_0 and vos6_0 suffixes across three parts, and
   * no part has every suffix. Code that builds a field choice from a suffix must handle the
   * combinations that are absent.
   */
  public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7f060842;
  public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7f060843;
  public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7f060844;
  public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7f060845;
  public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7f060846;
  public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7f060847;
  public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7f060848;
  public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7f060849;
  /**
   * Both vsearchview2_ and vsearchview_2_ spellings appear in the rows that start here, and
   * neither is the vsearchview_ stem used further down. Java treats all three as unrelated names,
   * so each field must be referenced by its exact name.
   */
  public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7f06084a;
  public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7f06084b;
  public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7f06084c;
  public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7f06084d;
  public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7f06084e;
  public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7f06084f;
  public static final int torviria_vsearchview_back_icon_color_vos5_0 = 0x7f060850;
  public static final int torviria_vsearchview_back_icon_color_vos6_0 = 0x7f060851;
  public static final int torviria_vsearchview_back_icon_color_vos7_0 = 0x7f060852;
  public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7f060853;
  public static final int torviria_vsearchview_bg_color_rom13_0 = 0x7f060854;
  /**
   * The two category button rows have no suffix, unlike the rom13_0 rows around them. Their values
   * are 0x7f060855 and 0x7f060856 and belong to the same unbroken run as their neighbours.
   */
  public static final int torviria_vsearchview_category_button_fill_color = 0x7f060855;
  public static final int torviria_vsearchview_category_button_text_color = 0x7f060856;
  public static final int torviria_vsearchview_divider_color_rom13_0 = 0x7f060857;
  public static final int torviria_vsearchview_edit_text_color_rom13_0 = 0x7f060858;
  public static final int torviria_vsearchview_edit_text_color_rom16_0 = 0x7f060859;
  public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7f06085a;
  public static final int torviria_vsearchview_hint_text_color_rom13_0 = 0x7f06085b;
  public static final int torviria_vsearchview_hint_text_color_rom16_0 = 0x7f06085c;
  public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7f06085d;
  public static final int torviria_vsearchview_result_background_dark_rom13_0 = 0x7f06085e;
  public static final int torviria_vsearchview_result_background_light_rom13_0 = 0x7f06085f;
  public static final int torviria_vsearchview_right_button_color_rom13_0 = 0x7f060860;
  public static final int torviria_vsearchview_right_button_line_rom13_0 = 0x7f060861;
  public static final int torviria_vsearchview_right_button_line_rom14_0 = 0x7f060862;
  public static final int torviria_vsearchview_search_content_line_rom13_0 = 0x7f060863;
  public static final int torviria_vsearchview_search_content_line_rom14_0 = 0x7f060864;
  public static final int torviria_vsearchview_search_indicator_rom13_0 = 0x7f060865;
  public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 0x7f060866;
  /**
   * The value moves from 0x7f060866 to 0x7f060869 here, skipping two entry indices. The five
   * vsmartrefresh rows then take 0x7f060869 to 0x7f06086d without a gap.
   */
  public static final int torviria_vsmartrefresh_center_button_color = 0x7f060869;
  public static final int torviria_vsmartrefresh_center_text_color = 0x7f06086a;
  public static final int torviria_vsmartrefresh_center_text_color_rom16_0 = 0x7f06086b;
  public static final int torviria_vsmartrefresh_progressbar_indicator_color = 0x7f06086c;
  public static final int torviria_vsmartrefresh_progressbar_thickness_color = 0x7f06086d;
  /**
   * A larger step: 0x7f06086d on the line above to 0x7f06087b here is 14, so 13 indices are
   * skipped. The 28 vtablayout rows that start here run without a gap up to 0x7f060896.
   */
  public static final int torviria_vtablayout_bg_card_color_rom13_0 = 0x7f06087b;
  public static final int torviria_vtablayout_bg_color_rom13_0 = 0x7f06087c;
  public static final int torviria_vtablayout_bg_color_vos5_0 = 0x7f06087d;
  public static final int torviria_vtablayout_bg_color_vos6_0 = 0x7f06087e;
  public static final int torviria_vtablayout_bg_color_vos7_0 = 0x7f06087f;
  /**
   * The three border inner stroke rows end in dark_side, dark_side2 and light_side, with no
   * version suffix. The trailing 2 is part of the name, not an index into the others.
   */
  public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 0x7f060880;
  public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 0x7f060881;
  public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 0x7f060882;
  public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 0x7f060883;
  public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 0x7f060884;
  public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 0x7f060885;
  public static final int torviria_vtablayout_divider_color_rom13_0 = 0x7f060886;
  public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 0x7f060887;
  public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 0x7f060888;
  public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 0x7f060889;
  public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 0x7f06088a;
  public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 0x7f06088b;
  public static final int torviria_vtablayout_item_normal_color_rom13_0 = 0x7f06088c;
  public static final int torviria_vtablayout_item_normal_color_rom15_0 = 0x7f06088d;
  public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 0x7f06088e;
  public static final int torviria_vtablayout_item_select_color_rom13_0 = 0x7f06088f;
  public static final int torviria_vtablayout_item_select_color_rom15_0 = 0x7f060890;
  public static final int torviria_vtablayout_item_select_color_rom16_0 = 0x7f060891;
  public static final int torviria_vtablayout_segment_back_color_rom13_0 = 0x7f060892;
  public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 0x7f060893;
  public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 0x7f060894;
  public static final int torviria_vtablayout_tab_item_color_rom13_0 = 0x7f060895;
  public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 0x7f060896;
  /**
   * The value steps from 0x7f060896 to 0x7f0608a7 here, a step of 17. From this row to the end of
   * the vtoolbar group, the sequence has no further gaps.
   */
  public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 0x7f0608a7;
  public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 0x7f0608a8;
  public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 0x7f0608a9;
  public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 0x7f0608aa;
  public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 0x7f0608ab;
  /**
   * Like the tool shadow row seven lines down, this name uses rom_14_0 with an underscore, while
   * the other vtipspopupwindow rows spell it rom14_0; a search on one spelling misses the other.
   */
  public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 0x7f0608ac;
  public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 0x7f0608ad;
  public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 0x7f0608ae;
  public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 0x7f0608af;
  public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 0x7f0608b0;
  /**
   * Here night comes after the suffix, as rom14_0_night, while the vtoolbar rows below put nonight
   * before it. Each of these is one fixed identifier, not a suffix combined at run time.
   */
  public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0_night = 0x7f0608b1;
  public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 0x7f0608b2;
  public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 0x7f0608b3;
  public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 0x7f0608b4;
  /**
   * The vtoolbar rows run from here to 0x7f060921, 109 consecutive values, covering background,
   * circle, divider, line, menu icon, menu text, padtablet background, point, subtitle, title and
   * vertical line colors in black_style, white_style, nonight and unstyled forms.
   */
  public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 0x7f0608b5;
  public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 0x7f0608b6;
  public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 0x7f0608b7;
  public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 0x7f0608b8;
  public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 0x7f0608b9;
  public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 0x7f0608ba;
  public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 0x7f0608bb;
  public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 0x7f0608bc;
  public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 0x7f0608bd;
  public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 0x7f0608be;
  public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 0x7f0608bf;
  public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 0x7f0608c0;
  public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 0x7f0608c1;
  public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 0x7f0608c2;
  public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 0x7f0608c3;
  public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 0x7f0608c4;
  public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 0x7f0608c5;
  public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 0x7f0608c6;
  public static final int torviria_vtoolbar_divider_color_rom13_5 = 0x7f0608c7;
  public static final int torviria_vtoolbar_divider_color_rom15_0 = 0x7f0608c8;
  public static final int torviria_vtoolbar_divider_color_vos5_0 = 0x7f0608c9;
  public static final int torviria_vtoolbar_divider_color_vos6_0 = 0x7f0608ca;
  public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 0x7f0608cb;
  public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 0x7f0608cc;
  public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 0x7f0608cd;
  public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 0x7f0608ce;
  public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 0x7f0608cf;
  public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 0x7f0608d0;
  public static final int torviria_vtoolbar_divider_color_white_style_vos5_0 = 0x7f0608d1;
  public static final int torviria_vtoolbar_divider_color_white_style_vos6_0 = 0x7f0608d2;
  public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 0x7f0608d3;
  public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 0x7f0608d4;
  public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 0x7f0608d5;
  public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 0x7f0608d6;
  public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 0x7f0608d7;
  public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 0x7f0608d8;
  public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 0x7f0608d9;
  public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 0x7f0608da;
  public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 0x7f0608db;
  public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 0x7f0608dc;
  public static final int torviria_vtoolbar_menu_icon_color_rom16_0 = 0x7f0608dd;
  public static final int torviria_vtoolbar_menu_icon_color_vos5_0 = 0x7f0608de;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 0x7f0608df;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 0x7f0608e0;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = 0x7f0608e1;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = 0x7f0608e2;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 0x7f0608e3;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 0x7f0608e4;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = 0x7f0608e5;
  public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 0x7f0608e6;
  public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 0x7f0608e7;
  public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 0x7f0608e8;
  /**
   * The word ramless here and in the next row is part of the name as declared. These two rows are
   * menu text colors like their neighbours, and each has its own value.
   */
  public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 0x7f0608e9;
  public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 0x7f0608ea;
  public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 0x7f0608eb;
  /**
   * This value, 0x7f0608ec, and the value of torviria_vindexbar_text_color, 0x7f0607ec, differ
   * only in the third hex digit from the right (8 versus 7), which is 0x100 or 256 entries apart.
   * Comparing IDs by their last two digits alone would confuse them.
   */
  public static final int torviria_vtoolbar_menu_text_color_vos5_0 = 0x7f0608ec;
  public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 0x7f0608ed;
  public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 0x7f0608ee;
  public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 0x7f0608ef;
  public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 0x7f0608f0;
  public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 0x7f0608f1;
  public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 0x7f0608f2;
  public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 0x7f0608f3;
  public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 0x7f0608f4;
  public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 0x7f0608f5;
  public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 0x7f0608f6;
  public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 0x7f0608f7;
  public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 0x7f0608f8;
  public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 0x7f0608f9;
  public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 0x7f0608fa;
  public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 0x7f0608fb;
  public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 0x7f0608fc;
  public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 0x7f0608fd;
  public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 0x7f0608fe;
  public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 0x7f0608ff;
  public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 0x7f060900;
  public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 0x7f060901;
  public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 0x7f060902;
  public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 0x7f060903;
  public static final int torviria_vtoolbar_subtitle_text_color_rom16_0 = 0x7f060904;
  public static final int torviria_vtoolbar_subtitle_text_color_vos7_0 = 0x7f060905;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 0x7f060906;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 0x7f060907;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 0x7f060908;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 0x7f060909;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 0x7f06090a;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 0x7f06090b;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 0x7f06090c;
  public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 0x7f06090d;
  /**
   * This is the only text icon row in the vtoolbar group; its value 0x7f06090e sits between the
   * white style subtitle rows and the title rows.
   */
  public static final int torviria_vtoolbar_text_icon_color_vos6_0 = 0x7f06090e;
  public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 0x7f06090f;
  public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 0x7f060910;
  public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 0x7f060911;
  public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 0x7f060912;
  public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 0x7f060913;
  public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 0x7f060914;
  public static final int torviria_vtoolbar_title_text_color_rom13_5 = 0x7f060915;
  public static final int torviria_vtoolbar_title_text_color_rom15_0 = 0x7f060916;
  public static final int torviria_vtoolbar_title_text_color_rom16_0 = 0x7f060917;
  public static final int torviria_vtoolbar_title_text_color_vos5_0 = 0x7f060918;
  public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 0x7f060919;
  public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 0x7f06091a;
  public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 0x7f06091b;
  public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 0x7f06091c;
  public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 0x7f06091d;
  public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 0x7f06091e;
  public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 0x7f06091f;
  public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 0x7f060920;
  public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 0x7f060921;
  /**
   * From here the names no longer share the torviria_ prefix, but the IDs continue in the same
   * 0x7f06 type range. The prefix carries no meaning for the ID layout.
   */
  public static final int os50_blue_night_color = 0x7f060922;
  public static final int os50_blue_night_light_color = 0x7f060923;
  /**
   * The os_2_ and os_3_ names carry their digits as plain text. These three rows take 0x7f060924
   * to 0x7f060926 in the same run that started with the two os50_ rows above.
   */
  public static final int os_2_mirafen_main_bg_color = 0x7f060924;
  public static final int os_2_mirafen_main_bg_night_color = 0x7f060925;
  public static final int os_3_mirafen_main_bg_color = 0x7f060926;
  /**
   * The sequence skips one index twice near here: 0x7f060926 to 0x7f060928, and 0x7f060929 to
   * 0x7f06092b two lines down. After that the values run without a gap to the end of the class.
   */
  public static final int perf_splash_vertical_app_background = 0x7f060928;
  public static final int permission_declare_bg_color = 0x7f060929;
  public static final int popup_item_divider_color = 0x7f06092b;
  public static final int popup_item_splitters_color = 0x7f06092c;
  public static final int popwindow_divider_color = 0x7f06092d;
  public static final int popwindow_normal_state_bg = 0x7f06092e;
  public static final int preference_bg = 0x7f06092f;
  public static final int preference_card_background_rom15_0 = 0x7f060930;
  public static final int preference_fallback_accent_color = 0x7f060931;
  public static final int preference_selected_background_color = 0x7f060932;
  public static final int preparing_news_background_in_landing = 0x7f060933;
  public static final int preparing_news_text_in_landing = 0x7f060934;
  public static final int preparing_news_text_in_main_view = 0x7f060935;
  /**
   * The nine primary_ rows from here take 0x7f060936 to 0x7f06093e. The dark and light words in
   * their names are only part of each identifier; the ID does not encode them.
   */
  public static final int primary_dark_material_dark = 0x7f060936;
  public static final int primary_dark_material_light = 0x7f060937;
  public static final int primary_material_dark = 0x7f060938;
  public static final int primary_material_light = 0x7f060939;
  public static final int primary_text_dark_disable_only = 0x7f06093a;
  public static final int primary_text_default_material_dark = 0x7f06093b;
  public static final int primary_text_default_material_light = 0x7f06093c;
  public static final int primary_text_disabled_material_dark = 0x7f06093d;
  public static final int primary_text_disabled_material_light = 0x7f06093e;
  /**
   * The numbers in purple_200, purple_500 and purple_700 are part of the identifiers. Their IDs
   * are 0x7f06093f, 0x7f060940 and 0x7f060941, and neither set of numbers gives the color value,
   * which comes from the resource entry.
   */
  public static final int purple_200 = 0x7f06093f;
  public static final int purple_500 = 0x7f060940;
  public static final int purple_700 = 0x7f060941;
  /**
   * The qf_ rows that follow take 0x7f060942 to 0x7f060949. The four card item title rows differ
   * only in their endings (none, _black, _fos9, _grey), and each is a separate key.
   */
  public static final int qf_add_more_text_color_selector = 0x7f060942;
  public static final int qf_added_layout_bg = 0x7f060943;
  public static final int qf_card_empty_hint_color = 0x7f060944;
  public static final int qf_card_item_title_color = 0x7f060945;
  public static final int qf_card_item_title_color_black = 0x7f060946;
  public static final int qf_card_item_title_color_fos9 = 0x7f060947;
  public static final int qf_card_item_title_color_grey = 0x7f060948;
  /**
   * The last and highest value, 0x7f060949, has entry 0x0949, which is 2377 (9 × 256 + 4 × 16 +
   * 9). From 1830 at the top, the class spans 548 entry indices but declares 474 fields, because
   * nine steps between neighbours are larger than one and together skip 74 indices.
   */
  public static final int qf_setting_add_more_bg_disabled = 0x7f060949;
}
