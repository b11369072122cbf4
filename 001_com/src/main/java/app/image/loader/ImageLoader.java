/*
 * Process-wide singleton that forwards image loads to a pluggable ImageLoaderEngine. The engine
 * must be installed with init before any loading. Until then, load and loadWithCallback do
 * nothing, and the callback is not invoked.
 */
package app.image.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.vivo.mirafen.ui.widget.drag.DragItemInfo;

public class ImageLoader {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static ImageLoader instance;

    /*
     * 图片加载引擎
     */
    private ImageLoaderEngine loader;

    public static ImageLoader getInstance() {
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /*
     * 加载图片
     */
    public void load(Context context, String imageUrl, ImageView targetView, ImageLoadOptions options) {
        if (null == this.loader) {
            return;
        }
        this.loader.loadImage(context, imageUrl, targetView, options);
    }

    /*
     *  加载图片，返回回调
     */
    public void loadWithCallback(Context context, DragItemInfo info, String imageUrl, ImageView targetView, ImageLoadOptions options, ImageLoadCallback callback) {
        if (null != this.loader) {
            this.loader.loadWithCallback(context, imageUrl, targetView, options, callback);
        }
    }


    /*
     *  初始化图片加载
     */
    public void init(Context context, @NonNull ImageLoaderEngine loader) {
        // Only the first engine is kept and initialized; later init calls are ignored, along with
        // their engine.
        if (null == this.loader) {
            this.loader = loader;
            this.loader.init(context);
        }
    }
}
