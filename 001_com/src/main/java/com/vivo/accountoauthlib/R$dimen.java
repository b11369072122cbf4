/*
 * Holds integer identifiers for the dimension resources of the library's title bar and header
 * view. Each field is a compile-time constant, so Java code that reads one has the number copied
 * in when it is compiled.
 */
package com.vivo.accountoauthlib;

public final class R$dimen {
    public static final int account_activity_title_size = 2131165263;
    public static final int account_title_line_height = 2131165264;
    public static final int bbkcloud_title_left_botton_marginleftright = 2131165371;
    public static final int bbkwindowTitleButtonTextSize = 2131165372;
    public static final int bbkwindowTitleTextSize = 2131165373;
    public static final int change_pwd_lable_paddingLeft = 2131165674;
    public static final int header_view_left_image_margin_left = 2131166082;
    public static final int header_view_left_image_margin_right = 2131166083;
    public static final int header_view_left_maxwidth = 2131166084;
    public static final int header_view_middle_padding_left = 2131166085;
    public static final int header_view_middle_padding_right = 2131166086;
    public static final int small_title_text_size = 2131169417;
    public static final int titleBarDefaultHeight = 2131169558;

    /**
     * Private constructor prevents instances, because the class only carries static constants.
     */
    private R$dimen() {
    }
}
