package com.vivo.vivoblurview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A way to blur a bitmap. prepare() sets it up for a buffer of the given size and radius and
 * returns false when it cannot run here; blur() then blurs input into output; release() frees it.
 */
public interface BlurAlgorithm {
    boolean prepare(Context context, Bitmap buffer, float radius);

    void release();

    void blur(Bitmap input, Bitmap output);
}
