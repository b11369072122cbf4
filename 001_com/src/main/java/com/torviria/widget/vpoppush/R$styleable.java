/*
 * VPopPushLayout lists three attributes in a fixed order, and each index constant gives one
 * attribute's position in that array.
 */
package com.torviria.widget.vpoppush;

public final class R$styleable {
  public static final int VPopPushLayout_android_maxWidth = 0x00000000;

  public static final int VPopPushLayout_popPushAnimationMode = 0x00000001;

  public static final int VPopPushLayout_popPushElevation = 0x00000002;

  public static final int[] VPopPushLayout = {
      0x0101011f, 0x7f040535, 0x7f040536 };

  private R$styleable() {
  }
}
