/*
 * Glide transformation that runs bitmaps through BitmapUtils.applyDarkModeFilter and ignores the
 * pool and the requested size. The memory hash and the disk key both mix in the current
 * VNightModeUtils.d flag for the app context. Results cached under one value of that flag are
 * therefore not reused under the other.
 */
package com.vivo.mirafen.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.torviria.core.utils.VNightModeUtils;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.utils.common.BitmapUtils;

import java.security.MessageDigest;

import kotlin.text.Charsets;

public class DarkIconTransformation extends BitmapTransformation {
    private static final byte[] cacheKeyBytes = "com.vivo.mirafen.DarkIconTransformation".getBytes(Charsets.UTF_8);

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other; only hashCode and the disk key depend on the mode.
        return o instanceof DarkIconTransformation;
    }

    @Override
    public int hashCode() {
        int result = -1160215754;
        result += VNightModeUtils.d(AppContextProvider.getContext())? 1000 : 2000;
        return result;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return BitmapUtils.applyDarkModeFilter(toTransform, AppContextProvider.getContext());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Writes 1 or 0 after the fixed name bytes, so the two flag values produce different disk
        // keys.
        messageDigest.update((byte) (VNightModeUtils.d(AppContextProvider.getContext())? 1 : 0));
    }
}
