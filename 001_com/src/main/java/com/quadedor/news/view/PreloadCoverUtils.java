/*
 * Warms Glide's cache with video cover images before they are shown, and lets those requests be
 * cancelled. preloadCover checks the speed switch and no-picture mode, then moves the work to a
 * background thread. There, preloadCovers sizes each request from a cover width remembered in
 * memory and in SpUtils, ranks it by list position, and records the returned Glide target.
 * clearPreloadCover cancels every recorded target and is called before batches larger than two.
 * preConnect separately asks NetEngine to open connections to configured domains.
 */
package com.quadedor.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DeviceUtils;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.utils.CoverRatioUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.config.AdItemHelper;
import config.AdManager;
import app.host.HostConfigHolder;
import app.log4.HostManager;
import app.log4.LogUtil2;
import mimetype.NetEngine;

public class PreloadCoverUtils {

    /**
     * Targets of started preloads, kept so clearPreloadCover can cancel them; CopyOnWriteArrayList
     * iterates over a snapshot, so adds from a background preload do not disturb a running clear
     * loop.
     */
    private static final List<Target<Drawable>> preloadTargets = new CopyOnWriteArrayList<>();

    public static void clearPreloadCover(Context context) {
        try {
            if (!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
                LogUtil2.debug("KNPreloadCoverUtils", "clearPreloadCover return switch not enable");
                return;
            }

            // On low-end devices this returns before clearing, so the recorded targets stay in the
            // list.
            if (DeviceUtils.isLowEndDevice(context)) {
                return;
            }

            LogUtil2.debug("clearPreloadCover", "clearPreloadCover");
            // 清空预加载过的图片预取
            for (Target<Drawable> target : preloadTargets) {
                if (target == null) {
                    continue;
                }

                // Clearing a preload target cancels its request if it is still running and
                // releases what it holds in Glide.
                Glide.with(context).clear(target);
            }

            preloadTargets.clear();
            LogUtil2.debug("clearPreloadCover", "clearPreloadCover end");
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    private static void saveCoverWidth(int coverWidth) {
        SpUtils.putInt("kn_sp_cover_width", coverWidth);
    }

    /**
     * Target width in pixels for every preload; 0 means unknown, in which case preloadCovers reads
     * the persisted value from SpUtils.
     */
    public static int coverWidth = 0;

    public static void setCoverWidth(int width) {
        // Non-positive or unchanged widths are dropped, so the preference is written only when the
        // width really changes.
        if (width <= 0 || width == coverWidth) {
            return;
        }
        PreloadCoverUtils.coverWidth = width;

        // The in-memory value changes at once; the preference write happens later, off the calling
        // thread.
        ThreadUtils2.runInBackground(() -> {
            saveCoverWidth(width);
        });
    }

    private static void preloadCovers(List<KNVideo> knVideos, Context context, int scene, Priority priority) {
        try {
            if (CollectionUtils.isCollectionEmpty(knVideos) || context == null) {
                return;
            }

            // Only batches of three or more cancel earlier preloads; one or two covers are added
            // to those already running.
            if (knVideos.size() > 2) {
                clearPreloadCover(context);
            }

            if(coverWidth == 0) {
                coverWidth = SpUtils.getInt2("kn_sp_cover_width", 0);
            }

            // With no width in memory or in preferences there is no size to request, so nothing is
            // preloaded.
            if (coverWidth <= 0) {
                LogUtil2.debug("KNPreloadCoverUtils", "preloadCover return sCoverWidth <= 0");
                return;
            }

            // Options are built once and cached in a static field, so the coverOptions of the
            // scene seen on the first call apply to all later calls, whatever their scene.
            if (requestOptions == null) {
                requestOptions = new RequestOptions()
                        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                RequestOptions override = AdManager.getInstance().getSceneConfig(scene).coverOptions;
                if (override != null) {
                    requestOptions = requestOptions.apply(override);
                }
            }

            LogUtil2.debug("KNPreloadCoverUtils", "preloadCover begin");

            int i = 0;
            // i counts only non-null videos, so a null entry does not push later covers down to a
            // lower priority.
            for (KNVideo knVideo : knVideos) {
                if (knVideo == null) {
                    continue;
                }
                String coverUrl;
                if (knVideo.isAdsType()) {
                    coverUrl = AdItemHelper.resolveAdPreviewUrl(knVideo.ad);
                } else {
                    coverUrl = knVideo.getCoverUrl();
                }

                // 兼容调度入口传优先级的情况
                Priority realPriority;
                // With no caller priority, covers are ranked by position: for ten covers, i 0-3
                // get HIGH, 4-6 get NORMAL and 7-9 get LOW.
                if (priority == null) {
                    // 1-4：high, 5-7：normal, 其余：low
                    if (i < 4) {
                        realPriority = Priority.HIGH;
                    } else if (i < 7) {
                        realPriority = Priority.NORMAL;
                    } else {
                        realPriority = Priority.LOW;
                    }
                } else {
                    realPriority = priority;
                }
                i++;

                // Height is the width divided by the aspect ratio, then truncated; e.g. width 720
                // with ratio 16/9 gives 720 / 1.7778 = 405.
                float ratio = CoverRatioUtils.getVideoAspectRatio(knVideo);
                // preload() only fills the cache and shows nothing; its target is kept so a later
                // clearPreloadCover can cancel it.
                Target<Drawable> target =
                        Glide.with(context).load(coverUrl)
                                .override(coverWidth, (int)(coverWidth / ratio))
                                .priority(realPriority)
                                .apply(requestOptions)
                                .preload();
                preloadTargets.add(target);
            }
        } catch (Throwable e) {
            // Any failure, Glide included, is logged and ends the batch early; covers already
            // started keep loading.
            LogUtil2.warnThrowable(e);
        }
    }

    public static void preConnect() {
        // Pre-connecting happens only when the speed switch is on, host protocol access is granted
        // and no-picture mode is off.
        if (!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
            LogUtil2.debug("KNPreloadCoverUtils", "preConnect return switch not enable");
            return;
        }
        if (!HostManager.getInstance().isHostProtocolAccess()) {
            LogUtil2.debug("KNPreloadCoverUtils", "preConnect return isHostProtocolNotAccess");
            return;
        }
        if (HostConfigHolder.getHostConfig().isNoPictureMode()) {
            LogUtil2.debug("KNPreloadCoverUtils", "preConnect return no_pic_mode");
            return;
        }
        LogUtil2.debug("KNPreloadCoverUtils", "preConnect: pre connect");
        NetEngine.getInstance().preConnect(StrategyConfigManager.getInstance().getPreConnectDomainUrls());
    }

    /**
     * Shared options for all preloads; null until the first preloadCovers call that gets past the
     * width check.
     */
    private static RequestOptions requestOptions;

    public static void preloadCover(List<KNVideo> knVideos, Context context, int scene, Priority priority) {
        if (!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
            LogUtil2.debug("KNPreloadCoverUtils", "preloadCover return switch not enable");
            return;
        }
        // 无图模式不预加载封面图
        if (HostConfigHolder.getHostConfig().isNoPictureMode()) {
            LogUtil2.debug("KNPreloadCoverUtils", "preloadCover return no_pic_mode");
            return;
        }
        // The switch and no-picture checks run on the caller's thread; everything after them runs
        // in the background.
        ThreadUtils2.runInBackground(() -> preloadCovers(knVideos, context, scene, priority));
    }

}
