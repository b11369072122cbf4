/*
 * Reports the redirect-URL stage of a playback, adding stage and redirect times to the base
 * playback fields.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** 发送重定向Url 埋点上报 */
@Keep
public class SinglePlayerRedirectBean extends SinglePlayerBean {

    @SerializedName("stage_time")
    public String stageTime; // 开始播放的耗时

    @SerializedName("redirect_time")
    public String redirectTime; // 重定向Url耗时


    /**
     * stageTime and redirectTime stay null until set.
     */
    public SinglePlayerRedirectBean(String contentId, boolean isPlayerSwap, long cacheSize, boolean useProxy, String trace) {
        super(contentId, isPlayerSwap, cacheSize, useProxy, trace);
    }
}
