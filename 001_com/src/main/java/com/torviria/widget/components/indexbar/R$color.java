/*
 * Fixed int identifiers for the index bar's colors: active, hover and text colors of the thumb
 * selector, and background and text colors of its toast, with separate entries per style variant.
 */
package com.torviria.widget.components.indexbar;

public final class R$color {
	public static final int torviria_vindexbar_active_color_pad_rom15_0 = 2131101672;
	public static final int torviria_vindexbar_active_color_rom14_0 = 2131101673;
	public static final int torviria_vindexbar_active_color_rom15_0 = 2131101674;
	public static final int torviria_vindexbar_hover_color_rom14_0 = 2131101675;
	public static final int torviria_vindexbar_text_color = 2131101676;
	public static final int torviria_vindexbar_text_color_rom15_0 = 2131101677;
	public static final int torviria_vindexbar_text_color_rom16_0 = 2131101678;
	public static final int torviria_vindexbar_tmbtoast_bground_color = 2131101679;
	public static final int torviria_vindexbar_tmbtoast_bground_color_compare = 2131101680;
	public static final int torviria_vindexbar_tmbtoast_bground_color_compare_rom_15_0 = 2131101681;
	public static final int torviria_vindexbar_tmbtoast_bground_color_rom_15_0 = 2131101682;
	public static final int torviria_vindexbar_tmbtoast_text_color = 2131101683;
	public static final int vigour_tmbsel_bgcolor_normal = 2131102349;
	public static final int vigour_tmbtoast_text_color_dark = 2131102350;
	public static final int vigour_tmbtoast_text_color_light = 2131102351;

	/**
	 * Private constructor: the class only holds constants and cannot be instantiated from outside.
	 */
	private R$color() {
	}
}
