/*
 * Maps view and layout identifier names to the int ids that Android code passes to findViewById or
 * that layouts assign to views. Each value has package byte 0x7f, a type byte of 0x09 common to
 * all fields here, and a 16-bit entry index. Fields are listed in ascending numeric order, not
 * alphabetical order. An id must match the one assigned in the inflated layout. Otherwise
 * findViewById returns null for it, or it finds a different view.
 */
package com.vivo.webviewsdk;

public final class R$id {
    /**
     * The action_ run begins at entry 0x0054. Worked example: 0x7f090054 splits into package 0x7f,
     * type 0x09 and index 84 (5*16 + 4).
     */
    public static final int action_bar = 0x7f090054;
    public static final int action_bar_activity_content = 0x7f090055;
    public static final int action_bar_container = 0x7f090056;
    public static final int action_bar_root = 0x7f090057;
    public static final int action_bar_spinner = 0x7f090058;
    public static final int action_bar_subtitle = 0x7f090059;
    public static final int action_bar_title = 0x7f09005a;
    /**
     * Jump from 0x005a to 0x005d, so the two indices between them have no field here. Neighbouring
     * ids cannot be derived by arithmetic.
     */
    public static final int action_container = 0x7f09005d;
    public static final int action_context_bar = 0x7f09005f;
    public static final int action_divider = 0x7f090060;
    public static final int action_image = 0x7f090061;
    public static final int action_menu_divider = 0x7f090062;
    public static final int action_menu_presenter = 0x7f090063;
    public static final int action_mode_bar = 0x7f090064;
    public static final int action_mode_bar_stub = 0x7f090065;
    public static final int action_mode_close_button = 0x7f090066;
    /**
     * Another skip: 0x0067 is not named, so action_text follows action_mode_close_button at 0x0066
     * with a gap of two.
     */
    public static final int action_text = 0x7f090068;
    public static final int actions = 0x7f090069;
    public static final int activity_chooser_view_content = 0x7f09006a;
    public static final int add = 0x7f090076;
    /**
     * Names mix camelCase and snake_case. Each Java reference must use the spelling exactly as
     * declared.
     */
    public static final int alertTitle = 0x7f090095;
    public static final int app_icon = 0x7f0900b0;
    public static final int app_name = 0x7f0900b9;
    public static final int async = 0x7f090114;
    public static final int back_icon = 0x7f09011f;
    public static final int blocking = 0x7f09016b;
    public static final int bottom = 0x7f09016f;
    public static final int buttonPanel = 0x7f0901a4;
    public static final int checkbox = 0x7f090238;
    public static final int chronometer = 0x7f09024d;
    public static final int close_button = 0x7f090273;
    public static final int container = 0x7f0902a1;
    public static final int contentPanel = 0x7f0902a5;
    public static final int context_list = 0x7f0902b9;
    public static final int context_list_layout = 0x7f0902ba;
    public static final int context_list_panel = 0x7f0902bb;
    public static final int context_list_title = 0x7f0902bc;
    public static final int custom = 0x7f090311;
    public static final int customPanel = 0x7f090312;
    public static final int decor_content_parent = 0x7f090321;
    public static final int default_activity_button = 0x7f090325;
    public static final int divider = 0x7f090357;
    public static final int edit_query = 0x7f090378;
    public static final int end = 0x7f090388;
    public static final int expand_activities_button = 0x7f0903a2;
    public static final int expanded_menu = 0x7f0903a4;
    public static final int forever = 0x7f09043e;
    public static final int home = 0x7f0904f8;
    public static final int icon = 0x7f09051c;
    public static final int icon_group = 0x7f090521;
    public static final int image = 0x7f090532;
    public static final int info = 0x7f090554;
    /**
     * Three consecutive ids, 0x055f to 0x0561, for the invalid_url views. The tip at 0x0560 sits
     * between the layout and the text view.
     */
    public static final int invalid_url_layout = 0x7f09055f;
    public static final int invalid_url_layout_tip = 0x7f090560;
    public static final int invalid_url_tv = 0x7f090561;
    public static final int italic = 0x7f090567;
    public static final int layout_webview = 0x7f0906c6;
    public static final int left = 0x7f0906c7;
    public static final int line1 = 0x7f0906e7;
    public static final int line3 = 0x7f0906e8;
    public static final int listMode = 0x7f0906f1;
    public static final int list_item = 0x7f0906fc;
    public static final int message = 0x7f0907bd;
    public static final int multiply = 0x7f09083b;
    /**
     * Six network error ids spread over 0x085a to 0x0863. Indices 0x085d, 0x085e, 0x0860 and
     * 0x0862 are skipped, so refresh, setting and tip are not adjacent.
     */
    public static final int net_work_error_container = 0x7f09085a;
    public static final int network_error_img = 0x7f09085b;
    public static final int network_error_layout = 0x7f09085c;
    public static final int network_error_layout_refresh = 0x7f09085f;
    public static final int network_error_layout_setting = 0x7f090861;
    public static final int network_error_layout_tip = 0x7f090863;
    /**
     * Stub id at 0x088e, placed far from the invalid_url ids at 0x055f to 0x0561 that share its
     * subject.
     */
    public static final int news_detail_invalid_url_stub = 0x7f09088e;
    public static final int none = 0x7f090962;
    public static final int normal = 0x7f090964;
    public static final int notification_background = 0x7f090970;
    public static final int notification_main_column = 0x7f090972;
    public static final int notification_main_column_container = 0x7f090973;
    /**
     * Eleven torviria_vcore ids run from 0x09ca to 0x09d9. Indices 0x09cd to 0x09d0 and 0x09d3 are
     * skipped. The rom14 suffix belongs to each name.
     */
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 0x7f0909ca;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 0x7f0909cb;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 0x7f0909cc;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 0x7f0909d1;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 0x7f0909d2;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 0x7f0909d4;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 0x7f0909d5;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 0x7f0909d6;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 0x7f0909d7;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 0x7f0909d8;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 0x7f0909d9;
    /**
     * Eight vtoolbar ids from 0x09e5 to 0x09ee, with 0x09e8 and 0x09e9 skipped between the right
     * button and the menu checkbox.
     */
    public static final int torviria_vtoolbar_edit_center_title_rom14_0 = 0x7f0909e5;
    public static final int torviria_vtoolbar_edit_left_button_rom14_0 = 0x7f0909e6;
    public static final int torviria_vtoolbar_edit_right_button_rom14_0 = 0x7f0909e7;
    public static final int torviria_vtoolbar_menu_vcheckbox_rom14_0 = 0x7f0909ea;
    public static final int torviria_vtoolbar_navigation_view_btn_rom14_0 = 0x7f0909eb;
    public static final int torviria_vtoolbar_navigation_view_rom14_0 = 0x7f0909ec;
    public static final int torviria_vtoolbar_normal_sub_title_rom14_0 = 0x7f0909ed;
    public static final int torviria_vtoolbar_normal_title_rom14_0 = 0x7f0909ee;
    /**
     * parentPanel comes after the torviria_ block because order follows the numeric id, even
     * though p sorts before t.
     */
    public static final int parentPanel = 0x7f090a07;
    public static final int progress_circular = 0x7f090a7f;
    public static final int progress_horizontal = 0x7f090a80;
    public static final int radio = 0x7f090abc;
    public static final int right = 0x7f090b0b;
    public static final int right_button = 0x7f090b13;
    public static final int right_icon = 0x7f090b14;
    public static final int right_side = 0x7f090b1e;
    public static final int screen = 0x7f090b72;
    public static final int scrollIndicatorDown = 0x7f090b89;
    public static final int scrollIndicatorUp = 0x7f090b8a;
    public static final int scrollView = 0x7f090b8b;
    public static final int search_badge = 0x7f090b95;
    public static final int search_bar = 0x7f090b96;
    public static final int search_button = 0x7f090b9a;
    public static final int search_close_btn = 0x7f090b9d;
    public static final int search_edit_frame = 0x7f090b9f;
    public static final int search_go_btn = 0x7f090ba1;
    public static final int search_mag_icon = 0x7f090ba7;
    public static final int search_plate = 0x7f090ba8;
    public static final int search_src_text = 0x7f090baa;
    public static final int search_voice_btn = 0x7f090baf;
    public static final int select_dialog_listview = 0x7f090bcb;
    public static final int set_titlebar = 0x7f090beb;
    public static final int shortcut = 0x7f090c09;
    public static final int spacer = 0x7f090c2e;
    public static final int split_action_bar = 0x7f090c36;
    /**
     * Three consecutive ids, 0x0c3f to 0x0c41, one for each src_ name.
     */
    public static final int src_atop = 0x7f090c3f;
    public static final int src_in = 0x7f090c40;
    public static final int src_over = 0x7f090c41;
    public static final int start = 0x7f090c4b;
    public static final int submenuarrow = 0x7f090c6f;
    public static final int submit_area = 0x7f090c70;
    public static final int swipe_refresh = 0x7f090c75;
    public static final int tabMode = 0x7f090c7a;
    /**
     * The tag_ ids are 0x0c83, 0x0c84, 0x0c86, 0x0c87, 0x0c88 and 0x0c90. 0x0c85 and the range
     * from 0x0c89 to 0x0c8f are skipped.
     */
    public static final int tag_child_view_clear_material = 0x7f090c83;
    public static final int tag_child_view_material_blur_alpha = 0x7f090c84;
    public static final int tag_last_set_fontlevel_curfontlimit = 0x7f090c86;
    public static final int tag_last_set_fontlevel_curtextsize = 0x7f090c87;
    public static final int tag_last_set_fontlevel_curtotextsize = 0x7f090c88;
    public static final int tag_transition_group = 0x7f090c90;
    public static final int text = 0x7f090c9a;
    public static final int text2 = 0x7f090c9b;
    public static final int textSpacerNoButtons = 0x7f090c9d;
    public static final int textSpacerNoTitle = 0x7f090c9e;
    public static final int time = 0x7f090cc3;
    public static final int title = 0x7f090d04;
    public static final int titleDividerNoCustom = 0x7f090d05;
    public static final int title_bar = 0x7f090d0e;
    public static final int title_template = 0x7f090d19;
    public static final int title_tv = 0x7f090d1b;
    public static final int top = 0x7f090d40;
    public static final int topPanel = 0x7f090d41;
    public static final int topic_detail_install_bar = 0x7f090d5b;
    public static final int topic_detail_tv_for_ad_install_or_check = 0x7f090d5c;
    public static final int uniform = 0x7f090ec5;
    public static final int up = 0x7f090ec8;
    /**
     * Highest id in this class. Its entry index 0x10db = 16*256 + 219 = 4315, which is above
     * 0x0fff but still within the 16-bit entry field.
     */
    public static final int wrap_content = 0x7f0910db;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        back_icon = 0x7f09011f;
        close_button = 0x7f090273;
        container = 0x7f0902a1;
        divider = 0x7f090357;
        invalid_url_layout = 0x7f09055f;
        invalid_url_tv = 0x7f090561;
        layout_webview = 0x7f0906c6;
        net_work_error_container = 0x7f09085a;
        network_error_img = 0x7f09085b;
        network_error_layout_refresh = 0x7f09085f;
        network_error_layout_setting = 0x7f090861;
        network_error_layout_tip = 0x7f090863;
        news_detail_invalid_url_stub = 0x7f09088e;
        right_button = 0x7f090b13;
        set_titlebar = 0x7f090beb;
        swipe_refresh = 0x7f090c75;
        title_bar = 0x7f090d0e;
        title_tv = 0x7f090d1b;
    }

    /**
     * Private, so no other class can create an instance, and final on the class blocks
     * subclassing. Only the static ids are usable.
     */
    private R$id() {
    }
}
