/*
 * Holds int identifiers for string resources, one public static final constant per entry, so code
 * can fetch localized text by id through the Android Resources or Context getString calls. Each
 * value is a compile-time constant, so Java copies it into every class that reads it, and a
 * changed value reaches those callers only after they are recompiled. The class has no state and
 * no methods, and needs no order of calls.
 */
package com.vivo.customcard_api;

public final class R$string {

    /**
     * The abc_ entries from here through abc_toolbar_collapse_description take consecutive values,
     * one apart, in the same order as their names.
     */
    public static final int abc_action_bar_home_description = 0x7f110006;
    public static final int abc_action_bar_up_description = 0x7f110007;
    public static final int abc_action_menu_overflow_description = 0x7f110008;
    public static final int abc_action_mode_done = 0x7f110009;
    public static final int abc_activity_chooser_view_see_all = 0x7f11000a;
    public static final int abc_activitychooserview_choose_application = 0x7f11000b;
    public static final int abc_capital_off = 0x7f11000c;
    public static final int abc_capital_on = 0x7f11000d;
    public static final int abc_menu_alt_shortcut_label = 0x7f11000e;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000f;
    public static final int abc_menu_delete_shortcut_label = 0x7f110010;
    public static final int abc_menu_enter_shortcut_label = 0x7f110011;
    public static final int abc_menu_function_shortcut_label = 0x7f110012;
    public static final int abc_menu_meta_shortcut_label = 0x7f110013;
    public static final int abc_menu_shift_shortcut_label = 0x7f110014;
    public static final int abc_menu_space_shortcut_label = 0x7f110015;
    public static final int abc_menu_sym_shortcut_label = 0x7f110016;
    public static final int abc_prepend_shortcut_label = 0x7f110017;
    public static final int abc_search_hint = 0x7f110018;
    public static final int abc_searchview_description_clear = 0x7f110019;
    public static final int abc_searchview_description_query = 0x7f11001a;
    public static final int abc_searchview_description_search = 0x7f11001b;
    public static final int abc_searchview_description_submit = 0x7f11001c;
    public static final int abc_searchview_description_voice = 0x7f11001d;
    public static final int abc_shareactionprovider_share_with = 0x7f11001e;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001f;
    public static final int abc_toolbar_collapse_description = 0x7f110020;
    /**
     * From here the values are no longer consecutive: copy and expand_button_title differ by 0x94,
     * so no id may be derived by adding an offset to another.
     */
    public static final int copy = 0x7f110224;
    public static final int expand_button_title = 0x7f1102b8;
    public static final int not_set = 0x7f110792;
    /**
     * The torviria_accessibility_ ids are consecutive again up to
     * torviria_accessibility_selection_unselect_state, and no two constants in this class share a
     * value.
     */
    public static final int torviria_accessibility_button_name = 0x7f1107e6;
    public static final int torviria_accessibility_download_complete = 0x7f1107e7;
    public static final int torviria_accessibility_download_pause_talkback = 0x7f1107e8;
    public static final int torviria_accessibility_download_resume_talkback = 0x7f1107e9;
    public static final int torviria_accessibility_download_state = 0x7f1107ea;
    public static final int torviria_accessibility_downloading = 0x7f1107eb;
    public static final int torviria_accessibility_selection_select_state = 0x7f1107ec;
    public static final int torviria_accessibility_selection_select_talkback = 0x7f1107ed;
    public static final int torviria_accessibility_selection_switch_talkback = 0x7f1107ee;
    public static final int torviria_accessibility_selection_unselect = 0x7f1107ef;
    public static final int torviria_accessibility_selection_unselect_state = 0x7f1107f0;
    public static final int torviria_vsearchview_accessibility_edit_rom13_0 = 0x7f110812;
    public static final int torviria_vsearchview_accessibility_empty_rom13_0 = 0x7f110813;
    public static final int torviria_vtoolbar_accessibility_back_rom14_0 = 0x7f110819;
    public static final int preference_copied = 0x7f11089a;
    public static final int search_menu_title = 0x7f11095f;
    public static final int status_bar_notification_info_overflow = 0x7f1109e1;
    public static final int summary_collapsed_preference_list = 0x7f1109e8;
    /**
     * The two v7_preference_ ids differ by one, like the abc_capital_off and abc_capital_on pair.
     */
    public static final int v7_preference_off = 0x7f110b98;
    public static final int v7_preference_on = 0x7f110b99;
    public static final int values_xx = 0x7f110b9a;

    /**
     * The empty private constructor stops instances being made, so ids are read only through the
     * class name, as in R$string.copy.
     */
    private R$string() {
    }
}
