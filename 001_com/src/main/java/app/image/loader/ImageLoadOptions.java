/*
 * Immutable set of image loading settings, created only through the nested builder. The builder
 * collects values, and build() passes the builder to the private constructor, which copies each
 * field through static read accessors. Getters return the copied values, except shouldCircle and
 * shouldRoundCorners, which also check whether the device is low on memory. On such devices
 * circular treatment is on and rounded corners are off, whatever the settings. Options are fixed
 * once built; changing the builder afterwards does not affect an existing instance.
 */
package app.image.loader;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.quadedor.news.base.utils.MemoryUtils;
import com.quadedor.news.bundle.R;

public class ImageLoadOptions {

    /**
     * These fields mirror the builder's fields and are set only in the constructor.
     */
    private boolean skipMemoryCache;
    private boolean diskCache;
    private boolean crossFade;

    private float scale;
    private boolean centerCrop;
    @DrawableRes
    private int placeholderResId;
    @DrawableRes
    private int errorResId;

    private float cornerRadius;
    private ImageView.ScaleType scaleType;
    private boolean roundCorners;
    private boolean forceCircle;
    private int maxWidth;
    private int maxHeight;
    private boolean ignoreExif;

    /**
     * True on any low-memory device, even when forceCircle was not set.
     */
    public boolean shouldCircle() {
        return MemoryUtils.isLowMemoryDevice() || forceCircle;
    }

    public float getScale() {
        return scale;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isDiskCache() {
        return diskCache;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Low-memory devices always get false, whatever roundCorners holds.
     */
    public boolean shouldRoundCorners() {
        if (MemoryUtils.isLowMemoryDevice()) {
            return false;
        }
        return roundCorners;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    /**
     * Private so that options are created only by ImageOptionsBuilder.build(). Every field is
     * copied here, so each new field needs its own read accessor and its own line.
     */
    private ImageLoadOptions(ImageOptionsBuilder imageOptionsBuilder) {
        this.placeholderResId = ImageOptionsBuilder.readPlaceholderResId(imageOptionsBuilder);
        this.errorResId = ImageOptionsBuilder.readErrorResId(imageOptionsBuilder);
        this.skipMemoryCache = ImageOptionsBuilder.readSkipMemoryCache(imageOptionsBuilder);
        this.diskCache = ImageOptionsBuilder.readDiskCache(imageOptionsBuilder);
        this.crossFade = ImageOptionsBuilder.readCrossFade(imageOptionsBuilder);
        this.centerCrop = ImageOptionsBuilder.readCenterCrop(imageOptionsBuilder);
        this.cornerRadius = ImageOptionsBuilder.readCornerRadius(imageOptionsBuilder);
        this.roundCorners = ImageOptionsBuilder.readRoundCorners(imageOptionsBuilder);
        this.forceCircle = ImageOptionsBuilder.readForceCircle(imageOptionsBuilder);
        this.scale = ImageOptionsBuilder.readScale(imageOptionsBuilder);
        this.scaleType = ImageOptionsBuilder.readScaleType(imageOptionsBuilder);
        this.maxWidth = ImageOptionsBuilder.readMaxWidth(imageOptionsBuilder);
        this.maxHeight = ImageOptionsBuilder.readMaxHeight(imageOptionsBuilder);
        this.ignoreExif = ImageOptionsBuilder.readIgnoreExif(imageOptionsBuilder);
    }


    /**
     * Mutable builder whose setters return this for chaining; fields that are never set keep the
     * defaults below.
     */
    public static class ImageOptionsBuilder {
        private boolean skipMemoryCache = false;
        /**
         * Disk caching and cross-fade are on by default; skipping the memory cache and center crop
         * are off.
         */
        private boolean diskCache = true;
        private boolean crossFade = true;
        private float scale;
        private boolean centerCrop = false;
        @DrawableRes
        private int placeholderResId = R.drawable.kn_base_no_img_cover;
        @DrawableRes
        private int errorResId = R.drawable.kn_base_no_img_cover;

        private float cornerRadius;
        /**
         * The image fits inside the view unless another scale type is set.
         */
        private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
        private boolean roundCorners;
        private boolean forceCircle;
        /**
         * maxWidth defaults to -1 while maxHeight defaults to 0, so the two limits start from
         * different values.
         */
        private int maxWidth = -1;
        private int maxHeight;
        private boolean ignoreExif;

        /**
         * Static package-level accessors let the options constructor read builder fields without
         * adding getters to the builder's public API.
         */
        static float readScale(ImageOptionsBuilder builder) {
            return builder.scale;
        }

        static boolean readCrossFade(ImageOptionsBuilder builder) {
            return builder.crossFade;
        }

        static boolean readDiskCache(ImageOptionsBuilder builder) {
            return builder.diskCache;
        }

        static boolean readSkipMemoryCache(ImageOptionsBuilder builder) {
            return builder.skipMemoryCache;
        }

        static boolean readForceCircle(ImageOptionsBuilder builder) {
            return builder.forceCircle;
        }

        static int readErrorResId(ImageOptionsBuilder builder) {
            return builder.errorResId;
        }

        static int readMaxHeight(ImageOptionsBuilder builder) {
            return builder.maxHeight;
        }

        static boolean readRoundCorners(ImageOptionsBuilder builder) {
            return builder.roundCorners;
        }

        static boolean readCenterCrop(ImageOptionsBuilder builder) {
            return builder.centerCrop;
        }

        static int readPlaceholderResId(ImageOptionsBuilder builder) {
            return builder.placeholderResId;
        }

        static int readMaxWidth(ImageOptionsBuilder builder) {
            return builder.maxWidth;
        }

        static float readCornerRadius(ImageOptionsBuilder builder) {
            return builder.cornerRadius;
        }

        static ImageView.ScaleType readScaleType(ImageOptionsBuilder builder) {
            return builder.scaleType;
        }

        static boolean readIgnoreExif(ImageOptionsBuilder builder) {
            return builder.ignoreExif;
        }

        /**
         * Each call creates a new options instance from the builder's current values, so one
         * builder can produce several.
         */
        public ImageLoadOptions build() {
            return new ImageLoadOptions(this);
        }

        public ImageOptionsBuilder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }


        public ImageOptionsBuilder setDiskCache(boolean diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        /**
         * Makes shouldCircle true even on devices that are not low on memory.
         */
        public ImageOptionsBuilder setForceCircle(boolean forceCircle) {
            this.forceCircle = forceCircle;
            return this;
        }

        public ImageOptionsBuilder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        /**
         * Replaces the default cover drawable for the placeholder only; the error drawable keeps
         * its own value.
         */
        public ImageOptionsBuilder setPlaceholderResId(@DrawableRes int placeholder) {
            this.placeholderResId = placeholder;
            return this;
        }

        /**
         * Passing -1 restores the default value.
         */
        public ImageOptionsBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * Stored as it is; no range check is made, so negative values pass through.
         */
        public ImageOptionsBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public ImageOptionsBuilder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }


        public ImageOptionsBuilder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }
    }

}
