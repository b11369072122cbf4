package image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Loads one picture from its address and hands back its bitmap; the load waits for the
 * picture, so it is run off the main thread. A failed load gives null.
 */
public class ImageLoader {
    private final Context mContext;
    private String mUrl;

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        mUrl = url;
        return this;
    }

    public Bitmap getBitmap() {
        if (mUrl == null || mUrl.isEmpty()) {
            return null;
        }
        try {
            return Glide.with(mContext).asBitmap().load(mUrl).submit().get();
        } catch (Exception e) {
            return null;
        }
    }
}
