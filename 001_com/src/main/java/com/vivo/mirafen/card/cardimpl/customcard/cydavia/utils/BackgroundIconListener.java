/*
 * Glide listener that, on a successful bitmap load, shows the bitmap in the given view and stores
 * it in the shared iconCache under cacheKey. IconLoadTask attaches it in loadBackgroundIcon. Both
 * callbacks return false, so Glide's own target still handles the result, and a failed load leaves
 * the cache untouched.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BackgroundIconListener implements RequestListener<Bitmap> {
    final IconLoadTask task;
    final ImageView view;
    final String cacheKey;

    BackgroundIconListener(IconLoadTask task, ImageView view, String cacheKey) {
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
