package com.torviria.widget.listitem;

/**
 * Colours a card list item's selector uses when the caller gives none of its own.
 */
class ListItemSelectorColors {

    /** Background while pressed. */
    static int getClickColorResId() {
        return R.color.torviria_vclickdrawable_card_click_background;
    }

    /** Background at rest. */
    static int getCardColorResId() {
        return R.color.torviria_vclickdrawable_card_default_background;
    }
}
