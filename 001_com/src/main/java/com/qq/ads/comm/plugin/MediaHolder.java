/*
 * Value object for one media item, filled only through the nested Builder, which writes straight
 * into a single instance. type records which of bitmap, movie or drawable was set last: 1, 2 or 3,
 * and 0 when none was. withFile, withRecycled, withLoaded and withPreloaded set their values
 * without touching type. Outside code can only read the values through getters.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * 描述: 负责管理各种类型的媒体资源，并提供统一的访问接口
 */
public final class MediaHolder {
    private MediaHolder() {
    }

    /**
     * build() returns the very instance the builder keeps writing to, so a with call made after
     * build still changes the returned holder.
     */
    static class Builder {
        private MediaHolder result;

        Builder() {
            result = new MediaHolder();
        }

        Builder withBitmap(Bitmap bitmap) {
            result.bitmap = bitmap;
            // Each media setter overwrites type but leaves the other media fields alone. For
            // example, withBitmap then withMovie gives type 2 with both bitmap and movie set.
            result.type = 1;
            return this;
        }

        Builder withMovie(Movie movie) {
            result.movie = movie;
            result.type = 2;
            return this;
        }

        /**
         * The DrawableSource is stored in the Drawable field, so getDrawable returns it typed as
         * Drawable.
         */
        Builder withDrawable(DrawableSource drawableSource) {
            result.drawable = drawableSource;
            result.type = 3;
            return this;
        }

        Builder withFile(File file) {
            result.file = file;
            return this;
        }

        Builder withRecycled(boolean recycled) {
            result.recycled = recycled;
            return this;
        }

        MediaHolder build() {
            return result;
        }

        Builder withLoaded(boolean loaded) {
            result.loaded = loaded;
            return this;
        }

        Builder withPreloaded(boolean preloaded) {
            result.preloaded = preloaded;
            return this;
        }
    }

    private int type = 0; // 1:Bitmap 2:Movie 3:Drawable
    private Bitmap bitmap;
    private Movie movie;
    private boolean recycled;
    private Drawable drawable;
    private boolean loaded;
    private boolean preloaded;
    private File file;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public File getFile() {
        return file;
    }

    public Movie getMovie() {
        return movie;
    }

    public int getType() {
        return type;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public boolean isPreloaded() {
        return preloaded;
    }
}
