package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Icon bitmap helpers; the drawing and the icon styles stand in BitmapUtils (log tag "ImageUtils").
 */
public class ImageUtils extends BitmapUtils {
    /** Corner radius, in px, of the plain rounded icon style (BitmapUtils.cornerRadius starts at it). */
    public static final int CORNER_RADIUS = 10;

    public static void drawToBitmap(Drawable icon, Bitmap bitmap, int x, int y, int w, int h, float scale) {
        drawIntoBitmap(icon, bitmap, x, y, w, h, scale);
    }

    /** Draws the drawable stretched to the given size into a new ARGB_8888 bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawToBitmap(drawable, bitmap, 0, 0, width, height, 1f);
        return bitmap;
    }

    /**
     * Clips the bitmap to the given icon style (see applyIconStyle) and shows it in the view. The
     * caller's bitmap (often one Glide still holds) is left whole: applyIconStyle gets a copy to recycle.
     */
    public static void setRoundedIcon(ImageView imageView, Bitmap bitmap, int cornerRadiusType) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        Bitmap styled = applyIconStyle(context, bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false), imageView, cornerRadiusType);
        imageView.setImageBitmap(styled);
    }
}
