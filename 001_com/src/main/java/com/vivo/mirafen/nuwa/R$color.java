/*
 * Binds each listed name to a fixed 32-bit Android resource ID, so code can hand a name instead of
 * a raw number to a resource lookup that takes an int. Every value has 0x7f in its top byte and
 * 0x06 in the next, so only the low 16-bit entry index differs between constants. The constants
 * hold no state and need no call order. Because they are public static final ints set from
 * literals, Java treats them as compile-time constants and copies their values into each class
 * that reads them, so a changed value reaches only callers that are recompiled.
 */
package com.vivo.mirafen.nuwa;

// Resource ID constants for colour resources.
public final class R$color {
/**
 * 0x7f06072c splits into package byte 0x7f, type byte 0x06 and entry index 0x072c. The lower-case
 * hex in this first stretch and the upper-case hex further down are the same kind of int literal.
 * Here line order does not follow value order: this constant holds 0x072c, the next holds 0x072f,
 * and 0x0726 appears a few lines later. A value therefore cannot be inferred from its neighbours.
 */
public static final int torviria_progressbar_horizontal_background_vos7_0=0x7f06072c;
public static final int torviria_progressbar_horizontal_progress_vos4_0=0x7f06072f;
public static final int torviria_progressbar_horizontal_progress_vos7_0=0x7f060730;
/**
 * 0x0726 is the lowest value in the progress bar group because, comparing the text after the
 * leading word, "progressbar_color_" sorts before "progressbar_horizontal_" ('c' before 'h'). In
 * this stretch the values track that name order rather than the order of the lines, as the groups
 * below show.
 */
public static final int torviria_progressbar_color_progressbar_bottom_light_rom12=0x7f060726;
public static final int torviria_progressbar_horizontal_progress_rom15_0=0x7f06072e;
public static final int torviria_progressbar_horizontal_progress_rom13_5=0x7f06072d;
/**
 * second_vos4_0 gets 0x0734, after the three second_color entries at 0x0731 to 0x0733, because
 * "second_c" sorts before "second_v". The shorter name is not the earlier one.
 */
public static final int torviria_progressbar_horizontal_second_vos4_0=0x7f060734;
public static final int torviria_progressbar_horizontal_second_color_vos7_0=0x7f060733;
public static final int torviria_progressbar_horizontal_second_color_rom15_0=0x7f060732;
public static final int torviria_progressbar_horizontal_second_color_rom13_5=0x7f060731;
/**
 * The background suffixes run rom13_5, rom14_0, rom15_0, rom16_0 and vos4_0 at 0x0727 through
 * 0x072b, and the vos7_0 background takes 0x072c. Every rom suffix precedes every vos suffix
 * because 'r' sorts before 'v', and the digits then set the order within each.
 */
public static final int torviria_progressbar_horizontal_background_rom16_0=0x7f06072a;
public static final int torviria_progressbar_horizontal_background_rom15_0=0x7f060729;
public static final int torviria_progressbar_horizontal_background_rom14_0=0x7f060728;
public static final int torviria_progressbar_horizontal_background_rom13_5=0x7f060727;
public static final int torviria_progressbar_horizontal_background_vos4_0=0x7f06072b;
/**
 * The point_color entries follow every horizontal_ entry ('p' after 'h'). rom14_0 takes 0x0735 and
 * rom15_0 takes 0x0736, even though the rom15_0 line is written first.
 */
public static final int torviria_progressbar_point_color_rom15_0=0x7f060736;
public static final int torviria_progressbar_point_color_rom14_0=0x7f060735;
/**
 * In the checkbox group the values order by part: background at 0x0759, frame at 0x075a to 0x075c,
 * and tick at 0x075d and 0x075e. Inside tick, tick_color_night_rom14_0 takes 0x075d, ahead of
 * tick_color_rom13_5 at 0x075e, because 'n' sorts before 'r'. A night entry is therefore not
 * placed by its rom number.
 */
public static final int torviria_selection_checkbox_frame_color_rom16_0=0x7f06075c;
public static final int torviria_selection_checkbox_frame_color_rom15_0=0x7f06075b;
public static final int torviria_selection_checkbox_frame_color_rom13_5=0x7f06075a;
public static final int torviria_selection_checkbox_background_color_rom13_5=0x7f060759;
public static final int torviria_selection_checkbox_tick_color_rom13_5=0x7f06075e;
public static final int torviria_selection_checkbox_tick_color_night_rom14_0=0x7f06075d;
/**
 * disable_text_color sits at 0x075f, between the checkbox_ and radio_ entries ('c' < 'd' < 'r').
 * The radio group then follows the checkbox layout, with background at 0x0760 and frames at 0x0761
 * to 0x0763.
 */
public static final int torviria_selection_disable_text_color_rom13_5=0x7f06075f;
public static final int torviria_selection_radio_frame_color_rom16_0=0x7f060763;
public static final int torviria_selection_radio_frame_color_rom15_0=0x7f060762;
public static final int torviria_selection_radio_frame_color_rom13_5=0x7f060761;
public static final int torviria_selection_radio_background_color_rom13_5=0x7f060760;
/**
 * text_color_select_rom13_5 at 0x0765 follows text_color_rom13_5 at 0x0764 because, after the
 * shared "text_color_", 'r' sorts before 's'. This holds although the select line is written
 * first.
 */
public static final int torviria_selection_text_color_select_rom13_5=0x7f060765;
public static final int torviria_selection_text_color_rom13_5=0x7f060764;
/**
 * The sheet entries fill 0x0766 through 0x0774 in steps of one, ordered close_icon, divider,
 * handle_bar, layout, shadow, text. layout_card_color at 0x076b precedes layout_color at 0x076c
 * because "card" sorts before "color" ('a' before 'o').
 */
public static final int torviria_sheet_close_icon_color_rom15_0=0x7f060767;
public static final int torviria_sheet_close_icon_color_rom14_0=0x7f060766;
public static final int torviria_sheet_divider_color_rom15_0=0x7f060768;
public static final int torviria_sheet_handle_bar_color_rom15_0=0x7f06076a;
public static final int torviria_sheet_handle_bar_color_rom14_0=0x7f060769;
public static final int torviria_sheet_layout_color_rom14_0=0x7f06076c;
public static final int torviria_sheet_layout_card_color_rom14_0=0x7f06076b;
public static final int torviria_sheet_shadow_color_rom14_0=0x7f06076d;
public static final int torviria_sheet_text_center_title_color_rom14_0=0x7f06076e;
/**
 * The talkback description colour takes 0x0771, after both description_color entries at 0x076f and
 * 0x0770, because "description_c" sorts before "description_t".
 */
public static final int torviria_sheet_text_description_talkback_color_rom15_0=0x7f060771;
public static final int torviria_sheet_text_description_color_rom15_0=0x7f060770;
public static final int torviria_sheet_text_description_color_rom14_0=0x7f06076f;
public static final int torviria_sheet_text_title_color_rom16_0=0x7f060774;
public static final int torviria_sheet_text_title_color_rom15_0=0x7f060773;
public static final int torviria_sheet_text_title_color_rom14_0=0x7f060772;
/**
 * The assist text entries for rom13_5, rom15_0 and rom16_0 take 0x0777 to 0x0779, and vos6_0 takes
 * 0x077a. background_color_vos5_0 then gets 0x077b and the text colours start at 0x077c, following
 * "assist" < "background" < "text".
 */
public static final int torviria_vblank_assist_text_color_rom16_0=0x7f060779;
public static final int torviria_vblank_assist_text_color_rom15_0=0x7f060778;
public static final int torviria_vblank_assist_text_color_rom13_5=0x7f060777;
public static final int torviria_vblank_assist_text_color_vos6_0=0x7f06077a;
public static final int torviria_vblank_background_color_vos5_0=0x7f06077b;
public static final int torviria_vblank_text_color_vos6_0=0x7f060780;
public static final int torviria_vblank_text_color_rom16_0=0x7f06077f;
public static final int torviria_vblank_text_color_rom13_5=0x7f06077e;
/**
 * vos_7_0 and vos7_0 are separate constants with separate values, 0x077d and 0x077c. The vos7_0
 * one is lower because '7' (0x37) sorts before '_' (0x5F). A caller that uses one name in place of
 * the other gets a different resource. Both accessibility entries sort ahead of rom13_5 at 0x077e
 * because 'a' comes before 'r'.
 */
public static final int torviria_vblank_text_color_accessibilityhightext_vos_7_0=0x7f06077d;
public static final int torviria_vblank_text_color_accessibilityhightext_vos7_0=0x7f06077c;
public static final int torviria_vblur_linearlayout_divider_color_rom15_0=0x7f060782;
/**
 * The rom13_0 divider colour takes 0x0781 and the rom15_0 one takes 0x0782, the reverse of their
 * line order.
 */
public static final int torviria_vblur_linearlayout_divider_color_rom13_0=0x7f060781;
/**
 * The plain background entries run rom13_5 at 0x0783, rom15_0 at 0x0784, vos5 at 0x0785 and vos6
 * at 0x0786. These vos names end without the _0 tail that other suffixes in this group carry.
 */
public static final int torviria_vclickdrawable_background_vos6=0x7f060786;
public static final int torviria_vclickdrawable_background_vos5=0x7f060785;
public static final int torviria_vclickdrawable_background_rom15_0=0x7f060784;
public static final int torviria_vclickdrawable_background_rom13_5=0x7f060783;
/**
 * card_default_background takes 0x078f, after card_click_background at 0x078d and its global_theme
 * form at 0x078e, because "card_c" sorts before "card_d". The card_bg entries at 0x0787 to 0x078c
 * precede all three because "card_b" is lower still.
 */
public static final int torviria_vclickdrawable_card_default_background=0x7f06078f;
public static final int torviria_vclickdrawable_card_click_background=0x7f06078d;
public static final int torviria_vclickdrawable_card_click_background_global_theme=0x7f06078e;
/**
 * This constant has a different leading word, yet its value 0x078c sits among the
 * torviria_vclickdrawable_card entries. Ordered by the text after the leading word,
 * card_bg_default dark and light come first at 0x0787 and 0x0788. gray_140_190 dark and light
 * follow at 0x0789 and 0x078a ('4' before '9'), then gray_190_255 dark and light at 0x078b and
 * 0x078c. Sorting by the full name would not produce these values.
 */
public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0=0x7f06078c;
public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0=0x7f060788;
public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0=0x7f060787;
public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0=0x7f06078b;
public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0=0x7f06078a;
public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0=0x7f060789;
/**
 * item_high_light_background comes after the card entries because "item" follows "card". rom13_5
 * takes 0x0790 and rom15_0 takes 0x0791.
 */
public static final int torviria_vclickdrawable_item_high_light_background_rom15_0=0x7f060791;
public static final int torviria_vclickdrawable_item_high_light_background_rom13_5=0x7f060790;
/**
 * The moveboolbutton colours span 0x0792 to 0x07ac, with the bg, loading, ring and thumb parts in
 * that value order. Within each part the beginColor entries come before the endColor ones ('b'
 * before 'e'). So ring_endColor_rom15_0 at 0x07a4 is the top of the ring set, while the
 * ring_beginColor entries stop at 0x07a0.
 */
public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0=0x7f0607a4;
public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0=0x7f0607a3;
public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5=0x7f0607a2;
public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5=0x7f0607a1;
public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0=0x7f0607a0;
public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0=0x7f06079f;
/**
 * high_contrast_mode_vos7_0 takes 0x079d, between disable_rom13_5 at 0x079c and rom13_5 at 0x079e,
 * because 'd' < 'h' < 'r'. The same rule puts bg_beginColor_high_contrast_mode_vos7_0 first in its
 * group at 0x0792.
 */
public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0=0x7f06079d;
public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5=0x7f06079e;
public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5=0x7f06079c;
public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0=0x7f06079b;
/**
 * After "loading_", the order 'b' < 'e' < 'r' places loading_beginColor at 0x0799,
 * loading_endColor at 0x079a and loading_ring_endColor at 0x079b. The loading set falls between
 * the bg set, which ends at 0x0798, and the ring set, which starts at 0x079c.
 */
public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0=0x7f06079a;
public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0=0x7f060799;
public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0=0x7f060798;
public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5=0x7f060796;
public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0=0x7f060795;
public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0=0x7f060794;
public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5=0x7f060793;
public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0=0x7f060792;
/**
 * bg_endColor_rom14_0 is written after the begin entries, but its value 0x0797 lies between
 * bg_endColor_rom13_5 at 0x0796 and bg_endColor_rom15_0 at 0x0798. By value it belongs with them.
 */
public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0=0x7f060797;
public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0=0x7f0607ac;
public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0=0x7f0607ab;
public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5=0x7f0607aa;
public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0=0x7f0607a8;
public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0=0x7f0607a7;
public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5=0x7f0607a6;
/**
 * Both disable entries lead their thumb subgroup. thumb_beginColor_disable_rom13_5 at 0x07a5 comes
 * before the rom13_5 to rom15_0 entries at 0x07a6 to 0x07a8. thumb_endColor_disable_rom13_5 at
 * 0x07a9 comes before 0x07aa to 0x07ac. In both cases 'd' sorts before 'r'.
 */
public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5=0x7f0607a9;
public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5=0x7f0607a5;
/**
 * The vmoveboolbutton names take 0x07ad to 0x07b9. They come after every moveboolbutton name
 * because 'm' sorts before 'v', and before the vos5moveboolbutton names at 0x07ba to 0x07bf
 * because "vm" sorts before "vo". material_color at 0x07b1 falls between the bg and ring entries
 * because 'm' lies between 'b' and 'r'.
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
/**
 * A name without a version suffix still takes its place by spelling. vdialog_ at 0x07c0 lies
 * between vcomponents_, which ends at 0x07bf, and vedittext_, which starts at 0x07c1.
 */
public static final int torviria_vdialog_btn_default_text_color=0x7f0607c0;
/**
 * The bg_solid family orders disenable at 0x07c1 and 0x07c2, red at 0x07c3 and 0x07c4, then the
 * plain rom entries at 0x07c5 and 0x07c6. This follows "disenable" < "red" < "rom" ('d' < 'r',
 * then 'e' < 'o'). bg_stroke follows at 0x07c7 and 0x07c8.
 */
public static final int torviria_vedittext_bg_solid_disenable_rom15_0=0x7f0607c2;
public static final int torviria_vedittext_bg_solid_disenable_rom13_5=0x7f0607c1;
/**
 * edittext_bg_normal_solid_rom16_0 has 0x07cb, between normal_solid_rom13_5 at 0x07ca and
 * normal_stroke_rom13_5 at 0x07cc, although it is written several lines before both.
 */
public static final int torviria_vedittext_edittext_bg_normal_solid_rom16_0=0x7f0607cb;
public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5=0x7f0607d4;
public static final int torviria_vedittext_round_textcolor_rom13_5=0x7f0607d5;
public static final int torviria_vedittext_bg_solid_red_rom15_0=0x7f0607c4;
public static final int torviria_vedittext_bg_solid_red_rom13_5=0x7f0607c3;
public static final int torviria_vedittext_bg_solid_rom15_0=0x7f0607c6;
public static final int torviria_vedittext_bg_solid_rom13_5=0x7f0607c5;
public static final int torviria_vedittext_bg_stroke_rom15_0=0x7f0607c8;
public static final int torviria_vedittext_bg_stroke_rom13_5=0x7f0607c7;
public static final int torviria_vedittext_edittext_bg_disable_solid_rom13_5=0x7f0607c9;
public static final int torviria_vedittext_edittext_bg_normal_solid_rom13_5=0x7f0607ca;
public static final int torviria_vedittext_edittext_bg_normal_stroke_rom13_5=0x7f0607cc;
public static final int torviria_vedittext_hintcolor_rom16_0=0x7f0607cf;
public static final int torviria_vedittext_hintcolor_rom15_0=0x7f0607ce;
public static final int torviria_vedittext_hintcolor_rom13_5=0x7f0607cd;
public static final int torviria_vedittext_line_color_red_rom13_5=0x7f0607d0;
public static final int torviria_vedittext_padtablet_hintcolor_rom15_0=0x7f0607d2;
public static final int torviria_vedittext_padtablet_hintcolor_rom13_5=0x7f0607d1;
/**
 * padtablet_textcolor_rom13_0 at 0x07d3 comes after the padtablet hint colours at 0x07d1 and
 * 0x07d2 ('h' before 't'). The round_ entries at 0x07d4 and 0x07d5 follow it because "padtablet"
 * sorts before "round".
 */
public static final int torviria_vedittext_padtablet_textcolor_rom13_0=0x7f0607d3;
public static final int torviria_vedittext_textcolor_rom13_5=0x7f0607d6;
public static final int torviria_vedittext_textcolor_rom15_0=0x7f0607d7;
/**
 * The vfeedback menu colours occupy 0x07d8 to 0x07e2. In order they are background, its shadow,
 * item_mark, item_normal_text, item_selector, linearlayout_divider and scrollbar, followed by four
 * second_item entries from 0x07df to 0x07e2.
 */
public static final int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0=0x7f0607db;
public static final int torviria_vfeedback_menu_background_shadow_color_rom15_0=0x7f0607d9;
public static final int torviria_vfeedback_menu_background_rom15_0=0x7f0607d8;
public static final int torviria_vfeedback_menu_item_mark_color_rom13_5=0x7f0607da;
public static final int torviria_vfeedback_menu_item_selector_background_rom15_0=0x7f0607dc;
public static final int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0=0x7f0607dd;
public static final int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5=0x7f0607de;
public static final int torviria_vfeedback_menu_second_item_background_rom15_0=0x7f0607df;
public static final int torviria_vfeedback_menu_second_item_highlight_background_rom15_0=0x7f0607e0;
public static final int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0=0x7f0607e1;
public static final int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0=0x7f0607e2;
/**
 * The hint colours take 0x07e3 for rom13_5 and 0x07e4 for rom15_0. The bottom line colours follow
 * at 0x07e5 for rom13_5 and 0x07e6 for rom16_0, because "edit_hint" sorts before "edit_text".
 */
public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5=0x7f0607e3;
public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0=0x7f0607e4;
public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0=0x7f0607e6;
public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5=0x7f0607e5;
public static final int torviria_vindexbar_active_color_rom15_0=0x7f0607ea;
public static final int torviria_vindexbar_active_color_rom14_0=0x7f0607e9;
/**
 * active_color_pad_rom15_0 at 0x07e8 ranks below active_color_rom14_0 at 0x07e9 and rom15_0 at
 * 0x07ea because 'p' sorts before 'r'. The pad entry therefore leads its group despite its higher
 * rom number.
 */
public static final int torviria_vindexbar_active_color_pad_rom15_0=0x7f0607e8;
public static final int torviria_vindexbar_hover_color_rom14_0=0x7f0607eb;
public static final int torviria_vindexbar_tmbtoast_bground_color=0x7f0607ef;
public static final int torviria_vindexbar_tmbtoast_bground_color_compare=0x7f0607f0;
/**
 * The rom_15_0 names are distinct constants from any rom15_0 ones. In the bground_color set, the
 * plain name at 0x07ef comes first because it is a prefix of the others. Then come _compare at
 * 0x07f0, _compare_rom_15_0 at 0x07f1 and _rom_15_0 at 0x07f2 ('c' before 'r').
 */
public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0=0x7f0607f1;
public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0=0x7f0607f2;
public static final int torviria_vindexbar_tmbtoast_text_color=0x7f0607f3;
public static final int torviria_vindexbar_text_color_rom16_0=0x7f0607ee;
public static final int torviria_vindexbar_text_color_rom15_0=0x7f0607ed;
/**
 * The unsuffixed text_color takes 0x07ec, ahead of text_color_rom15_0 at 0x07ed and rom16_0 at
 * 0x07ee, because a name that is a prefix of another sorts first. All text_ entries precede the
 * tmbtoast_ ones ('e' before 'm').
 */
public static final int torviria_vindexbar_text_color=0x7f0607ec;
/**
 * background_color_card_rom15_0 at 0x07f4 opens this range because "card" sorts before "rom13_5".
 * The plain rom13_5, rom15_0 and vos5_0 backgrounds follow at 0x07f5 to 0x07f7, and the stroke
 * colours at 0x07f8 to 0x07fc.
 */
public static final int torviria_vlinearmenu_background_color_rom15_0=0x7f0607f6;
public static final int torviria_vlinearmenu_background_color_rom13_5=0x7f0607f5;
public static final int torviria_vlinearmenu_background_color_vos5_0=0x7f0607f7;
public static final int torviria_vlinearmenu_background_color_card_rom15_0=0x7f0607f4;
public static final int torviria_vlinearmenu_background_stroke_color_rom13_5=0x7f0607f8;
public static final int torviria_vlinearmenu_background_stroke_color_rom15_0=0x7f0607f9;
public static final int torviria_vlinearmenu_background_stroke_color_rom16_0=0x7f0607fa;
public static final int torviria_vlinearmenu_background_stroke_color_vos5_0=0x7f0607fb;
/**
 * This tabletpad colour is written among the background entries, but its value 0x0803 places it
 * after item_dim_layer_end_color at 0x0802 ('i' < 't'). It also precedes the tabletpad stroke
 * colours at 0x0804 and 0x0805.
 */
public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5=0x7f060803;
public static final int torviria_vlinearmenu_background_stroke_color_vos6_0=0x7f0607fc;
public static final int torviria_vlinearmenu_float_background_color_rom16_0=0x7f0607fd;
public static final int torviria_vlinearmenu_icon_normal_rom13_5=0x7f0607fe;
public static final int torviria_vlinearmenu_icon_normal_rom15_0=0x7f0607ff;
public static final int torviria_vlinearmenu_icon_spot_shadow_rom15_0=0x7f060801;
public static final int torviria_vlinearmenu_icon_spot_shadow_rom13_5=0x7f060800;
public static final int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5=0x7f060802;
public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0=0x7f060805;
public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5=0x7f060804;
public static final int torviria_vlinearmenu_text_normal_rom13_5=0x7f060806;
/**
 * vlist_text_type_color_rom13_0 at 0x0808 lies between the vlinearmenu text colours at 0x0806 and
 * 0x0807 and the vlistitem colours that start at 0x0809. After the shared "vlist", '_' (0x5F)
 * sorts before 'i' (0x69).
 */
public static final int torviria_vlist_text_type_color_rom13_0=0x7f060808;
public static final int torviria_vlinearmenu_text_normal_rom15_0=0x7f060807;
public static final int torviria_vlistitem_arrow_color_rom15_0=0x7f06080b;
public static final int torviria_vlistitem_arrow_color_rom16_0=0x7f06080c;
public static final int torviria_vlistitem_arrow_color_rom13_0=0x7f06080a;
public static final int torviria_vlistitem_arrow_color_vos7_0=0x7f06080d;
/**
 * This arrow entry, spelled accessbility, takes 0x0809 and leads the arrow group. It comes ahead
 * of rom13_0 at 0x080a, rom15_0 at 0x080b, rom16_0 at 0x080c and vos7_0 at 0x080d.
 */
public static final int torviria_vlistitem_arrow_color_accessbility_vos7_0=0x7f060809;
public static final int torviria_vlistitem_divider_color=0x7f060813;
public static final int torviria_vlistitem_badge_color_rom13_0=0x7f06080e;
public static final int torviria_vlistitem_badge_color_rom14_0=0x7f06080f;
public static final int torviria_vlistitem_content_title_color_rom13_0=0x7f060810;
public static final int torviria_vlistitem_content_title_color_rom14_0=0x7f060811;
public static final int torviria_vlistitem_content_title_color_rom16_0=0x7f060812;
public static final int torviria_vlistitem_heading_title_color_rom16_0=0x7f060817;
public static final int torviria_vlistitem_heading_title_color_rom15_0=0x7f060816;
public static final int torviria_vlistitem_heading_title_color_rom13_0=0x7f060815;
public static final int torviria_vlistitem_heading_content_title_color_rom13_0=0x7f060814;
/**
 * The summary colours run pad_rom13_0 at 0x081a, rom13_0 at 0x081b, rom15_0 at 0x081c, rom16_0 at
 * 0x081d and vos7_0 at 0x081e. The subtitle entries at 0x0818 and 0x0819 come before them because
 * "sub" sorts before "sum".
 */
public static final int torviria_vlistitem_summary_color_vos7_0=0x7f06081e;
public static final int torviria_vlistitem_summary_color_pad_rom13_0=0x7f06081a;
public static final int torviria_vlistitem_summary_color_rom15_0=0x7f06081c;
public static final int torviria_vlistitem_summary_color_rom16_0=0x7f06081d;
public static final int torviria_vlistitem_summary_color_rom13_0=0x7f06081b;
public static final int torviria_vlistitem_subtitle_color_rom13_0=0x7f060818;
public static final int torviria_vlistitem_subtitle_color_rom16_0=0x7f060819;
public static final int torviria_vlistitem_text_type_color_normal_rom13_0=0x7f06081f;
public static final int torviria_vlistitem_text_type_color_normal_rom15_0=0x7f060820;
public static final int torviria_vlistitem_text_type_color_pressed_rom13_0=0x7f060821;
public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0=0x7f060823;
public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0=0x7f060822;
/**
 * The noglobaltheme selector colours at 0x0824 and 0x0825 precede the selector colour without that
 * word at 0x0826. After "selector_color_", 'n' sorts before 'r'.
 */
public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0=0x7f060824;
public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0=0x7f060825;
public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0=0x7f060826;
public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5=0x7f060827;
public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0=0x7f060828;
public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0=0x7f060829;
public static final int torviria_vlistpopupwindow_menu_background_rom13_0=0x7f06082a;
public static final int torviria_vlistpopupwindow_menu_background_rom15_0=0x7f06082b;
public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0=0x7f06082e;
public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5=0x7f06082f;
public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0=0x7f06082c;
public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0=0x7f06082d;
public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5=0x7f060830;
public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0=0x7f060833;
public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5=0x7f060831;
/**
 * globaltheme_loadingColor_rom14_0 takes 0x0832 and vos5_0 takes 0x0833, the reverse of their line
 * order. Both sit after bg_begin at 0x0830 and bg_end at 0x0831, and before ring_begin at 0x0834
 * ('b' < 'g' < 'r').
 */
public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0=0x7f060832;
    /**
     * From here to the last constant, each value is larger than the one on the line above, so line
     * order and value order agree. The steps are often one but not always, as the following
     * entries show.
     */
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7F060834;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7F060835;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7F060836;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7F060837;
    /**
     * The value steps from 0x0837 to 0x083C here, so the fos14_0 progress bar set spans 0x083C to
     * 0x083F. The values in between are assigned to no name in this class.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 0x7F06083C;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7F06083D;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7F06083E;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7F06083F;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7F060840;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7F060841;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7F060842;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7F060843;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7F060844;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7F060845;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7F060846;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7F060847;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7F060848;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7F060849;
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7F06084A;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7F06084B;
    /**
     * The vsearchview2_back_icon entries at 0x084A and 0x084B come before every vsearchview_ entry
     * because '2' (0x32) sorts before '_' (0x5F). vsearchview_2_ entries, at 0x084C to 0x084F,
     * then precede vsearchview_back_, which starts at 0x0850, because '2' also sorts before 'b'.
     */
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7F06084C;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7F06084D;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7F06084E;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7F06084F;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 0x7F060850;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 0x7F060851;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 0x7F060852;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7F060853;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 0x7F060854;
    /**
     * The category_button colours carry no suffix and take 0x0855 and 0x0856, with "fill" before
     * "text". By spelling they sit between bg_color_rom13_0 at 0x0854 and divider_color at 0x0857.
     */
    public static final int torviria_vsearchview_category_button_fill_color = 0x7F060855;
    public static final int torviria_vsearchview_category_button_text_color = 0x7F060856;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 0x7F060857;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 0x7F060858;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 0x7F060859;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7F06085A;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 0x7F06085B;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 0x7F06085C;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7F06085D;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 0x7F06085E;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 0x7F06085F;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 0x7F060860;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 0x7F060861;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 0x7F060862;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 0x7F060863;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 0x7F060864;
    public static final int torviria_vsearchview_search_indicator_rom13_0 = 0x7F060865;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 0x7F060866;
    /**
     * vsmartrefresh starts at 0x0869, after the vsearchview range closes at 0x0866. center_button
     * takes 0x0869, center_text 0x086A and its rom16_0 form 0x086B. The progressbar indicator and
     * thickness colours follow at 0x086C and 0x086D.
     */
    public static final int torviria_vsmartrefresh_center_button_color = 0x7F060869;
    public static final int torviria_vsmartrefresh_center_text_color = 0x7F06086A;
    public static final int torviria_vsmartrefresh_center_text_color_rom16_0 = 0x7F06086B;
    public static final int torviria_vsmartrefresh_progressbar_indicator_color = 0x7F06086C;
    public static final int torviria_vsmartrefresh_progressbar_thickness_color = 0x7F06086D;
    /**
     * The vtablayout range begins at 0x087B, a step up from 0x086D. bg_card_color_rom13_0 leads it
     * because "bg_card" sorts before "bg_color".
     */
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 0x7F06087B;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 0x7F06087C;
    public static final int torviria_vtablayout_bg_color_vos5_0 = 0x7F06087D;
    public static final int torviria_vtablayout_bg_color_vos6_0 = 0x7F06087E;
    public static final int torviria_vtablayout_bg_color_vos7_0 = 0x7F06087F;
    /**
     * dark_side at 0x0880 precedes dark_side2 at 0x0881 because the shorter name is a prefix of
     * the longer one. Both precede light_side at 0x0882.
     */
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 0x7F060880;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 0x7F060881;
    public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 0x7F060882;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 0x7F060883;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 0x7F060884;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 0x7F060885;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 0x7F060886;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 0x7F060887;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 0x7F060888;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 0x7F060889;
    public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 0x7F06088A;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 0x7F06088B;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 0x7F06088C;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 0x7F06088D;
    public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 0x7F06088E;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 0x7F06088F;
    public static final int torviria_vtablayout_item_select_color_rom15_0 = 0x7F060890;
    public static final int torviria_vtablayout_item_select_color_rom16_0 = 0x7F060891;
    public static final int torviria_vtablayout_segment_back_color_rom13_0 = 0x7F060892;
    public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 0x7F060893;
    public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 0x7F060894;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 0x7F060895;
    public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 0x7F060896;
    /**
     * The tips popup range starts at 0x08A7, a step up from 0x0896. background_color_dark_rom13_5
     * at 0x08A7 precedes background_color_rom13_5 at 0x08A8 because 'd' sorts before 'r'.
     */
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 0x7F0608A7;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 0x7F0608A8;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 0x7F0608A9;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 0x7F0608AA;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 0x7F0608AB;
    /**
     * This stroke colour is spelled rom_14_0, unlike its neighbours. Its "help_stroke" spelling
     * gives it 0x08AC, between help_close at 0x08AB and help_text at 0x08AD.
     */
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 0x7F0608AC;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 0x7F0608AD;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 0x7F0608AE;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 0x7F0608AF;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 0x7F0608B0;
    /**
     * rom14_0_night at 0x08B1 follows rom14_0 at 0x08B0 directly, because the name without _night
     * is a prefix of the one with it.
     */
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0_night = 0x7F0608B1;
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 0x7F0608B2;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 0x7F0608B3;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 0x7F0608B4;
    /**
     * The vtoolbar values run from 0x08B5 to 0x0921, each one above the last. The parts follow in
     * spelling order: background, circle, divider, horizontal_line, menu_icon, menu_text,
     * padtablet, point, subtitle, text_icon, title and vertical_line.
     */
    public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 0x7F0608B5;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 0x7F0608B6;
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 0x7F0608B7;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 0x7F0608B8;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 0x7F0608B9;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 0x7F0608BA;
    /**
     * black_style entries precede white_style ones, and within a style nonight precedes the plain
     * rom form. So black_style_nonight_rom14_0 at 0x08BB and rom15_0 at 0x08BC come before
     * black_style_rom14_0 at 0x08BD, because 'n' sorts before 'r'.
     */
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 0x7F0608BB;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 0x7F0608BC;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 0x7F0608BD;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 0x7F0608BE;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 0x7F0608BF;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 0x7F0608C0;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 0x7F0608C1;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 0x7F0608C2;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 0x7F0608C3;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 0x7F0608C4;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 0x7F0608C5;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 0x7F0608C6;
    /**
     * The divider colours without a style, at 0x08C7 to 0x08CA, fall between black_style_ at
     * 0x08C3 to 0x08C6 and white_style_ at 0x08CB to 0x08D2. This is because "rom" and "vos" sort
     * between "black" and "white".
     */
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 0x7F0608C7;
    public static final int torviria_vtoolbar_divider_color_rom15_0 = 0x7F0608C8;
    public static final int torviria_vtoolbar_divider_color_vos5_0 = 0x7F0608C9;
    public static final int torviria_vtoolbar_divider_color_vos6_0 = 0x7F0608CA;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 0x7F0608CB;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 0x7F0608CC;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 0x7F0608CD;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 0x7F0608CE;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 0x7F0608CF;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 0x7F0608D0;
    public static final int torviria_vtoolbar_divider_color_white_style_vos5_0 = 0x7F0608D1;
    public static final int torviria_vtoolbar_divider_color_white_style_vos6_0 = 0x7F0608D2;
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 0x7F0608D3;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 0x7F0608D4;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 0x7F0608D5;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 0x7F0608D6;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 0x7F0608D7;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 0x7F0608D8;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 0x7F0608D9;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 0x7F0608DA;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 0x7F0608DB;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 0x7F0608DC;
    public static final int torviria_vtoolbar_menu_icon_color_rom16_0 = 0x7F0608DD;
    public static final int torviria_vtoolbar_menu_icon_color_vos5_0 = 0x7F0608DE;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 0x7F0608DF;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 0x7F0608E0;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = 0x7F0608E1;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = 0x7F0608E2;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 0x7F0608E3;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 0x7F0608E4;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = 0x7F0608E5;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 0x7F0608E6;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 0x7F0608E7;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 0x7F0608E8;
    /**
     * The ramless entries sit ahead of the unstyled rom entry in the same family.
     * ramless_black_style_nonight_vos5_0 at 0x08E9 and ramless_vos5_0 at 0x08EA come before
     * rom13_5 at 0x08EB because 'a' sorts before 'o'.
     */
    public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 0x7F0608E9;
    public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 0x7F0608EA;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 0x7F0608EB;
    public static final int torviria_vtoolbar_menu_text_color_vos5_0 = 0x7F0608EC;
    /**
     * white_style_bgsolid_rom13_5 at 0x08ED opens the white_style menu text set, ahead of
     * white_style_nonight at 0x08EE, because 'b' sorts before 'n'.
     */
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 0x7F0608ED;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 0x7F0608EE;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 0x7F0608EF;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 0x7F0608F0;
    public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 0x7F0608F1;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 0x7F0608F2;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 0x7F0608F3;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 0x7F0608F4;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 0x7F0608F5;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 0x7F0608F6;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 0x7F0608F7;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 0x7F0608F8;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 0x7F0608F9;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 0x7F0608FA;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 0x7F0608FB;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 0x7F0608FC;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 0x7F0608FD;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 0x7F0608FE;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 0x7F0608FF;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 0x7F060900;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 0x7F060901;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 0x7F060902;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 0x7F060903;
    public static final int torviria_vtoolbar_subtitle_text_color_rom16_0 = 0x7F060904;
    public static final int torviria_vtoolbar_subtitle_text_color_vos7_0 = 0x7F060905;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 0x7F060906;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 0x7F060907;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 0x7F060908;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 0x7F060909;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 0x7F06090A;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 0x7F06090B;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 0x7F06090C;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 0x7F06090D;
    /**
     * text_icon_color_vos6_0 at 0x090E sits between the subtitle colours, which end at 0x090D, and
     * the title colours, which start at 0x090F. "text" sorts after "subtitle" and before "title".
     */
    public static final int torviria_vtoolbar_text_icon_color_vos6_0 = 0x7F06090E;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 0x7F06090F;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 0x7F060910;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 0x7F060911;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 0x7F060912;
    public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 0x7F060913;
    public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 0x7F060914;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 0x7F060915;
    public static final int torviria_vtoolbar_title_text_color_rom15_0 = 0x7F060916;
    public static final int torviria_vtoolbar_title_text_color_rom16_0 = 0x7F060917;
    public static final int torviria_vtoolbar_title_text_color_vos5_0 = 0x7F060918;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 0x7F060919;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 0x7F06091A;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 0x7F06091B;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 0x7F06091C;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 0x7F06091D;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 0x7F06091E;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 0x7F06091F;
    public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 0x7F060920;
    /**
     * 0x0921 is the highest value among the torviria_ names. The constants that follow start again
     * at 0x0922 under a different leading word.
     */
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 0x7F060921;
    /**
     * Names without the shared prefix above come after it because plain string order puts
     * "torviria" before "os50", since 'r' sorts before 's'. The ID sequence continues across the
     * change, from 0x0921 here to 0x0922.
     */
    public static final int os50_blue_night_color = 0x7F060922;
    /**
     * This constant at 0x0923 follows os50_blue_night_color because, after "blue_night_", 'c'
     * sorts before 'l'.
     */
    public static final int os50_blue_night_light_color = 0x7F060923;
    /**
     * The os_2_ names come after the os50_ ones because '5' (0x35) sorts before '_' (0x5F). From
     * here on, the full name, including its leading word, sets the order.
     */
    public static final int os_2_mirafen_main_bg_color = 0x7F060924;
    public static final int os_2_mirafen_main_bg_night_color = 0x7F060925;
    public static final int os_3_mirafen_main_bg_color = 0x7F060926;
    /**
     * The value steps from 0x0926 to 0x0928 here, and from 0x0929 to 0x092B at the popup_ names.
     * These IDs therefore cannot be worked out by counting lines from a known one.
     */
    public static final int perf_splash_vertical_app_background = 0x7F060928;
    public static final int permission_declare_bg_color = 0x7F060929;
    /**
     * popup_item_divider at 0x092B and popup_item_splitters at 0x092C come before the popwindow
     * entries at 0x092D and 0x092E, because after "pop", 'u' sorts before 'w'.
     */
    public static final int popup_item_divider_color = 0x7F06092B;
    public static final int popup_item_splitters_color = 0x7F06092C;
    public static final int popwindow_divider_color = 0x7F06092D;
    public static final int popwindow_normal_state_bg = 0x7F06092E;
    /**
     * preference_bg at 0x092F leads the preference set because "bg" sorts before "card",
     * "fallback" and "selected". The preparing_ entries follow from 0x0933 because "prefe" sorts
     * before "prepa".
     */
    public static final int preference_bg = 0x7F06092F;
    public static final int preference_card_background_rom15_0 = 0x7F060930;
    public static final int preference_fallback_accent_color = 0x7F060931;
    public static final int preference_selected_background_color = 0x7F060932;
    public static final int preparing_news_background_in_landing = 0x7F060933;
    public static final int preparing_news_text_in_landing = 0x7F060934;
    public static final int preparing_news_text_in_main_view = 0x7F060935;
    /**
     * primary_dark_material_dark and _light, at 0x0936 and 0x0937, precede primary_material_ at
     * 0x0938 and 0x0939 because 'd' sorts before 'm'. In each pair the dark form comes first.
     */
    public static final int primary_dark_material_dark = 0x7F060936;
    public static final int primary_dark_material_light = 0x7F060937;
    public static final int primary_material_dark = 0x7F060938;
    public static final int primary_material_light = 0x7F060939;
    /**
     * primary_text_dark_disable_only at 0x093A precedes the default_material entries because "da"
     * sorts before "de". The default pair at 0x093B and 0x093C then precedes the disabled pair at
     * 0x093D and 0x093E, because 'e' sorts before 'i'.
     */
    public static final int primary_text_dark_disable_only = 0x7F06093A;
    public static final int primary_text_default_material_dark = 0x7F06093B;
    public static final int primary_text_default_material_light = 0x7F06093C;
    public static final int primary_text_disabled_material_dark = 0x7F06093D;
    public static final int primary_text_disabled_material_light = 0x7F06093E;
    /**
     * The purple shades take 0x093F, 0x0940 and 0x0941, in the digit order of 200, 500 and 700.
     */
    public static final int purple_200 = 0x7F06093F;
    public static final int purple_500 = 0x7F060940;
    public static final int purple_700 = 0x7F060941;
    /**
     * qf_add_more_text_color_selector at 0x0942 precedes qf_added_layout_bg at 0x0943 because,
     * after "qf_add", '_' (0x5F) sorts before 'e' (0x65).
     */
    public static final int qf_add_more_text_color_selector = 0x7F060942;
    public static final int qf_added_layout_bg = 0x7F060943;
    public static final int qf_card_empty_hint_color = 0x7F060944;
    public static final int qf_card_item_title_color = 0x7F060945;
    /**
     * The variants follow the plain qf_card_item_title_color at 0x0945 as black at 0x0946, fos9 at
     * 0x0947 and grey at 0x0948, by 'b' < 'f' < 'g'.
     */
    public static final int qf_card_item_title_color_black = 0x7F060946;
    public static final int qf_card_item_title_color_fos9 = 0x7F060947;
    public static final int qf_card_item_title_color_grey = 0x7F060948;
    /**
     * 0x0949 is the highest value in this class. The qf_setting_ name lands here because it sorts
     * after every qf_card_ name ('s' after 'c').
     */
    public static final int qf_setting_add_more_bg_disabled = 0x7F060949;
}
