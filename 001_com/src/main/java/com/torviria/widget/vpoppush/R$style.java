/*
 * Style resource IDs for the pop-push as a whole and for its button, close, icon, internal and
 * title layout parts.
 */
package com.torviria.widget.vpoppush;

public final class R$style {
  public static final int VPopPushButtonStyle = 0x7f120399;

  public static final int VPopPushCloseStyle = 0x7f12039a;

  public static final int VPopPushIconStyle = 0x7f12039b;

  public static final int VPopPushInternalStyle = 0x7f12039c;

  public static final int VPopPushStyle = 0x7f12039d;

  public static final int VPopPushTitleLayoutStyle = 0x7f12039e;

  private R$style() {
  }
}
