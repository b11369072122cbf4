/*
 * Loads remote images with Glide. loadBitmap downloads synchronously and decodes the downloaded
 * file, while preload2 and display go through the loader from ImageLoaderFactory with shared
 * request options built on first use. Those options center-crop, keep the memory cache, show one
 * placeholder drawable for the loading, error and missing-URL cases, and decode to RGB_565.
 * display adds rounded corners for RoundImageView targets without changing the shared options.
 */
package app.imageload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.operation.engine.view.RoundImageView;
import com.vivo.mirafen.widgetcard.R;

import java.io.File;

import com.bumptech.glide.load.MultiTransformation;

public class ImageLoader {
    private static RequestOptions sOptions;

    /**
     * Blocks the calling thread until the download completes. Any failure is logged and yields
     * null, and a file that can't be decoded also gives null.
     */
    public static Bitmap loadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            File file = (File) Glide.with(BaseModuleApplication.getApplication())
                    .downloadOnly()
                    .load(imageUrl)
                    .submit()
                    .get();
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            AppLog.errorWithThrowable("ResourceLoader", "get bitmap fail", e);
        }
        return bitmap;
    }

    /**
     * RGB_565 stores two bytes per pixel instead of four and has no alpha channel, which halves
     * bitmap memory.
     */
    @SuppressLint({"UseCompatLoadingForDrawables"})
    private static void initOptions() {
        RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(false);
        Context context = BaseModuleApplication.getApplication();
        sOptions = options.placeholder(context.getResources().getDrawable(R.drawable.operation_default_place_holder, null))
                .error(context.getResources().getDrawable(R.drawable.operation_default_place_holder, null))
                .fallback(context.getResources().getDrawable(R.drawable.operation_default_place_holder, null))
                .format(DecodeFormat.PREFER_RGB_565);
    }

    public static void preload2(String url) {
        if (sOptions == null) {
            initOptions();
        }

        ImageLoaderFactory.createImageLoader(BaseModuleApplication.getApplication())
                .load(url)
                .apply(sOptions)
                .preload();
    }

    public static void display(ImageView imageView, String url) {
        if (sOptions == null) {
            initOptions();
        }

        if (imageView instanceof RoundImageView) {
            int cornerRadius = ((RoundImageView) imageView).getRadius();
            // CenterCrop is restated because transform replaces the crop set in the shared
            // options. Crop runs first, so the corners are cut on the final cropped image.
            MultiTransformation transformations = new MultiTransformation(new CenterCrop(), new RoundedCorners(cornerRadius));
            // autoClone makes transform work on a copy, so the shared sOptions carry no corner
            // setting into later plain ImageView loads.
            RequestOptions currentOptions = sOptions.autoClone().transform(transformations);
            ImageLoaderFactory.createImageLoader(BaseModuleApplication.getApplication())
                    .load(url)
                    .apply(currentOptions)
                    .intoImageView(imageView);
        } else {
            ImageLoaderFactory.createImageLoader(BaseModuleApplication.getApplication())
                    .load(url)
                    .apply(sOptions)
                    .intoImageView(imageView);
        }
    }
}
