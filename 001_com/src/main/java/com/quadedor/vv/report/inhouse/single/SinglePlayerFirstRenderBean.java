/*
 * Reports first-frame rendering for one playback, adding stage and render times to the base fields
 * filled by the SinglePlayerBean constructor.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**视频首帧渲染上报 */
@Keep
public class SinglePlayerFirstRenderBean extends SinglePlayerBean {

    @SerializedName("stage_time")
    public String stageTime; // 开始播放的耗时

    @SerializedName("first_render_time")
    public String firstRenderTime; // 渲染耗时

    /**
     * Leaves stageTime and firstRenderTime null for the caller.
     */
    public SinglePlayerFirstRenderBean(String contentId, boolean isPlayerSwap, long cacheSize, boolean useProxy, String trace) {
        super(contentId, isPlayerSwap, cacheSize, useProxy, trace);
    }
}
