/*
 * Reports the start of a playback: the base playback fields plus start time, bitrate, speed and
 * multi-bitrate selection flags, all held as strings for the caller to fill.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**开启播放的打点上报*/
@Keep
public class SinglePlayerStartBean extends SinglePlayerBean {


    // 开始播放时间
    @SerializedName("start_time")
    public String startTime;

    //当前的码率
    @SerializedName("bitrate")
    public String bitrate;

    //当前播放的速率
    @SerializedName("select_speed")
    public String speed;

    // 是否有多个分辨率
    @SerializedName("has_multi_bitrate")
    public String hasMultiBitrate;

    // 是否使用多分辨率
    @SerializedName("use_multi_bitrate")
    public String useMultiBitate;

    // 是否使用低分辨率
    @SerializedName("use_lower_bitrate")
    public String useLowerBitrate;

    // 当前视频正在使用的分辨率的index
    @SerializedName("select_index")
    public String selectIndex;

    // 是否有低分辨率
    @SerializedName("has_lower_bitrate")
    public String hasLowerBitrate;


    /**
     * Fills only the base fields, with request_dt stamped at construction; every start-specific
     * field stays null until assigned.
     */
    public SinglePlayerStartBean(String contentId, boolean isPlayerSwap, long cacheSize, boolean useProxy, String trace) {
        super(contentId, isPlayerSwap, cacheSize, useProxy, trace);
    }



}
