/*
 * Holds the state of one playback request: URL, cache file name, player hash, a key derived from
 * the last two, the latest request time and whether it may play. The key is computed once in the
 * constructor, so updatePlayUrl changes the URL without changing the key.
 */
package com.vivo.mediacache.model;

import com.vivo.mediacache.utils.VideoProxyCacheUtils;

/**
 * 播放信息封装模型
 */
public class VideoPlayInfo {
    public String mPlayUrl;
    public String mPlayerHash;
    public String mCacheFileName;
    public String mUniqueKey;
    /**
     * Stays 0 until updateLastRequestTime is called, so getLastRequestTime returns 0 for an info
     * that was never refreshed.
     */
    public long mRequestTime;

    // 是否播放能力 true为可以播放 false为不可播放
    public boolean mPlayWhenReady;


    public VideoPlayInfo(String playUrl, String cacheFileName, String playerHash) {
        this.mPlayUrl = playUrl;
        this.mCacheFileName = cacheFileName;
        this.mPlayerHash = playerHash;
        // Depends only on cache file name and player hash, so two infos with the same pair share a
        // key even when their URLs differ.
        this.mUniqueKey = VideoProxyCacheUtils.generateUniquekey(cacheFileName, playerHash);
    }

    /**
     * 获取当前播放视频的缓存文件名
     * @return cachefilename
     */
    public String getCacheFileName() {
        return mCacheFileName;
    }

    /**
     * 获取上次请求的实际时间
     */
    public long getLastRequestTime() {
        return mRequestTime;
    }

    /**
     * 获取视频播放URL
     * @return playUrl
     */
    public String getPlayUrl() {
        return mPlayUrl;
    }

    /**
     * 播放器播放状态
     * @return canPlay
     */
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    /**
     * 设置当前播放状态，资源可以播放还是不能播放
     * @param playWhenReady true为可以播放 false为不可播放
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.mPlayWhenReady = playWhenReady;
    }

    /**
     * 更新当前资源上次请求的实际时间
     * @param requestTime 请求时间
     */
    public void updateLastRequestTime(long requestTime) {
        this.mRequestTime = requestTime;
    }

    /**
     * 更新当前资源的播放URL
     */
    public void updatePlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }
}
