/*
 * Gives each named color a fixed int that other code can use wherever a color identifier is
 * expected. The class declares no methods and no instance state; every field is a static final int
 * with a literal initializer, which makes it a compile-time constant. The Java compiler copies
 * such a constant into each class that reads it, so a changed value reaches a caller only after
 * that caller is recompiled. The first run of fields is written in hexadecimal and climbs by
 * exactly one per line. The rest are written in decimal and sit higher, with a few late entries
 * whose values belong inside that run.
 */
package com.vivo.mirafen.testhelper;

// Color resource identifiers: Material 3 palette, system and component colors,
// plus the app's own list and background colors.
public final class R$color {
    /**
     * From here to material_dynamic_primary20 each value is the one above plus one: 0x7f060358 on
     * this line to 0x7f060489 is a difference of 0x131, or 305, across 306 fields, so this run has
     * no gaps. The literals stay below 0x80000000, so each value is a positive int and needs no
     * sign handling when it is compared or printed.
     */
    public static final int m3_ref_palette_dynamic_neutral80=0x7f060358;
    public static final int m3_ref_palette_dynamic_neutral90=0x7f060359;
    public static final int m3_ref_palette_dynamic_neutral95=0x7f06035a;
    public static final int m3_ref_palette_dynamic_neutral99=0x7f06035b;
    public static final int m3_ref_palette_dynamic_neutral_variant0=0x7f06035c;
    public static final int m3_ref_palette_dynamic_neutral_variant10=0x7f06035d;
    /**
     * The run sorts names character by character, not numerically, so neutral_variant100
     * (0x7f06035e) comes right after neutral_variant10 (0x7f06035d) and before neutral_variant20
     * (0x7f06035f). "10" is a prefix of "100" and sorts first, and '1' sorts before '2'.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant100=0x7f06035e;
    public static final int m3_ref_palette_dynamic_neutral_variant20=0x7f06035f;
    public static final int m3_ref_palette_dynamic_neutral_variant30=0x7f060360;
    public static final int m3_ref_palette_dynamic_neutral_variant40=0x7f060361;
    public static final int m3_ref_palette_dynamic_neutral_variant50=0x7f060362;
    public static final int m3_ref_palette_dynamic_neutral_variant60=0x7f060363;
    public static final int m3_ref_palette_dynamic_neutral_variant70=0x7f060364;
    public static final int m3_ref_palette_dynamic_neutral_variant80=0x7f060365;
    public static final int m3_ref_palette_dynamic_neutral_variant90=0x7f060366;
    public static final int m3_ref_palette_dynamic_neutral_variant95=0x7f060367;
    public static final int m3_ref_palette_dynamic_neutral_variant99=0x7f060368;
    /**
     * Each tone family in these palette groups has thirteen entries in the same order: 0, 10, 100,
     * 20, 30, 40, 50, 60, 70, 80, 90, 95, 99. Here that spans 0x7f060369 for primary0 to
     * 0x7f060375 for primary99, a difference of 12.
     */
    public static final int m3_ref_palette_dynamic_primary0=0x7f060369;
    public static final int m3_ref_palette_dynamic_primary10=0x7f06036a;
    public static final int m3_ref_palette_dynamic_primary100=0x7f06036b;
    public static final int m3_ref_palette_dynamic_primary20=0x7f06036c;
    public static final int m3_ref_palette_dynamic_primary30=0x7f06036d;
    public static final int m3_ref_palette_dynamic_primary40=0x7f06036e;
    public static final int m3_ref_palette_dynamic_primary50=0x7f06036f;
    public static final int m3_ref_palette_dynamic_primary60=0x7f060370;
    public static final int m3_ref_palette_dynamic_primary70=0x7f060371;
    public static final int m3_ref_palette_dynamic_primary80=0x7f060372;
    public static final int m3_ref_palette_dynamic_primary90=0x7f060373;
    public static final int m3_ref_palette_dynamic_primary95=0x7f060374;
    public static final int m3_ref_palette_dynamic_primary99=0x7f060375;
    /**
     * secondary0 at 0x7f060376 follows primary99 at 0x7f060375 with no gap, so the families are
     * packed end to end. Any tone can be found from its family start plus its place in the
     * thirteen-entry order. For example, secondary50 is seventh, so it is 0x376 + 6 = 0x37c, which
     * matches the field below.
     */
    public static final int m3_ref_palette_dynamic_secondary0=0x7f060376;
    public static final int m3_ref_palette_dynamic_secondary10=0x7f060377;
    public static final int m3_ref_palette_dynamic_secondary100=0x7f060378;
    public static final int m3_ref_palette_dynamic_secondary20=0x7f060379;
    public static final int m3_ref_palette_dynamic_secondary30=0x7f06037a;
    public static final int m3_ref_palette_dynamic_secondary40=0x7f06037b;
    public static final int m3_ref_palette_dynamic_secondary50=0x7f06037c;
    public static final int m3_ref_palette_dynamic_secondary60=0x7f06037d;
    public static final int m3_ref_palette_dynamic_secondary70=0x7f06037e;
    public static final int m3_ref_palette_dynamic_secondary80=0x7f06037f;
    public static final int m3_ref_palette_dynamic_secondary90=0x7f060380;
    public static final int m3_ref_palette_dynamic_secondary95=0x7f060381;
    public static final int m3_ref_palette_dynamic_secondary99=0x7f060382;
    /**
     * The same offsets hold for tertiary: tertiary99 is the thirteenth entry, so it is 0x383 + 12
     * = 0x38f, which matches its field.
     */
    public static final int m3_ref_palette_dynamic_tertiary0=0x7f060383;
    public static final int m3_ref_palette_dynamic_tertiary10=0x7f060384;
    public static final int m3_ref_palette_dynamic_tertiary100=0x7f060385;
    public static final int m3_ref_palette_dynamic_tertiary20=0x7f060386;
    public static final int m3_ref_palette_dynamic_tertiary30=0x7f060387;
    public static final int m3_ref_palette_dynamic_tertiary40=0x7f060388;
    public static final int m3_ref_palette_dynamic_tertiary50=0x7f060389;
    public static final int m3_ref_palette_dynamic_tertiary60=0x7f06038a;
    public static final int m3_ref_palette_dynamic_tertiary70=0x7f06038b;
    public static final int m3_ref_palette_dynamic_tertiary80=0x7f06038c;
    public static final int m3_ref_palette_dynamic_tertiary90=0x7f06038d;
    public static final int m3_ref_palette_dynamic_tertiary95=0x7f06038e;
    public static final int m3_ref_palette_dynamic_tertiary99=0x7f06038f;
    /**
     * The palette families without "dynamic" in the name start here. error0 at 0x7f060390 sits
     * right after dynamic tertiary99 at 0x7f06038f, because "dynamic" sorts before "error".
     */
    public static final int m3_ref_palette_error0=0x7f060390;
    public static final int m3_ref_palette_error10=0x7f060391;
    public static final int m3_ref_palette_error100=0x7f060392;
    public static final int m3_ref_palette_error20=0x7f060393;
    public static final int m3_ref_palette_error30=0x7f060394;
    public static final int m3_ref_palette_error40=0x7f060395;
    public static final int m3_ref_palette_error50=0x7f060396;
    public static final int m3_ref_palette_error60=0x7f060397;
    public static final int m3_ref_palette_error70=0x7f060398;
    public static final int m3_ref_palette_error80=0x7f060399;
    public static final int m3_ref_palette_error90=0x7f06039a;
    public static final int m3_ref_palette_error95=0x7f06039b;
    public static final int m3_ref_palette_error99=0x7f06039c;
    /**
     * In this class the dynamic neutral group starts at neutral80. This neutral group, by
     * contrast, has all thirteen tones, from 0x7f06039d for neutral0 to 0x7f0603a9 for neutral99.
     */
    public static final int m3_ref_palette_neutral0=0x7f06039d;
    public static final int m3_ref_palette_neutral10=0x7f06039e;
    public static final int m3_ref_palette_neutral100=0x7f06039f;
    public static final int m3_ref_palette_neutral20=0x7f0603a0;
    public static final int m3_ref_palette_neutral30=0x7f0603a1;
    public static final int m3_ref_palette_neutral40=0x7f0603a2;
    public static final int m3_ref_palette_neutral50=0x7f0603a3;
    public static final int m3_ref_palette_neutral60=0x7f0603a4;
    public static final int m3_ref_palette_neutral70=0x7f0603a5;
    public static final int m3_ref_palette_neutral80=0x7f0603a6;
    public static final int m3_ref_palette_neutral90=0x7f0603a7;
    public static final int m3_ref_palette_neutral95=0x7f0603a8;
    public static final int m3_ref_palette_neutral99=0x7f0603a9;
    /**
     * Each neutral_variant field here is exactly 0x4e (78) above its dynamic counterpart. For
     * example, neutral_variant0 is 0x7f0603aa against 0x7f06035c for the dynamic one, and
     * neutral_variant99 is 0x3b6 against 0x368. That offset is six thirteen-entry families, all
     * laid out in the same tone order.
     */
    public static final int m3_ref_palette_neutral_variant0=0x7f0603aa;
    public static final int m3_ref_palette_neutral_variant10=0x7f0603ab;
    public static final int m3_ref_palette_neutral_variant100=0x7f0603ac;
    public static final int m3_ref_palette_neutral_variant20=0x7f0603ad;
    public static final int m3_ref_palette_neutral_variant30=0x7f0603ae;
    public static final int m3_ref_palette_neutral_variant40=0x7f0603af;
    public static final int m3_ref_palette_neutral_variant50=0x7f0603b0;
    public static final int m3_ref_palette_neutral_variant60=0x7f0603b1;
    public static final int m3_ref_palette_neutral_variant70=0x7f0603b2;
    public static final int m3_ref_palette_neutral_variant80=0x7f0603b3;
    public static final int m3_ref_palette_neutral_variant90=0x7f0603b4;
    public static final int m3_ref_palette_neutral_variant95=0x7f0603b5;
    public static final int m3_ref_palette_neutral_variant99=0x7f0603b6;
    /**
     * The same 0x4e offset separates the plain and dynamic primary families: primary0 here is
     * 0x7f0603b7, and dynamic primary0 is 0x7f060369. The six families between them (dynamic
     * primary, secondary and tertiary, then error, neutral and neutral_variant) account for the 78
     * values.
     */
    public static final int m3_ref_palette_primary0=0x7f0603b7;
    public static final int m3_ref_palette_primary10=0x7f0603b8;
    public static final int m3_ref_palette_primary100=0x7f0603b9;
    public static final int m3_ref_palette_primary20=0x7f0603ba;
    public static final int m3_ref_palette_primary30=0x7f0603bb;
    public static final int m3_ref_palette_primary40=0x7f0603bc;
    public static final int m3_ref_palette_primary50=0x7f0603bd;
    public static final int m3_ref_palette_primary60=0x7f0603be;
    public static final int m3_ref_palette_primary70=0x7f0603bf;
    public static final int m3_ref_palette_primary80=0x7f0603c0;
    public static final int m3_ref_palette_primary90=0x7f0603c1;
    public static final int m3_ref_palette_primary95=0x7f0603c2;
    public static final int m3_ref_palette_primary99=0x7f0603c3;
    public static final int m3_ref_palette_secondary0=0x7f0603c4;
    public static final int m3_ref_palette_secondary10=0x7f0603c5;
    public static final int m3_ref_palette_secondary100=0x7f0603c6;
    public static final int m3_ref_palette_secondary20=0x7f0603c7;
    public static final int m3_ref_palette_secondary30=0x7f0603c8;
    public static final int m3_ref_palette_secondary40=0x7f0603c9;
    public static final int m3_ref_palette_secondary50=0x7f0603ca;
    public static final int m3_ref_palette_secondary60=0x7f0603cb;
    public static final int m3_ref_palette_secondary70=0x7f0603cc;
    public static final int m3_ref_palette_secondary80=0x7f0603cd;
    public static final int m3_ref_palette_secondary90=0x7f0603ce;
    public static final int m3_ref_palette_secondary95=0x7f0603cf;
    public static final int m3_ref_palette_secondary99=0x7f0603d0;
    /**
     * tertiary99 at 0x7f0603dd ends the last full tone family. Counting from dynamic primary0 at
     * 0x7f060369 gives 0x3dd - 0x369 + 1 = 117 values, which is nine families of thirteen with
     * nothing in between.
     */
    public static final int m3_ref_palette_tertiary0=0x7f0603d1;
    public static final int m3_ref_palette_tertiary10=0x7f0603d2;
    public static final int m3_ref_palette_tertiary100=0x7f0603d3;
    public static final int m3_ref_palette_tertiary20=0x7f0603d4;
    public static final int m3_ref_palette_tertiary30=0x7f0603d5;
    public static final int m3_ref_palette_tertiary40=0x7f0603d6;
    public static final int m3_ref_palette_tertiary50=0x7f0603d7;
    public static final int m3_ref_palette_tertiary60=0x7f0603d8;
    public static final int m3_ref_palette_tertiary70=0x7f0603d9;
    public static final int m3_ref_palette_tertiary80=0x7f0603da;
    public static final int m3_ref_palette_tertiary90=0x7f0603db;
    public static final int m3_ref_palette_tertiary95=0x7f0603dc;
    public static final int m3_ref_palette_tertiary99=0x7f0603dd;
    /**
     * The entries from here on are per-widget names rather than tone families. Their values carry
     * on from 0x7f0603de, one above tertiary99, so the hexadecimal run stays unbroken across the
     * change of naming style.
     */
    public static final int m3_selection_control_button_tint=0x7f0603de;
    public static final int m3_selection_control_ripple_color_selector=0x7f0603df;
    public static final int m3_slider_active_track_color=0x7f0603e0;
    public static final int m3_slider_halo_color=0x7f0603e1;
    public static final int m3_slider_inactive_track_color=0x7f0603e2;
    public static final int m3_slider_thumb_color=0x7f0603e3;
    public static final int m3_switch_thumb_tint=0x7f0603e4;
    public static final int m3_switch_track_tint=0x7f0603e5;
    /**
     * The non-dynamic dark set runs from 0x7f0603e6 to 0x7f0603ff, which is 26 entries. Four of
     * them are error, error_container, on_error and on_error_container.
     */
    public static final int m3_sys_color_dark_background=0x7f0603e6;
    public static final int m3_sys_color_dark_error=0x7f0603e7;
    public static final int m3_sys_color_dark_error_container=0x7f0603e8;
    public static final int m3_sys_color_dark_inverse_on_surface=0x7f0603e9;
    public static final int m3_sys_color_dark_inverse_primary=0x7f0603ea;
    public static final int m3_sys_color_dark_inverse_surface=0x7f0603eb;
    public static final int m3_sys_color_dark_on_background=0x7f0603ec;
    public static final int m3_sys_color_dark_on_error=0x7f0603ed;
    public static final int m3_sys_color_dark_on_error_container=0x7f0603ee;
    public static final int m3_sys_color_dark_on_primary=0x7f0603ef;
    public static final int m3_sys_color_dark_on_primary_container=0x7f0603f0;
    public static final int m3_sys_color_dark_on_secondary=0x7f0603f1;
    public static final int m3_sys_color_dark_on_secondary_container=0x7f0603f2;
    public static final int m3_sys_color_dark_on_surface=0x7f0603f3;
    public static final int m3_sys_color_dark_on_surface_variant=0x7f0603f4;
    public static final int m3_sys_color_dark_on_tertiary=0x7f0603f5;
    public static final int m3_sys_color_dark_on_tertiary_container=0x7f0603f6;
    public static final int m3_sys_color_dark_outline=0x7f0603f7;
    public static final int m3_sys_color_dark_primary=0x7f0603f8;
    public static final int m3_sys_color_dark_primary_container=0x7f0603f9;
    public static final int m3_sys_color_dark_secondary=0x7f0603fa;
    public static final int m3_sys_color_dark_secondary_container=0x7f0603fb;
    public static final int m3_sys_color_dark_surface=0x7f0603fc;
    public static final int m3_sys_color_dark_surface_variant=0x7f0603fd;
    public static final int m3_sys_color_dark_tertiary=0x7f0603fe;
    public static final int m3_sys_color_dark_tertiary_container=0x7f0603ff;
    /**
     * The dynamic dark set has 22 entries, 0x7f060400 to 0x7f060415. It has no error,
     * error_container, on_error or on_error_container field, so code that builds a name from a
     * role must not expect those four among the dynamic sets.
     */
    public static final int m3_sys_color_dynamic_dark_background=0x7f060400;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface=0x7f060401;
    public static final int m3_sys_color_dynamic_dark_inverse_primary=0x7f060402;
    public static final int m3_sys_color_dynamic_dark_inverse_surface=0x7f060403;
    public static final int m3_sys_color_dynamic_dark_on_background=0x7f060404;
    public static final int m3_sys_color_dynamic_dark_on_primary=0x7f060405;
    public static final int m3_sys_color_dynamic_dark_on_primary_container=0x7f060406;
    public static final int m3_sys_color_dynamic_dark_on_secondary=0x7f060407;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container=0x7f060408;
    public static final int m3_sys_color_dynamic_dark_on_surface=0x7f060409;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant=0x7f06040a;
    public static final int m3_sys_color_dynamic_dark_on_tertiary=0x7f06040b;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container=0x7f06040c;
    public static final int m3_sys_color_dynamic_dark_outline=0x7f06040d;
    public static final int m3_sys_color_dynamic_dark_primary=0x7f06040e;
    public static final int m3_sys_color_dynamic_dark_primary_container=0x7f06040f;
    public static final int m3_sys_color_dynamic_dark_secondary=0x7f060410;
    public static final int m3_sys_color_dynamic_dark_secondary_container=0x7f060411;
    public static final int m3_sys_color_dynamic_dark_surface=0x7f060412;
    public static final int m3_sys_color_dynamic_dark_surface_variant=0x7f060413;
    public static final int m3_sys_color_dynamic_dark_tertiary=0x7f060414;
    public static final int m3_sys_color_dynamic_dark_tertiary_container=0x7f060415;
    /**
     * The dynamic light set has the same 22 names, in the same order, as the dynamic dark set
     * above. Each light field is therefore exactly 0x16 (22) higher than its dark twin:
     * dynamic_dark_primary is 0x7f06040e and dynamic_light_primary is 0x7f060424.
     */
    public static final int m3_sys_color_dynamic_light_background=0x7f060416;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface=0x7f060417;
    public static final int m3_sys_color_dynamic_light_inverse_primary=0x7f060418;
    public static final int m3_sys_color_dynamic_light_inverse_surface=0x7f060419;
    public static final int m3_sys_color_dynamic_light_on_background=0x7f06041a;
    public static final int m3_sys_color_dynamic_light_on_primary=0x7f06041b;
    public static final int m3_sys_color_dynamic_light_on_primary_container=0x7f06041c;
    public static final int m3_sys_color_dynamic_light_on_secondary=0x7f06041d;
    public static final int m3_sys_color_dynamic_light_on_secondary_container=0x7f06041e;
    public static final int m3_sys_color_dynamic_light_on_surface=0x7f06041f;
    public static final int m3_sys_color_dynamic_light_on_surface_variant=0x7f060420;
    public static final int m3_sys_color_dynamic_light_on_tertiary=0x7f060421;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container=0x7f060422;
    public static final int m3_sys_color_dynamic_light_outline=0x7f060423;
    public static final int m3_sys_color_dynamic_light_primary=0x7f060424;
    public static final int m3_sys_color_dynamic_light_primary_container=0x7f060425;
    public static final int m3_sys_color_dynamic_light_secondary=0x7f060426;
    public static final int m3_sys_color_dynamic_light_secondary_container=0x7f060427;
    public static final int m3_sys_color_dynamic_light_surface=0x7f060428;
    public static final int m3_sys_color_dynamic_light_surface_variant=0x7f060429;
    public static final int m3_sys_color_dynamic_light_tertiary=0x7f06042a;
    public static final int m3_sys_color_dynamic_light_tertiary_container=0x7f06042b;
    /**
     * The non-dynamic light set has the same 26 names as the non-dynamic dark set, and each field
     * is 0x46 (70) above its dark twin. For example, dark_primary is 0x7f0603f8 and light_primary
     * is 0x7f06043e. The 70 values between them are the 26 remaining dark-set entries plus both
     * 22-entry dynamic sets.
     */
    public static final int m3_sys_color_light_background=0x7f06042c;
    public static final int m3_sys_color_light_error=0x7f06042d;
    public static final int m3_sys_color_light_error_container=0x7f06042e;
    public static final int m3_sys_color_light_inverse_on_surface=0x7f06042f;
    public static final int m3_sys_color_light_inverse_primary=0x7f060430;
    public static final int m3_sys_color_light_inverse_surface=0x7f060431;
    public static final int m3_sys_color_light_on_background=0x7f060432;
    public static final int m3_sys_color_light_on_error=0x7f060433;
    public static final int m3_sys_color_light_on_error_container=0x7f060434;
    public static final int m3_sys_color_light_on_primary=0x7f060435;
    public static final int m3_sys_color_light_on_primary_container=0x7f060436;
    public static final int m3_sys_color_light_on_secondary=0x7f060437;
    public static final int m3_sys_color_light_on_secondary_container=0x7f060438;
    public static final int m3_sys_color_light_on_surface=0x7f060439;
    public static final int m3_sys_color_light_on_surface_variant=0x7f06043a;
    public static final int m3_sys_color_light_on_tertiary=0x7f06043b;
    public static final int m3_sys_color_light_on_tertiary_container=0x7f06043c;
    public static final int m3_sys_color_light_outline=0x7f06043d;
    public static final int m3_sys_color_light_primary=0x7f06043e;
    public static final int m3_sys_color_light_primary_container=0x7f06043f;
    public static final int m3_sys_color_light_secondary=0x7f060440;
    public static final int m3_sys_color_light_secondary_container=0x7f060441;
    public static final int m3_sys_color_light_surface=0x7f060442;
    public static final int m3_sys_color_light_surface_variant=0x7f060443;
    public static final int m3_sys_color_light_tertiary=0x7f060444;
    public static final int m3_sys_color_light_tertiary_container=0x7f060445;
    /**
     * "tabs" sorts after "sys" and before "text", so the tab colors take the next values after
     * light tertiary_container at 0x7f060445.
     */
    public static final int m3_tabs_icon_color=0x7f060446;
    public static final int m3_tabs_ripple_color=0x7f060447;
    public static final int m3_text_button_background_color_selector=0x7f060448;
    public static final int m3_text_button_foreground_color_selector=0x7f060449;
    public static final int m3_text_button_ripple_color_selector=0x7f06044a;
    public static final int m3_textfield_filled_background_color=0x7f06044b;
    public static final int m3_textfield_indicator_text_color=0x7f06044c;
    public static final int m3_textfield_input_text_color=0x7f06044d;
    public static final int m3_textfield_label_color=0x7f06044e;
    public static final int m3_textfield_stroke_color=0x7f06044f;
    /**
     * The ten timepicker fields hold 0x7f060450 through 0x7f060459, one each. The tonal button
     * entry at 0x7f06045a is the last m3_ name in this run.
     */
    public static final int m3_timepicker_button_background_color=0x7f060450;
    public static final int m3_timepicker_button_ripple_color=0x7f060451;
    public static final int m3_timepicker_button_text_color=0x7f060452;
    public static final int m3_timepicker_clock_text_color=0x7f060453;
    public static final int m3_timepicker_display_background_color=0x7f060454;
    public static final int m3_timepicker_display_ripple_color=0x7f060455;
    public static final int m3_timepicker_display_stroke_color=0x7f060456;
    public static final int m3_timepicker_display_text_color=0x7f060457;
    public static final int m3_timepicker_secondary_text_button_ripple_color=0x7f060458;
    public static final int m3_timepicker_secondary_text_button_text_color=0x7f060459;
    public static final int m3_tonal_button_ripple_color_selector=0x7f06045a;
    /**
     * "m3_" sorts before "main_" because the character '3' comes before 'a', so the app's own list
     * and view colors continue the run at 0x7f06045b, directly after the last m3_ entry.
     */
    public static final int main_list_add_widget_bg=0x7f06045b;
    public static final int main_list_button_bg=0x7f06045c;
    /**
     * A name with a "_night" suffix sorts right after its base name, so each such pair sits on
     * adjacent values. Here button_bg is 0x7f06045c and button_bg_night is 0x7f06045d; button_text
     * and button_text_night follow the same way at 0x45e and 0x45f.
     */
    public static final int main_list_button_bg_night=0x7f06045d;
    public static final int main_list_button_text=0x7f06045e;
    public static final int main_list_button_text_night=0x7f06045f;
    /**
     * Within main_view_bg, "night" sorts before "normal", which sorts before "pure", so the five
     * background fields run from 0x7f060460 to 0x7f060464 in that order.
     */
    public static final int main_view_bg_night_blur_style_color=0x7f060460;
    public static final int main_view_bg_night_common=0x7f060461;
    public static final int main_view_bg_normal_blur_style_color=0x7f060462;
    public static final int main_view_bg_normal_deep_blur_style_color=0x7f060463;
    public static final int main_view_bg_pure_white_blur_style_color=0x7f060464;
    /**
     * "main" sorts before "material" because 'i' comes before 't', so the material_ names begin at
     * 0x7f060465, one above the last main_view entry.
     */
    public static final int material_blue_grey_800=0x7f060465;
    public static final int material_blue_grey_900=0x7f060466;
    public static final int material_blue_grey_950=0x7f060467;
    public static final int material_cursor_color=0x7f060468;
    public static final int material_deep_teal_200=0x7f060469;
    public static final int material_deep_teal_500=0x7f06046a;
    public static final int material_divider_color=0x7f06046b;
    /**
     * material_dynamic_neutral uses the same thirteen-entry tone order as the palette groups:
     * neutral0 is 0x7f06046c and neutral99 is 0x7f060478, a difference of 12. neutral_variant then
     * starts one higher, at 0x7f060479.
     */
    public static final int material_dynamic_neutral0=0x7f06046c;
    public static final int material_dynamic_neutral10=0x7f06046d;
    public static final int material_dynamic_neutral100=0x7f06046e;
    public static final int material_dynamic_neutral20=0x7f06046f;
    public static final int material_dynamic_neutral30=0x7f060470;
    public static final int material_dynamic_neutral40=0x7f060471;
    public static final int material_dynamic_neutral50=0x7f060472;
    public static final int material_dynamic_neutral60=0x7f060473;
    public static final int material_dynamic_neutral70=0x7f060474;
    public static final int material_dynamic_neutral80=0x7f060475;
    public static final int material_dynamic_neutral90=0x7f060476;
    public static final int material_dynamic_neutral95=0x7f060477;
    public static final int material_dynamic_neutral99=0x7f060478;
    public static final int material_dynamic_neutral_variant0=0x7f060479;
    public static final int material_dynamic_neutral_variant10=0x7f06047a;
    public static final int material_dynamic_neutral_variant100=0x7f06047b;
    public static final int material_dynamic_neutral_variant20=0x7f06047c;
    public static final int material_dynamic_neutral_variant30=0x7f06047d;
    public static final int material_dynamic_neutral_variant40=0x7f06047e;
    public static final int material_dynamic_neutral_variant50=0x7f06047f;
    public static final int material_dynamic_neutral_variant60=0x7f060480;
    public static final int material_dynamic_neutral_variant70=0x7f060481;
    public static final int material_dynamic_neutral_variant80=0x7f060482;
    public static final int material_dynamic_neutral_variant90=0x7f060483;
    public static final int material_dynamic_neutral_variant95=0x7f060484;
    public static final int material_dynamic_neutral_variant99=0x7f060485;
    /**
     * material_dynamic_primary starts at 0x7f060486. The hexadecimal run in this class stops after
     * its fourth entry, primary20, at 0x7f060489.
     */
    public static final int material_dynamic_primary0=0x7f060486;
    public static final int material_dynamic_primary10=0x7f060487;
    public static final int material_dynamic_primary100=0x7f060488;
    /**
     * 0x7f060489 equals 2131100809 in decimal. The decimal fields start at 2131101748, so the 938
     * values strictly between the two are held by no field in this class.
     */
    public static final int material_dynamic_primary20=0x7f060489;

    /**
     * This field is declared out of name order, but its value 2131101986 sits between
     * torviria_vtoolbar_vertical_line_color_rom13_5 (2131101985) and os50_blue_night_light_color
     * (2131101987). Declaration order in a class of constants has no effect on their values.
     */
    public static final int os50_blue_night_color = 2131101986;
    /**
     * purple_500 is also declared away from its neighbours. Its value 2131102016 falls between
     * purple_200 (2131102015) and purple_700 (2131102017), so the three purple fields form one
     * consecutive block of values.
     */
    public static final int purple_500 = 2131102016;
    /**
     * Within the torviria_ names, values rise in step with the names in sorted order. For example,
     * ring_begin is 2131101748 and ring_end is 2131101749. Looking at neighbouring numbers is a
     * quick way to see which entries sit together in the resource table.
     */
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131101748;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131101749;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131101750;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131101751;
    /**
     * 2131101756 follows thumb_end at 2131101751. No field in this class holds 2131101752 through
     * 2131101755, so the decimal run has its first break here.
     */
    public static final int torviria_vprogressbar_circle_color_fos14_0 = 2131101756;
    public static final int torviria_vprogressbar_horizontal_background_fos14_0 = 2131101757;
    public static final int torviria_vprogressbar_horizontal_progress_fos14_0 = 2131101758;
    public static final int torviria_vprogressbar_horizontal_second_fos14_0 = 2131101759;
    public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131101760;
    public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 2131101761;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131101762;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 2131101763;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 2131101764;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131101765;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 2131101766;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131101767;
    /**
     * The value one below this, 2131101768, is torviria_vscrollbar_thumbDrawable_color_rom16_0,
     * declared near the end of the class. It sorts between the rom13_5 and vos6_0 names because
     * "rom16" follows "rom13" and 'r' comes before 'v'.
     */
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 2131101769;
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 2131101770;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 2131101772;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 2131101773;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 2131101774;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 2131101775;
    /**
     * 2131101776, one below this field, is torviria_vsearchview_back_icon_color_vos5_0, declared
     * near the end of the class. "vos5" sorts before "vos6", which puts it just ahead of this
     * field.
     */
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 2131101777;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 2131101778;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 2131101779;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 2131101780;
    public static final int torviria_vsearchview_category_button_fill_color = 2131101781;
    public static final int torviria_vsearchview_category_button_text_color = 2131101782;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 2131101783;
    /**
     * The next value, 2131101785, is torviria_vsearchview_edit_text_color_rom16_0, declared later
     * in the class. It fills the place between this rom13_0 field and
     * highlight_inverse_light_rom13_0 at 2131101786.
     */
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 2131101784;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 2131101786;
    /**
     * 2131101788, held by the later-declared torviria_vsearchview_hint_text_color_rom16_0, sits
     * between this field and indicator_high_text_color_vos6_0 at 2131101789.
     */
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 2131101787;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 2131101789;
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 2131101790;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 2131101791;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 2131101792;
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 2131101793;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 2131101794;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 2131101795;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 2131101796;
    public static final int torviria_vsearchview_search_indicator_rom13_0 = 2131101797;
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 2131101798;
    /**
     * The search text cursor field above ends at 2131101798 and this one starts at 2131101801. No
     * field in this class holds 2131101799 or 2131101800.
     */
    public static final int torviria_vsmartrefresh_center_button_color = 2131101801;
    public static final int torviria_vsmartrefresh_center_text_color = 2131101802;
    /**
     * This field is 2131101804 and center_text_color above is 2131101802. The value between them,
     * 2131101803, belongs to torviria_vsmartrefresh_center_text_color_rom16_0, declared later.
     */
    public static final int torviria_vsmartrefresh_progressbar_indicator_color = 2131101804;
    public static final int torviria_vsmartrefresh_progressbar_thickness_color = 2131101805;
    /**
     * vtablayout starts at 2131101819, after the last smart refresh field at 2131101805. The
     * thirteen values 2131101806 to 2131101818 are held by no field in this class.
     */
    public static final int torviria_vtablayout_bg_card_color_rom13_0 = 2131101819;
    public static final int torviria_vtablayout_bg_color_rom13_0 = 2131101820;
    public static final int torviria_vtablayout_bg_color_vos5_0 = 2131101821;
    public static final int torviria_vtablayout_bg_color_vos6_0 = 2131101822;
    public static final int torviria_vtablayout_bg_color_vos7_0 = 2131101823;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side = 2131101824;
    public static final int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 2131101825;
    public static final int torviria_vtablayout_border_inner_stroke_color_light_side = 2131101826;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 2131101827;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2131101828;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 2131101829;
    public static final int torviria_vtablayout_divider_color_rom13_0 = 2131101830;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2131101831;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 2131101832;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2131101833;
    /**
     * 2131101834 sits between icon_bg_mask_color_rom13_0 (2131101833) and this field. It is held
     * by torviria_vtablayout_icon_fill_color_rom16_0, declared further down, because "icon_fill"
     * sorts after "icon_bg".
     */
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2131101835;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2131101836;
    public static final int torviria_vtablayout_item_normal_color_rom15_0 = 2131101837;
    public static final int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 2131101838;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2131101839;
    public static final int torviria_vtablayout_item_select_color_rom15_0 = 2131101840;
    /**
     * The value just above item_select_color_rom15_0, 2131101841, belongs to
     * torviria_vtablayout_item_select_color_rom16_0, declared later. That makes this segment_back
     * field 2131101842.
     */
    public static final int torviria_vtablayout_segment_back_color_rom13_0 = 2131101842;
    public static final int torviria_vtablayout_segment_item_normal_color_rom15_0 = 2131101843;
    public static final int torviria_vtablayout_segment_item_select_color_rom15_0 = 2131101844;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2131101845;
    public static final int torviria_vtablayout_tab_segment_item_color_rom13_0 = 2131101846;
    /**
     * vtipspopupwindow begins at 2131101863, after the last vtablayout field at 2131101846. No
     * field in this class holds any of the sixteen values from 2131101847 to 2131101862.
     */
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2131101863;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 2131101864;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 2131101865;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2131101866;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2131101867;
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2131101868;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2131101869;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2131101870;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 2131101871;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2131101872;
    /**
     * tool_background_color_rom14_0 is 2131101872 and this field is 2131101874. The value between
     * them, 2131101873, is the "_night" variant declared near the end; the added suffix makes it
     * sort right after its base name.
     */
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2131101874;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2131101875;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2131101876;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 2131101877;
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 2131101878;
    /**
     * 2131101879, between the two fields around this line, belongs to
     * torviria_vtoolbar_background_color_black_style_rom15_0, declared later. It sorts after the
     * "nonight" names because "rom" follows "non".
     */
    public static final int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 2131101880;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 2131101881;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 2131101882;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 2131101883;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 2131101884;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 2131101885;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 2131101886;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 2131101887;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 2131101888;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 2131101889;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 2131101890;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 2131101891;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 2131101892;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 2131101893;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 2131101894;
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 2131101895;
    public static final int torviria_vtoolbar_divider_color_rom15_0 = 2131101896;
    public static final int torviria_vtoolbar_divider_color_vos5_0 = 2131101897;
    public static final int torviria_vtoolbar_divider_color_vos6_0 = 2131101898;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 2131101899;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 2131101900;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 2131101901;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 2131101902;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 2131101903;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 2131101904;
    public static final int torviria_vtoolbar_divider_color_white_style_vos5_0 = 2131101905;
    public static final int torviria_vtoolbar_divider_color_white_style_vos6_0 = 2131101906;
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 2131101907;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 2131101908;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 2131101909;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 2131101910;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 2131101911;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 2131101912;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 2131101913;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 2131101914;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 2131101915;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 2131101916;
    public static final int torviria_vtoolbar_menu_icon_color_rom16_0 = 2131101917;
    public static final int torviria_vtoolbar_menu_icon_color_vos5_0 = 2131101918;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 2131101919;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 2131101920;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom16_0 = 2131101921;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_vos5_0 = 2131101922;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 2131101923;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 2131101924;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom16_0 = 2131101925;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 2131101926;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 2131101927;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 2131101928;
    public static final int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 2131101929;
    public static final int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 2131101930;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 2131101931;
    public static final int torviria_vtoolbar_menu_text_color_vos5_0 = 2131101932;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 2131101933;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 2131101934;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 2131101935;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 2131101936;
    public static final int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 2131101937;
    /**
     * The four padtablet background fields hold 2131101938 to 2131101941. Within each style,
     * "nonight" comes first, because "nonight" sorts before "rom".
     */
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 2131101938;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 2131101939;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 2131101940;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 2131101941;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 2131101942;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 2131101943;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 2131101944;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 2131101945;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 2131101946;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 2131101947;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 2131101948;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 2131101949;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 2131101950;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 2131101951;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 2131101952;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 2131101953;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 2131101954;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 2131101955;
    public static final int torviria_vtoolbar_subtitle_text_color_rom16_0 = 2131101956;
    public static final int torviria_vtoolbar_subtitle_text_color_vos7_0 = 2131101957;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 2131101958;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 2131101959;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 2131101960;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 2131101961;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 2131101962;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 2131101963;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 2131101964;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 2131101965;
    public static final int torviria_vtoolbar_text_icon_color_vos6_0 = 2131101966;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 2131101967;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 2131101968;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 2131101969;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 2131101970;
    public static final int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 2131101971;
    public static final int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 2131101972;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 2131101973;
    public static final int torviria_vtoolbar_title_text_color_rom15_0 = 2131101974;
    public static final int torviria_vtoolbar_title_text_color_rom16_0 = 2131101975;
    public static final int torviria_vtoolbar_title_text_color_vos5_0 = 2131101976;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 2131101977;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 2131101978;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 2131101979;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 2131101980;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 2131101981;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 2131101982;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 2131101983;
    public static final int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 2131101984;
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 2131101985;
    /**
     * torviria_vtoolbar_vertical_line_color_rom13_5 is 2131101985, lower than this field at
     * 2131101987, even though "os50" sorts before "torviria". Across prefixes the decimal values
     * therefore do not follow name order; only within a prefix do they line up.
     */
    public static final int os50_blue_night_light_color = 2131101987;
    /**
     * "os50" sorts before "os_2" because '5' comes before '_', so the os_2 and os_3 background
     * fields follow at 2131101988 to 2131101990.
     */
    public static final int os_2_mirafen_main_bg_color = 2131101988;
    public static final int os_2_mirafen_main_bg_night_color = 2131101989;
    public static final int os_3_mirafen_main_bg_color = 2131101990;
    /**
     * This field is 2131101992 and os_3_mirafen_main_bg_color is 2131101990. No field in this
     * class holds 2131101991.
     */
    public static final int perf_splash_vertical_app_background = 2131101992;
    public static final int permission_declare_bg_color = 2131101993;
    /**
     * permission_declare_bg_color above is 2131101993 and this field is 2131101995. No field in
     * this class holds 2131101994.
     */
    public static final int popup_item_divider_color = 2131101995;
    public static final int popup_item_splitters_color = 2131101996;
    /**
     * 2131101997, one below this field, is popwindow_divider_color, declared near the end.
     * "divider" sorts before "normal", so it takes the lower value.
     */
    public static final int popwindow_normal_state_bg = 2131101998;
    public static final int preference_bg = 2131101999;
    public static final int preference_card_background_rom15_0 = 2131102000;
    /**
     * preference_card_background_rom15_0 is 2131102000 and this field is 2131102002. The value
     * between them is preference_fallback_accent_color, declared later, since "fallback" sorts
     * between "card" and "selected".
     */
    public static final int preference_selected_background_color = 2131102002;
    public static final int preparing_news_background_in_landing = 2131102003;
    public static final int preparing_news_text_in_landing = 2131102004;
    public static final int preparing_news_text_in_main_view = 2131102005;
    public static final int primary_dark_material_dark = 2131102006;
    /**
     * primary_dark_material_dark is 2131102006 and this field is 2131102008.
     * primary_dark_material_light, declared near the end, fills 2131102007.
     */
    public static final int primary_material_dark = 2131102008;
    /**
     * 2131102009, between primary_material_dark and this field, belongs to primary_material_light,
     * declared near the end, because "_light" sorts after "_dark".
     */
    public static final int primary_text_dark_disable_only = 2131102010;
    public static final int primary_text_default_material_dark = 2131102011;
    public static final int primary_text_default_material_light = 2131102012;
    public static final int primary_text_disabled_material_dark = 2131102013;
    public static final int primary_text_disabled_material_light = 2131102014;
    public static final int purple_200 = 2131102015;
    public static final int purple_700 = 2131102017;
    public static final int qf_add_more_text_color_selector = 2131102018;
    public static final int qf_added_layout_bg = 2131102019;
    public static final int qf_card_empty_hint_color = 2131102020;
    public static final int qf_card_item_title_color = 2131102021;
    /**
     * qf_card_item_title_color is 2131102021 and this fos9 variant is 2131102023.
     * qf_card_item_title_color_black, declared last, takes 2131102022, since "_black" sorts before
     * "_fos9".
     */
    public static final int qf_card_item_title_color_fos9 = 2131102023;
    public static final int qf_card_item_title_color_grey = 2131102024;
    /**
     * 2131102025 is the highest value in the class. No field holds a larger value, so a range
     * check over every field here can use 2131102025 as its upper end.
     */
    public static final int qf_setting_add_more_bg_disabled = 2131102025;
    /**
     * The fields from here to the end of the class are declared outside the sorted run above, yet
     * their values slot into it. For example, torviria_vsearchview2_back_icon_color_rom16_0 is
     * 2131101771, which falls between the rom13_5 variant (2131101770) and
     * torviria_vsearchview_2_content_background_color_rom13_0 (2131101772). Moving these lines
     * elsewhere changes nothing at run time.
     */
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 2131101771;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 2131101785;
    public static final int preference_fallback_accent_color = 2131102001;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 2131101768;
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 2131101776;
    public static final int torviria_vtablayout_item_select_color_rom16_0 = 2131101841;
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 2131101879;
    public static final int torviria_vtablayout_icon_fill_color_rom16_0 = 2131101834;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0_night = 2131101873;
    public static final int primary_dark_material_light = 2131102007;
    public static final int popwindow_divider_color = 2131101997;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 2131101788;
    public static final int torviria_vsmartrefresh_center_text_color_rom16_0 = 2131101803;
    public static final int primary_material_light = 2131102009;
    /**
     * Each value declared in this closing group lands on a number that no earlier field uses. All
     * the constants in the class therefore stay distinct, so any set of them can serve as case
     * labels in one switch without a duplicate-label compile error.
     */
    public static final int qf_card_item_title_color_black = 2131102022;
}
