/*
 * Gson model for one play entry from the server, with its dimensions, codec, bitrate, timeout and
 * candidate URLs. convert copies it into a PlayerBean.PlayInfo, which the retry model applies to a
 * bean when the server returns a different videoDetailId, and convertList does the same for a
 * list.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import com.quadedor.vv.player.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频播放信息
 *
 */
@Keep
public class Play {

    /**
     * 码率
     */
    public float bitrate;
    public String codecType;
    /**
     * 清晰度
     */
    public String definition;
    public int height;
    public int needRedirect;
    public double size;
    /**
     * Lifetime in seconds; the retry model adds timeout * 1000 to the current time in milliseconds
     * to get expireTime.
     */
    public long timeout;
    /**
     * The retry model uses only the first entry and treats a null or empty list as a failed
     * response.
     */
    public List<String> urls;
    public List<Object> videoUrls;
    public String videoFormat;
    public int width;

    public String md5;
    /**
     * Compared against the request's unique key to decide whether the bean's play info is
     * replaced.
     */
    public String videoDetailId;
    public String vtype;

    public String urlType;

    /**
     * Returns null, not an empty list, for null or empty input; otherwise it returns one PlayInfo
     * per item in the same order. A null element throws NullPointerException on item.convert().
     */
    public static List<PlayerBean.PlayInfo> convertList(List<Play> src) {
        if (src == null || src.size() == 0) {
            return null;
        }

        List<PlayerBean.PlayInfo> dest = new ArrayList<>(src.size());
        for (Play item : src) {
            dest.add(item.convert());
        }

        return dest;
    }

    /**
     * Builds a new PlayInfo on every call, but urls is assigned by reference, so the Play and the
     * PlayInfo share one list.
     */
    public PlayerBean.PlayInfo convert() {
        PlayerBean.PlayInfo info = new PlayerBean.PlayInfo();
        info.uniqueKey = videoDetailId;
        info.width = width;
        info.height = height;
        info.durationSeconds = timeout;
        info.playUrls = urls;
        info.fileSize = needRedirect;
        info.frameRate = size;
        info.vtype = vtype;
        info.md5 = md5;
        info.bitrate = bitrate;
        info.codecType = codecType;
        info.urlType = urlType;
        return info;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(int needRedirect) {
        this.needRedirect = needRedirect;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<Object> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<Object> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }
}
