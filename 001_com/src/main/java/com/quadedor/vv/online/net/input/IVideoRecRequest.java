/*
 * Request body for recommendations around a given or pushed video, with flags that describe how
 * playback was started.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * IVideoRecRequest
 */
@Keep
@SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD",  "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class IVideoRecRequest {
    public static final int I_VIDEO_PUSH_VIDEO_TYPE_SMALL = 0; // 小视频
    public static final int I_VIDEO_PUSH_VIDEO_TYPE_MV = 1;    // 音乐视频
    // 视频id
    public String videoId;
    // 推送视频id
    public String pushVideoId;

    public boolean cardJump;

    public boolean isPartnerCard;

    public String startTimes;

    public boolean needOps;

    public int touTiaoMidPushTestValue;

    // 当前集数
    public int currentNum;

    // Matches the two constants declared above. If left unset it is 0, the same as the small-video
    // value.
    public int pushVideoType;

    // 启动来源
    public String startSource;

    public String partnerVideoId;

    public Integer startType;
}
