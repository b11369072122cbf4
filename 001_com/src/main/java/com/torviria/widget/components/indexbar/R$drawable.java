/*
 * Fixed int identifiers for the background drawables of the toast selector and toast thumb, in
 * light and dark forms.
 */
package com.torviria.widget.components.indexbar;

public final class R$drawable {
	public static final int torviria_toastselctor_bground_rom13_5 = 2131233774;
	public static final int torviria_toastselector_bground_dark_rom13_5 = 2131233775;
	public static final int torviria_toastthumb_background_dark_rom13_5 = 2131233776;
	public static final int torviria_toastthumb_background_light_rom13_5 = 2131233777;

	private R$drawable() {
	}
}
