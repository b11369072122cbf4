/*
 * Names six layout resources of the feedback menu: the menu layout itself, the item and item
 * content layouts, and separate top, bottom and grid item layouts. All six are blank finals, and
 * the static block sets each of them once during class initialization.
 */
package com.torviria.widget.feedbackmenu;

public final class R$layout {
    public static final int torviria_vfeedback_menu_bottom_item_layout_rom13_5;
    public static final int torviria_vfeedback_menu_grid_item_layout_rom13_5;
    public static final int torviria_vfeedback_menu_item_content_layout_rom13_5;
    public static final int torviria_vfeedback_menu_item_layout_rom13_5;
    public static final int torviria_vfeedback_menu_layout_rom13_5;
    public static final int torviria_vfeedback_menu_top_item_layout_rom13_5;

    static {
        torviria_vfeedback_menu_bottom_item_layout_rom13_5 = 2131493762;
        torviria_vfeedback_menu_grid_item_layout_rom13_5 = 2131493763;
        torviria_vfeedback_menu_item_content_layout_rom13_5 = 2131493764;
        torviria_vfeedback_menu_item_layout_rom13_5 = 2131493765;
        torviria_vfeedback_menu_layout_rom13_5 = 2131493766;
        torviria_vfeedback_menu_top_item_layout_rom13_5 = 2131493767;
    }

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$layout() {
    }
}
