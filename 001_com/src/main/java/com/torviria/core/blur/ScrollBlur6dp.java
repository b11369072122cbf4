/*
 * Works like ScrollBlur12dp but with a 6 dp threshold: applyBlur hands the offset, blurThreshold
 * and the percentages 0 and 1 to ScrollBlurCalculator.dispatchScrollBlur.
 */
package com.torviria.core.blur;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.OsVersionUtils;

public class ScrollBlur6dp {
    private float blurThreshold = DensityUtils2.dpToPx(6.0f);
    private final boolean isDarkMode = OsVersionUtils.isAtLeast(OsVersionUtils.getOsVersion());
    private float minPercent = 0;
    private float maxPercent = 1;

    public void applyBlur(float defaultBlurDistance, int scrollY, ScrollBlurCallback callback) {
        ScrollBlurCalculator.dispatchScrollBlur(defaultBlurDistance, scrollY, blurThreshold, minPercent, maxPercent, callback);
    }
}
