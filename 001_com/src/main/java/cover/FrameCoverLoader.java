/*
 * Keeps a single preloaded cover bitmap in one process-wide instance. Either preload method starts
 * a Glide bitmap load through the application context, and its target callbacks write the bitmap
 * and its key into two volatile fields that getCachedCover and getCachedUrl read back. Whichever
 * load finishes last replaces the earlier cover. A cleared load empties the fields only while they
 * still hold its own key.
 */
package cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the first-frame cover of the video about to open, so the page can show it before the
 * player's first frame. One cover is kept: the latest loaded, with its url.
 */
public class FrameCoverLoader {
    private static final FrameCoverLoader INSTANCE = new FrameCoverLoader();

    private volatile Bitmap mCachedCover;
    private volatile String mCachedUrl;

    public static FrameCoverLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once when the url is already the cached key, so asking again for a cover that is
     * already held starts no second load.
     */
    public void preload(Context context, final String url) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.equals(url, mCachedUrl)) {
            return;
        }
        Glide.with(context.getApplicationContext()).asBitmap().load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {
                        mCachedCover = resource;
                        mCachedUrl = url;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // This check keeps the clearing of an older load's target from wiping a
                        // newer cover that has since replaced it.
                        if (TextUtils.equals(url, mCachedUrl)) {
                            mCachedCover = null;
                            mCachedUrl = null;
                        }
                    }
                });
    }

    /**
     * Loads the cover at the given size and keeps it under the caller's cover key (read back by
     * getCachedUrl) instead of the url.
     */
    public void preload(Context context, String url, int width, int height, final String coverKey) {
        // The skip test compares coverKey, not the url, because this overload stores coverKey as
        // the key.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.equals(coverKey, mCachedUrl)) {
            return;
        }
        // A width or height of 0 or less falls back to Target.SIZE_ORIGINAL; for example, (0, 720)
        // asks Glide for the original width and a height of 720.
        Glide.with(context.getApplicationContext()).asBitmap().load(url)
                .into(new CustomTarget<Bitmap>(width > 0 ? width : Target.SIZE_ORIGINAL,
                        height > 0 ? height : Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                            @Nullable Transition<? super Bitmap> transition) {
                        mCachedCover = resource;
                        mCachedUrl = coverKey;
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (TextUtils.equals(coverKey, mCachedUrl)) {
                            mCachedCover = null;
                            mCachedUrl = null;
                        }
                    }
                });
    }

    public void preloadCover(Context context, String url) {
        preload(context, url);
    }

    /**
     * This is null until a load has finished, and again after the cached load has been cleared.
     */
    public Bitmap getCachedCover() {
        return mCachedCover;
    }

    public String getCachedUrl() {
        return mCachedUrl;
    }
}
