/*
 * Dimension resource IDs for pop-push sizing: action button minimum widths, action padding,
 * background corner, bottom distance, text line heights, margins and widths.
 * VContentLayoutInternal reads the two line-height entries with getDimensionPixelSize and applies
 * them to the main title and the subtitle.
 */
package com.torviria.widget.vpoppush;

public final class R$dimen {
  public static final int torviria_vpoppush_action_large_min_width = 0x7f070db4;

  public static final int torviria_vpoppush_action_min_width = 0x7f070db5;

  public static final int torviria_vpoppush_action_min_width_4_level = 0x7f070db6;

  public static final int torviria_vpoppush_action_min_width_5_level = 0x7f070db7;

  public static final int torviria_vpoppush_action_padding_start_end = 0x7f070db8;

  public static final int torviria_vpoppush_background_corner = 0x7f070db9;

  public static final int torviria_vpoppush_bottom_distance = 0x7f070dba;

  public static final int torviria_vpoppush_lineheight = 0x7f070dbb;

  public static final int torviria_vpoppush_lineheight_sub = 0x7f070dbc;

  public static final int torviria_vpoppush_margin_16dp = 0x7f070dbd;

  public static final int torviria_vpoppush_margin_20dp = 0x7f070dbe;

  public static final int torviria_vpoppush_width = 0x7f070dbf;

  public static final int torviria_vpoppush_width_foldable_unfold = 0x7f070dc0;

  private R$dimen() {
  }
}
