/*
 * Holds integer identifiers for the color resources of the account OAuth library, used by its
 * title and header views.
 */
package com.vivo.accountoauthlib;

public final class R$color {
    public static final int account_title_bg = 2131099678;
    public static final int account_title_line_bg = 2131099679;
    public static final int header_view_middle_title_color = 2131100277;
    public static final int light_title_color = 2131100429;
    public static final int small_title_text_color = 2131102119;
    public static final int text_color_title = 2131102150;

    /**
     * Private constructor keeps this constant holder from being instantiated.
     */
    private R$color() {
    }
}
