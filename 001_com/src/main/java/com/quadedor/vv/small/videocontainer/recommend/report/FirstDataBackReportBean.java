/*
 * Fields map to snake_case JSON keys through SerializedName, and @Keep stops code shrinking from
 * renaming or removing them. Serialized keys therefore follow the annotations, not the Java names.
 */
package com.quadedor.vv.small.videocontainer.recommend.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * Description: 短视频推荐页首刷数据返回时上报
 */
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
@Keep
public class FirstDataBackReportBean {

    @SerializedName("page_from")
    public int pageFrom;
    @SerializedName("cost_time")
    public long costTime;
    @SerializedName("is_in_push")
    public boolean isInPush;
    @SerializedName("is_load_success")
    public boolean isLoadSuccess;
    @SerializedName("is_use_share_cached")
    public boolean isUseShareCached;
    /**
     * The Java names differ from the keys here, e.g. isCanConsumeCacheShareVideo is written as
     * is_can_consume_share_video, so renaming the field leaves the report unchanged.
     */
    @SerializedName("is_can_consume_share_video")
    public boolean isCanConsumeCacheShareVideo;
    @SerializedName("is_can_product_share_video")
    public boolean isCanProductCacheShareVideo;
    @SerializedName("is_page_source_ziyan")
    public boolean isPageSourceZiyan;
    @SerializedName("content_id")
    public String videoId;

}
