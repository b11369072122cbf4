/*
 * Groups default smear style values as public static fields that any code can reassign, with no
 * methods, so values are only read or written directly.
 */
package com.vivo.systemlighteffect.smear;

public class SmearStyleDefaults {

    public static int defaultParticleSize = 8;

    public static int defaultParticleLimit = 10;

    public static float defaultAlphaFactor = 0.6f;

    public static int defaultTrailLength = 20;

    public static int defaultTrailCount = 20;

    public static float defaultFadeFactor = 0.8f;

    public static float defaultSpreadWidth = 6f;

    /**
     * Duration is an int, unlike the float widths and factors.
     */
    public static int defaultDuration = 4000;

    public static int defaultStartColor = -35724;

    public static int defaultMidColor = -17017;

    public static int defaultEndColor = -8399620;

    public static int defaultGlowColor = -10779905;

    public static int defaultHighlightColor = -4417025;

    /**
     * The minimum and maximum scale both default to 1.0, so the default range between them is
     * zero.
     */
    public static float defaultScaleMin = 1.0f;

    public static float defaultScaleMax = 1.0f;

    public static float defaultScaleStep = 2.0f;
}
