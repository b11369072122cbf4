package image.loader3;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * ImageLoader加载图片回调接口
 *
 */
public interface ImageLoadCallback {
    /**
     * 加载完成
     */
    void onBitmapLoaded(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
