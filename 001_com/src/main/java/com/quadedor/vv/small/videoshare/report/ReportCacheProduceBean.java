/*
 * Gson report of one cache production: content id, key name, size, cost time, play time and an
 * error message. The code field has no @SerializedName, so it is written under its own name,
 * "code".
 */
package com.quadedor.vv.small.videoshare.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 实体类: 缓存生产上报数据
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class ReportCacheProduceBean {
    @SerializedName("content_id")
    public String contentId; // 视频ID

    @SerializedName("key_name")
    public String keyName; // 查询的缓存数据类型

    @SerializedName("cache_size")
    public long cacheSize; // 缓存的大小

    @SerializedName("cache_cost_time")
    public long costTime; // 本次处理耗时

    @SerializedName("cache_play_time")
    public int playTime; // 播放时长

    public int code;

    @SerializedName("error_msg")
    public String errorMsg; // 以字符串形式描述错误信息
}
