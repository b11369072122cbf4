/*
 * Works out how far a bitmap should be downsampled or scaled for a target view size, capped by the
 * largest texture the GL driver reports. computeSampleSize picks an integer sample size for the
 * scale type and then hands it to findSampleSize, which raises it until the decoded size fits the
 * texture limit. computeScale gives a float factor, and getImageSize fills in default dimensions.
 * The limit is read once in the static initializer and shared by every method.
 */
package app.imageutil;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import imageassist.ImageSize;
import imageaware.ImageAware;

public final class ImageSizeUtils {
    // Largest texture the GPU accepts, but never less than 2048.
    static {
        int[] params = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, params, 0);
        int maxWidth = params[0];
        int maxHeight = params[0];
        // Only the reported width is checked, and both sides take the same value, so the limit is
        // always square. If no GL context is current the query may leave 0 in params, and then the
        // 2048 floor applies.
        if (maxWidth < 2048) {
            int initValue = 2048;
            maxWidth = initValue;
            maxHeight = initValue;
        }
        maxTextureSize = new ImageSize(maxWidth, maxHeight);
    }
    private static ImageSize maxTextureSize;
    public static int computeSampleSize(ImageSize imageSize, ImageSize targetImageSize, ViewScaleType viewScaleType,
            boolean powerOf2Scale) {
        final int srcWidth = imageSize.getWidth();
        final int srcHeight = imageSize.getHeight();
        final int targetWidth = targetImageSize.getWidth();
        final int targetHeight = targetImageSize.getHeight();

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Example: 4000x3000 into 500x500 halves to 2000x1500, and scale doubles while
                    // either half still exceeds the target: 1, 2, 4, stopping when 500 and 375 no
                    // longer exceed 500, so the image decodes at 1000x750.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Integer division truncates: 4000x3000 into 500x500 gives max(8, 6) = 8.
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Both halves must exceed the target, so doubling stops as soon as one side
                    // fits: 4000x1000 into 500x500 halves to 2000x500 and stays at scale 1.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // A target larger than the source gives 0 from integer division, and sampling cannot go
        // below 1.
        if (scale < 1) {
            scale = 1;
        }
        scale = findSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }

    /**
     * The target is fitted along the width when FIT_INSIDE has the larger width ratio or CROP the
     * smaller one, otherwise along the height. Example: 1000x500 into 250x250 with FIT_INSIDE
     * gives ratios 4 and 2, so dest is 250x125 and the result is 0.25. Without stretch only a
     * shrink on both sides is applied; with stretch any change on both sides is.
     */
    public static float computeScale(ImageSize imageSize, ImageSize targetImageSize, ViewScaleType viewScaleType,
            boolean stretch) {
        final int srcWidth = imageSize.getWidth();
        final int srcHeight = imageSize.getHeight();
        final int targetWidth = targetImageSize.getWidth();
        final int targetHeight = targetImageSize.getHeight();

        final float widthScale = (float) srcWidth / targetWidth;
        final float heightScale = (float) srcHeight / targetHeight;

        final int destWidth;
        final int destHeight;

        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
                || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        float scale = 1;
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || (stretch && destWidth != srcWidth
                && destHeight != srcHeight)) {
            scale = (float) destWidth / srcWidth;
        }
        return scale;
    }

    /**
     * Smallest factor that brings each side within the texture limit, rounding up: 5000x3000
     * against a 4096 limit gives ceil(1.22) = 2 and ceil(0.73) = 1, so 2.
     */
    public static int computeMaxSampleSize(ImageSize imageSize) {
        final int srcWidth = imageSize.getWidth();
        final int srcHeight = imageSize.getHeight();
        final int targetWidth = maxTextureSize.getWidth();
        final int targetHeight = maxTextureSize.getHeight();
        return Math.max((int) Math.ceil(srcWidth / (float) targetWidth), (int) Math.ceil(srcHeight / (float) targetHeight));
    }

    // Grows the sample size until the decoded image fits into the max texture size.
    private static int findSampleSize(int srcWidth, int srcHeight, int scale, boolean powerOf2Scale) {
        final int maxWidth = maxTextureSize.getWidth();
        final int maxHeight = maxTextureSize.getHeight();
        // A side exactly equal to the limit passes. With powerOf2Scale the scale doubles from its
        // start value, so a starting scale of 3 goes to 6, not 4.
        while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }

    /**
     * Each dimension of 0 or less falls back on its own, so a 300x0 view with a 480x800 default
     * yields 300x800.
     */
    public static ImageSize getImageSize(ImageAware imageAware, ImageSize defaultSize) {
        int width = imageAware.getWidth();
        if (width <= 0)
            width = defaultSize.getWidth();

        int height = imageAware.getHeight();
        if (height <= 0)
            height = defaultSize.getHeight();

        return new ImageSize(width, height);
    }

}
