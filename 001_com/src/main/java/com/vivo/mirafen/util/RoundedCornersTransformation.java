/*
 * Glide transformation that center-crops a bitmap to the requested size, then clips it to a
 * rounded rectangle with its own radius per corner. The constructor converts the four dp radii to
 * pixels once. Each transform builds a path from those radii over the cropped bitmap's bounds and
 * paints it as an opaque mask into a pooled ARGB_8888 bitmap. It then draws the source over the
 * mask with SRC_IN.
 */
package com.vivo.mirafen.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    /**
     * Eight values, as x and y radius pairs, in addRoundRect's corner order: top-left, top-right,
     * bottom-right, bottom-left; refilled on every call.
     */
    private float[] radii = new float[8];

    public RoundedCornersTransformation(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        // Uses the system display density and truncates: 8 at density 2.75 gives 22 pixels.
        this.topLeftRadius = (int) (topLeftRadius * (Resources.getSystem().getDisplayMetrics().density));
        this.topRightRadius = (int) (topRightRadius * (Resources.getSystem().getDisplayMetrics().density));
        this.bottomRightRadius = (int) (bottomRightRadius * (Resources.getSystem().getDisplayMetrics().density));
        this.bottomLeftRadius = (int) (bottomLeftRadius * (Resources.getSystem().getDisplayMetrics().density));
    }

    private Path createRoundRectPath(Bitmap bitmap) {
        Path roundRect = new Path();
        radii[0] = radii[1] = topLeftRadius;
        radii[2] = radii[3] = topRightRadius;
        radii[4] = radii[5] = bottomRightRadius;
        radii[6] = radii[7] = bottomLeftRadius;
        roundRect.addRoundRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), radii, Path.Direction.CW);
        return roundRect;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Path path = createRoundRectPath(bitmap);
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        // reset clears the fill style and flags before the second pass; anti-aliasing is set again
        // just below.
        paint.reset();

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps bitmap pixels only where the mask path was drawn, so the corners outside
        // the path stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                               int outWidth, int outHeight) {
        // Because cropping happens first, the radii apply to the outWidth by outHeight result, not
        // to the source.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // roundCorner
        return roundBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
