/*
 * Attribute resource IDs for the pop-push animation mode and elevation.
 */
package com.torviria.widget.vpoppush;

public final class R$attr {
  public static final int popPushAnimationMode = 0x7f040535;

  public static final int popPushElevation = 0x7f040536;

  private R$attr() {
  }
}
