/*
 * Holds integer identifiers for the views inside the library's OAuth layouts, such as the title
 * bar, header view, web content area and network error page. Code passes these numbers to view
 * lookups to find each view.
 */
package com.vivo.accountoauthlib;

public final class R$id {
    public static final int comm_retry_btn = 2131296889;
    public static final int container = 2131296929;
    public static final int header_view = 2131297493;
    public static final int iv_net_error = 2131297714;
    public static final int layout_error_page = 2131297982;
    public static final int layout_web_content = 2131297989;
    public static final int left_button = 2131297997;
    public static final int left_view = 2131298010;
    public static final int middle_title = 2131298265;
    public static final int middle_view = 2131298266;
    public static final int right_button = 2131299091;
    public static final int right_view = 2131299105;
    public static final int small_title = 2131299360;
    public static final int title = 2131299588;
    /**
     * titleLayout and titlelayout at 79 differ only in letter case, yet they are separate
     * constants with different values, so the exact spelling decides which view is found.
     */
    public static final int titleLayout = 2131299590;
    public static final int titleLeftBtn = 2131299591;
    public static final int titleLeftBtntextview = 2131299592;
    public static final int titleLeftBtnview = 2131299593;
    public static final int titleRightBtn = 2131299594;
    public static final int titleRightBtntextview = 2131299595;
    public static final int title_bar = 2131299598;
    public static final int title_bottom_line = 2131299599;
    public static final int titlelayout = 2131299616;
    public static final int top_layout = 2131299657;
    public static final int tv_net_error_hint = 2131299860;
    public static final int web_progress = 2131300443;
    public static final int webview_layout = 2131300446;

    /**
     * Private constructor keeps this constant holder from being instantiated.
     */
    private R$id() {
    }
}
