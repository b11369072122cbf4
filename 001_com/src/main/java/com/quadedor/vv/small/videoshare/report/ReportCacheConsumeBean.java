/*
 * Consume-side report that adds page source, the query info as a JSON string and the cache's
 * package to the produce fields. Gson writes the inherited fields into the same object.
 */
package com.quadedor.vv.small.videoshare.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 实体类: 缓存消费上报数据
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class ReportCacheConsumeBean extends ReportCacheProduceBean {
    @SerializedName("page_source_id")
    public int pageSource; // 页面来源id

    @SerializedName("query_info_json")
    public String queryInfoJson; // 查询的信息json

    @SerializedName("cache_pkg_name")
    public String cachePkgName; // 缓存对应的包名

}
