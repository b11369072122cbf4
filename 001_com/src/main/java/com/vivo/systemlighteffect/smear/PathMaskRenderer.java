/*
 * Rasterizes a path into a one-byte-per-pixel alpha mask, scaled by Styles.defaultScaleMin, in
 * which each covered pixel records how far along the path it was reached. resize allocates the
 * ALPHA_8 bitmap and its byte array and sets the brush radius. renderMask then clears the array,
 * stamps filled discs at even steps along the path and copies the bytes into that same bitmap.
 * resize must run before renderMask.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PathMaskRenderer {
    private ByteBuffer maskBuffer;
    /**
     * Row-major backing array of maskBuffer, one byte per mask pixel, at index y * maskWidth + x.
     */
    private byte[] maskBytes;
    private int maskWidth;
    private int maskHeight;
    private float brushRadius;
    private final PathMeasure pathMeasure = new PathMeasure();
    private float density;
    private Bitmap mask;

    public PathMaskRenderer(Context context) {
        // 获取屏幕密度
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    private void clearMask() {
        Arrays.fill(maskBytes, (byte) 0);
    }

    /**
     * Discs are stamped in path order, so where they overlap the later, higher progress value
     * wins; step is in the path's own unscaled units, for example 2 when SmearEffect calls it.
     */
    public Bitmap renderMask(Path path, float step) {
        clearMask();
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        float distance = 0f;
        float[] pos = new float[2];
        while (distance <= length) {
            float progress = distance / length;
            // Worked: length 200 and distance 50 give progress 0.25 and alpha 63; the 0.01 floor
            // gives the start alpha 2, so it differs from uncovered zero pixels.
            progress = Math.max(0.01f, Math.min(1f, progress));
            // Values above 127 wrap to negative bytes, but ALPHA_8 reads the raw bytes as
            // unsigned, so progress 1 stores 255.
            byte alpha = (byte) (progress * 255);
            if (pathMeasure.getPosTan(distance, pos, null)) {
                // The disc center is in mask space (scaled), and the distance test below uses the
                // same scaled center.
                int centerX = (int) (pos[0] * Styles.defaultScaleMin);
                int centerY = (int) (pos[1] * Styles.defaultScaleMin);
                int startX = Math.max(0, (int) (centerX - brushRadius));
                int endX = Math.min(maskWidth - 1, (int) (centerX + brushRadius));
                int startY = Math.max(0, (int) (centerY - brushRadius));
                int endY = Math.min(maskHeight - 1, (int) (centerY + brushRadius));
                for (int y = startY; y <= endY; y++) {
                    for (int x = startX; x <= endX; x++) {
                        float dx = x - centerX;
                        float dy = y - centerY;
                        if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                            int index = y * maskWidth + x;
                            maskBytes[index] = (byte) alpha;
                        }
                    }
                }
            }
            distance += step;
        }
        mask.copyPixelsFromBuffer(ByteBuffer.wrap(maskBytes));
        return mask;
    }

    public void resize(int width, int height) {
        maskWidth = (int) (width * Styles.defaultScaleMin);
        maskHeight = (int) (height * Styles.defaultScaleMin);
        mask = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ALPHA_8);
        maskBuffer = ByteBuffer.allocate(maskWidth * maskHeight);
        maskBytes = maskBuffer.array();
        // Half of defaultTrailLength converted from dp and scaled into mask space, so the disc
        // diameter follows the stroke width SmearEffect gives its gradient paint.
        brushRadius = Styles.defaultScaleMin * Styles.defaultTrailLength / 2f * density;
    }
}
