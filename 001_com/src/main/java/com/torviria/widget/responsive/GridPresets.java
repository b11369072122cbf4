package com.torviria.widget.responsive;

/**
 * Span and margin (dp) of the preset break points by window size: small (4 columns),
 * medium (8 columns) and large (12 columns). The span keeps the 8dp of the smallest level; the
 * margin grows with the window.
 */
public final class GridPresets {
    private GridPresets() {
    }

    public static final class Small {
        public static final int SPAN = 8;
        public static final int MARGIN = 16;
    }

    public static final class Medium {
        public static final int SPAN = 8;
        public static final int MARGIN = 24;
    }

    public static final class Large {
        public static final int SPAN = 8;
        public static final int MARGIN = 32;
    }
}
