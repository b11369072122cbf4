/*
 * Glide bitmap transformation that center-crops an image and rounds its corners, using a radius
 * mapped through CardRadiusConfig.getCornerRadius. If CardRadiusConfig.isG2RoundRect is true, it
 * crops to the full target size and masks the result with a custom path. Otherwise it crops to the
 * largest region that fits both the source and the target's aspect ratio, then uses Glide's
 * rounded-corners helper. A radius of -1 or less turns off rounding on either branch, leaving only
 * the crop.
 */
package app.image.loader;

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
import com.quadedor.news.base.utils.CardRadiusConfig;
import com.quadedor.news.base.utils.MemoryUtils;

import java.security.MessageDigest;

import cachekey.Charsets;
import util.BitmapConfigUtils;

public class RoundCornerTransform extends BitmapTransformation {

    private final int radius;

    public RoundCornerTransform(int radius) {
        super();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
            int outWidth, int outHeight) {

        if (CardRadiusConfig.isG2RoundRect() && this.radius > -1) {
            Bitmap drawable = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return applyRoundCorners(drawable, pool);
        } else {
            int sourceWidth = toTransform.getWidth();
            int sourceHeight = toTransform.getHeight();
            int width = Math.min(sourceWidth, outWidth);
            int height = Math.min(sourceHeight, outHeight);

            // 计算目标图片的尺寸，保持图片比例不变
            if (sourceWidth * outHeight > sourceHeight * outWidth) {
                width = (int) (0.5f + (outWidth * height) / (float) outHeight);
            } else {
                height = (int) (0.5f + (outHeight * width) / (float) outWidth);
            }

            Bitmap drawable = TransformationUtils.centerCrop(pool, toTransform, width, height);
            return ( this.radius > -1) ? TransformationUtils.roundedCorners(pool, drawable, Math.round(CardRadiusConfig.getCornerRadius(radius))): drawable;
        }

    }

    private Bitmap applyRoundCorners(Bitmap source, BitmapPool pool) {
        int width = source.getWidth();
        int height = source.getHeight();

        // 创建一个圆角的目标Bitmap
        Bitmap outputBitmap = pool.get(width, height, MemoryUtils.getBitmapConfig());
        // Alpha must be enabled so that pixels outside the path stay transparent instead of
        // opaque.
        outputBitmap.setHasAlpha(true);
        setCanvasBitmapDensity(source, outputBitmap);


        // 使用Canvas绘制圆角
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // 定义圆角矩形的路径
        Path roundRectPath = com.torviria.core.utils.SmoothCornerUtils.i(width, height, CardRadiusConfig.getCornerRadius(radius));

        // The path is painted first; SRC_IN then keeps bitmap pixels only where the path left
        // coverage.
        canvas.drawPath(roundRectPath, paint);

        // 设置画笔的Xfermode为SRC_IN
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return outputBitmap;
    }

    private void setCanvasBitmapDensity(Bitmap from, Bitmap to) {
        if (from != null && to != null) {
            to.setDensity(from.getDensity());
        }
    }

    /**
     * Equality, hash and the disk cache key all depend only on radius, so Glide reuses cached
     * results for transforms with the same radius.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform &&
                radius == ((RoundCornerTransform) o).radius;
    }

    @Override
    public int hashCode() {
        return BitmapConfigUtils.combineHash(-54088340,
                BitmapConfigUtils.hash(radius));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("KxkCenterCropRoundCornerTransform" + radius).getBytes(Charsets.CHARSET));
    }
}
