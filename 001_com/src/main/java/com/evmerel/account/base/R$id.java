/*
 * Holds constant integer ids for seventeen view resources so code can find views by field name
 * instead of by raw numbers. Several of these names, such as webview_layout, web_progress,
 * layout_error_page, comm_retry_btn and title_bar, are the same strings AuthorizeActivity passes
 * to its resource resolver. That class looks views up by name rather than reading these fields.
 */
package com.evmerel.account.base;

public final class R$id {

    public static final int comm_retry_btn = 0x7f090279;

    public static final int dialog_title = 0x7f09033c;

    public static final int iv_net_error = 0x7f0905b2;

    public static final int layout_error_page = 0x7f0906be;

    public static final int left_button = 0x7f0906cd;

    public static final int middle_title = 0x7f0907d9;

    public static final int off = 0x7f090984;

    public static final int on = 0x7f090988;

    public static final int privacy_text = 0x7f090a79;

    public static final int right_button = 0x7f090b13;

    public static final int small_title = 0x7f090c20;

    public static final int titleLayout = 0x7f090d06;

    public static final int title_bar = 0x7f090d0e;

    public static final int title_bottom_line = 0x7f090d0f;

    public static final int tv_net_error_hint = 0x7f090e14;

    public static final int web_progress = 0x7f09105b;

    public static final int webview_layout = 0x7f09105e;

    private R$id() {}
}
