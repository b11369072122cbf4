/*
 * Maps each custom attribute of the feedback menu to its integer identifier, one static final
 * constant per attribute name, so other code can name an attribute instead of repeating its
 * number; R$styleable lists the same sixteen values in the same order.
 */
package com.torviria.widget.feedbackmenu;

public final class R$attr {
    public static final int itemContentMarginStartEnd = 2130969445;
    public static final int itemContentPaddingTopBottom = 2130969446;
    public static final int itemLeftIconPaddingTopBottom = 2130969455;
    public static final int layoutStyle = 2130969590;
    public static final int leftIconMarginEnd = 2130969659;
    public static final int leftIconSize = 2130969660;
    public static final int mainTextSize = 2130969714;
    public static final int rightIconSize = 2130969997;
    public static final int rootLayoutPaddingTopBottom = 2130970015;
    public static final int secondItemMinHeight = 2130970098;
    public static final int secondItemMinWidth = 2130970099;
    public static final int secondItemPaddingHorizontal = 2130970100;
    public static final int secondItemPaddingVertical = 2130970101;
    public static final int secondItemTextSize = 2130970102;
    public static final int selectedIconMarginStart = 2130970112;
    public static final int selectedIconSize = 2130970113;

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$attr() {
    }
}
