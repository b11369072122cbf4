/*
 * Receives an image load's outcome for a URL and view: success with the drawable, an error
 * message, or cancellation.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoadCallback {

    public void onLoadSuccess(String imageUrl, ImageView targetView, Drawable resource);

    public void onLoadError(String imageUrl, ImageView targetView, String errorMsg);

    public void onLoadCancel(String imageUrl, ImageView targetView);

}
