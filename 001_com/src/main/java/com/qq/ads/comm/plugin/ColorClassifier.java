/*
 * Maps a bitmap to one color from a fixed tint table. findDominantSwatch builds a palette and
 * keeps the most populous of its six named swatches. classifyBitmap then tests that swatch's hue
 * and saturation against the table and returns the first matching entry's color, optionally
 * rotated along the hue entries by indexOffset. With no swatch or no matching band, the gray
 * entry's color is returned.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorClassifier {

    private static final int unknownColor;
    /**
     * Index 0 is gray, keyed only on saturation. Indices 1 to 11 are half-open hue bands in
     * degrees, with red split into 0–10 and 340–360.
     */
    private static final ColorRange[] ranges;

    static {
        ranges = new ColorRange[]{
                new ColorRange(0, Color.rgb(161, 166, 178)),//灰色

                new ColorRange(0, 10, Color.rgb(178, 79, 71)),//红色1
                new ColorRange(340, 360, Color.rgb(178, 79, 71)),//红色2

                new ColorRange(10, 30, Color.rgb(204, 116, 82)),//橙红
                new ColorRange(30, 60, Color.rgb(204, 142, 71)),//橙色
                new ColorRange(60, 120, Color.rgb(159, 163, 95)),//黄色
                new ColorRange(120, 180, Color.rgb(120, 161, 112)),//绿色
                new ColorRange(180, 190, Color.rgb(107, 153, 153)),//青色
                new ColorRange(190, 240, Color.rgb(125, 158, 184)),//蓝色
                new ColorRange(240, 260, Color.rgb(142, 130, 178)),//靛色
                new ColorRange(260, 310, Color.rgb(158, 115, 148)),//紫色
                new ColorRange(310, 340, Color.rgb(184, 114, 135)),//品红
        };
        // The gray color doubles as the no-match value returned by ColorRange.match.
        unknownColor = ranges[0].color;
    }

    public static int classifyBitmap(Bitmap bitmap, int indexOffset) {
        ColorPalette.Swatch swatch = findDominantSwatch(bitmap);
        if (swatch == null) {
            return unknownColor;
        }
        // match reads index 0 of this array as hue and index 1 as saturation.
        float[] hsv = swatch.getHsl();
        int color;
        for (int i = 0; i < ranges.length; i++) {
            color = ranges[i].match(hsv);
            // A match on the gray entry returns this same color, so it does not end the loop and
            // the hue bands are still tried.
            if (color != unknownColor) {
                if (indexOffset != 0) {
                    // Rotates among entries 1 to 11. Example: orange-red at i=3 with offset 2
                    // gives 1+(2+2)%11=5, which is yellow. Red at i=1 with offset -3 gives
                    // 1+(-3)=-2, then 12-2=10, which is purple.
                    int target = 1 + (i - 1 + indexOffset) % (ranges.length - 1);
                    if (target < 0) {
                        target = ranges.length + target;
                    }
                    color = ranges[target].color;
                }
                return color;
            }
        }
        return unknownColor;
    }


    public static ColorPalette.Swatch
    findDominantSwatch(Bitmap bitmap) {
        ColorPalette palette = extractPalette(bitmap);
        final ColorPalette.Swatch
                mutedSwatch = palette.getMutedSwatch();
        final ColorPalette.Swatch mutedDarkSwatch = palette.getDarkMutedSwatch();
        final ColorPalette.Swatch mutedLightSwatch = palette.getLightMutedSwatch();
        final ColorPalette.Swatch lutedSwatch = palette.getVibrantSwatch();
        final ColorPalette.Swatch lutedDarkSwatch = palette.getDarkVibrantSwatch();
        final ColorPalette.Swatch lutedLightSwatch = palette.getLightVibrantSwatch();

        ColorPalette.Swatch
                maxSwatch = null;
        ColorPalette.Swatch[] swatches = {mutedSwatch, mutedDarkSwatch, mutedLightSwatch,
                lutedSwatch, lutedDarkSwatch, lutedLightSwatch};
        for (ColorPalette.Swatch swatch : swatches) {
            // Strict greater-than keeps the earlier swatch on a population tie. The result is null
            // only when all six swatches are null.
            if (swatch != null && (maxSwatch == null || swatch.getPopulation() > maxSwatch.getPopulation())) {
                maxSwatch = swatch;
            }
        }
        return maxSwatch;
    }

    public static ColorPalette extractPalette(Bitmap bitmap) {
        ColorPalette.Builder builder = new ColorPalette.Builder(bitmap);
        ColorPalette palette = builder.generate();
        return palette;
    }

    /**
     * A value of -1 in any bound field means that bound is not checked.
     */
    private static class ColorRange {

        private final float minHue;
        private final float maxHue;
        private final float maxSaturation;
        private final int color;

        ColorRange(float minHue, float maxHue, int color) {
            this.maxSaturation = -1;
            this.minHue = minHue < 0 ? -1 : minHue;
            // A max of 360 or more drops the upper bound, so the 340–360 band accepts any hue from
            // 340 up.
            this.maxHue = maxHue >= 360 ? -1 : maxHue;
            this.color = color;
        }

        ColorRange(float maxSaturation, int color) {
            // A saturation outside 0..1 disables the check. The gray entry's 0 accepts only fully
            // unsaturated colors.
            this.maxSaturation = maxSaturation > 1 || maxSaturation < 0 ? -1 : maxSaturation;
            this.minHue = this.maxHue = -1;
            this.color = color;
        }

        /**
         * Hue bands are half-open, so a hue of 10 fails the 0–10 band and matches 10–30.
         */
        final int match(float[] hsv) {
            if (maxSaturation != -1) {
                if (hsv[1] > maxSaturation) {
                    return unknownColor;
                }
            }
            if (minHue != -1) {
                if (hsv[0] < minHue) {
                    return unknownColor;
                }
            }
            if (maxHue != -1) {
                if (hsv[0] >= maxHue) {
                    return unknownColor;
                }
            }

            return color;
        }
    }
}
