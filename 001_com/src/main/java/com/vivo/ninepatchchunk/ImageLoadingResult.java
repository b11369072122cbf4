/*
 * Pairs a decoded bitmap with an optional nine-patch chunk and builds a NinePatchDrawable from
 * them. With no bitmap it returns null. With no chunk it passes null chunk bytes and empty
 * padding. Otherwise it passes the chunk's bytes and padding.
 */
package com.vivo.ninepatchchunk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class ImageLoadingResult {

    public final Bitmap bitmap;
    public final NinePatchChunk chunk;

    protected ImageLoadingResult(Bitmap ninePatchFile, NinePatchChunk ninePatchChunk) {
        bitmap = ninePatchFile;
        chunk = ninePatchChunk;
    }

    public NinePatchDrawable getNinePatchDrawable(Resources resources, String src) {
        if (bitmap == null) {
            return null;
        } else if (chunk == null) {
            return new NinePatchDrawable(resources, bitmap, null, new Rect(), src);
        } else {
            return new NinePatchDrawable(resources, bitmap, chunk.toBytes(), chunk.padding, src);
        }
    }
}
