/*
 * Fixed gradient data: four fully opaque ARGB colors, and stop-position arrays of three to seven
 * entries. The references are final but the array elements stay writable. STOPS_WIDE and STOPS_MID
 * hold equal values yet are separate arrays.
 */
package app.effects;

public class GradientConstants {
    /**
     * 多彩颜色
     */
    public static final int[] COLORS = new int[]{0xFFFFA78C, 0xFFFDA3B3, 0xFFB5A6FC, 0xFF7BB8FF};
    public static final float[] STOPS_LONG = new float[]{0.0f, 0.5f, 0.65f, 0.8f, 0.9f, 1.0f};
    public static final float[] STOPS_SOFT = new float[]{0.0f, 0.4f, 0.6f, 0.75f, 0.9f, 0.95f};
    public static final float[] STOPS_WIDE = new float[]{0.0f, 0.3f, 0.5f, 0.6f, 0.7f, 0.9f, 1.0f};
    public static final float[] STOPS_MID = new float[]{0.0f, 0.3f, 0.5f, 0.6f, 0.7f, 0.9f, 1.0f};
    public static final float[] STOPS_SHORT = new float[]{0.4f, 0.6f, 0.8f, 1.0f};
    public static final float[] STOPS_TINY = new float[]{0.4f, 0.6f, 0.8f};
}
