/*
 * Returns a new Glide-backed request builder for the given context on each call.
 */
package app.imageloader;

import android.content.Context;

import image.loader2.ImageRequestBuilder;

public class ImageLoaderFactory {

    public static ImageRequestBuilder createImageLoader(Context context) {
        return new GlideImageLoader(context);
    }
}
