package com.torviria.core.blur;

/**
 * Told how strongly the bars over a scrolling list should blur: 0 (content not under the bar)
 * to 1 (scrolled past the critical distance).
 */
public interface ScrollBlurCallback {
    /** Blur progress of the bar at the top. */
    void onScrollTopCalculated(float progress);

    /** Blur progress of the bar at the bottom. */
    void onScrollBottomCalculated(float progress);
}
