/*
 * Base playback report that the start, first-render and redirect beans extend. Its constructor
 * stamps the request time and turns the cache size into a string, while codec, resolution and
 * bitrate are left for callers.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 播放相关打点基础信息
 * 内部播放器的打点信息的一级cat 所有打点信息都应该带有该基础信息
 */
@Keep
public class SinglePlayerBean {

    // 视频Id
    @SerializedName("content_id")
    public String contentId;

    // 当前PlayerSwap属性
    @SerializedName("use_player_swap")
    public boolean usePlayerSwap;

    // 当前打开视频的缓存大小
    public String cacheSize;


    // 当前是否开启了缓存
    @SerializedName("use_proxy")
    public boolean useProxy;

    // 请求时间
    @SerializedName("request_dt")
    public String requesetDt;

    // 当前请求的traceId
    @SerializedName("private_trace_id")
    public String traceId;

    @SerializedName("codec")
    public String codec;

    @SerializedName("video_resolution")
    public String videoResolution;

    /**
     * Left null by the constructor.
     */
    @SerializedName("video_biterate")
    public String videoBiteRate;



    /**
     * For example, cacheSize 1048576 becomes "1048576". request_dt is the construction time in
     * epoch milliseconds, so create the bean when the request happens.
     */
    public SinglePlayerBean(String contentId, boolean isPlayerSwap, long cacheSize, boolean useProxy , String trace) {
        this.contentId = contentId;
        this.usePlayerSwap = isPlayerSwap;
        this.cacheSize = String.valueOf(cacheSize);
        this.useProxy = useProxy;
        this.requesetDt = String.valueOf(System.currentTimeMillis());
        this.traceId = trace;
    }
}
