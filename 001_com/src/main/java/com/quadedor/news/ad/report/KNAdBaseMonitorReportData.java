/*
 * Base record of ad monitoring fields that Gson writes as JSON, each field under the snake_case
 * key in its @SerializedName. @Keep stops shrinking from renaming the fields. The subclasses in
 * this package add their own fields on top of these.
 */
package com.quadedor.news.ad.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报监控基类数据
 */
@Keep
public class KNAdBaseMonitorReportData {

    @SerializedName(value = "is_native_business")
    public int isNativeAd;
    @SerializedName(value = "is_bidding_ad")
    public int isBiddingAd;
    @SerializedName(value = "content_position")
    public String contentPosition;
    @SerializedName(value = "content_id")
    public String contentId;
    @SerializedName(value = "host_entrance")
    public String hostEntrance;
    @SerializedName(value = "is_cache")
    public int isCache;
    @SerializedName(value = "ad_cache_pool_size")
    public String adCachePoolSize;
    @SerializedName(value = "ad_extra_info")
    public String adExtraInfo;
    @SerializedName(value = "is_double_column")
    public String isDoubleColumn = "1";   // 单双列 0-单列 1-双列
}
