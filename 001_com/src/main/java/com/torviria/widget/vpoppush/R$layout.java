/*
 * Layout resource IDs; each factory in VInternal inflates the inner layout as its content.
 */
package com.torviria.widget.vpoppush;

public final class R$layout {
  public static final int torviria_poppush_inner_layout = 0x7f0c035f;

  public static final int torviria_poppush_main_layout = 0x7f0c0360;

  private R$layout() {
  }
}
