package com.torviria.widget.vclickdrawable;

/**
 * Settings shared by the click feedback drawables.
 */
public class ClickDrawableConfig {

    /** Gray level (0-255) above which a colour counts as light. */
    public static final int GRAY_THRESHOLD = 127;
}
