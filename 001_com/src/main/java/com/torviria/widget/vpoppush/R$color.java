/*
 * Color resource IDs naming the pop-push background, close icon, main text and sub text colors.
 */
package com.torviria.widget.vpoppush;

public final class R$color {
  public static final int torviria_vpoppush_background_color = 0x7f060838;

  public static final int torviria_vpoppush_close_color = 0x7f060839;

  public static final int torviria_vpoppush_main_text_color = 0x7f06083a;

  public static final int torviria_vpoppush_sub_text_color = 0x7f06083b;

  private R$color() {
  }
}
