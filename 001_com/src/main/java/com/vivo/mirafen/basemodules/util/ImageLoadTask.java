/*
 * Loads an applet's icon off the main thread, keyed by its id. It first tries ImageLoader's shared
 * disk cache, then reads icon.png through ResourceLoader and stores any bitmap it finds back in
 * the cache under the same id. Finally it posts either that bitmap or a DefaultIconSetter to the
 * main thread. The disk cache must be ready before any lookup, so each run opens it on demand.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.resource.HandlerHolder;
import app.resource.ResourceLoader;

class ImageLoadTask implements Runnable {
    final Context context;
    final String id;
    final ImageView view;

    ImageLoadTask(Context context, String id, ImageView imageView) {
        this.context = context;
        this.id = id;
        this.view = imageView;
    }

    @Override
    public void run() {
        if (!ImageLoader.isDiskCacheReady()) {
            ImageLoader.initDiskCache(this.context);
        }
        // If the cache still failed to open, the view is left as it was and no default icon is
        // set.
        if (!ImageLoader.isDiskCacheReady()) {
            return;
        }
        final Bitmap cachedBitmap2 = ImageLoader.getCachedBitmap(this.id);
        if (cachedBitmap2 != null) {
            this.view.post(new Runnable() {
                @Override
                public final void run() {
                    ImageLoadTask.this.view.setImageBitmap(cachedBitmap2);
                }
            });
            return;
        }
        ResourceLoader resourceLoader = new ResourceLoader(this.context, this.id);
        final Bitmap loadBitmap = resourceLoader.loadBitmap("icon.png");
        // The zip is closed whether or not a bitmap was found.
        resourceLoader.closeZipFile();
        if (loadBitmap != null) {
            ImageLoader.cacheIconBitmap(this.id, loadBitmap);
            final Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    ImageLoadTask.this.view.setImageBitmap(loadBitmap);
                }
            };
            HandlerHolder.getMainHandler().post(runnable);
        } else {
            DefaultIconSetter defaultIconSetter = new DefaultIconSetter(this);
            HandlerHolder.getMainHandler().post(defaultIconSetter);
        }
    }
}
