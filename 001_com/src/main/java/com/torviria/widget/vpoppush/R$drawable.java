/*
 * Drawable resource ID for the pop-push close icon.
 */
package com.torviria.widget.vpoppush;

public final class R$drawable {
  public static final int torviria_poppush_close = 0x7f080bd1;

  private R$drawable() {
  }
}
