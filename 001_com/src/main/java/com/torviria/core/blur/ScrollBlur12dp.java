/*
 * Hands a scroll offset to ScrollBlurCalculator.dispatchScrollBlur with its own 12 dp threshold
 * from DensityUtils2.dpToPx and the percentages 0 and 1.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.DensityUtils2;

public class ScrollBlur12dp {
    private float maxBlurDistance = DensityUtils2.dpToPx(12.0f);
    private float minPercent = 0;
    private float maxPercent = 1;

    public void applyBlur(float defaultBlurDistance, int scrollY, ScrollBlurCallback callback) {
        ScrollBlurCalculator.dispatchScrollBlur(defaultBlurDistance, scrollY, maxBlurDistance, minPercent, maxPercent, callback);
    }
}
