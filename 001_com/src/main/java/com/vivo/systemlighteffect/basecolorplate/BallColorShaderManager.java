/*
 * Builds and caches the data behind ball color plates. A plate is made from seven packed ARGB
 * colors and a tint, and there are two lazily built sets of six animated balls. getPlate serves
 * plates from a cache keyed by id and empties that cache when dark mode changes, because tints
 * depend on the mode. updateBalls is the per-frame step: it advances each ball, samples plate
 * colors at the ball's color offset and writes out colors and xyz, blending from earlier values
 * while a plate change is running. One instance is shared through getInstance.
 */
package com.vivo.systemlighteffect.basecolorplate;

import android.graphics.Color;

import util.EffectInitializer;
import log.Logger;

import effect.DeformerWallpaperProcessor;
import effect.DragController;
import effect.DownloadCallback;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BallColorShaderManager {

    private static final String TAG = "BallColorShaderManager";
    /**
     * Per-plate RGB tint factors for light mode; getTint gives 1,1,1 to plates not listed.
     */
    private static final Map<Integer, float[]> tintScalesDefault = new HashMap<Integer, float[]>() {
        {
            put(106, new float[]{0.92f, 1.2f, 1.54f});
            put(205, new float[]{1.8f, 1.66f, 1.0f});
            put(301, new float[]{1.6f, 1.0f, 1.0f});
        }
    };
    /**
     * Dark-mode tint factors, used in place of the light table while dark mode is on.
     */
    private static final Map<Integer, float[]> tintScalesDark = new HashMap<Integer, float[]>() {
        {
            put(301, new float[]{1.2f, 1.2f, 1.0f});
            put(107, new float[]{1.2f, 0.8f, 1.0f});
            put(108, new float[]{1.2f, 0.75f, 1.0f});
            put(303, new float[]{0.48f, 2.0f, 1.0f});
            put(304, new float[]{1.9f, 2.0f, 1.0f});
        }
    };

    /**
     * volatile, so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile BallColorShaderManager instance;
    private DragController[] darkBalls;
    private DragController[] lightBalls;
    /**
     * Six-row arrays whose rows start null; the getters below hand them out as they are.
     */
    private final float[][] baseColors = new float[6][];
    private final float[][] altColors = new float[6][];
    private final float[][] blendedColors = new float[6][];
    /**
     * Plates by id, all built under the dark-mode value held in plateCacheDark.
     */
    private final HashMap<Integer, DownloadCallback> plateCache = new HashMap<>();
    private boolean plateCacheDark;

    private BallColorShaderManager() {
        this.darkBalls = null;
        this.lightBalls = null;
    }

    /**
     * Each 8-bit channel is averaged on its own with integer division; for example, blue 255 and
     * blue 0 average to 127. Null or empty input gives 0.
     */
    private int averageColor(int[] colors) {
        if (colors == null || colors.length == 0) {
            return 0;
        }
        long a = 0, r = 0, g = 0, b = 0;
        for (int color : colors) {
            a += (color >> 24) & 0xFF;
            r += (color >> 16) & 0xFF;
            g += (color >> 8) & 0xFF;
            b += color & 0xFF;
        }
        int avgA = (int) (a / colors.length);
        int avgR = (int) (r / colors.length);
        int avgG = (int) (g / colors.length);
        int avgB = (int) (b / colors.length);
        return (avgA << 24) | (avgR << 16) | (avgG << 8) | avgB;
    }

    /**
     * Builds six new balls in a fixed order, each getting the invert flag. getBalls caches the
     * result because every call creates fresh objects.
     */
    private DragController[] createBalls(boolean invert) {
        DeformerWallpaperProcessor effect0 = new DeformerWallpaperProcessor(540.0f, 1200.0f, 500.0f, 1080.0f, 2400.0f, -0.39269908169872414, 0.0f, 1.0f);
        DragController gl0 = new DragController(1167.0f, 1767.0f, DragController.Kind.RING, 4, effect0, invert);

        DeformerWallpaperProcessor effect1 = new DeformerWallpaperProcessor(540.0f, 1200.0f, 500.0f, 1080.0f, 2400.0f, -0.3490658503988659, 0.2f, 1.0f);
        DragController gl1 = new DragController(23.0f, 2168.0f, DragController.Kind.RING, 1, effect1, invert);

        DeformerWallpaperProcessor effect2 = new DeformerWallpaperProcessor(600.0f, 1200.0f, 500.0f, 1080.0f, 2400.0f, -0.39269908169872414, 0.4f, 1.0f);
        DragController gl3 = new DragController(95.0f, 1295.0f, DragController.Kind.RING, 3, effect2, invert);

        DeformerWallpaperProcessor effect3 = new DeformerWallpaperProcessor(540.0f, 1350.0f, 500.0f, 1080.0f, 2400.0f, -0.3141592653589793, 0.6f, 1.0f);
        DragController gl4 = new DragController(230.0f, 191.0f, DragController.Kind.RING, 2, effect3, invert);

        DeformerWallpaperProcessor effect4 = new DeformerWallpaperProcessor(500.0f, 1100.0f, 500.0f, 1080.0f, 2400.0f, -0.3490658503988659, 0.8f, 1.0f);
        DragController gl5 = new DragController(1085.0f, 389.0f, DragController.Kind.RING, 0, effect4, invert);

        DeformerWallpaperProcessor effect5 = new DeformerWallpaperProcessor(500.0f, 1000.0f, 500.0f, 1080.0f, 2400.0f, 0.3141592653589793, 0.98f, 1.0f);
        DragController gl6 = new DragController(1000.0f, 400.0f, DragController.Kind.RING, 5, effect5, invert);

        return new DragController[]{gl0, gl1, gl3, gl4, gl5, gl6};
    }

    private float[] unitTint() {
        return new float[]{1.0f, 1.0f, 1.0f};
    }

    /**
     * Spreads the input colors evenly over outputCount slots, blending each channel linearly
     * between the two nearest inputs.
     */
    private int[] interpolateColors(int[] inputColors, int outputCount) {
        if (inputColors == null || inputColors.length < 1) {
            Logger.error(TAG, "inputColors should not be null or empty");
            return new int[0];
        }
        // A single input color is repeated outputCount times.
        if (inputColors.length == 1) {
            int[] filled = new int[outputCount];
            Arrays.fill(filled, inputColors[0]);
            return filled;
        }
        // A count below 1 is logged, and the input array itself is returned.
        if (outputCount < 1) {
            Logger.error(TAG, "outColors length should be at least 1");
            return inputColors;
        }
        // With one slot, the result is the channel average of all inputs.
        if (outputCount == 1) {
            return new int[]{averageColor(inputColors)};
        }
        int[] out = new int[outputCount];
        // step is the number of output slots per input gap, so pos = i / step maps slot i back to
        // a fractional input index. Two inputs spread over six slots give step 5, and slot 2 lands
        // at 0.4 between them.
        float step = (float) (outputCount - 1) / (inputColors.length - 1);
        for (int i = 0; i < outputCount; i++) {
            float pos = i / step;
            int i1 = (int) pos;
            // Slots that reach the last input take it unchanged; slot 5 of six has pos 1.
            if (i1 >= inputColors.length - 1) {
                out[i] = inputColors[inputColors.length - 1];
            } else {
                float f = pos - i1;
                int c0 = inputColors[i1];
                int c1 = inputColors[i1 + 1];
                int a0 = (c0 >> 24) & 0xFF;
                int r0 = (c0 >> 16) & 0xFF;
                int g0 = (c0 >> 8) & 0xFF;
                int b0 = c0 & 0xFF;
                int a1 = (c1 >> 24) & 0xFF;
                int r1 = (c1 >> 16) & 0xFF;
                int g1 = (c1 >> 8) & 0xFF;
                int b1 = c1 & 0xFF;
                int a = Math.round(a0 + (a1 - a0) * f);
                int r2 = Math.round(r0 + (r1 - r0) * f);
                int g2 = Math.round(g0 + (g1 - g0) * f);
                int b2 = Math.round(b0 + (b1 - b0) * f);
                // Each channel is clamped to 0..255 before it is repacked as ARGB.
                int ca = Math.max(0, Math.min(255, a));
                int cr = Math.max(0, Math.min(255, r2));
                int cg = Math.max(0, Math.min(255, g2));
                int cb = Math.max(0, Math.min(255, b2));
                out[i] = (ca << 24) | (cr << 16) | (cg << 8) | cb;
            }
        }
        return out;
    }

    // Samples the plate colors at a fractional, wrapping index.
    private float[] samplePlateColor(DownloadCallback plate, float ln) {
        int n = plate.colors.length;
        // An offset within 0.001 of an integer returns that plate row itself, without blending.
        // With six colors, 6.0004 returns row 0.
        if (Math.abs(ln - Math.round(ln)) < 0.001f) {
            int idx = Math.round(ln) % n;
            if (idx < 0) idx += n;
            return plate.colors[idx];
        }
        // Otherwise the floor is wrapped into 0..n-1 and blended with the next row. With n 6, 6.25
        // blends rows 0 and 1 at 0.25, and -0.5 blends rows 5 and 0 at 0.5.
        int idx0 = (int) Math.floor((double) ln) % n;
        if (idx0 < 0) idx0 += n;
        int idx1 = (idx0 + 1) % n;
        float f = ln - (float) Math.floor((double) ln);
        return lerpColor(plate.colors[idx0], plate.colors[idx1], f);
    }

    public static BallColorShaderManager getInstance() {
        // Only callers that find no instance take the lock, and the second check stops two racing
        // threads from both creating one.
        if (instance == null) {
            synchronized (BallColorShaderManager.class) {
                if (instance == null) {
                    instance = new BallColorShaderManager();
                }
            }
        }
        return instance;
    }

    private DownloadCallback createPlate(int colorPlateId) {
        Logger.info(TAG, "[initColorPlate] colorPlateId=" + colorPlateId);
        int[] colors = getColorsForPlate(colorPlateId);
        // Dark mode is read when the plate is built. getPlate drops cached plates when the mode
        // changes, so they are rebuilt with the current tint.
        float[] tint = getTint(colorPlateId);
        // getColorsForPlate returns seven colors for every id. The first six become ball colors
        // and the seventh, index 6, becomes the base color.
        int[] baseColorInput = new int[colors.length - 1];
        System.arraycopy(colors, 0, baseColorInput, 0, colors.length - 1);
        return new DownloadCallback(
                colorPlateId,
                toFloatColors(baseColorInput),
                toRgbFloat(colors[6]),
                39.0f,
                tint[0],
                tint[1],
                tint[2]
        );
    }

    public float[][] toFloatColors(int[] colors) {
        // Always six rows of three. Rows past the input length stay 0,0,0, and more than six
        // inputs would index past the array.
        float[][] floats = (float[][]) Array.newInstance(float.class, 6, 3);
        for (int i = 0; i < colors.length; i++) {
            floats[i] = toRgbFloat(colors[i]);
        }
        return floats;
    }

    /**
     * Channels are scaled to 0..1 and alpha is dropped.
     */
    public float[] toRgbFloat(int color) {
        return new float[]{
                (float) Color.red(color) / 255.0f,
                (float) Color.green(color) / 255.0f,
                (float) Color.blue(color) / 255.0f
        };
    }

    /**
     * Takes wall-clock time modulo millis, so 200000 yields 0..199999; millis must not be zero.
     */
    public int timeModulo(int millis) {
        return (int) (System.currentTimeMillis() % millis);
    }

    /**
     * Each set is built once and then shared, so every caller passing the same flag moves the same
     * ball objects.
     */
    public DragController[] getBalls(boolean isDark) {
        if (isDark) {
            if (this.darkBalls == null) {
                this.darkBalls = createBalls(true);
            }
            return this.darkBalls;
        } else {
            if (this.lightBalls == null) {
                this.lightBalls = createBalls(false);
            }
            return this.lightBalls;
        }
    }

    public DownloadCallback getPlate(int colorPlateId) {
        boolean dark = EffectInitializer.isDarkMode();
        // A dark-mode change empties the whole cache, because each cached plate holds a tint
        // chosen for the old mode.
        if (dark != plateCacheDark) {
            plateCache.clear();
            plateCacheDark = dark;
        }
        if (plateCache.containsKey(colorPlateId)) {
            // Every caller gets the same cached instance.
            return plateCache.get(colorPlateId);
        }
        DownloadCallback plate = createPlate(colorPlateId);
        plateCache.put(colorPlateId, plate);
        return plate;
    }

    /**
     * Returns a fresh array, filled from the table for the current mode or left at 1,1,1 when the
     * id has no entry. In dark mode 301 gives 1.2,1.2,1.0, while 106 gives 1,1,1 there but
     * 0.92,1.2,1.54 in light mode.
     */
    public float[] getTint(int colorPlateId) {
        float[] tint = unitTint();
        Map<Integer, float[]> tintSeries = EffectInitializer.isDarkMode() ? tintScalesDark : tintScalesDefault;
        float[] mapTint = tintSeries.get(colorPlateId);
        if (mapTint != null) {
            System.arraycopy(mapTint, 0, tint, 0, 3);
        }
        return tint;
    }

    /**
     * Each list holds seven packed ARGB ints: six ball colors, then the base color. Ids are
     * matched across three switches, and an id matched by none of them gets the last default of
     * seven zeros.
     */
    public int[] getColorsForPlate(int colorPlateId) {
        int[] defaultsColors = new int[7];
        switch (colorPlateId) {
            case 301:
            case 303:
                return new int[]{-3675656, -2171652, -271398, -464428, -3675656, -2171652, -1706241};
            case 302:
            case 304:
                return new int[]{-13349543, -12501663, -10600645, -10926291, -10600645, -12501663, -12501663};
        }
        switch (colorPlateId) {
            case 201:
                return new int[]{-11354392, -11559951, -3038209, -34158, -29077, -80272, -4087041};
            case 202:
            case 206:
                return new int[]{-15716022, -15785667, -12967347, -12119011, -11786726, -11717100, -13491124};
            case 203:
                // Two end colors are spread over the six ball slots, so the first slot takes the
                // first color and the sixth takes the second.
                int[] colorSet11 = interpolateColors(new int[]{-5079171, -5335693}, 6);
                return new int[]{colorSet11[0], colorSet11[1], colorSet11[2], colorSet11[3], colorSet11[4], colorSet11[5], -8224087};
            case 204:
                int[] colorSet12 = interpolateColors(new int[]{-11786726, -11717100}, 6);
                return new int[]{colorSet12[0], colorSet12[1], colorSet12[2], colorSet12[3], colorSet12[4], colorSet12[5], -13491124};
            case 205:
                return new int[]{-10512978, -9728840, -8158796, -5471086, -5079171, -5335693, -8224087};
            case 207:
                return new int[]{-3216133, -3481351, -2235393, -1908233, -271398, -5168, -2235393};
            case 208:
                return new int[]{-13349543, -13483938, -12501663, -12501663, -11324364, -11582668, -12501663};
        }
        switch (colorPlateId) {
            case 101:
            case 107:
            case 108:
                return new int[]{-14637083, -12610817, -8620299, -2064737, -954004, -1008343, -8816167};
            case 102:
                return new int[]{-13929729, -13929729, -11193345, -13929729, -15294245, -15294245, -14448129};
            case 103:
                return new int[]{-14448129, -14430465, -14448129, -5867009, -234876, -5867009, -4692225};
            case 104:
                int[] colorSet4 = interpolateColors(new int[]{-954004, -1008343}, 6);
                return new int[]{colorSet4[0], colorSet4[1], colorSet4[2], colorSet4[3], colorSet4[4], colorSet4[5], -8816167};
            case 105:
                return new int[]{-14637083, -12610817, -9011467, -6586139, -954004, -1008343, -8816167};
            case 106:
                return new int[]{-12546335, -10122756, -7372307, -2064737, -954004, -31670, -8816167};
            default:
                return defaultsColors;
        }
    }

    public float[][] getBlendedColors() {
        return this.blendedColors;
    }

    public float[][] getColorSet(boolean blend) {
        return blend ? this.altColors : this.baseColors;
    }

    /**
     * Blends the first three channels into a new array: f 0 gives a, f 1 gives b, and f 0.5
     * between 0.2 and 0.6 gives 0.4.
     */
    public float[] lerpColor(float[] a, float[] b, float f) {
        float[] c = new float[3];
        for (int i = 0; i < 3; i++) {
            c[i] = a[i] * (1.0f - f) + b[i] * f;
        }
        return c;
    }

    // Advances every ball and writes its color and xyz values; blends from the previous values when given.
    public void updateBalls(DragController[] balls, DownloadCallback downloadCallback,
                            long ts, float[][] prevColors, float[][] prevScales,
                            float t, float[][] outColors, float[][] outScales) {
        // Blending needs both previous arrays and a t of at least 0; the -1 that ColorPlateState
        // passes turns it off.
        boolean hasPrevious = prevColors != null && prevScales != null && t >= 0;
        // Only indexes present in all three arrays are processed.
        int count = Math.min(balls.length, Math.min(outColors.length, outScales.length));
        for (int i = 0; i < count; i++) {
            DragController ps = balls[i];
            // A null ball is skipped, and its output rows keep their old values.
            if (ps == null) continue;
            // Movement, scale and color offset are advanced in that order, and the color is then
            // sampled at the new offset.
            ps.updateMovement(ts);
            ps.updateScale(ts);
            ps.updateColorOffset(ts);
            float[] c = samplePlateColor(downloadCallback, ps.colorOffset);
            float[] newScale = new float[]{ps.x, ps.y, ps.z};
            if (hasPrevious) {
                // Colors get a new blended array, but scale rows are overwritten in place; with t
                // 0.25, a previous x of 100 and a new x of 200 give 125.
                outColors[i] = lerpColor(prevColors[i], c, t);
                float[] scales = outScales[i];
                float[] prev = prevScales[i];
                scales[0] = prev[0] * (1 - t) + newScale[0] * t;
                scales[1] = prev[1] * (1 - t) + newScale[1] * t;
                scales[2] = prev[2] * (1 - t) + newScale[2] * t;
                // The blended xyz is written back so that the ball's own position matches the
                // output.
                ps.x = scales[0];
                ps.y = scales[1];
                ps.z = scales[2];
            } else {
                // Without blending, the sampled color is stored as it is, which may be a row of
                // the plate itself.
                outColors[i] = c;
                System.arraycopy(newScale, 0, outScales[i], 0, 3);
            }
        }
    }
}
