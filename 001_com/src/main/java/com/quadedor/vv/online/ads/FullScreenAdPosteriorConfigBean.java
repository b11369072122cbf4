package com.quadedor.vv.online.ads;

import androidx.annotation.Keep;

/**
 * 广告短视频播放达到对应进度时，强行弹广告配置
 */
@Keep
public class FullScreenAdPosteriorConfigBean {
    //	广告位id（多个逗号分隔）
    public String positionIds;

    //视频总时长（秒）
    public int totalDuration;

    //达到播放时间百分比
    public int playPercent;
}
