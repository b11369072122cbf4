package com.quadedor.news.ad.cachepool;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description : 广告缓存池过期数据上报数据结构
 */
@Keep
public class KNAdCachePoolExpiredReportData {

    // 是否是双列布局，默认为1
    @SerializedName("is_double_column")
    public int isDoubleColumn = 1;

    // 是否是聚合广告
    @SerializedName("is_bidding_ad")
    public int isBiddingAd;

    // 主流程流量入口
    @SerializedName("host_entrance")
    public String hostEntrance;

    // 广告扩展信息
    @SerializedName("ad_extra_info")
    public String adExtraInfo;

    // 广告检查时间差
    @SerializedName("ad_check_time_diff")
    public String adCheckTimeDiff;
}
