/*
 * Holds integer identifiers for the drawables used by the account activity's background, title
 * bar, web progress bar and back button.
 */
package com.vivo.accountoauthlib;

public final class R$drawable {
    public static final int account_activity_background_drawable = 2131231703;
    public static final int account_activity_title_bar = 2131231704;
    public static final int account_webprogress_head = 2131231705;
    public static final int account_webprogress_highlight = 2131231706;
    public static final int account_webprogress_tail = 2131231707;
    public static final int account_webview_connect_fail = 2131231708;
    public static final int back_btn_drawable = 2131231800;
    public static final int back_btn_normal = 2131231801;
    public static final int back_btn_presss = 2131231802;

    /**
     * Private constructor keeps this class a constant holder only.
     */
    private R$drawable() {
    }
}
