/*
 * Pluggable image loading backend. Only init must be implemented; both load methods default to
 * doing nothing, so an engine that does not override them ignores requests.
 */
package app.image.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderEngine {

    public void init(Context context);

    @Deprecated
    default public void loadImage(Context context, String imageUrl, ImageView targetView, ImageLoadOptions options) {
    }

    @Deprecated
    default public void loadWithCallback(Context context, String imageUrl, ImageView targetView, ImageLoadOptions options, ImageLoadCallback callback) {
    }

}
