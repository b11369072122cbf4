/*
 * Network callback for an ad request that, on success, turns the returned ad video into a
 * preloaded entry in the ad cache. It caches only while AdCacheManager still marks the request
 * pending for the ad's source id and the stored hash code. Failures are only logged. The manager
 * prepares the converted video, and the PlayerBean built from it is flagged as an ad, preloaded
 * and stored under the source id.
 */
package com.quadedor.vv.small.videocontainer;

import android.content.Context;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.VideoCacheItem;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.preload.PreloadManager;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

import adcache.AdCacheManager;
import adcache.AdManager;

import logging.Logger;

class PosteriorPatchCallback implements INetCallback<Videos> {
    final AdsPosteriorPatchManager manager;
    /**
     * Passed with the ad id to isPending, which matches this response to the request that is still
     * waiting.
     */
    final int haseCode;
    final Context context;

    PosteriorPatchCallback(AdsPosteriorPatchManager manager, int haseCode, Context context) {
        this.manager = manager;
        this.haseCode = haseCode;
        this.context = context;
    }

    @Override
    public void onFailure(NetException e) {
        Logger.logMessage("AdsPosteriorPatchManager", e.getErrorMsg());
    }

    @Override
    public void onSuccess(NetResponse<Videos> response) {
        Videos videos = response.getData();
        // A response with no data, or with no ad info, is dropped without logging.
        if (null == videos) {
            return;
        }
        Videos.Basic basic = videos.basic;
        AdsItem adsItem = videos.videoAdInfo;
        if (null == adsItem) {
            return;
        }
        String adUniqueId = adsItem.sourceVideoId;
        // 请求到广告后转换为播放数据并缓存
        if (AdCacheManager.getInstance().isPending(adUniqueId, haseCode)) {
            VideoRequestInfo requestInfo = new VideoRequestInfo();
            requestInfo.requestType = 2;

            // For a valid image ad, the duration is the configured play time times 1000, so 5
            // becomes 5000. Music is off unless the switch is exactly 1.
            if (AdManager.getInstance().isImageAdType(videos.type)
                    && AdManager.getInstance().isValidAd(videos.videoAdInfo)) {
                if (basic != null) {
                    basic.duration = SmallVideoManager.getInstance().getImageAdPlayTime() * 1000;
                }
                videos.videoAdInfo.imageSetAdMusicOff =
                        SmallVideoManager.getInstance().getImageAdMusicSwitch() != 1;
            }

            OnlineVideo onlineVideo = VideoConverter.convert(videos, requestInfo);
            // Conversion can return null, and then nothing is cached.
            if (onlineVideo == null) {
                Logger.logMessage(
                        "AdsPosteriorPatchManager",
                        "getTransformAdData onlineVideo is null!");
                return;
            }
            // adScene is set after prepareAd, so prepareAd sees the value left by the conversion.
            manager.prepareAd(onlineVideo, context);
            onlineVideo.adScene = 20;
            VideoCacheItem cacheItem = new VideoCacheItem();
            cacheItem.videoId = adUniqueId;
            cacheItem.video = onlineVideo;
            PlayerBean pBean = PlayerBeanFactory.createPlayerBean(onlineVideo);
            pBean.adFlag = true;
            // The bean is preloaded before the cache entry is stored.
            PreloadManager.preload(pBean);
            cacheItem.playerBean = pBean;
            AdCacheManager.getInstance().put(adUniqueId, cacheItem);
        }
    }
}
