/*
 * Maps each color resource name to a fixed int identifier: 312 public static final constants that
 * callers read by field name and pass to resource lookups instead of using them as color values.
 * Nothing here runs, keeps mutable state or needs a call order. The values rise by exactly one per
 * field, in the order the names sort by character code, from 0x7f060349 to 0x7f060480. The top two
 * bytes, 0x7f06, are shared by every field, so only the low 16 bits tell entries apart.
 */
package com.vivo.mirafen.widgetcard;

/**
 * Color resource identifiers.
 */
public final class R$color {
  /**
   * Each field is a static final int with a constant initializer, so Java copies its value into
   * every class that reads it when that class is compiled. If a number here changes, those readers
   * keep the old value until they are recompiled too. The int is only an identifier: to get an
   * ARGB color, pass it to a resource lookup such as Context.getColor rather than drawing with it.
   */
  public static final int m3_navigation_item_background_color = 0x7f060349;

  /**
   * Any field's offset from the top is its value minus 0x7f060349. For example, 0x7f06034a minus
   * 0x7f060349 is 1, so this is the second entry, and 0x7f06034b on the next field gives 2.
   */
  public static final int m3_navigation_item_icon_tint = 0x7f06034a;

  public static final int m3_navigation_item_text_color = 0x7f06034b;

  public static final int m3_popupmenu_overlay_color = 0x7f06034c;

  /**
   * Names sort character by character, not word by word. So m3_popupmenu_overlay_color (o) comes
   * before m3_primary_text_disable_only (r), which comes before m3_radiobutton_ripple_tint, and
   * each is one higher than the last.
   */
  public static final int m3_primary_text_disable_only = 0x7f06034d;

  /**
   * Every value in the class is different and is a compile-time constant, so any mix of these
   * fields can serve as case labels in one switch statement without a duplicate-label compile
   * error.
   */
  public static final int m3_radiobutton_ripple_tint = 0x7f06034e;

  /**
   * Tone suffixes sort as text, not as integers. neutral0 is 0x7f06034f, neutral10 is 0x7f060350,
   * neutral100 is 0x7f060351 and neutral20 is 0x7f060352. So an ID cannot be found by adding a
   * tone number to a base; each tone must be named.
   */
  public static final int m3_ref_palette_dynamic_neutral0 = 0x7f06034f;

  public static final int m3_ref_palette_dynamic_neutral10 = 0x7f060350;

  public static final int m3_ref_palette_dynamic_neutral100 = 0x7f060351;

  public static final int m3_ref_palette_dynamic_neutral20 = 0x7f060352;

  public static final int m3_ref_palette_dynamic_neutral30 = 0x7f060353;

  public static final int m3_ref_palette_dynamic_neutral40 = 0x7f060354;

  public static final int m3_ref_palette_dynamic_neutral50 = 0x7f060355;

  public static final int m3_ref_palette_dynamic_neutral60 = 0x7f060356;

  public static final int m3_ref_palette_dynamic_neutral70 = 0x7f060357;

  public static final int m3_ref_palette_dynamic_neutral80 = 0x7f060358;

  public static final int m3_ref_palette_dynamic_neutral90 = 0x7f060359;

  public static final int m3_ref_palette_dynamic_neutral95 = 0x7f06035a;

  /**
   * Each tone set holds 13 fields: tones 0, 10, 100, 20 to 90, 95 and 99. The dynamic_neutral run
   * therefore spans 0x34f to 0x35b in the low bits, which is 0x34f plus 12.
   */
  public static final int m3_ref_palette_dynamic_neutral99 = 0x7f06035b;

  /**
   * Every neutral_variant name sorts after every plain neutral name because the digit 9 (0x39) is
   * lower than the underscore (0x5f). So neutral99 at 0x7f06035b is followed directly by
   * neutral_variant0 at 0x7f06035c.
   */
  public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f06035c;

  public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f06035d;

  public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f06035e;

  public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f06035f;

  public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f060360;

  public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f060361;

  public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f060362;

  public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f060363;

  public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f060364;

  public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f060365;

  public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f060366;

  public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f060367;

  public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f060368;

  /**
   * dynamic_primary0 is one past neutral_variant99 (0x368), and the run ends at 0x375. The same
   * 13-field step repeats for secondary (0x376 to 0x382) and tertiary (0x383 to 0x38f).
   */
  public static final int m3_ref_palette_dynamic_primary0 = 0x7f060369;

  public static final int m3_ref_palette_dynamic_primary10 = 0x7f06036a;

  public static final int m3_ref_palette_dynamic_primary100 = 0x7f06036b;

  public static final int m3_ref_palette_dynamic_primary20 = 0x7f06036c;

  public static final int m3_ref_palette_dynamic_primary30 = 0x7f06036d;

  public static final int m3_ref_palette_dynamic_primary40 = 0x7f06036e;

  public static final int m3_ref_palette_dynamic_primary50 = 0x7f06036f;

  public static final int m3_ref_palette_dynamic_primary60 = 0x7f060370;

  public static final int m3_ref_palette_dynamic_primary70 = 0x7f060371;

  public static final int m3_ref_palette_dynamic_primary80 = 0x7f060372;

  public static final int m3_ref_palette_dynamic_primary90 = 0x7f060373;

  public static final int m3_ref_palette_dynamic_primary95 = 0x7f060374;

  public static final int m3_ref_palette_dynamic_primary99 = 0x7f060375;

  public static final int m3_ref_palette_dynamic_secondary0 = 0x7f060376;

  public static final int m3_ref_palette_dynamic_secondary10 = 0x7f060377;

  public static final int m3_ref_palette_dynamic_secondary100 = 0x7f060378;

  public static final int m3_ref_palette_dynamic_secondary20 = 0x7f060379;

  public static final int m3_ref_palette_dynamic_secondary30 = 0x7f06037a;

  public static final int m3_ref_palette_dynamic_secondary40 = 0x7f06037b;

  public static final int m3_ref_palette_dynamic_secondary50 = 0x7f06037c;

  public static final int m3_ref_palette_dynamic_secondary60 = 0x7f06037d;

  public static final int m3_ref_palette_dynamic_secondary70 = 0x7f06037e;

  public static final int m3_ref_palette_dynamic_secondary80 = 0x7f06037f;

  public static final int m3_ref_palette_dynamic_secondary90 = 0x7f060380;

  public static final int m3_ref_palette_dynamic_secondary95 = 0x7f060381;

  public static final int m3_ref_palette_dynamic_secondary99 = 0x7f060382;

  public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f060383;

  public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f060384;

  public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f060385;

  public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f060386;

  public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f060387;

  public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f060388;

  public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f060389;

  public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f06038a;

  public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f06038b;

  public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f06038c;

  public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f06038d;

  public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f06038e;

  public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f06038f;

  /**
   * No dynamic_error names appear in this class. m3_ref_palette_dynamic_tertiary99 at 0x7f06038f
   * sorts before the error tones because d precedes e, which gives error0 the next value,
   * 0x7f060390.
   */
  public static final int m3_ref_palette_error0 = 0x7f060390;

  public static final int m3_ref_palette_error10 = 0x7f060391;

  public static final int m3_ref_palette_error100 = 0x7f060392;

  public static final int m3_ref_palette_error20 = 0x7f060393;

  public static final int m3_ref_palette_error30 = 0x7f060394;

  public static final int m3_ref_palette_error40 = 0x7f060395;

  public static final int m3_ref_palette_error50 = 0x7f060396;

  public static final int m3_ref_palette_error60 = 0x7f060397;

  public static final int m3_ref_palette_error70 = 0x7f060398;

  public static final int m3_ref_palette_error80 = 0x7f060399;

  public static final int m3_ref_palette_error90 = 0x7f06039a;

  public static final int m3_ref_palette_error95 = 0x7f06039b;

  public static final int m3_ref_palette_error99 = 0x7f06039c;

  /**
   * Plain neutral0 at 0x7f06039d is dynamic_neutral0 (0x7f06034f) plus 0x4e, or 78. The 78 fields
   * in between are the five dynamic sets and the error set, six sets of 13. Because both runs keep
   * the same set order, every dynamic tone sits 78 below its plain twin in this class. For
   * example, dynamic_neutral50 is 0x355 and neutral50 is 0x3a3.
   */
  public static final int m3_ref_palette_neutral0 = 0x7f06039d;

  public static final int m3_ref_palette_neutral10 = 0x7f06039e;

  public static final int m3_ref_palette_neutral100 = 0x7f06039f;

  public static final int m3_ref_palette_neutral20 = 0x7f0603a0;

  public static final int m3_ref_palette_neutral30 = 0x7f0603a1;

  public static final int m3_ref_palette_neutral40 = 0x7f0603a2;

  public static final int m3_ref_palette_neutral50 = 0x7f0603a3;

  public static final int m3_ref_palette_neutral60 = 0x7f0603a4;

  public static final int m3_ref_palette_neutral70 = 0x7f0603a5;

  public static final int m3_ref_palette_neutral80 = 0x7f0603a6;

  public static final int m3_ref_palette_neutral90 = 0x7f0603a7;

  public static final int m3_ref_palette_neutral95 = 0x7f0603a8;

  public static final int m3_ref_palette_neutral99 = 0x7f0603a9;

  public static final int m3_ref_palette_neutral_variant0 = 0x7f0603aa;

  public static final int m3_ref_palette_neutral_variant10 = 0x7f0603ab;

  public static final int m3_ref_palette_neutral_variant100 = 0x7f0603ac;

  public static final int m3_ref_palette_neutral_variant20 = 0x7f0603ad;

  public static final int m3_ref_palette_neutral_variant30 = 0x7f0603ae;

  public static final int m3_ref_palette_neutral_variant40 = 0x7f0603af;

  public static final int m3_ref_palette_neutral_variant50 = 0x7f0603b0;

  public static final int m3_ref_palette_neutral_variant60 = 0x7f0603b1;

  public static final int m3_ref_palette_neutral_variant70 = 0x7f0603b2;

  public static final int m3_ref_palette_neutral_variant80 = 0x7f0603b3;

  public static final int m3_ref_palette_neutral_variant90 = 0x7f0603b4;

  public static final int m3_ref_palette_neutral_variant95 = 0x7f0603b5;

  public static final int m3_ref_palette_neutral_variant99 = 0x7f0603b6;

  public static final int m3_ref_palette_primary0 = 0x7f0603b7;

  public static final int m3_ref_palette_primary10 = 0x7f0603b8;

  public static final int m3_ref_palette_primary100 = 0x7f0603b9;

  public static final int m3_ref_palette_primary20 = 0x7f0603ba;

  public static final int m3_ref_palette_primary30 = 0x7f0603bb;

  public static final int m3_ref_palette_primary40 = 0x7f0603bc;

  public static final int m3_ref_palette_primary50 = 0x7f0603bd;

  public static final int m3_ref_palette_primary60 = 0x7f0603be;

  public static final int m3_ref_palette_primary70 = 0x7f0603bf;

  public static final int m3_ref_palette_primary80 = 0x7f0603c0;

  public static final int m3_ref_palette_primary90 = 0x7f0603c1;

  public static final int m3_ref_palette_primary95 = 0x7f0603c2;

  public static final int m3_ref_palette_primary99 = 0x7f0603c3;

  public static final int m3_ref_palette_secondary0 = 0x7f0603c4;

  public static final int m3_ref_palette_secondary10 = 0x7f0603c5;

  public static final int m3_ref_palette_secondary100 = 0x7f0603c6;

  public static final int m3_ref_palette_secondary20 = 0x7f0603c7;

  public static final int m3_ref_palette_secondary30 = 0x7f0603c8;

  public static final int m3_ref_palette_secondary40 = 0x7f0603c9;

  public static final int m3_ref_palette_secondary50 = 0x7f0603ca;

  public static final int m3_ref_palette_secondary60 = 0x7f0603cb;

  public static final int m3_ref_palette_secondary70 = 0x7f0603cc;

  public static final int m3_ref_palette_secondary80 = 0x7f0603cd;

  public static final int m3_ref_palette_secondary90 = 0x7f0603ce;

  public static final int m3_ref_palette_secondary95 = 0x7f0603cf;

  public static final int m3_ref_palette_secondary99 = 0x7f0603d0;

  public static final int m3_ref_palette_tertiary0 = 0x7f0603d1;

  public static final int m3_ref_palette_tertiary10 = 0x7f0603d2;

  public static final int m3_ref_palette_tertiary100 = 0x7f0603d3;

  public static final int m3_ref_palette_tertiary20 = 0x7f0603d4;

  public static final int m3_ref_palette_tertiary30 = 0x7f0603d5;

  public static final int m3_ref_palette_tertiary40 = 0x7f0603d6;

  public static final int m3_ref_palette_tertiary50 = 0x7f0603d7;

  public static final int m3_ref_palette_tertiary60 = 0x7f0603d8;

  public static final int m3_ref_palette_tertiary70 = 0x7f0603d9;

  public static final int m3_ref_palette_tertiary80 = 0x7f0603da;

  public static final int m3_ref_palette_tertiary90 = 0x7f0603db;

  public static final int m3_ref_palette_tertiary95 = 0x7f0603dc;

  /**
   * tertiary99 closes the tone palette. From 0x34f there are 11 sets of 13 tones, 143 fields, and
   * 0x34f plus 142 gives 0x3dd.
   */
  public static final int m3_ref_palette_tertiary99 = 0x7f0603dd;

  /**
   * The eight fields from here through m3_switch_track_tint (0x7f0603e5) fall between the palette
   * and the sys_color names. selection, slider and switch all sort after ref and before sys, since
   * w (switch) precedes y (sys).
   */
  public static final int m3_selection_control_button_tint = 0x7f0603de;

  public static final int m3_selection_control_ripple_color_selector = 0x7f0603df;

  public static final int m3_slider_active_track_color = 0x7f0603e0;

  public static final int m3_slider_halo_color = 0x7f0603e1;

  public static final int m3_slider_inactive_track_color = 0x7f0603e2;

  public static final int m3_slider_thumb_color = 0x7f0603e3;

  public static final int m3_switch_thumb_tint = 0x7f0603e4;

  public static final int m3_switch_track_tint = 0x7f0603e5;

  /**
   * The dark set holds 26 names, 0x7f0603e6 through 0x7f0603ff. It comes first of the four
   * sys_color sets because dark sorts before dynamic (a before y).
   */
  public static final int m3_sys_color_dark_background = 0x7f0603e6;

  public static final int m3_sys_color_dark_error = 0x7f0603e7;

  public static final int m3_sys_color_dark_error_container = 0x7f0603e8;

  public static final int m3_sys_color_dark_inverse_on_surface = 0x7f0603e9;

  public static final int m3_sys_color_dark_inverse_primary = 0x7f0603ea;

  public static final int m3_sys_color_dark_inverse_surface = 0x7f0603eb;

  public static final int m3_sys_color_dark_on_background = 0x7f0603ec;

  public static final int m3_sys_color_dark_on_error = 0x7f0603ed;

  public static final int m3_sys_color_dark_on_error_container = 0x7f0603ee;

  public static final int m3_sys_color_dark_on_primary = 0x7f0603ef;

  public static final int m3_sys_color_dark_on_primary_container = 0x7f0603f0;

  public static final int m3_sys_color_dark_on_secondary = 0x7f0603f1;

  public static final int m3_sys_color_dark_on_secondary_container = 0x7f0603f2;

  public static final int m3_sys_color_dark_on_surface = 0x7f0603f3;

  public static final int m3_sys_color_dark_on_surface_variant = 0x7f0603f4;

  public static final int m3_sys_color_dark_on_tertiary = 0x7f0603f5;

  public static final int m3_sys_color_dark_on_tertiary_container = 0x7f0603f6;

  public static final int m3_sys_color_dark_outline = 0x7f0603f7;

  public static final int m3_sys_color_dark_primary = 0x7f0603f8;

  public static final int m3_sys_color_dark_primary_container = 0x7f0603f9;

  public static final int m3_sys_color_dark_secondary = 0x7f0603fa;

  public static final int m3_sys_color_dark_secondary_container = 0x7f0603fb;

  public static final int m3_sys_color_dark_surface = 0x7f0603fc;

  public static final int m3_sys_color_dark_surface_variant = 0x7f0603fd;

  public static final int m3_sys_color_dark_tertiary = 0x7f0603fe;

  public static final int m3_sys_color_dark_tertiary_container = 0x7f0603ff;

  /**
   * dynamic_dark starts at 0x7f060400 and holds 22 fields. That is four fewer than plain dark,
   * because it has no error, error_container, on_error or on_error_container names. So a position
   * inside one set does not carry over to the other: on_background is offset 6 in dark (0x3ec) but
   * offset 4 here (0x404).
   */
  public static final int m3_sys_color_dynamic_dark_background = 0x7f060400;

  public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f060401;

  public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f060402;

  public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f060403;

  public static final int m3_sys_color_dynamic_dark_on_background = 0x7f060404;

  public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f060405;

  public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f060406;

  public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f060407;

  public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f060408;

  public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f060409;

  public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f06040a;

  public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f06040b;

  public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f06040c;

  /**
   * outline sorts after every on_ name because u follows n, which puts it at 0x40d, right after
   * on_tertiary_container at 0x40c.
   */
  public static final int m3_sys_color_dynamic_dark_outline = 0x7f06040d;

  public static final int m3_sys_color_dynamic_dark_primary = 0x7f06040e;

  public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f06040f;

  public static final int m3_sys_color_dynamic_dark_secondary = 0x7f060410;

  public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f060411;

  public static final int m3_sys_color_dynamic_dark_surface = 0x7f060412;

  public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f060413;

  public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f060414;

  public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f060415;

  /**
   * dynamic_light has the same 22 names as dynamic_dark in the same order, so each light field is
   * its dark twin plus 0x16. For example, dynamic_dark_primary 0x40e plus 0x16 gives
   * dynamic_light_primary 0x424.
   */
  public static final int m3_sys_color_dynamic_light_background = 0x7f060416;

  public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f060417;

  public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f060418;

  public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f060419;

  public static final int m3_sys_color_dynamic_light_on_background = 0x7f06041a;

  public static final int m3_sys_color_dynamic_light_on_primary = 0x7f06041b;

  public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f06041c;

  public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f06041d;

  public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f06041e;

  public static final int m3_sys_color_dynamic_light_on_surface = 0x7f06041f;

  public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f060420;

  public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f060421;

  public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f060422;

  public static final int m3_sys_color_dynamic_light_outline = 0x7f060423;

  public static final int m3_sys_color_dynamic_light_primary = 0x7f060424;

  public static final int m3_sys_color_dynamic_light_primary_container = 0x7f060425;

  public static final int m3_sys_color_dynamic_light_secondary = 0x7f060426;

  public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f060427;

  public static final int m3_sys_color_dynamic_light_surface = 0x7f060428;

  public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f060429;

  public static final int m3_sys_color_dynamic_light_tertiary = 0x7f06042a;

  public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f06042b;

  /**
   * Plain light comes last of the four sys_color sets and has the same 26 names as plain dark, 70
   * (0x46) fields later: 26 dark plus 22 plus 22. For example, dark_primary 0x3f8 plus 0x46 gives
   * light_primary 0x43e.
   */
  public static final int m3_sys_color_light_background = 0x7f06042c;

  public static final int m3_sys_color_light_error = 0x7f06042d;

  public static final int m3_sys_color_light_error_container = 0x7f06042e;

  public static final int m3_sys_color_light_inverse_on_surface = 0x7f06042f;

  public static final int m3_sys_color_light_inverse_primary = 0x7f060430;

  public static final int m3_sys_color_light_inverse_surface = 0x7f060431;

  public static final int m3_sys_color_light_on_background = 0x7f060432;

  public static final int m3_sys_color_light_on_error = 0x7f060433;

  public static final int m3_sys_color_light_on_error_container = 0x7f060434;

  public static final int m3_sys_color_light_on_primary = 0x7f060435;

  public static final int m3_sys_color_light_on_primary_container = 0x7f060436;

  public static final int m3_sys_color_light_on_secondary = 0x7f060437;

  public static final int m3_sys_color_light_on_secondary_container = 0x7f060438;

  public static final int m3_sys_color_light_on_surface = 0x7f060439;

  public static final int m3_sys_color_light_on_surface_variant = 0x7f06043a;

  public static final int m3_sys_color_light_on_tertiary = 0x7f06043b;

  public static final int m3_sys_color_light_on_tertiary_container = 0x7f06043c;

  public static final int m3_sys_color_light_outline = 0x7f06043d;

  public static final int m3_sys_color_light_primary = 0x7f06043e;

  public static final int m3_sys_color_light_primary_container = 0x7f06043f;

  public static final int m3_sys_color_light_secondary = 0x7f060440;

  public static final int m3_sys_color_light_secondary_container = 0x7f060441;

  public static final int m3_sys_color_light_surface = 0x7f060442;

  public static final int m3_sys_color_light_surface_variant = 0x7f060443;

  public static final int m3_sys_color_light_tertiary = 0x7f060444;

  public static final int m3_sys_color_light_tertiary_container = 0x7f060445;

  /**
   * The 21 per-widget names run from 0x446 to 0x45a: two tabs, three text_button, five textfield,
   * ten timepicker and one tonal. textfield follows text_button because the underscore (0x5f)
   * sorts before f (0x66).
   */
  public static final int m3_tabs_icon_color = 0x7f060446;

  public static final int m3_tabs_ripple_color = 0x7f060447;

  public static final int m3_text_button_background_color_selector = 0x7f060448;

  public static final int m3_text_button_foreground_color_selector = 0x7f060449;

  public static final int m3_text_button_ripple_color_selector = 0x7f06044a;

  public static final int m3_textfield_filled_background_color = 0x7f06044b;

  public static final int m3_textfield_indicator_text_color = 0x7f06044c;

  public static final int m3_textfield_input_text_color = 0x7f06044d;

  public static final int m3_textfield_label_color = 0x7f06044e;

  public static final int m3_textfield_stroke_color = 0x7f06044f;

  public static final int m3_timepicker_button_background_color = 0x7f060450;

  public static final int m3_timepicker_button_ripple_color = 0x7f060451;

  public static final int m3_timepicker_button_text_color = 0x7f060452;

  public static final int m3_timepicker_clock_text_color = 0x7f060453;

  public static final int m3_timepicker_display_background_color = 0x7f060454;

  public static final int m3_timepicker_display_ripple_color = 0x7f060455;

  public static final int m3_timepicker_display_stroke_color = 0x7f060456;

  public static final int m3_timepicker_display_text_color = 0x7f060457;

  public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f060458;

  public static final int m3_timepicker_secondary_text_button_text_color = 0x7f060459;

  public static final int m3_tonal_button_ripple_color_selector = 0x7f06045a;

  /**
   * main_ names follow every m3_ name because the digit 3 (0x33) sorts before the letter a (0x61).
   * So main_list_add_widget_bg takes 0x7f06045b, one past m3_tonal_button_ripple_color_selector.
   */
  public static final int main_list_add_widget_bg = 0x7f06045b;

  public static final int main_list_button_bg = 0x7f06045c;

  /**
   * A name that is a prefix of another sorts first, so each _night variant sits right after its
   * base name. main_list_button_bg is 0x45c and main_list_button_bg_night is 0x45d; the text pair
   * repeats this at 0x45e and 0x45f.
   */
  public static final int main_list_button_bg_night = 0x7f06045d;

  public static final int main_list_button_text = 0x7f06045e;

  public static final int main_list_button_text_night = 0x7f06045f;

  /**
   * The five main_view_bg names, 0x460 to 0x464, sort first by the word after bg and then by the
   * next word. So night_blur precedes night_common (b before c), the normal pair follows, and
   * pure_white ends the run.
   */
  public static final int main_view_bg_night_blur_style_color = 0x7f060460;

  public static final int main_view_bg_night_common = 0x7f060461;

  public static final int main_view_bg_normal_blur_style_color = 0x7f060462;

  public static final int main_view_bg_normal_deep_blur_style_color = 0x7f060463;

  public static final int main_view_bg_pure_white_blur_style_color = 0x7f060464;

  /**
   * material_ names follow main_ names since t sorts after i. The shade suffixes 800, 900 and 950
   * all have three digits, so here text order and numeric order agree, unlike the tone suffixes
   * elsewhere in the class.
   */
  public static final int material_blue_grey_800 = 0x7f060465;

  public static final int material_blue_grey_900 = 0x7f060466;

  public static final int material_blue_grey_950 = 0x7f060467;

  public static final int material_cursor_color = 0x7f060468;

  public static final int material_deep_teal_200 = 0x7f060469;

  public static final int material_deep_teal_500 = 0x7f06046a;

  public static final int material_divider_color = 0x7f06046b;

  /**
   * material_dynamic_neutral repeats the 13-tone text order from 0x46c to 0x478. So
   * material_dynamic_neutral100 at 0x46e comes before material_dynamic_neutral20 at 0x46f.
   */
  public static final int material_dynamic_neutral0 = 0x7f06046c;

  public static final int material_dynamic_neutral10 = 0x7f06046d;

  public static final int material_dynamic_neutral100 = 0x7f06046e;

  public static final int material_dynamic_neutral20 = 0x7f06046f;

  public static final int material_dynamic_neutral30 = 0x7f060470;

  public static final int material_dynamic_neutral40 = 0x7f060471;

  public static final int material_dynamic_neutral50 = 0x7f060472;

  public static final int material_dynamic_neutral60 = 0x7f060473;

  public static final int material_dynamic_neutral70 = 0x7f060474;

  public static final int material_dynamic_neutral80 = 0x7f060475;

  public static final int material_dynamic_neutral90 = 0x7f060476;

  public static final int material_dynamic_neutral95 = 0x7f060477;

  public static final int material_dynamic_neutral99 = 0x7f060478;

  /**
   * The variant tones keep the same order: 0, 10, 100, then 20 to 60. That gives eight fields from
   * 0x479, ending at 0x479 plus 7, or 0x480.
   */
  public static final int material_dynamic_neutral_variant0 = 0x7f060479;

  public static final int material_dynamic_neutral_variant10 = 0x7f06047a;

  public static final int material_dynamic_neutral_variant100 = 0x7f06047b;

  public static final int material_dynamic_neutral_variant20 = 0x7f06047c;

  public static final int material_dynamic_neutral_variant30 = 0x7f06047d;

  public static final int material_dynamic_neutral_variant40 = 0x7f06047e;

  public static final int material_dynamic_neutral_variant50 = 0x7f06047f;

  /**
   * 0x7f060480 is the highest value in the class. With 0x7f060349 as the lowest, the 312 fields
   * cover 0x137 (311) steps with no gap or repeat, so any two fields compare by value exactly as
   * their names compare by character code.
   */
  public static final int material_dynamic_neutral_variant60 = 0x7f060480;
}
