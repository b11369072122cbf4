/*
 * Reports the feed loading its next screen after a swipe up or fast slide: how many such refreshes
 * happened, the video position from zero, and the current content id.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class FastSlideLoadMoreBean {

    /**
     * 点击上滑或快滑后触发信息流下一屏刷新次数
     */
    @SerializedName(value = "refresh_cnt")
    public String refreshCnt;
    /**
     * 视频所在位置（0-N）
     */
    @SerializedName(value = "video_pos_id")
    public String videoPosId;
    /**
     * 当前播放视频content id
     */
    @SerializedName(value = "content_id")
    public String contentId;
}
