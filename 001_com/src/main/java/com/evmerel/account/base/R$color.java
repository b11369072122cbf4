/*
 * Holds constant integer ids for five color resources so code can refer to them by field name. The
 * private constructor blocks instantiation.
 */
package com.evmerel.account.base;

public final class R$color {

    public static final int account_title_bg = 0x7f06001e;

    public static final int account_title_line_bg = 0x7f06001f;

    public static final int header_view_middle_title_color = 0x7f060275;

    public static final int small_title_text_color = 0x7f0609a7;

    public static final int text_color_title = 0x7f0609c6;

    private R$color() {}
}
