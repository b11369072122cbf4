/*
 * View IDs for the pop-push icon, main and sub text, action button and close button, which
 * VContentLayoutInternal looks up after inflation, plus the fade, slideBottom and slideTop IDs.
 */
package com.torviria.widget.vpoppush;

public final class R$id {
  public static final int fade = 0x7f0903bb;

  public static final int slideBottom = 0x7f090c1b;

  public static final int slideTop = 0x7f090c1c;

  public static final int vpoppush_action = 0x7f09102d;

  public static final int vpoppush_close = 0x7f09102e;

  public static final int vpoppush_icon = 0x7f09102f;

  public static final int vpoppush_main_text = 0x7f091030;

  public static final int vpoppush_sub_text = 0x7f091031;

  private R$id() {
  }
}
