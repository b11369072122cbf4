/*
 * Holds one content or image monitoring record for reporting. Gson maps most fields to the keys
 * given in SerializedName, while url has no annotation and is written under its own name. Several
 * Java names differ from their keys: requestDt goes out as request_start_time and contentSource as
 * content_source_new. Times and durations are strings, and only isColdStartRequest is a boolean.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 内容监控数据结构
 *
 */
@Keep
public class UgcReportMonitorBean {
    /**
     * 图片Url
     */
    public String url;
    /**
     * 表示当次内容请求中图片的唯一标识，一次内容请求可能包含多个图片，那么需要一次唯一标识
     */
    @SerializedName("real_req_id")
    public String realReqId;
    /**
     * 服务端标识符(UON或QURPC)
     */
    @SerializedName("server_code")
    public String serverCode;
    /**
     * 请求开始时间(ms)
     */
    @SerializedName("request_start_time")
    public String requestDt;
    /**
     * 请求响应时间(ms)
     */
    @SerializedName("response_time")
    public String responseDt;
    /**
     * 图片结果(10位数)
     */
    @SerializedName("load_result")
    public String loadResult;
    /**
     * 图片结果 success/show/deamon/dulparam/timeout/other+exception
     */
    @SerializedName("load_msg")
    public String loadMsg;
    /**
     * 下载执行的耗时 ms
     */
    @SerializedName("load_duration")
    public String loadDuration;
    /**
     * 业务标识字段：FEEDS/UBERMEME/BOTTOMICON/SEARCH
     */
    @SerializedName("content_source_new")
    public String contentSource;
    /**
     * 内容的唯一标识
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * 布尔型，刚启动时是否主动请求
     */
    @SerializedName("cold_start_request")
    public boolean isColdStartRequest;
    /**
     * 错误码
     */
    @SerializedName("load_code")
    public String loadCode;
    /**
     * 当前URL
     */
    @SerializedName("picture_url")
    public String pictureUrl;
    /**
     * 来源，发起本次网络请求的位置 CCR/MICRO/PUSH/SEARCH
     */
    @SerializedName("up_source")
    public String upSource;
    /**
     * 排序算法服务端等响应标识(刷新请求唯一ID标识和首刷标识)
     */
    @SerializedName("first_req")
    public String firstReq;

    /**
     * Static, so Gson skips it by default and it never appears in the serialized report.
     */
    public static final String VIDEO_ID = "videoId";
}
