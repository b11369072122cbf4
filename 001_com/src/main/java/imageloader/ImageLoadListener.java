package imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Told how a load of {@link ImageLoadManager} goes: when it starts, when it fails (with the reason)
 * and when the image is ready.
 */
public interface ImageLoadListener {

    void onLoadStarted(String url, ImageView imageView);

    void onLoadFailed(String url, ImageView imageView, String reason);

    void onLoadSuccess(String url, ImageView imageView, Drawable drawable);
}
