/*
 * Wrappers around Glide that always load through the context held in AppContextHolder. Each
 * silently returns when that context is missing or the URL is empty, and logs any exception thrown
 * while building the request. preLoadAdImg picks an ad's avatar or cover URL and its background
 * picture and warms Glide's cache through preLoad. The callback variant of load fetches a Bitmap
 * and reports the outcome to an ImageLoadCallback instead of drawing it.
 */
package com.quadedor.vv.ad.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quadedor.vv.ad.model.AdsItem;
import app.ad.config.AdConfigManager;
import com.quadedor.vv.ad.utils.ShortNativeAdIndustryHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

import appcontext.AppContextHolder;
import log.Logger;

@Keep
public class GlideUtils {

    public static void load(ImageView iv, String url) {
        if (AppContextHolder.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Using the held context ties the request to that context rather than to the
            // ImageView's own context.
            Glide.with(AppContextHolder.getContext())
                    .load(url)
                    .into(iv);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void preLoad(String url) {
        if (AppContextHolder.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // preload fetches into Glide's cache without any view target.
            Glide.with(AppContextHolder.getContext())
                    .load(url)
                    .preload();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void preLoadAdImg(AdsItem adsItem) {
        if (adsItem == null) {
            return;
        }
        try {
            // Only non-bidding ads (biddingAd == 0) get the avatar or cover preloaded; the
            // background picture below is preloaded either way.
            if (adsItem.biddingAd == 0) {
                String avatarUrl;
                // The cover URL comes from the industry helper when that feature is on and the ad
                // is a UGC native ad; otherwise the avatar URL is used.
                if (AdConfigManager.getInstance().isNativeAdIndustryEnabled() && adsItem.isUgcNativeAd()) {
                    avatarUrl = ShortNativeAdIndustryHelper.getCoverImageUrl(adsItem, false, "");
                } else {
                    avatarUrl = UgcSdkUnifyAdUtils.getAvatarUrl(adsItem, false, "");
                }
                preLoad(avatarUrl);
            }
            if (adsItem.appInfo != null) {
                // Prefers originGroundPic and falls back to videoGroundPic when it is empty;
                // preLoad ignores an empty result.
                String originGroundPic = !TextUtils.isEmpty(adsItem.appInfo.originGroundPic) ? adsItem.appInfo.originGroundPic : adsItem.appInfo.videoGroundPic;
                preLoad(originGroundPic);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void load(ImageView iv, String url, final ImageLoadCallback callback) {
        // On this early return neither callback method is ever invoked.
        if (AppContextHolder.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Glide.with(AppContextHolder.getContext())
                    .asBitmap()
                    .load(url)
                    .into(new CustomViewTarget<ImageView, Bitmap>(iv) {

                        @Override
                        protected void onResourceCleared(@Nullable Drawable drawable) {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onSuccess(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });

        } catch (
                Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Receives the loaded Bitmap or a failure signal from the callback variant of load.
     */
    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }
}
