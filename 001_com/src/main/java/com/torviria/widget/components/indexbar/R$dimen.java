/*
 * Fixed int identifiers for the index bar's dimensions: text sizes, text heights, minimum widths,
 * auto-switch height and padding of the thumb selector, and width, height, corner and text size of
 * its toast.
 */
package com.torviria.widget.components.indexbar;

public final class R$dimen {
	public static final int vigour_tmbsel_autoswitch_height = 2131169701;
	public static final int vigour_tmbsel_landscape_text_height_rom16_0 = 2131169702;
	public static final int vigour_tmbsel_min_width = 2131169703;
	public static final int vigour_tmbsel_min_width_rom16_0 = 2131169704;
	public static final int vigour_tmbsel_new_text_size_vos6_0 = 2131169705;
	public static final int vigour_tmbsel_new_text_size_vos7_0 = 2131169706;
	public static final int vigour_tmbsel_simpled_mode_text_height_rom16_0 = 2131169707;
	public static final int vigour_tmbsel_text_height_rom16_0 = 2131169708;
	public static final int vigour_tmbsel_text_size = 2131169709;
	public static final int vigour_tmbsel_top_and_bottom_padding = 2131169710;
	public static final int vigour_tmbtoast_corner_size = 2131169711;
	public static final int vigour_tmbtoast_height = 2131169712;
	public static final int vigour_tmbtoast_height_rom16_0 = 2131169713;
	public static final int vigour_tmbtoast_text_size = 2131169714;
	public static final int vigour_tmbtoast_width = 2131169715;
	public static final int vigour_tmbtoast_width_rom16_0 = 2131169716;

	/**
	 * Private constructor: only the constants are meant to be used.
	 */
	private R$dimen() {
	}
}
