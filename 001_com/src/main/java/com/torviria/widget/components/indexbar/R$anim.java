/*
 * Fixed int identifiers for the index bar's popup animation resources, kept as constants so code
 * can name each resource directly.
 */
package com.torviria.widget.components.indexbar;

public final class R$anim {
	public static final int torviria_indexbar_popup_dismiss_rom14_0 = 2130772111;
	public static final int torviria_indexbar_popup_interpolator_rom14_0 = 2130772112;
	public static final int torviria_indexbar_popup_show_rom14_0 = 2130772113;
	public static final int torviria_indexbar_popup_translate_interpolar_rom14_0 = 2130772114;
	public static final int torviria_indexbar_popup_view_show_rom14_0 = 2130772115;

	private R$anim() {
	}
}
