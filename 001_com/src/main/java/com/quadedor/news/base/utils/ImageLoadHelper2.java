/*
 * Loads images into ImageViews with Glide. load builds a request for the URL and turns the
 * ImageLoadOptions and a corner radius into Glide RequestOptions through buildOptions. It sizes
 * the request to the view's measured size when that is known, then starts it. Without
 * ImageLoadOptions the fixed cover options are used, and in both cases the decode format follows
 * the memory-optimize switch read by MemoryUtils.
 */
package com.quadedor.news.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.quadedor.news.bundle.R;

import app.image.loader.ImageLoadOptions;
import app.image.loader.RoundCornerTransform;
import app.log4.LogUtil2;

/**
 * Glide 相关辅助类
 */
public class ImageLoadHelper2 {
    /**
     * Glide 解码格式，创建RequestOptions时会用到
     */
    private static final DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;

    /**
     * Preset for callers: disk caching, center crop, and a transparent placeholder and error
     * image.
     */
    public static final ImageLoadOptions defaultOptions = new ImageLoadOptions.ImageOptionsBuilder()
            .setDiskCache(true)
            .setScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderResId(R.color.kn_base_transparent)
            .setErrorResId(R.color.kn_base_transparent)
            .build();

    /**
     * Fallback when no ImageLoadOptions is given; buildOptions clones it so per-request changes do
     * not touch this shared instance.
     */
    private static final RequestOptions coverOptions = new RequestOptions()
            .centerInside()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(false)
            .format(getDecodeFormat())
            .placeholder(R.drawable.kn_sdk_lib_no_img_cover);

    /**
     * 创建RequestOptions用到的DecodeFormat
     * 如果打开了内存优化开关，优先RGB_565，否则为DecodeFormat.DEFAULT
     *
     * @return DecodeFormat
     */
    public static DecodeFormat getDecodeFormat() {
        return MemoryUtils.isMemoryOptimizeEnabled() ? decodeFormat : DecodeFormat.DEFAULT;
    }

    /**
     * 创建Glide的RequestOptions
     *
     * @param options 参数配置
     * @param radius  圆角半径
     * @return RequestOptions
     */
    private static RequestOptions buildOptions(ImageLoadOptions options, int radius) {
        // If any step throws, the error is logged and the method returns null; load then starts
        // the request with no options applied.
        RequestOptions options2 = null;
        try {
            if (options == null) {
                options2 = coverOptions.clone();
            } else {
                options2 = new RequestOptions();
                if (options.getPlaceholderResId() > 0) {
                    options2 = options2.placeholder(ResourceUtils.getDrawableSafe(options.getPlaceholderResId()));
                }

                if (options.getErrorResId() > 0) {
                    options2 = options2.error(ResourceUtils.getDrawableSafe(options.getErrorResId()));
                }

                if (options.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    options2 = options2.centerCrop();
                }
                //设置加载优先级
                setPriority(options.getMaxWidth(), options2);

                // Later flags win: skipMemoryCache overrides the disk-cache flag. So diskCache
                // plus skipMemoryCache gives DATA, diskCache alone gives RESOURCE, and neither
                // gives AUTOMATIC.
                DiskCacheStrategy strategy = DiskCacheStrategy.AUTOMATIC;
                if (options.isDiskCache()) {
                    strategy = DiskCacheStrategy.RESOURCE;
                }
                if (options.isSkipMemoryCache()) {
                    strategy = DiskCacheStrategy.DATA;
                }
                options2 = options2.diskCacheStrategy(strategy).skipMemoryCache(!options.isCrossFade());
            }
            // Any radius of zero or more adds the rounded-corner transform; -1 means no rounding.
            if (radius > -1) {
                options2 = options2.transform(new RoundCornerTransform(radius));
            }
            // Applied last on both branches, so the current switch value replaces the format baked
            // into coverOptions when the class loaded.
            options2 = options2.format(getDecodeFormat());
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        return options2;
    }

    public static void load(Context context, String url, int radius, ImageView view,
                            ImageLoadOptions options, RequestListener<Drawable> listener) {
        // A missing view, context or URL leaves the view untouched and starts no request.
        if (view == null || TextUtils.isEmpty(url) || context == null) {
            return;
        }
        RequestBuilder requestBuilder = Glide.with(context).load(url).addListener(listener);
        RequestOptions options2 = buildOptions(options, radius);
        if (options2 != null) {
            int imageViewWidth = view.getMeasuredWidth();
            int imageViewHeight = view.getMeasuredHeight();
            requestBuilder = requestBuilder.apply(options2);
            // Before layout the measured size is 0, so no override is set and Glide works out the
            // target size itself.
            if (imageViewWidth > 0 && imageViewHeight > 0) {
                requestBuilder = (RequestBuilder) requestBuilder.override(imageViewWidth, imageViewHeight);
            }
        }
        requestBuilder.into(view);
    }

    //设置加载优先级
    private static void setPriority(int priority, RequestOptions options) {
        // Values 0 to 3 map to IMMEDIATE, HIGH, NORMAL and LOW; -1 and any other value leave
        // Glide's default priority.
        switch (priority) {
            case 0:
                options.priority(Priority.IMMEDIATE);
                break;
            case 1:
                options.priority(Priority.HIGH);
                break;
            case 2:
                options.priority(Priority.NORMAL);
                break;
            case 3:
                options.priority(Priority.LOW);
                break;
            case -1:
            default:
        }
    }
}
