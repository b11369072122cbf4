package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

/**
 * 新用户策略信息
 */
@Keep
public class NewUserStrategyVideoInfo {
    /**
     * 视频ID
     */
    public String videoId;
    /**
     * 播放次数
     */
    public String playTimes;

    /**
     * 时间戳
     */
    public String timeStamp;

    /**
     * 事件时间
     */
    public String eventTime;
}
