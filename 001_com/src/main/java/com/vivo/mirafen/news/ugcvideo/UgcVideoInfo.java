package com.vivo.mirafen.news.ugcvideo;

import androidx.annotation.Keep;

/**
 * What the short-video player needs to open a news video in UGC mode: first-frame cover, play
 * address and its expiry time (ct), size, share address and loudness data. Stored as JSON (Gson)
 * with the news item.
 */
@Keep
public class UgcVideoInfo {
    private String firstFrameUrl;
    private String videoPlayUrl;
    private long ct;
    private int width;
    private int height;
    private String shareUrl;
    private int volumeType;
    private String maxVolume;
    private String meanVolume;

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public void setFirstFrameUrl(String firstFrameUrl) {
        this.firstFrameUrl = firstFrameUrl;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        this.videoPlayUrl = videoPlayUrl;
    }

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    public String getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(String maxVolume) {
        this.maxVolume = maxVolume;
    }

    public String getMeanVolume() {
        return meanVolume;
    }

    public void setMeanVolume(String meanVolume) {
        this.meanVolume = meanVolume;
    }
}
