/*
 * Contract a video item fulfils for playback and caching. Beside the cache-resource members it
 * inherits, it exposes share and volume strings, a unique play id, proxy control, image-set and
 * live flags, DASH manifest or MPD content, and positions. The defaults describe a plain video
 * that is neither live nor an image set and carries no MPD.
 */
package com.vivo.playengine.model;

import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.vivo.playengine.preload.CacheSlidingWindow;

/**
 * provide playable video to PlayEngine for display
 */
public interface IPlayModel extends CacheSlidingWindow.CacheResource {

    String getShareUrl();

    String maxVolume();

    String meanVolume();

    String playVideoUniqId();

    /**
     * set whether enable proxy or not
     */
    void setUseProxy(boolean enable);

    /**
     * @return 特殊处理类型
     */
    default int playerWeight() {
        return -1;
    }

    /**
     * @return 是否图集
     */
    default boolean isImage() {
        return false;
    }

    /**
     * 利用模型调整通知时序
     */
    default boolean adjustNotifySequence() {
        return false;
    }

    default boolean isLive() {
        return false;
    }


    /**
     * null means no parsed manifest is supplied.
     */
    default DashManifest getDashManifest() {
        return null;
    }

    default int getFormatIndex() {
        return 0;
    }

    default boolean useMpdContent() {
        return false;
    }

    default String getMpdContent() {
        return "";
    }

    /**
     * Falls back to uuid() from the inherited cache-resource contract.
     */
    default String videoId() {
        return uuid();
    }

    default boolean isSupportSr() {
        return true;
    }

    /**
     *
     * @return 图集当前共在第几位
     */
    int getImagePosition();

    /**
     * 获取视频当前播放位置
     */
    int getCurrentPosition();

    /**
     *
     * @return 使用动态码率
     */
    boolean useMultiBitrate();


}
