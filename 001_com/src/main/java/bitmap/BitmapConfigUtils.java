package bitmap;

import android.graphics.Bitmap;

/**
 * Sizes of bitmap pixel formats.
 */
public final class BitmapConfigUtils {
    private BitmapConfigUtils() {
    }

    /**
     * Bytes one pixel takes in the given config; a null config counts as ARGB_8888.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            case RGBA_1010102:
            case ARGB_8888:
            default:
                return 4;
        }
    }
}
