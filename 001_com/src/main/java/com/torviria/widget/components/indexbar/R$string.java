/*
 * Fixed int identifiers for the index bar's accessibility strings: a role description and
 * selected-entry texts.
 */
package com.torviria.widget.components.indexbar;

public final class R$string {
	public static final int torviria_vindex_role_description_rom13_5 = 2131822607;
	public static final int torviria_vindex_selected = 2131822608;
	public static final int torviria_vindex_selected_special_symbols = 2131822609;

	private R$string() {
	}
}
