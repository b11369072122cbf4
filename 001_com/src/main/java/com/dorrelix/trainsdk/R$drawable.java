/*
 * Holds integer ids for drawable resources as compile-time constants, with no methods, no
 * instances and no state beyond these fields. Each id is tagged @DrawableRes, so static analysis
 * can flag an int of another resource kind passed where a drawable id is expected. Every value
 * starts with the same high bytes, 0x7f08, and the values rise in the same order as the field
 * names sort alphabetically. The numbers are not contiguous, so code must not derive one id from
 * another by adding an offset.
 */
package com.dorrelix.trainsdk;

import androidx.annotation.DrawableRes;

/**
 * Being final with a private constructor, the class serves only as a namespace for its static
 * constants; it cannot be subclassed, and nothing here creates an instance.
 */
public final class R$drawable {
  /**
   * The annotation has no effect on the stored value at run time; it only lets static checks catch
   * mixed-up resource kinds. Because each field is a static final int set to a literal, javac
   * inlines the number into every class that reads it. If a value here changes but a caller is not
   * recompiled, that caller keeps the old number.
   */
  @DrawableRes
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080381;

  @DrawableRes
  public static final int abc_action_bar_item_background_material = 0x7f080382;

  @DrawableRes
  public static final int abc_btn_borderless_material = 0x7f080383;

  @DrawableRes
  public static final int abc_btn_check_material = 0x7f080384;

  @DrawableRes
  public static final int abc_btn_check_material_anim = 0x7f080385;

  @DrawableRes
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080386;

  @DrawableRes
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080387;

  @DrawableRes
  public static final int abc_btn_colored_material = 0x7f080388;

  @DrawableRes
  public static final int abc_btn_default_mtrl_shape = 0x7f080389;

  @DrawableRes
  public static final int abc_btn_radio_material = 0x7f08038a;

  @DrawableRes
  public static final int abc_btn_radio_material_anim = 0x7f08038b;

  @DrawableRes
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08038c;

  @DrawableRes
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08038d;

  @DrawableRes
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08038e;

  @DrawableRes
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08038f;

  @DrawableRes
  public static final int abc_cab_background_internal_bg = 0x7f080390;

  @DrawableRes
  public static final int abc_cab_background_top_material = 0x7f080391;

  @DrawableRes
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080392;

  @DrawableRes
  public static final int abc_control_background_material = 0x7f080393;

  @DrawableRes
  public static final int abc_dialog_material_background = 0x7f080394;

  @DrawableRes
  public static final int abc_edit_text_material = 0x7f080395;

  @DrawableRes
  public static final int abc_ic_ab_back_material = 0x7f080396;

  @DrawableRes
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080397;

  @DrawableRes
  public static final int abc_ic_clear_material = 0x7f080398;

  @DrawableRes
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080399;

  @DrawableRes
  public static final int abc_ic_go_search_api_material = 0x7f08039a;

  @DrawableRes
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08039b;

  @DrawableRes
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08039c;

  @DrawableRes
  public static final int abc_ic_menu_overflow_material = 0x7f08039d;

  @DrawableRes
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08039e;

  @DrawableRes
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08039f;

  @DrawableRes
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f0803a0;

  @DrawableRes
  public static final int abc_ic_search_api_material = 0x7f0803a1;

  @DrawableRes
  public static final int abc_ic_star_black_16dp = 0x7f0803a2;

  @DrawableRes
  public static final int abc_ic_star_black_36dp = 0x7f0803a3;

  @DrawableRes
  public static final int abc_ic_star_black_48dp = 0x7f0803a4;

  @DrawableRes
  public static final int abc_ic_star_half_black_16dp = 0x7f0803a5;

  @DrawableRes
  public static final int abc_ic_star_half_black_36dp = 0x7f0803a6;

  @DrawableRes
  public static final int abc_ic_star_half_black_48dp = 0x7f0803a7;

  @DrawableRes
  public static final int abc_ic_voice_search_api_material = 0x7f0803a8;

  @DrawableRes
  public static final int abc_item_background_holo_dark = 0x7f0803a9;

  @DrawableRes
  public static final int abc_item_background_holo_light = 0x7f0803aa;

  @DrawableRes
  public static final int abc_list_divider_material = 0x7f0803ab;

  @DrawableRes
  public static final int abc_list_divider_mtrl_alpha = 0x7f0803ac;

  @DrawableRes
  public static final int abc_list_focused_holo = 0x7f0803ad;

  @DrawableRes
  public static final int abc_list_longpressed_holo = 0x7f0803ae;

  @DrawableRes
  public static final int abc_list_pressed_holo_dark = 0x7f0803af;

  @DrawableRes
  public static final int abc_list_pressed_holo_light = 0x7f0803b0;

  @DrawableRes
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f0803b1;

  @DrawableRes
  public static final int abc_list_selector_background_transition_holo_light = 0x7f0803b2;

  @DrawableRes
  public static final int abc_list_selector_disabled_holo_dark = 0x7f0803b3;

  @DrawableRes
  public static final int abc_list_selector_disabled_holo_light = 0x7f0803b4;

  @DrawableRes
  public static final int abc_list_selector_holo_dark = 0x7f0803b5;

  @DrawableRes
  public static final int abc_list_selector_holo_light = 0x7f0803b6;

  @DrawableRes
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f0803b7;

  @DrawableRes
  public static final int abc_popup_background_mtrl_mult = 0x7f0803b8;

  @DrawableRes
  public static final int abc_ratingbar_indicator_material = 0x7f0803b9;

  @DrawableRes
  public static final int abc_ratingbar_material = 0x7f0803ba;

  @DrawableRes
  public static final int abc_ratingbar_small_material = 0x7f0803bb;

  @DrawableRes
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f0803bc;

  @DrawableRes
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0803bd;

  @DrawableRes
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0803be;

  @DrawableRes
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f0803bf;

  @DrawableRes
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f0803c0;

  @DrawableRes
  public static final int abc_seekbar_thumb_material = 0x7f0803c1;

  @DrawableRes
  public static final int abc_seekbar_tick_mark_material = 0x7f0803c2;

  @DrawableRes
  public static final int abc_seekbar_track_material = 0x7f0803c3;

  @DrawableRes
  public static final int abc_spinner_mtrl_am_alpha = 0x7f0803c4;

  @DrawableRes
  public static final int abc_spinner_textfield_background_material = 0x7f0803c5;

  @DrawableRes
  public static final int abc_switch_thumb_material = 0x7f0803c6;

  @DrawableRes
  public static final int abc_switch_track_mtrl_alpha = 0x7f0803c7;

  @DrawableRes
  public static final int abc_tab_indicator_material = 0x7f0803c8;

  @DrawableRes
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0803c9;

  @DrawableRes
  public static final int abc_text_cursor_material = 0x7f0803ca;

  @DrawableRes
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f0803cb;

  @DrawableRes
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f0803cc;

  @DrawableRes
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f0803cd;

  @DrawableRes
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f0803ce;

  @DrawableRes
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f0803cf;

  @DrawableRes
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f0803d0;

  @DrawableRes
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0803d1;

  @DrawableRes
  public static final int abc_textfield_default_mtrl_alpha = 0x7f0803d2;

  @DrawableRes
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0803d3;

  @DrawableRes
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0803d4;

  @DrawableRes
  public static final int abc_textfield_search_material = 0x7f0803d5;

  /**
   * This is the last of the abc_ entries, which run without a break from 0x7f080381 to 0x7f0803d6.
   * That is 0x56 = 86 consecutive values across 86 fields.
   */
  @DrawableRes
  public static final int abc_vector_test = 0x7f0803d6;

  /**
   * There is a jump from 0x7f0803d6 to 0x7f080435, so the 94 entry indexes from 0x3d7 to 0x434
   * appear nowhere in this class. A lookup must go through the named field, not through arithmetic
   * on a neighbouring id.
   */
  @DrawableRes
  public static final int avd_hide_password = 0x7f080435;

  @DrawableRes
  public static final int avd_show_password = 0x7f080436;

  /**
   * The btn_ group starts at index 0x45a, well past the avd_ pair at 0x435 and 0x436. This is
   * another gap that rules out deriving ids from their position in the file.
   */
  @DrawableRes
  public static final int btn_checkbox_checked_mtrl = 0x7f08045a;

  @DrawableRes
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08045b;

  @DrawableRes
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08045c;

  @DrawableRes
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08045d;

  /**
   * The checkbox entries end at 0x45d and the radio entries begin at 0x462. The four indexes from
   * 0x45e to 0x461 are absent here, so even entries that share a prefix are not always adjacent.
   */
  @DrawableRes
  public static final int btn_radio_off_mtrl = 0x7f080462;

  @DrawableRes
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080463;

  @DrawableRes
  public static final int btn_radio_on_mtrl = 0x7f080464;

  @DrawableRes
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080465;

  /**
   * The design_ entries run from 0x5c7 to 0x5cb, five values in a row. They follow the last btn_
   * value, 0x465, after a gap of more than 0x160 indexes.
   */
  @DrawableRes
  public static final int design_fab_background = 0x7f0805c7;

  @DrawableRes
  public static final int design_ic_visibility = 0x7f0805c8;

  @DrawableRes
  public static final int design_ic_visibility_off = 0x7f0805c9;

  @DrawableRes
  public static final int design_password_eye = 0x7f0805ca;

  @DrawableRes
  public static final int design_snackbar_background = 0x7f0805cb;

  /**
   * Entries that share the ic_ prefix are spread out: 0x6df, then 0x72a, then 0x733 to 0x736.
   * Sorting by name does not group their numbers tightly.
   */
  @DrawableRes
  public static final int ic_clock_black_24dp = 0x7f0806df;

  @DrawableRes
  public static final int ic_keyboard_black_24dp = 0x7f08072a;

  @DrawableRes
  public static final int ic_mtrl_checked_circle = 0x7f080733;

  @DrawableRes
  public static final int ic_mtrl_chip_checked_black = 0x7f080734;

  @DrawableRes
  public static final int ic_mtrl_chip_checked_circle = 0x7f080735;

  @DrawableRes
  public static final int ic_mtrl_chip_close_circle = 0x7f080736;

  /**
   * The material_ entries fill 0x8c6 through 0x8cf, ten consecutive indexes matching the ten
   * fields that follow.
   */
  @DrawableRes
  public static final int material_cursor_drawable = 0x7f0808c6;

  @DrawableRes
  public static final int material_ic_calendar_black_24dp = 0x7f0808c7;

  @DrawableRes
  public static final int material_ic_clear_black_24dp = 0x7f0808c8;

  @DrawableRes
  public static final int material_ic_edit_black_24dp = 0x7f0808c9;

  @DrawableRes
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0808ca;

  @DrawableRes
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0808cb;

  @DrawableRes
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0808cc;

  @DrawableRes
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0808cd;

  @DrawableRes
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0808ce;

  @DrawableRes
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0808cf;

  @DrawableRes
  public static final int mtrl_dialog_background = 0x7f0808f1;

  @DrawableRes
  public static final int mtrl_dropdown_arrow = 0x7f0808f2;

  @DrawableRes
  public static final int mtrl_ic_arrow_drop_down = 0x7f0808f3;

  @DrawableRes
  public static final int mtrl_ic_arrow_drop_up = 0x7f0808f4;

  @DrawableRes
  public static final int mtrl_ic_cancel = 0x7f0808f5;

  @DrawableRes
  public static final int mtrl_ic_error = 0x7f0808f6;

  /**
   * 0x8f6 is followed by 0x8f8, so index 0x8f7 is skipped. The next field, at 0x8fa, skips 0x8f9
   * as well. Code that iterates over this range numerically would hit ids with no field here.
   */
  @DrawableRes
  public static final int mtrl_popupmenu_background = 0x7f0808f8;

  @DrawableRes
  public static final int mtrl_tabs_default_indicator = 0x7f0808fa;

  @DrawableRes
  public static final int navigation_empty_icon = 0x7f080904;

  /**
   * The notification_ and notify_ entries run from 0xb1c to 0xb27 without a break. That makes
   * twelve consecutive values, one for each of the twelve fields.
   */
  @DrawableRes
  public static final int notification_action_background = 0x7f080b1c;

  @DrawableRes
  public static final int notification_bg = 0x7f080b1d;

  @DrawableRes
  public static final int notification_bg_low = 0x7f080b1e;

  @DrawableRes
  public static final int notification_bg_low_normal = 0x7f080b1f;

  @DrawableRes
  public static final int notification_bg_low_pressed = 0x7f080b20;

  @DrawableRes
  public static final int notification_bg_normal = 0x7f080b21;

  @DrawableRes
  public static final int notification_bg_normal_pressed = 0x7f080b22;

  @DrawableRes
  public static final int notification_icon_background = 0x7f080b23;

  @DrawableRes
  public static final int notification_template_icon_bg = 0x7f080b24;

  @DrawableRes
  public static final int notification_template_icon_low_bg = 0x7f080b25;

  @DrawableRes
  public static final int notification_tile_bg = 0x7f080b26;

  @DrawableRes
  public static final int notify_panel_notification_icon_bg = 0x7f080b27;

  /**
   * At 0x7f080da8 this is far above its neighbours. It still sits below the two tooltip_ entries
   * at 0xde2 and 0xde3, which keeps the ascending order intact through the end of the class.
   */
  @DrawableRes
  public static final int test_custom_background = 0x7f080da8;

  @DrawableRes
  public static final int tooltip_frame_dark = 0x7f080de2;

  @DrawableRes
  public static final int tooltip_frame_light = 0x7f080de3;

  /**
   * The private constructor stops any code outside this class from creating an instance. All
   * access goes through the static fields, which are read directly on the class, for example
   * R$drawable.abc_vector_test.
   */
  private R$drawable() {}
}
