/*
 * Holds one fixed int identifier for a raw resource of the index bar.
 */
package com.torviria.widget.components.indexbar;

public final class R$raw {
	public static final int com_torviria_widget_vindexbar_keep = 2131755025;

	private R$raw() {
	}
}
