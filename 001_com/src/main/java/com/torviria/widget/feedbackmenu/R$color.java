/*
 * Maps each color resource of the feedback menu to its integer identifier: the menu background and
 * its shadow, item text colors, the item selector background, the divider, the scrollbar thumb and
 * the second item's background, highlight and text colors. Readers refer to a color by these
 * constant names instead of by number.
 */
package com.torviria.widget.feedbackmenu;

public final class R$color {
    /**
     * The only entry with a padtablet prefix; every other color name starts with
     * torviria_vfeedback_menu.
     */
    public static final int torviria_padtablet_vfeedback_menu_item_normal_text_color_light_rom13_0 = 2131101471;
    public static final int torviria_vfeedback_menu_background_rom15_0 = 0x7f0607d8;
    public static final int torviria_vfeedback_menu_background_shadow_color_rom15_0 = 0x7f0607d9;
    public static final int torviria_vfeedback_menu_item_mark_color_rom13_5 = 2131101658;
    public static final int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 0x7f0607db;
    public static final int torviria_vfeedback_menu_item_selector_background_rom15_0 = 0x7f0607dc;
    public static final int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 0x7f0607dd;
    public static final int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 0x7f0607de;
    public static final int torviria_vfeedback_menu_second_item_background_rom15_0 = 0x7f0607df;
    public static final int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 2131101664;
    public static final int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0 = 2131101665;
    public static final int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 0x7f0607e2;

    static {
        // The static block runs once, when the class is first initialized and before any read of
        // the constants it sets.
        torviria_vfeedback_menu_background_rom15_0 = 2131101656;
        torviria_vfeedback_menu_background_shadow_color_rom15_0 = 2131101657;
        torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 2131101659;
        torviria_vfeedback_menu_item_selector_background_rom15_0 = 2131101660;
        torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 2131101661;
        torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 2131101662;
        torviria_vfeedback_menu_second_item_background_rom15_0 = 2131101663;
        torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 2131101666;
    }

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$color() {
    }
}
