/*
 * Collects the sixteen attribute identifiers of R$attr into the VFeedbackMenu array, and gives
 * each attribute a constant holding its position in that array.
 */
package com.torviria.widget.feedbackmenu;

public final class R$styleable {
    /**
     * Holds the same values as R$attr in ascending order, and position i holds the attribute whose
     * index constant below equals i. For example, index 3 is layoutStyle and index 15 is
     * selectedIconSize. Any reordering here must be matched in the constants below, or a lookup by
     * position reads the wrong attribute.
     */
    public static final int[] VFeedbackMenu = {2130969445, 2130969446, 2130969455, 2130969590, 2130969659, 2130969660, 2130969714, 2130969997, 2130970015, 2130970098, 2130970099, 2130970100, 2130970101, 2130970102, 2130970112, 2130970113};
    public static final int VFeedbackMenu_itemContentMarginStartEnd = 0;
    public static final int VFeedbackMenu_itemContentPaddingTopBottom = 1;
    public static final int VFeedbackMenu_itemLeftIconPaddingTopBottom = 2;
    public static final int VFeedbackMenu_layoutStyle = 3;
    public static final int VFeedbackMenu_leftIconMarginEnd = 4;
    public static final int VFeedbackMenu_leftIconSize = 5;
    public static final int VFeedbackMenu_mainTextSize = 6;
    public static final int VFeedbackMenu_rightIconSize = 7;
    public static final int VFeedbackMenu_rootLayoutPaddingTopBottom = 8;
    public static final int VFeedbackMenu_secondItemMinHeight = 9;
    public static final int VFeedbackMenu_secondItemMinWidth = 10;
    public static final int VFeedbackMenu_secondItemPaddingHorizontal = 11;
    public static final int VFeedbackMenu_secondItemPaddingVertical = 12;
    public static final int VFeedbackMenu_secondItemTextSize = 13;
    public static final int VFeedbackMenu_selectedIconMarginStart = 14;
    public static final int VFeedbackMenu_selectedIconSize = 15;

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$styleable() {
    }
}
