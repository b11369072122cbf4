/*
 * Plain data record holding the base fields of an ad render monitoring report, which Gson writes
 * under the snake_case keys given by @SerializedName. @Keep stops code shrinking from removing or
 * renaming the fields, so the JSON keys stay stable. The bidding, native and cache flags are ints,
 * while is_double_column is a String.
 */
package com.quadedor.vv.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 广告上报监控基础字段信息
 */
@Keep
public class AdRenderBaseMonitorReportData {
    //贴片/插屏广告批量插入池的大小
    @SerializedName("ad_cache_pool_size")
    public String adCachePoolSize;
    //上报的额外信息
    @SerializedName("ad_extra_info")
    public String adExtraInfo;
    //内容id（广告所在内容ID）
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("content_position")
    public String contentPosition;
    @SerializedName("host_entrance")
    public String hostEntrance;
    //是否是竞价广告
    @SerializedName("is_bidding_ad")
    public int isBiddingAd;
    //是否是原生广告
    @SerializedName("is_native_business")
    public int isNativeAd;
    @SerializedName("is_double_column")
    public String isDoubleColumn;
    @SerializedName("is_cache")
    public int isCache;
}
