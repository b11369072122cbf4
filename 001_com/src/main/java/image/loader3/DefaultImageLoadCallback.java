/*
 * Default ImageLoadCallback that puts each loaded bitmap straight into its ImageAware target,
 * ignoring where it came from.
 */
package image.loader3;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class DefaultImageLoadCallback implements ImageLoadCallback {

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // 直接设置图片，不做处理
        imageAware.setImageBitmap(bitmap);
    }
}
