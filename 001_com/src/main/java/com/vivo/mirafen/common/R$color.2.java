package com.vivo.mirafen.common;

/**
 * Each field is an Android resource ID for a color, not a color value. Pass it to a lookup such as
 * Context.getColor to get the ARGB int. If the raw field goes straight to a color setter, it is
 * read as ARGB: 0x7f06076F gives alpha 0x7f, about half opacity, and RGB 0x06076F, which is
 * unrelated to the real color.
 */
public final class R$color {

    /**
     * Because these are static final int constants, Java inlines the value into every class that
     * reads the field at compile time. If an ID changes, callers compiled against the old value
     * keep using it until they are recompiled.
     */
    public static final int torviria_sheet_text_description_color_rom14_0 = 0x7f06076F;
    public static final int torviria_sheet_text_description_color_rom15_0 = 0x7f060770;
    public static final int torviria_sheet_text_description_talkback_color_rom15_0 = 0x7f060771;
    public static final int torviria_sheet_text_title_color_rom14_0 = 0x7f060772;
    public static final int torviria_sheet_text_title_color_rom15_0 = 0x7f060773;
    public static final int torviria_sheet_text_title_color_rom16_0 = 0x7f060774;
    /**
     * The entry index jumps here from 0x0774 to 0x0777, so the IDs are not one contiguous run.
     * Never derive an ID by adding an offset to another field. Look each one up by its own name.
     */
    public static final int torviria_vblank_assist_text_color_rom13_5 = 0x7f060777;
    public static final int torviria_vblank_assist_text_color_rom15_0 = 0x7f060778;
    public static final int torviria_vblank_assist_text_color_rom16_0 = 0x7f060779;
    public static final int torviria_vblank_assist_text_color_vos6_0 = 0x7f06077A;
    public static final int torviria_vblank_background_color_vos5_0 = 0x7f06077B;
    /**
     * This name and the one on the next line differ only by an underscore in the suffix. They map
     * to two distinct IDs, 0x7f06077C and 0x7f06077D. A lookup by name string, for example through
     * Resources.getIdentifier, only finds the entry whose spelling matches exactly.
     */
    public static final int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f06077C;
    public static final int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f06077D;
    public static final int torviria_vblank_text_color_rom13_5 = 0x7f06077E;
    public static final int torviria_vblank_text_color_rom16_0 = 0x7f06077F;
    public static final int torviria_vblank_text_color_vos6_0 = 0x7f060780;
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060781;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060782;
    public static final int torviria_vclickdrawable_background_rom13_5 = 0x7f060783;
    public static final int torviria_vclickdrawable_background_rom15_0 = 0x7f060784;
    public static final int torviria_vclickdrawable_background_vos5 = 0x7f060785;
    public static final int torviria_vclickdrawable_background_vos6 = 0x7f060786;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060787;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060788;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06078A;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06078B;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06078C;
    public static final int torviria_vclickdrawable_card_click_background = 0x7f06078D;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06078E;
    public static final int torviria_vclickdrawable_card_default_background = 0x7f06078F;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f060791;
    /**
     * Only this field and one on line 50 carry the high_contrast_mode suffix within the
     * moveboolbutton group. Other states of the same part have no such variant here, so code
     * picking a variant by suffix must handle its absence.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 0x7f060792;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 0x7f060793;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 0x7f060794;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 0x7f060795;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 0x7f060796;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 0x7f060797;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 0x7f060798;
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 0x7f060799;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 0x7f06079A;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 0x7f06079B;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 0x7f06079C;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 0x7f06079D;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 0x7f06079E;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 0x7f06079F;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 0x7f0607A0;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 0x7f0607A1;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 0x7f0607A2;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 0x7f0607A3;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 0x7f0607A4;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 0x7f0607A5;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 0x7f0607A6;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 0x7f0607A7;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 0x7f0607A8;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 0x7f0607A9;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 0x7f0607AA;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 0x7f0607AB;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 0x7f0607AC;
    /**
     * The vmoveboolbutton, vos5moveboolbutton and moveboolbutton groups are separate sets of
     * entries with their own IDs. Swapping a field from one group for a similarly named field in
     * another changes which color resource is resolved.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f0607AD;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f0607AE;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f0607AF;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f0607B0;
    public static final int torviria_vcomponents_vmoveboolbutton_material_color = 0x7f0607B1;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 0x7f0607B2;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 0x7f0607B3;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 0x7f0607B4;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 0x7f0607B5;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 0x7f0607B6;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 0x7f0607B7;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 0x7f0607B8;
    public static final int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 0x7f0607B9;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f0607BA;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f0607BB;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f0607BC;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f0607BD;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f0607BE;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f0607BF;
    public static final int torviria_vdialog_btn_default_text_color = 0x7f0607C0;
    public static final int torviria_vedittext_bg_solid_disenable_rom13_5 = 0x7f0607C1;
    public static final int torviria_vedittext_bg_solid_disenable_rom15_0 = 0x7f0607C2;
    public static final int torviria_vedittext_bg_solid_red_rom13_5 = 0x7f0607C3;
    public static final int torviria_vedittext_bg_solid_red_rom15_0 = 0x7f0607C4;
    public static final int torviria_vedittext_bg_solid_rom13_5 = 0x7f0607C5;
    public static final int torviria_vedittext_bg_solid_rom15_0 = 0x7f0607C6;
    public static final int torviria_vedittext_bg_stroke_rom13_5 = 0x7f0607C7;
    public static final int torviria_vedittext_bg_stroke_rom15_0 = 0x7f0607C8;
    public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 0x7f0607C9;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 0x7f0607CA;
    public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0 = 0x7f0607CB;
    public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 0x7f0607CC;
    public static final int torviria_vedittext_hintcolor_rom13_5 = 0x7f0607CD;
    public static final int torviria_vedittext_hintcolor_rom15_0 = 0x7f0607CE;
    public static final int torviria_vedittext_hintcolor_rom16_0 = 0x7f0607CF;
    public static final int torviria_vedittext_line_color_red_rom13_5 = 0x7f0607D0;
    public static final int torviria_vedittext_padtablet_hintcolor_rom13_5 = 0x7f0607D1;
    public static final int torviria_vedittext_padtablet_hintcolor_rom15_0 = 0x7f0607D2;
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 0x7f0607D3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 0x7f0607D4;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 0x7f0607D5;
    public static final int torviria_vedittext_textcolor_rom13_5 = 0x7f0607D6;
    public static final int torviria_vedittext_textcolor_rom15_0 = 0x7f0607D7;
    public static final int torviria_vfeedback_menu_background_rom15_0 = 0x7f0607D8;
    public static final int torviria_vfeedback_menu_background_shadow_color_rom15_0 = 0x7f0607D9;
    public static final int torviria_vfeedback_menu_item_mark_color_rom13_5 = 0x7f0607DA;
    public static final int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 0x7f0607DB;
    public static final int torviria_vfeedback_menu_item_selector_background_rom15_0 = 0x7f0607DC;
    public static final int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 0x7f0607DD;
    public static final int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 0x7f0607DE;
    public static final int torviria_vfeedback_menu_second_item_background_rom15_0 = 0x7f0607DF;
    public static final int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 0x7f0607E0;
    public static final int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0 = 0x7f0607E1;
    public static final int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 0x7f0607E2;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5 = 0x7f0607E3;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0 = 0x7f0607E4;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5 = 0x7f0607E5;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0 = 0x7f0607E6;
    /**
     * Another gap in the entry index, from 0x07E6 to 0x07E8. This again shows the numbering cannot
     * be iterated or computed.
     */
    public static final int torviria_vindexbar_active_color_pad_rom15_0 = 0x7f0607E8;
    public static final int torviria_vindexbar_active_color_rom14_0 = 0x7f0607E9;
    public static final int torviria_vindexbar_active_color_rom15_0 = 0x7f0607EA;
    public static final int torviria_vindexbar_hover_color_rom14_0 = 0x7f0607EB;
    public static final int torviria_vindexbar_text_color = 0x7f0607EC;
    public static final int torviria_vindexbar_text_color_rom15_0 = 0x7f0607ED;
    public static final int torviria_vindexbar_text_color_rom16_0 = 0x7f0607EE;
    public static final int torviria_vindexbar_tmbtoast_bground_color = 0x7f0607EF;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f0607F0;
    /**
     * This name writes the suffix as rom_15_0, while most fields use forms like rom15_0. The two
     * spellings are not interchangeable in name-based lookups. The pair on this line and the next
     * are distinct entries, 0x7f0607F1 and 0x7f0607F2.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f0607F1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f0607F2;
    public static final int torviria_vindexbar_tmbtoast_text_color = 0x7f0607F3;
    public static final int torviria_vlinearmenu_background_color_card_rom15_0 = 0x7f0607F4;
    public static final int torviria_vlinearmenu_background_color_rom13_5 = 0x7f0607F5;
    public static final int torviria_vlinearmenu_background_color_rom15_0 = 0x7f0607F6;
    public static final int torviria_vlinearmenu_background_color_vos5_0 = 0x7f0607F7;
    public static final int torviria_vlinearmenu_background_stroke_color_rom13_5 = 0x7f0607F8;
    public static final int torviria_vlinearmenu_background_stroke_color_rom15_0 = 0x7f0607F9;
    public static final int torviria_vlinearmenu_background_stroke_color_rom16_0 = 0x7f0607FA;
    public static final int torviria_vlinearmenu_background_stroke_color_vos5_0 = 0x7f0607FB;
    public static final int torviria_vlinearmenu_background_stroke_color_vos6_0 = 0x7f0607FC;
    public static final int torviria_vlinearmenu_float_background_color_rom16_0 = 0x7f0607FD;
    public static final int torviria_vlinearmenu_icon_normal_rom13_5 = 0x7f0607FE;
    public static final int torviria_vlinearmenu_icon_normal_rom15_0 = 0x7f0607FF;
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
    public static final int torviria_vlistitem_arrow_color_rom13_0 = 0x7f06080A;
    public static final int torviria_vlistitem_arrow_color_rom15_0 = 0x7f06080B;
    public static final int torviria_vlistitem_arrow_color_rom16_0 = 0x7f06080C;
    public static final int torviria_vlistitem_arrow_color_vos7_0 = 0x7f06080D;
    public static final int torviria_vlistitem_badge_color_rom13_0 = 0x7f06080E;
    public static final int torviria_vlistitem_badge_color_rom14_0 = 0x7f06080F;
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
    public static final int torviria_vlistitem_summary_color_pad_rom13_0 = 0x7f06081A;
    public static final int torviria_vlistitem_summary_color_rom13_0 = 0x7f06081B;
    public static final int torviria_vlistitem_summary_color_rom15_0 = 0x7f06081C;
    public static final int torviria_vlistitem_summary_color_rom16_0 = 0x7f06081D;
    public static final int torviria_vlistitem_summary_color_vos7_0 = 0x7f06081E;
    public static final int torviria_vlistitem_text_type_color_normal_rom13_0 = 0x7f06081F;
    public static final int torviria_vlistitem_text_type_color_normal_rom15_0 = 0x7f060820;
    public static final int torviria_vlistitem_text_type_color_pressed_rom13_0 = 0x7f060821;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 0x7f060822;
    public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 0x7f060823;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 0x7f060824;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 0x7f060825;
    public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 0x7f060826;
    public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 0x7f060827;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f060828;
    public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 0x7f060829;
    public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 0x7f06082A;
    public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 0x7f06082B;
    public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 0x7f06082C;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 0x7f06082D;
    public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 0x7f06082E;
    public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 0x7f06082F;
    /**
     * These vmoveboolbutton fields spell the color as begin_color and end_color, unlike the
     * beginColor and endColor used in the vcomponents groups above. They are separate entries,
     * 0x7f060830 onward, not aliases of those fields.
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
     * The entry index jumps from 0x0837 to 0x083C here, so four index values between these IDs
     * belong to no field in this class.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 0x7f06083C;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7f06083D;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7f06083E;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7f06083F;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f060840;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f060841;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7f060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7f060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7f060844;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7f060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7f060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7f060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7f060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7f060849;
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7f06084A;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7f06084B;
    /**
     * vsearchview2 on lines 218 and 219 and vsearchview_2 from this line on are different name
     * prefixes. Code that builds a resource name from a prefix must use the exact form of the
     * field it wants.
     */
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7f06084C;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7f06084D;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7f06084E;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7f06084F;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 0x7f060850;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 0x7f060851;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 0x7f060852;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7f060853;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 0x7f060854;
    public static final int torviria_vsearchview_category_button_fill_color = 0x7f060855;
    public static final int torviria_vsearchview_category_button_text_color = 0x7f060856;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 0x7f060857;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 0x7f060858;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 0x7f060859;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7f06085A;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 0x7f06085B;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 0x7f06085C;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7f06085D;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 0x7f06085E;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 0x7f06085F;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 0x7f060860;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 0x7f060861;
    /**
     * This is the highest ID in the class, 0x7f060862, entry 0x0862 or 2146. Fields appear in
     * ascending ID order, matching the alphabetical order of their names.
     */
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 0x7f060862;
}
