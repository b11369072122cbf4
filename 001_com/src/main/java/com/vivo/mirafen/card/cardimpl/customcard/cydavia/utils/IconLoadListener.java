/*
 * Glide listener that IconLoadTask uses when a centre-cropped icon goes through Glide on a device
 * without wide colour gamut support. On success it sets the bitmap on the view and caches it in
 * the shared iconCache under cacheKey. Both callbacks return false, so Glide's target still runs,
 * and failures leave the cache unchanged.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class IconLoadListener implements RequestListener<Bitmap> {
    final IconLoadTask task;
    final ImageView view;
    final String cacheKey;

    IconLoadListener(IconLoadTask task, ImageView view, String cacheKey) {
        this.task = task;
        this.view = view;
        this.cacheKey = cacheKey;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        view.setImageBitmap(resource);
        CydaViaUtils2.iconCache.put(cacheKey, resource);
        return false;
    }
}
