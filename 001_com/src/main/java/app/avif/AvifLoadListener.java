/*
 * Glide callback for the local AVIF test preload: on either outcome it logs, then hands the
 * current time and a success flag to AvifLocalUtils, which saves them in the background.
 */
package app.avif;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.log4.LogUtil2;

class AvifLoadListener implements RequestListener<Bitmap> {
    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        LogUtil2.debug("KNAvifLocalUtils", "loadLocalAvif onResourceReady");
        AvifLocalUtils.recordLoadResult(System.currentTimeMillis(), true);
        // Returning false here and below leaves Glide's normal delivery to the target in place, so
        // the listener only observes the result.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        LogUtil2.debug("KNAvifLocalUtils", "loadLocalAvif onLoadFailed:" + e);
        AvifLocalUtils.recordLoadResult(System.currentTimeMillis(), false);
        return false;
    }
}
