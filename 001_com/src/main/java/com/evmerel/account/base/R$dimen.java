/*
 * Holds constant integer ids for five dimension resources so code can refer to them by field name.
 * The private constructor blocks instantiation.
 */
package com.evmerel.account.base;

public final class R$dimen {

    public static final int account_activity_title_size = 0x7f07004f;

    public static final int account_title_line_height = 0x7f070050;

    public static final int change_pwd_lable_paddingLeft = 0x7f0701ea;

    public static final int small_title_text_size = 0x7f071089;

    public static final int titleBarDefaultHeight = 0x7f071116;

    private R$dimen() {}
}
