/*
 * Loads images into ImageView targets through Glide, implementing ImageLoaderEngine. Every public
 * load entry leads into displayImageInternal. That method first checks context, view, activity
 * state and URL through handleEmptyUrl. buildRequest then creates a Glide request, and
 * applyOptions turns ImageLoadOptions into RequestOptions. Finally a timing listener is attached
 * that reports each outcome and forwards it to the caller's ImageLoadCallback. When a request
 * cannot start, the view gets a placeholder or blank drawable instead, and corner radii from the
 * options are converted from dp to pixels with the system display density.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.bundle.R;

import app.image.loader.BlurProportionLoadingListener;
import app.image.loader.ImageLoadCallback;
import app.image.loader.ImageLoadOptions;
import app.image.loader.ImageLoaderEngine;
import app.log4.LogUtil2;
import app.report.ImageLoadReportHelper;
import image.transform.GaussianBlurTransformation;
import image.transform.RotateTransformation;
import transition.TransitionFactory;
import transformation.MultiTransformation;

/**
 * Glide-backed ImageLoaderEngine; RequestOptions calls are applied in order, and a later transform
 * replaces an earlier one.
 */
public class GlideImageLoader implements ImageLoaderEngine {

    /**
     * Decode format used by thumbnailOptions; RGB_565 stores two bytes per pixel with no alpha,
     * half the memory of ARGB_8888.
     */
    private static final DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    private final RequestOptions placeholderOptions;
    private final RequestOptions fallbackOptions;
    private static RequestOptions thumbnailRequest = null;
    /**
     * Square thumbnail options sized by getThumbWidth() and built once during class
     * initialisation; results skip the disk cache but may use the memory cache, load at high
     * priority and do not animate.
     */
    private static final RequestOptions thumbnailOptions = new RequestOptions()
            .centerCrop()
            .placeholder((Drawable) null)
            .priority(Priority.HIGH)
            .override(getThumbWidth(), getThumbWidth())
            .format(decodeFormat)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false)
            .dontAnimate();
    /**
     * Cached thumbnail edge in pixels, where zero means not yet computed; having no initializer,
     * the value stored by getThumbWidth() while thumbnailOptions is initialised is not reset
     * afterwards.
     */
    private static int thumbWidth;
    /**
     * placeholderOptions is what applyOptions applies when a load passes null options, giving
     * centerInside scaling and RESOURCE disk caching.
     */
    public GlideImageLoader() {
        // setup the shared RequestOptions
        placeholderOptions = new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .g0(R.drawable.kn_base_no_img_cover);
        fallbackOptions = new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .g0(R.drawable.kn_base_no_img_cover);
    }

    /**
     * Calling Glide.with once makes Glide's global setup run now rather than on the first load; a
     * null context is ignored.
     */
    @Override
    public void init(Context context) {
        if (context == null) return;
        Glide.with(context); // trigger Glide initialization
    }

    /**
     * Same as loadWithCallback with no callback.
     */
    @Override
    public void loadImage(Context context, String url, ImageView view, ImageLoadOptions options) {
        loadWithCallback(context, url, view, options, null);
    }

    /**
     * Passes 0 x 0 as the target size, which buildRequest treats as no size override.
     */
    @Override
    public void loadWithCallback(Context context, String url, ImageView view, ImageLoadOptions options, ImageLoadCallback callback) {
        displayImageSized(context, url, view, options, callback, 0, 0);
    }

    /**
     * Display image with target size and callback.
     */
    public void displayImageSized(Context context, String url, ImageView view, ImageLoadOptions options, ImageLoadCallback callback, int targetWidth, int targetHeight) {
        // Rotation 0 means applyOptions adds no RotateTransformation.
        displayImageInternal(context, url, view, options, callback, targetWidth, targetHeight, 0);
    }

    public void displayImageInternal(Context context, String url, ImageView view, ImageLoadOptions options, ImageLoadCallback callback, int targetWidth, int targetHeight, int rotationDegrees) {
        // 统一判空检查
        if (!handleEmptyUrl(context, url, view, options)) {
            // handleEmptyUrl also returns false for a null view, so the view must be checked here
            // before it is used.
            if (view != null) {
                if (options != null && options.getPlaceholderResId() != 0) {
                    Drawable drawable = ResourceUtils.getDrawableSafe(options.getPlaceholderResId());

                    if (drawable instanceof GradientDrawable gradientDrawable && options.getCornerRadius() > 0) {
                        // Converts dp to px, so a corner radius of 16 on a density 3.0 display
                        // gives (int)(16 * 3.0) = 48 px.
                        int radiusInPx = (int) (options.getCornerRadius() * Resources.getSystem().getDisplayMetrics().density);
                        gradientDrawable.setCornerRadius(radiusInPx);
                    }
                    view.setImageDrawable(drawable);
                } else {
                    view.setImageDrawable(null);
                }
            }
            // Nothing is loaded in this case and the callback is not notified.
            return;
        }

        if(callback != null){
            callback.onLoadCancel(url, view);
        }

        // 构建请求选项
        RequestBuilder<Drawable> requestBuilder = buildRequest(context, url, view, options, targetWidth, targetHeight, rotationDegrees);
        // buildRequest returns null only when creating the Glide request threw; the view is known
        // to be non-null here because handleEmptyUrl passed.
        if (requestBuilder == null) {
            if (options != null && options.getPlaceholderResId() != 0) {
                // 使用自定义 drawable，支持圆角背景
                Drawable drawable = ResourceUtils.getDrawableSafe(options.getPlaceholderResId());

                if (drawable instanceof GradientDrawable gradientDrawable && options.getCornerRadius() > 0) {
                    int radiusInPx = (int) (options.getCornerRadius() * Resources.getSystem().getDisplayMetrics().density);
                    gradientDrawable.setCornerRadius(radiusInPx);
                }
                view.setImageDrawable(drawable);
            } else {
                // 彻底清除图片，确保无残留
                view.setImageDrawable(null);
            }
            if (callback != null) {
                // The error is null because no Glide exception exists for this failure.
                callback.onLoadError(url, view, null);
            }
        } else {

            // listener() replaces any earlier listener while addListener below appends one, so
            // when shouldRoundCorners() holds, both the reporting listener and
            // BlurProportionLoadingListener run.
            requestBuilder = attachListener(requestBuilder, url, view, callback);

            if (options != null && options.shouldRoundCorners()) {
                requestBuilder.addListener(new BlurProportionLoadingListener(callback, url, view, options.getScale())).into(view);
            } else {
                requestBuilder.into(view);
            }
        }
    }

    /**
     * Records the time from listener creation to completion in ImageLoadReportHelper and relays
     * success or failure to the callback; a null view leaves the builder unchanged.
     */
    private RequestBuilder<Drawable> attachListener(RequestBuilder<Drawable> builder, String url, ImageView view, ImageLoadCallback callback) {
        if (view == null) return builder;
        return builder.listener(new RequestListener<Drawable>() {
            private final long startTime = System.currentTimeMillis();

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ImageLoadReportHelper.getInstance().reportCoverLoadAsync(this.startTime, System.currentTimeMillis(),
                        false, url, e);
                if (callback != null) callback.onLoadError(url, view, null);
                // Returning false lets Glide go on to show its error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                LogUtil2.debug("GlideImageLoader", "onResourceReady DataSource:" + dataSource);
                // The flag is false on failure and, on success, true only when the data did not
                // come from REMOTE, such as a cache hit.
                ImageLoadReportHelper.getInstance().reportCoverLoadAsync(this.startTime, System.currentTimeMillis(),
                        dataSource != DataSource.REMOTE, url, null);
                if (callback != null) callback.onLoadSuccess(url, view, (resource));
                // Returning false lets Glide set the resource on the view itself.
                return false;
            }
        });
    }

    /**
     * Overrides the decode size only when both target dimensions are non-zero; a request of 300 x
     * 0, for example, keeps Glide's default sizing from the view.
     */
    private RequestBuilder<Drawable> buildRequest(Context context, String url, ImageView view,
                                                  ImageLoadOptions options, int targetWidth, int targetHeight, int rotationDegrees) {
        RequestBuilder<Drawable> builder;
        // Glide.with can throw, for example for a destroyed Activity; the exception is logged and
        // null tells the caller to fall back to the placeholder.
        try {
            if (targetWidth != 0 && targetHeight != 0) {
                builder = Glide.with(context).load(url).override(targetWidth, targetHeight);
            } else {
                builder = Glide.with(context).load(url);
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
        // With no view the scale type defaults to CENTER_CROP, which selects the crop-then-round
        // path in applyOptions.
        ImageView.ScaleType scaleType = (view == null) ? ImageView.ScaleType.CENTER_CROP : view.getScaleType();
        return applyOptions(builder, options, scaleType, rotationDegrees);
    }

    /**
     * Builds a single RequestOptions in a fixed order: placeholder and error drawables, crop,
     * priority, blur, caching, then corner rounding and rotation.
     */
    private RequestBuilder<Drawable> applyOptions(RequestBuilder<Drawable> builder, ImageLoadOptions options, ImageView.ScaleType scaleType, int rotationDegrees) {
        // Null options fall back to this instance's placeholderOptions.
        if (options == null) return builder.apply(placeholderOptions);

        RequestOptions spec = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);

        // set place holder
        if (options.getPlaceholderResId() > 0) {
            Drawable placeholderDrawable = ResourceUtils.getDrawableSafe(options.getPlaceholderResId());

            if (placeholderDrawable instanceof GradientDrawable gradientDrawable && options.getCornerRadius() > 0) {
                int radiusInPx = (int) (options.getCornerRadius() * Resources.getSystem().getDisplayMetrics().density);
                gradientDrawable.setCornerRadius(radiusInPx);
            }
            spec = spec.placeholder(placeholderDrawable);
        }

        // set error place holder
        if (options.getErrorResId() > 0) {
            Drawable errorDrawable = ResourceUtils.getDrawableSafe(options.getErrorResId());
            if (errorDrawable instanceof GradientDrawable gradientDrawable && options.getCornerRadius() > 0) {
                int radiusInPx = (int) (options.getCornerRadius() * Resources.getSystem().getDisplayMetrics().density);
                gradientDrawable.setCornerRadius(radiusInPx);
            }
            spec = spec.error(errorDrawable);
        }

        // Only the option's own scale type is checked here; the view's scale type decides the
        // corner path further down.
        if (options.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            spec = spec.centerCrop();
        }

        // eg: setPriority
        applyPriority(options.getMaxWidth(), spec);
        RequestOptions requestOptions = spec;
        // A positive getMaxHeight() is used as the GaussianBlurTransformation argument, here and
        // in the rounded-corner branch below.
        if (options.getMaxHeight() > 0) {
            requestOptions = requestOptions.t0(new GaussianBlurTransformation(options.getMaxHeight()));
        }

        // RESOURCE when isDiskCache(), else AUTOMATIC, but isSkipMemoryCache() overrides either to
        // DATA; with both flags true the result is DATA.
        DiskCacheStrategy strategy = options.isDiskCache() ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.AUTOMATIC;
        if (options.isSkipMemoryCache()) strategy = DiskCacheStrategy.DATA;

        // The memory cache is skipped exactly when isCrossFade() is false.
        requestOptions = requestOptions.diskCacheStrategy(strategy).skipMemoryCache(!options.isCrossFade());
        // With isCenterCrop() set, the request succeeds only if the image is already cached and
        // fails instead of fetching.
        if (options.isCenterCrop()) requestOptions = requestOptions.onlyRetrieveFromCache(true);
        if (!options.shouldCircle()) builder = builder.c1(TransitionFactory.create());

        // Follows the view's scale type: CENTER_CROP crops then rounds; otherwise blur plus
        // rounding when maxHeight is positive, else rounding alone.
        if (options.getCornerRadius() > 0) {
            int radiusPx = (int) (options.getCornerRadius() * Resources.getSystem().getDisplayMetrics().density);
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                requestOptions = requestOptions.t0(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(radiusPx)
                ));
            } else if (options.getMaxHeight() > 0) {
                requestOptions = requestOptions.t0(new MultiTransformation<>(
                        new GaussianBlurTransformation(options.getMaxHeight()),
                        new RoundedCorners(radiusPx)
                ));
            } else {
                requestOptions = requestOptions.t0(new RoundedCorners(radiusPx));
            }
        }

        // Rotation is applied last, after every other option.
        if (rotationDegrees != 0) {
            requestOptions = requestOptions.t0(new RotateTransformation(rotationDegrees));
        }

        return builder.apply(requestOptions);
    }

    /**
     * Maps the maxWidth code to a Glide priority: 0 is IMMEDIATE, 1 HIGH, 2 NORMAL and 3 LOW,
     * while -1 and any other value keep the default; UserManager2's avatar options pass 2, giving
     * NORMAL.
     */
    private void applyPriority(int maxWidth, RequestOptions spec) {
        switch (maxWidth) {
            case -1:
                break;
            case 3:
                spec.priority(Priority.LOW);
                break;
            case 2:
                spec.priority(Priority.NORMAL);
                break;
            case 1:
                spec.priority(Priority.HIGH);
                break;
            case 0:
                spec.priority(Priority.IMMEDIATE);
                break;
            default:
                break;

        }
    }

    /**
     * Returns true only when a load should go ahead: context and view are non-null, an Activity
     * context is neither finishing nor destroyed, and url is non-empty.
     */
    private boolean handleEmptyUrl(Context context, String url, ImageView view, ImageLoadOptions options) {
        if (context == null || view == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return false;
        }
        // For an empty url, the error drawable (or the default cover when options is null) goes
        // into the background rather than the image, and the method returns false; the caller then
        // sets or clears the foreground image.
        if (TextUtils.isEmpty(url)) {
            // 1. 使用 ResourceUtils 安全获取 drawable
            Drawable placeholder = ResourceUtils.getDrawableSafe(options != null ? options.getErrorResId() : R.drawable.kn_base_no_img_cover);
            // 2. 判断是否支持圆角
            if (placeholder instanceof GradientDrawable && options != null && options.getCornerRadius() > 0) {
                int radiusPx = (int) (options.getCornerRadius() * Resources.getSystem().getDisplayMetrics().density);
                ((GradientDrawable) placeholder).setCornerRadius(radiusPx);
            }
            // Clearing stops any earlier in-flight request from later overwriting this view.
            Glide.with(context).clear(view);
            // 3. 设置到 ImageView 的 background
            view.setBackground(placeholder);

            return false;
        }
        return true;
    }

    /**
     * Splits the screen width into four columns with three 1 dp gaps and rounds up, using 1080
     * when the width is not positive; if dpToPx(1) is 3, (1080 - 9) / 4 = 267.75 gives 268. The
     * result is computed once, then reused.
     */
    private static int getThumbWidth() {
        if (thumbWidth == 0) {
            final int screenWidth = ResourceUtils.getScreenWidth();
            final float thumbSize = ((screenWidth <= 0 ? 1080 : screenWidth) - ResourceUtils.dpToPx(1) * 3) / (float) 4;
            thumbWidth = (int) Math.ceil(thumbSize);
            LogUtil2.info("GlideImageLoader", thumbSize + "..mThumbWidth: " + thumbWidth);
        }
        return thumbWidth;
    }
}
