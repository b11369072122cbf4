package com.torviria.core.utils;

import android.animation.TimeInterpolator;

/** Mapping of a progress value between two fractions, eased or linear. */
public class InterpolationUtils {

    /**
     * Reads fraction against the span startFraction..endFraction, eases that 0..1 progress with
     * the interpolator and maps it back into the same span.
     */
    public static float interpolate(float startFraction, float endFraction, float fraction, TimeInterpolator interpolator) {
        float span = endFraction - startFraction;
        if (span == 0f) {
            return startFraction;
        }
        float progress = (fraction - startFraction) / span;
        progress = Math.max(0f, Math.min(1f, progress));
        float eased = interpolator != null ? interpolator.getInterpolation(progress) : progress;
        return startFraction + span * eased;
    }

    /**
     * Linear value between startValue and endValue for fraction read against the span
     * startFraction..endFraction (which may run downwards). With clamps the result stays between
     * the two values; without it a fraction outside the span extrapolates.
     */
    public static float lerpClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction, boolean clamps) {
        float span = endFraction - startFraction;
        if (span == 0f) {
            return startValue;
        }
        float progress = (fraction - startFraction) / span;
        if (clamps) {
            progress = Math.max(0f, Math.min(1f, progress));
        }
        return startValue + (endValue - startValue) * progress;
    }
}
