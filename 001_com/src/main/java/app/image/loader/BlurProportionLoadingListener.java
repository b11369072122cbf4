/*
 * Glide request listener that, once an image loads, decides whether the ImageView needs a gradient
 * background behind it, then forwards the result to an optional ImageLoadCallback. A gradient is
 * used when the bitmap's width-to-height ratio differs from the expected aspectRatio, so the
 * leftover space is filled with colors Palette takes from the image. Those two colors are packed
 * into one long and cached per URL in a static LruCache shared by all instances, so later loads of
 * the same URL skip Palette. Both Glide callbacks return false, which leaves Glide to set the
 * drawable or error image on its target.
 */
package app.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import app.log4.LogUtil2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quadedor.news.base.utils.GradientUtils;

public class BlurProportionLoadingListener implements RequestListener<Drawable> {

    private final String tag = "BlurProportionLoadingListener";

    /**
     * A capacity of 8000 with every entry sized 8 caps the cache at 1000 URLs.
     */
    private static final LruCache<String, Long> sizeCache = new LruCache<String, Long>(8000) {
        @Override
        protected int sizeOf(String key, Long value) {
            return 8;
        }
    };

    private final String imageUrl;
    private final ImageView imageView;

    private final ImageLoadCallback callback;

    private final float aspectRatio;

    public BlurProportionLoadingListener(ImageLoadCallback callback, String imageUrl, ImageView imageView, float aspectRatio) {
        this.callback = callback;
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.aspectRatio = aspectRatio;
    }

    private static void applyPalette(String imageUrl, ImageView imageView, Palette palette) {
        int[] colors = GradientUtils.getPaletteColors(palette);
        sizeCache.put(imageUrl, PackedIntPair.pack(colors[0], colors[1]));
        imageView.setBackground(GradientUtils.createPaletteGradient(palette));
    }

    public void applyDrawable(String imageUrl, ImageView imageView, Drawable resource) {
        if (resource instanceof BitmapDrawable) {
            Bitmap source = ((BitmapDrawable) resource).getBitmap();
            // An empty or zero-sized bitmap cannot give a ratio, so the background is cleared and
            // success is reported early.
            if (null == source || source.getWidth() == 0 || source.getHeight() == 0) {
                imageView.setBackground(null);
                if (callback != null) {
                    callback.onLoadSuccess(imageUrl, imageView, resource);
                }
                return;
            }

            float imageRatio = (float) source.getWidth() / source.getHeight();
            // Example: a 1080x1920 bitmap has ratio 0.5625; with aspectRatio 1.0 the difference is
            // 0.4375, which exceeds the 0.01 tolerance, so a gradient is applied.
            boolean needBlur = Math.abs(imageRatio - aspectRatio) >= 0.01f;
            if (needBlur) {
                Long paletteColors = sizeCache.get(imageUrl);
                if (null != paletteColors) {
                    imageView.setBackground(GradientUtils.createGradientFromColors(PackedIntPair.unpack(paletteColors)));
                } else {
                    LogUtil2.info(tag, "Palette: " + imageUrl);
                    // Palette runs asynchronously, so the background and the cache entry appear
                    // after the callback below has already fired.
                    Palette.from(Bitmap.createBitmap(source)).generate(palette -> applyPalette(imageUrl, imageView, palette));
                }
            } else {
                imageView.setBackground(null);
            }
        }

        if (callback != null) {
            callback.onLoadSuccess(imageUrl, imageView, resource);
        }
    }

    public void onImageFailed(String imageUrl, ImageView imageView) {
        if (callback != null) {
            callback.onLoadError(imageUrl, imageView, "");
        }
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        applyDrawable(imageUrl, imageView, resource);
        return false;
    }


    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (e != null) {
            e.getMessage();
        }
        onImageFailed(imageUrl, imageView);
        return false;
    }

}
