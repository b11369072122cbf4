/*
 * Gives the views of the feedback menu layouts integer identifiers, so each can be referred to by
 * name: the menu root, the list view, an item's root layout, content, title, divider, icons, dot
 * and second item layout, plus style1 and style2.
 */
package com.torviria.widget.feedbackmenu;

public final class R$id {
    public static final int dot = 0x7f09035e;
    public static final int feedback_menu_layout = 0x7f0903d0;
    public static final int item_content = 0x7f09056b;
    public static final int item_content_with_dot = 0x7f09056c;
    public static final int item_divider = 0x7f09056d;
    public static final int item_root_layout = 0x7f090578;
    public static final int item_title = 0x7f09057d;
    public static final int left_icon = 0x7f0906ce;
    public static final int list_view = 0x7f09070b;
    public static final int right_icon = 0x7f090b14;
    public static final int right_selected_icon = 0x7f090b1d;
    public static final int second_item_layout = 0x7f090bb6;
    /**
     * style1 and style2 are the only identifiers here that the static block does not assign.
     */
    public static final int style1 = 2131299434;
    public static final int style2 = 2131299435;
    public static final int title = 0x7f090d04;
    public static final int vfeedback_menu_vs_item_merge_content = 0x7f090ef5;

    static {
        dot = 2131297118;
        feedback_menu_layout = 2131297232;
        item_content = 2131297643;
        item_content_with_dot = 2131297644;
        item_divider = 2131297645;
        item_root_layout = 2131297656;
        item_title = 2131297661;
        left_icon = 2131297998;
        list_view = 2131298059;
        right_icon = 2131299092;
        right_selected_icon = 2131299101;
        second_item_layout = 2131299254;
        title = 2131299588;
        vfeedback_menu_vs_item_merge_content = 2131300085;
    }

    /**
     * Private and empty so the holder is never instantiated; only its static constants are meant
     * to be read.
     */
    private R$id() {
    }
}
