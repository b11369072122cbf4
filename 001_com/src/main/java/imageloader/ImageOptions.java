package imageloader;

import android.widget.ImageView;

/**
 * How {@link ImageLoadManager} shows one image: placeholder and error images, caching, scale
 * type and rounded corners. Made with {@link Builder}.
 */
public class ImageOptions {
    final int placeholder;
    final int errorImage;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final ImageView.ScaleType scaleType;
    final boolean roundCorner;
    final float cornerRadius;
    final boolean circle;

    private ImageOptions(Builder builder) {
        placeholder = builder.placeholder;
        errorImage = builder.errorImage;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        scaleType = builder.scaleType;
        roundCorner = builder.roundCorner;
        cornerRadius = builder.cornerRadius;
        circle = builder.circle;
    }

    /** Cached in memory and on disk, no placeholder. */
    public static ImageOptions getDefault() {
        return new Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static class Builder {
        private int placeholder;
        private int errorImage;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private ImageView.ScaleType scaleType;
        private boolean roundCorner;
        private float cornerRadius;
        private boolean circle;

        public Builder placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder errorImage(int resId) {
            errorImage = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder scaleType(ImageView.ScaleType type) {
            scaleType = type;
            return this;
        }

        public Builder roundCorner(boolean round) {
            roundCorner = round;
            return this;
        }

        /** Corner radius in px, used when {@link #roundCorner(boolean)} is set. */
        public Builder cornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        /** The image cropped to a circle. */
        public Builder setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        /** The image cropped to fill its view (centre crop). */
        public Builder setCrop(boolean crop) {
            if (crop) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            return this;
        }

        /** As cacheOnDisk. */
        public Builder setDiskCache(boolean cache) {
            return cacheOnDisk(cache);
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
