package com.torviria.widget.feedbackmenu;

/**
 * View ID constants. Layouts and code must use the same names so lookups by ID find these views.
 */
public final class R$id {
    public static final int dot;
    public static final int feedback_menu_layout;
    public static final int item_content;
    public static final int item_content_with_dot;
    public static final int item_divider;
    public static final int item_root_layout;
    public static final int item_title;
    public static final int left_icon;
    public static final int list_view;
    public static final int right_icon;
    public static final int right_selected_icon;
    public static final int second_item_layout;
    /**
     * style1 and style2 are view IDs declared in this class, not style resources.
     */
    public static final int style1 = 2131299434;
    public static final int style2 = 2131299435;
    public static final int title;
    public static final int vfeedback_menu_vs_item_merge_content;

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
     * Private constructor: constants only, never instantiated.
     */
    private R$id() {
    }
}
