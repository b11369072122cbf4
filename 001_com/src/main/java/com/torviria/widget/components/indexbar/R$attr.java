/*
 * Fixed int identifiers for the theme attributes of the thumb selector and toast; R$styleable
 * repeats these values in its attribute arrays.
 */
package com.torviria.widget.components.indexbar;

public final class R$attr {
	public static final int autoSwitchHeight = 2130968684;
	public static final int thumbSelectorActiveColor = 2130970374;
	public static final int thumbSelectorActiveHeight = 2130970375;
	public static final int thumbSelectorActiveRadius = 2130970376;
	public static final int thumbSelectorActiveWidth = 2130970377;
	public static final int thumbSelectorFollowColor = 2130970378;
	public static final int thumbSelectorFollowRadius = 2130970379;
	public static final int thumbSelectorTextColor = 2130970380;
	public static final int thumbSelectorTextSize = 2130970381;
	/**
	 * Also the first entry of R$styleable.VTheme.
	 */
	public static final int toastTextStyle = 2130970427;

	private R$attr() {
	}
}
