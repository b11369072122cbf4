/*
 * Mutable static defaults shared across the effects package: a scale range, an alpha factor, size
 * and timing values, a radius and two feature switches that start off. No code in this class reads
 * or checks them. The gradient fields hold the very arrays declared in GradientConstants. Writing
 * an element through either name therefore changes both. Reassigning a field here only repoints
 * that field.
 */
package app.effects;

/**
 * 配置默认值
 */
public class ConfigDefaults {

    /**
     * 放大缩小范围
     */
    public static float scaleMin = 1.0f;
    public static float scaleMax = 1.5f;

    public static float alphaFactor = 0.3f;

    public static int maxWidth = 800;

    public static int repeatCount = 3;

    public static int frameDelay = 1000;

    public static float sizeLimit = 3120.0f;
    public static float sizeThreshold = 300;

    /**
     * These are plain reference assignments, so each field starts out as the same array object as
     * its GradientConstants counterpart.
     */
    public static int[] defaultColors = GradientConstants.COLORS;
    public static float[] defaultStopsLong = GradientConstants.STOPS_LONG;
    public static float[] defaultStopsSoft = GradientConstants.STOPS_SOFT;
    public static float[] defaultStopsWide = GradientConstants.STOPS_WIDE;
    public static float[] defaultStopsMid = GradientConstants.STOPS_MID;
    public static float[] defaultStopsShort = GradientConstants.STOPS_SHORT;
    public static float[] defaultStopsTiny = GradientConstants.STOPS_TINY;

    public static float[] fixedPositions = {0.14f, 0.45f, 0.74f, 0.32f};

    public static long animDuration = 200L;

    public static float radius = 18.0f;

    public static boolean enableGlow = false;
    public static boolean enableFade = false;
}
