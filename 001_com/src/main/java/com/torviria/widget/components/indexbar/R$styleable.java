/*
 * Attribute arrays with index constants for reading styled attributes: each index names a position
 * in its array, so VThumbSelector_thumbSelectorTextSize, 8, picks the ninth entry.
 */
package com.torviria.widget.components.indexbar;

public final class R$styleable {
	public static final int VTheme_toastTextStyle = 0;
	public static final int VTheme_vActionButtonStyle = 1;
	public static final int VTheme_vTabSelectorStyle = 2;
	public static final int VTheme_vToolBarEditButtonStyle = 3;
	public static final int VTheme_vToolBarEditCenterTitleStyle = 4;
	public static final int VTheme_vToolbarNavigationButtonStyle = 5;
	public static final int VTheme_vToolbarStyle = 6;
	/**
	 * Its first entry equals R$attr.toastTextStyle, matching VTheme_toastTextStyle = 0.
	 */
	public static final int[] VTheme = { 2130970427, 2130970478, 2130970565, 2130970566, 2130970567, 2130970568, 2130970569 };
	public static final int VThumbSelector_autoSwitchHeight = 0;
	public static final int VThumbSelector_thumbSelectorActiveColor = 1;
	public static final int VThumbSelector_thumbSelectorActiveHeight = 2;
	public static final int VThumbSelector_thumbSelectorActiveRadius = 3;
	public static final int VThumbSelector_thumbSelectorActiveWidth = 4;
	public static final int VThumbSelector_thumbSelectorFollowColor = 5;
	public static final int VThumbSelector_thumbSelectorFollowRadius = 6;
	public static final int VThumbSelector_thumbSelectorTextColor = 7;
	public static final int VThumbSelector_thumbSelectorTextSize = 8;
	/**
	 * Entries equal the R$attr values in the same order as the index constants above, from
	 * autoSwitchHeight at 0 to thumbSelectorTextSize at 8; reordering one without the other breaks
	 * attribute reads.
	 */
	public static final int[] VThumbSelector = { 2130968684, 2130970374, 2130970375, 2130970376, 2130970377, 2130970378, 2130970379, 2130970380, 2130970381 };

	private R$styleable() {
	}
}
