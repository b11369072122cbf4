/*
 * Android color resource identifiers grouped as int constants in one final holder class, one
 * constant per named color. The class has no methods and no state, and every field is a
 * compile-time constant, so any class that reads one gets the number copied into its own bytecode
 * when it is compiled. Each value keeps the same upper half, 0x7f06, and only the low 16 bits
 * change; the values rise strictly from top to bottom, so no two names share an identifier. Many
 * names form families that differ only in a trailing suffix such as rom13_5, rom15_0 or vos6_0,
 * and each family member has its own separate identifier.
 */
package com.vivo.mirafen.widgetcard;

/**
 * Every member is public static final with a literal initializer, which makes it a constant
 * variable under the Java language rules. Code that refers to one is compiled with the number
 * inlined rather than with a field read, so changing a value here does not reach a caller until
 * that caller is recompiled. The class is final, so it cannot be subclassed to add or shadow
 * entries.
 */
public final class R$color {
    /**
     * The first two entries are 0x7f0606ea and 0x7f0606eb, which differ by one, and consecutive
     * entries in this button run keep stepping by one. This shows the ascending, gap-free pattern
     * that most runs in the class follow.
     */
    public static final int torviria_button_line_color_rom13_0 = 0x7f0606ea;
    public static final int torviria_button_line_color_rom15_0 = 0x7f0606eb;
    /**
     * The multiline main and sub title names each exist in two suffixed forms, and every form has
     * its own identifier (0x...ec and 0x...ed for main titles). Code that picks between suffixes
     * must name the exact constant it wants, because nothing here maps one suffix onto another.
     */
    public static final int torviria_button_multiline_main_title_text_color_rom15_0 = 0x7f0606ec;
    public static final int torviria_button_multiline_main_title_text_color_rom16_0 = 0x7f0606ed;
    public static final int torviria_button_multiline_sub_title_text_color_rom15_0 = 0x7f0606ee;
    public static final int torviria_button_multiline_sub_title_text_color_rom16_0 = 0x7f0606ef;
    public static final int torviria_button_shadow_color_end_rom13_0 = 0x7f0606f0;
    public static final int torviria_button_state_default_text_color_rom16_0 = 0x7f0606f1;
    /**
     * These three fill color entries differ only by suffix and take three consecutive values,
     * 0x...f2 through 0x...f4. Adding a suffix in one family does not renumber the other families,
     * because each name keeps the literal written beside it.
     */
    public static final int torviria_button_state_fill_color_rom14_0 = 0x7f0606f2;
    public static final int torviria_button_state_fill_color_rom15_0 = 0x7f0606f3;
    public static final int torviria_button_state_fill_color_rom16_0 = 0x7f0606f4;
    public static final int torviria_button_stroke_color_rom13_0 = 0x7f0606f5;
    public static final int torviria_button_stroke_color_rom15_0 = 0x7f0606f6;
    public static final int torviria_button_sub_title_rom15_0 = 0x7f0606f7;
    public static final int torviria_button_vivo_blue_rom13_0 = 0x7f0606f8;
    public static final int torviria_button_vivo_blue_rom15_0 = 0x7f0606f9;
    /**
     * The value jumps from 0x7f0606f9 on the previous line to 0x7f0606fc here, so 0x...fa and
     * 0x...fb are not defined in this class. No name here resolves to those two numbers, and a
     * lookup that assumes consecutive numbering across this boundary would land on something this
     * class does not define.
     */
    public static final int torviria_dialog_background = 0x7f0606fc;
    public static final int torviria_dialog_btn_default_text_color = 0x7f0606fd;
    public static final int torviria_dialog_btn_del = 0x7f0606fe;
    public static final int torviria_dialog_btn_del_no_fill = 0x7f0606ff;
    public static final int torviria_dialog_btn_text_color = 0x7f060700;
    public static final int torviria_dialog_button_divider = 0x7f060701;
    /**
     * Some dialog names carry no suffix, such as the background and title colors, while others
     * come in suffixed pairs. Both kinds are plain int constants, and the unsuffixed ones are not
     * defaults for the suffixed ones in any way this code expresses.
     */
    public static final int torviria_dialog_content_description_rom13_5 = 0x7f060702;
    public static final int torviria_dialog_content_description_rom15_0 = 0x7f060703;
    public static final int torviria_dialog_divider_default_rom13_0 = 0x7f060704;
    public static final int torviria_dialog_item_background_selector_color_rom15_0 = 0x7f060705;
    public static final int torviria_dialog_list_item_background_pressed = 0x7f060706;
    public static final int torviria_dialog_list_main_item_text_color_rom13_5 = 0x7f060707;
    public static final int torviria_dialog_list_main_item_text_color_rom15_0 = 0x7f060708;
    public static final int torviria_dialog_list_sub_item_text_color_rom13_5 = 0x7f060709;
    public static final int torviria_dialog_list_sub_item_text_color_rom15_0 = 0x7f06070a;
    public static final int torviria_dialog_list_sub_item_text_color_rom16_0 = 0x7f06070b;
    public static final int torviria_dialog_message_text_color = 0x7f06070c;
    public static final int torviria_dialog_progress_text = 0x7f06070d;
    public static final int torviria_dialog_scrollbar_color_rom13_5 = 0x7f06070e;
    public static final int torviria_dialog_select_item_divider = 0x7f06070f;
    public static final int torviria_dialog_title_color = 0x7f060710;
    public static final int torviria_dialog_transparent = 0x7f060711;
    public static final int torviria_dialog_transport_text_color = 0x7f060712;
    /**
     * The divider family lists four suffixes side by side and takes four consecutive identifiers,
     * 0x7f060713 through 0x7f060716. It is a separate constant from the dialog divider name above,
     * which has its own value 0x7f060704.
     */
    public static final int torviria_divider_default_rom13_0 = 0x7f060713;
    public static final int torviria_divider_default_rom15_0 = 0x7f060714;
    public static final int torviria_divider_default_vos5_0 = 0x7f060715;
    public static final int torviria_divider_default_vos6_0 = 0x7f060716;
    public static final int torviria_fab_shadow_color_rom13_0 = 0x7f060717;
    /**
     * The three names here differ only in the middle token and share one suffix, so they are three
     * independent identifiers, 0x...18, 0x...19 and 0x...1a. They are not an indexed array.
     */
    public static final int torviria_g2_color_rom16_0 = 0x7f060718;
    public static final int torviria_g5_color_rom16_0 = 0x7f060719;
    public static final int torviria_g6_color_rom16_0 = 0x7f06071a;
    public static final int torviria_list_item_selector_background = 0x7f06071b;
    public static final int torviria_loading_desc_rom14_0 = 0x7f06071c;
    public static final int torviria_loading_desc_rom15_0 = 0x7f06071d;
    public static final int torviria_pad_sheet_close_icon_color_rom15_0 = 0x7f06071e;
    /**
     * These two names are long but are still ordinary constants, and their values 0x7f06071f and
     * 0x7f060720 continue the run by one each. Their position in the sequence follows name order,
     * not any grouping by suffix.
     */
    public static final int torviria_padtablet_vfeedback_menu_item_normal_text_color_light_rom13_0 = 0x7f06071f;
    public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f060720;
    public static final int torviria_preference_edit_text_cursor_color_rom13_5 = 0x7f060721;
    public static final int torviria_preference_edit_text_cursor_color_rom15 = 0x7f060722;
    /**
     * The progressbar entries occupy 0x7f060723 through 0x7f060736 without a gap. Within the
     * horizontal background group alone, six suffix variants span 0x...27 to 0x...2c.
     */
    public static final int torviria_progressbar_circle_color_rom14_0 = 0x7f060723;
    public static final int torviria_progressbar_circle_color_rom15_0 = 0x7f060724;
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 0x7f060725;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 0x7f060726;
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
    /**
     * This name breaks the pattern of its neighbours by leaving out the word color before the
     * suffix. It still has its own identifier, 0x7f060734, which lies between the vos7_0 second
     * color and the point color entries, and callers must use it exactly as spelled.
     */
    public static final int torviria_progressbar_horizontal_second_vos4_0 = 0x7f060734;
    public static final int torviria_progressbar_point_color_rom14_0 = 0x7f060735;
    public static final int torviria_progressbar_point_color_rom15_0 = 0x7f060736;
    /**
     * The sequence jumps from 0x7f060736 to 0x7f060759 here, leaving 0x22 (34) values between them
     * that have no name in this class. The selection entries then resume stepping by one.
     */
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 0x7f060759;
    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 0x7f06075a;
    public static final int torviria_selection_checkbox_frame_color_rom15_0 = 0x7f06075b;
    public static final int torviria_selection_checkbox_frame_color_rom16_0 = 0x7f06075c;
    /**
     * The night tick color is a separate identifier, 0x7f06075d, next to the unsuffixed-night tick
     * color at 0x7f06075e. Choosing between them depends on which constant the calling code names,
     * since nothing here links the two.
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
    /**
     * The sheet entries run from 0x7f060766 to 0x7f060774 without a gap. The title color alone has
     * three suffix variants, at 0x...72, 0x...73 and 0x...74.
     */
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
    /**
     * This talkback description color is distinct from the plain description colors two lines
     * above, with value 0x7f060771 against 0x...6f and 0x...70. Reading one does not fall back to
     * the other.
     */
    public static final int torviria_sheet_text_description_talkback_color_rom15_0 = 0x7f060771;
    public static final int torviria_sheet_text_title_color_rom14_0 = 0x7f060772;
    public static final int torviria_sheet_text_title_color_rom15_0 = 0x7f060773;
    public static final int torviria_sheet_text_title_color_rom16_0 = 0x7f060774;
    public static final int torviria_timepicker_boolbuttondatedialog_lunartext_color_rom14_0 = 0x7f060775;
    public static final int torviria_timepicker_tabselector_text_color_rom13_5 = 0x7f060776;
    /**
     * The vblank entries continue the one-step run from 0x7f060777 to 0x7f060780, mixing rom and
     * vos suffixes in name order.
     */
    public static final int torviria_vblank_assist_text_color_rom13_5 = 0x7f060777;
    public static final int torviria_vblank_assist_text_color_rom15_0 = 0x7f060778;
    public static final int torviria_vblank_assist_text_color_rom16_0 = 0x7f060779;
    public static final int torviria_vblank_assist_text_color_vos6_0 = 0x7f06077a;
    public static final int torviria_vblank_background_color_vos5_0 = 0x7f06077b;
    /**
     * These two names differ only in whether an underscore separates vos from 7_0, yet they hold
     * different identifiers, 0x7f06077c and 0x7f06077d. Swapping one spelling for the other in
     * calling code silently changes which identifier is used.
     */
    public static final int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f06077c;
    public static final int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f06077d;
    public static final int torviria_vblank_text_color_rom13_5 = 0x7f06077e;
    public static final int torviria_vblank_text_color_rom16_0 = 0x7f06077f;
    public static final int torviria_vblank_text_color_vos6_0 = 0x7f060780;
    public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060781;
    public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060782;
    /**
     * The vclickdrawable group spans 0x7f060783 to 0x7f060791 in one unbroken run, including the
     * four gray card entries, which use a different name prefix.
     */
    public static final int torviria_vclickdrawable_background_rom13_5 = 0x7f060783;
    public static final int torviria_vclickdrawable_background_rom15_0 = 0x7f060784;
    public static final int torviria_vclickdrawable_background_vos5 = 0x7f060785;
    public static final int torviria_vclickdrawable_background_vos6 = 0x7f060786;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060787;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060788;
    /**
     * These four entries begin with originui instead of the torviria prefix used elsewhere, but
     * their values, 0x7f060789 through 0x7f06078c, fall in the same ascending sequence as their
     * neighbours. Searching for the torviria prefix alone will not find them.
     */
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060789;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06078a;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06078b;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06078c;
    public static final int torviria_vclickdrawable_card_click_background = 0x7f06078d;
    /**
     * The global_theme variant is its own constant, 0x7f06078e, next to the plain card click
     * background at 0x7f06078d.
     */
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06078e;
    public static final int torviria_vclickdrawable_card_default_background = 0x7f06078f;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f060790;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f060791;
    /**
     * Identifiers for moveboolbutton colors start here. They are split by part (bg, loading, ring,
     * thumb) and by begin or end color, and each combination with each suffix gets its own value
     * from 0x7f060792 up to 0x7f0607ac.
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
    /**
     * The disable variants exist only with the rom13_5 suffix for ring and thumb colors, at
     * 0x...9c, 0x...a1, 0x...a5 and 0x...a9. No other suffix in this class has a disable form for
     * these parts.
     */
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
     * The vmoveboolbutton names, with an extra v, are separate from the moveboolbutton names above
     * and use only vos6_0 and vos7_0 suffixes, from 0x7f0607ad to 0x7f0607b9.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f0607ad;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f0607ae;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f0607af;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f0607b0;
    /**
     * This material color is the only vmoveboolbutton entry without a suffix, and it sits at
     * 0x7f0607b1 in the middle of the suffixed run.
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
     * These six vos5moveboolbutton entries cover bg, ring and thumb, each with a begin and an end
     * color, at 0x7f0607ba through 0x7f0607bf. Every name carries the vos5_0 suffix.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f0607ba;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f0607bb;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f0607bc;
    public static final int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f0607bd;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f0607be;
    public static final int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f0607bf;
    /**
     * This vdialog entry is distinct from the dialog button default text color near the top,
     * 0x7f0607c0 against 0x7f0606fd. The two names differ only by the v.
     */
    public static final int torviria_vdialog_btn_default_text_color = 0x7f0607c0;
    /**
     * The vedittext entries run from 0x7f0607c1 to 0x7f0607d7 without a gap. Names spelled
     * disenable and disable both appear, and they are different constants.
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
    public static final int torviria_vedittext_padtablet_textcolor_rom13_0 = 0x7f0607d3;
    public static final int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 0x7f0607d4;
    public static final int torviria_vedittext_round_textcolor_rom13_5 = 0x7f0607d5;
    public static final int torviria_vedittext_textcolor_rom13_5 = 0x7f0607d6;
    public static final int torviria_vedittext_textcolor_rom15_0 = 0x7f0607d7;
    /**
     * The vfeedback menu entries occupy 0x7f0607d8 through 0x7f0607e2. Most carry rom15_0, while
     * the mark color and the scrollbar thumb color carry rom13_5.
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
    /**
     * The vigour preference entries take 0x7f0607e3 to 0x7f0607e6. They are separate from the
     * preference cursor colors earlier at 0x7f060721 and 0x7f060722.
     */
    public static final int torviria_vigour_preference_edit_hint_text_color_rom13_5 = 0x7f0607e3;
    public static final int torviria_vigour_preference_edit_hint_text_color_rom15_0 = 0x7f0607e4;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom13_5 = 0x7f0607e5;
    public static final int torviria_vigour_preference_edit_text_bottom_line_rom16_0 = 0x7f0607e6;
    /**
     * The value skips from 0x7f0607e6 to 0x7f0607e8, so 0x7f0607e7 has no name in this class.
     * After that the vindexbar entries step by one again.
     */
    public static final int torviria_vindexbar_active_color_pad_rom15_0 = 0x7f0607e8;
    public static final int torviria_vindexbar_active_color_rom14_0 = 0x7f0607e9;
    public static final int torviria_vindexbar_active_color_rom15_0 = 0x7f0607ea;
    public static final int torviria_vindexbar_hover_color_rom14_0 = 0x7f0607eb;
    public static final int torviria_vindexbar_text_color = 0x7f0607ec;
    public static final int torviria_vindexbar_text_color_rom15_0 = 0x7f0607ed;
    public static final int torviria_vindexbar_text_color_rom16_0 = 0x7f0607ee;
    public static final int torviria_vindexbar_tmbtoast_bground_color = 0x7f0607ef;
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 0x7f0607f0;
    /**
     * Here the suffix is written rom_15_0 with an extra underscore, unlike rom15_0 elsewhere. The
     * compare and plain toast background colors each have an unsuffixed form and a rom_15_0 form,
     * which gives four distinct values, 0x...ef through 0x...f2.
     */
    public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 0x7f0607f1;
    public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 0x7f0607f2;
    public static final int torviria_vindexbar_tmbtoast_text_color = 0x7f0607f3;
    /**
     * The vlinearmenu entries run from 0x7f0607f4 to the last value in the class, 0x7f060807. The
     * background stroke color alone has five suffix variants.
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
    /**
     * The tabletpad background entries form their own small family, distinct from the plain
     * background colors above. Only the stroke color has both rom13_5 and rom15_0 variants.
     */
    public static final int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 0x7f060803;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 0x7f060804;
    public static final int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = 0x7f060805;
    public static final int torviria_vlinearmenu_text_normal_rom13_5 = 0x7f060806;
    /**
     * This is the highest identifier defined here, 0x7f060807, and it closes the strictly
     * ascending sequence that began at 0x7f0606ea.
     */
    public static final int torviria_vlinearmenu_text_normal_rom15_0 = 0x7f060807;
}
