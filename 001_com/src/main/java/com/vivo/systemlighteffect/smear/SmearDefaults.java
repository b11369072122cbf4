/*
 * Holds default tuning values for the smear effect as public static fields with no logic. None is
 * final, so any code can reassign a value at runtime, and every later read anywhere sees the new
 * value.
 */
package com.vivo.systemlighteffect.smear;

public class SmearDefaults {
    /**
     * The three blur widths share the same default of 15.
     */
    public static float defaultBgBlurWidth = 15F;
    public static float defaultColorBlurWidth = 15F;
    public static float defaultGlowBlurWidth = 15F;
    /**
     * Colors are int literals rather than resource references.
     */
    public static int defaultCyanColor = -14430465;
    public static int defaultBlueColor = -14448129;
    public static int defaultPinkColor = -5867009;
    public static int defaultOrangeColor = -234876;
    public static int defaultParticleCount = 10;
    public static float defaultStrokeWidth = 5;
    public static float defaultParticleSpeed = 60;
    public static float defaultOutlineWidth = 1.5f;
    public static float defaultFlowWidth = 3f;
    public static float defaultFlowSpeed = 4f;
    public static float defaultRadius = 8f;
    public static float defaultOffset = 2f;
}
