// Stand-in for the vivo ROM widget library com.vivo.common (on-device framework jar; no registry serves it):
// the in-place blur of a bitmap (two box-blur passes of the given radius).
package com.vivo.common.widget;

import android.graphics.Bitmap;

public class BlurRenderView {
    /**
     * Blurs the top-left {@code width} x {@code height} pixels of {@code bitmap} in place with the
     * given radius. {@code scale} is the on-device renderer's sampling scale and does not change the
     * result here. A bitmap that is not mutable is left as it is.
     */
    public static void doStackBlur(Bitmap bitmap, int width, int height, int radius, float scale) {
        if (bitmap == null || !bitmap.isMutable()) return;
        blur(bitmap, Math.min(width, bitmap.getWidth()), Math.min(height, bitmap.getHeight()), radius);
    }

    private static void blur(Bitmap out, int w, int h, int radius) {
        if (radius < 1 || w < 1 || h < 1) return;
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[px.length];
        pass(px, tmp, w, h, radius, true);
        pass(tmp, px, w, h, radius, false);
        out.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static void pass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int len = horizontal ? w : h, lines = horizontal ? h : w;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff; n++;
                }
                int v = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) out[line * w + i] = v; else out[i * w + line] = v;
            }
        }
    }
}
