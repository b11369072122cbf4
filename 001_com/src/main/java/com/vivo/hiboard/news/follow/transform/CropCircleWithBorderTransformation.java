/*
 * A Glide transformation. circleCrop fits the picture into a circle of the requested size, then a
 * stroked circle in borderColor is drawn onto the same bitmap. borderSize and borderColor enter
 * equals, hashCode and the disk key, so each border style is cached apart.
 */
package com.vivo.hiboard.news.follow.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the picture to a circle and draws a ring of the given width and colour along its edge.
 */
public class CropCircleWithBorderTransformation extends BitmapTransformation {
    private static final String ID = "com.vivo.hiboard.news.follow.transform.CropCircleWithBorderTransformation";

    private final int borderSize;
    private final int borderColor;

    public CropCircleWithBorderTransformation(int borderSize, int borderColor) {
        this.borderSize = borderSize;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSize);
        // A stroke is centred on its path, so the radius is cut by half the border width to keep
        // the ring inside the bitmap. Example: a 100 px circle with border 4 gets radius 48, and
        // the ring spans 46 to 50.
        float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
        new Canvas(circle).drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - borderSize / 2f, paint);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleWithBorderTransformation
                && ((CropCircleWithBorderTransformation) o).borderSize == borderSize
                && ((CropCircleWithBorderTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Instances that are equal always get the same hash.
        return ID.hashCode() + borderSize * 100 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID, size and colour are joined as decimal text.
        messageDigest.update((ID + borderSize + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
