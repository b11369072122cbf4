/*
 * Fixed int identifiers for the index bar's styles, including light and dark variants of the thumb
 * selector and toast thumb and the toast's popup animation style.
 */
package com.torviria.widget.components.indexbar;

public final class R$style {
	public static final int Style = 2131886579;
	public static final int Style_Vigour = 2131886580;
	public static final int Style_Vigour_VToastThumb = 2131886583;
	public static final int Vigour = 2131887095;
	public static final int Vigour_Widget = 2131887145;
	/**
	 * Names nest by prefix: the _Dark and _Light entries below extend this one.
	 */
	public static final int Vigour_Widget_VThumbSelector = 2131887161;
	public static final int Vigour_Widget_VThumbSelector_Dark = 2131887162;
	public static final int Vigour_Widget_VThumbSelector_Light = 2131887163;
	public static final int Vigour_Widget_VToastThumb = 2131887164;
	public static final int Vigour_Widget_VToastThumb_Dark = 2131887165;
	public static final int Vigour_Widget_VToastThumb_Light = 2131887166;
	public static final int Vigour_Widget_VToastThumb_PopupAnimation = 2131887167;

	private R$style() {
	}
}
