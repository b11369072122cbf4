/*
 * Describes one network image load for reporting. Gson writes each field under the snake_case key
 * in its SerializedName, so renaming a Java field keeps the report the same, but changing a key
 * changes it. Every value, including size and duration, is a String, so callers must format
 * numbers themselves.
 */
package com.quadedor.vv.baselibrary.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NetImageLoadInfo {

    /**
     * 图片URL
     */
    @SerializedName("picture_url")
    public String picUrl;

    /**
     * 图片来源：支持二级页面（如：a、b、c）、支持搜索页（如：d、e、f）、支持网络连接页（如：g、h、i）
     */
    @SerializedName("picture_src")
    public String picSrc;

    /**
     * 图片所属的itemId标识
     */
    @SerializedName("content_id")
    public String picContentId;

    /**
     * 图片下载大小
     */
    @SerializedName("picture_size")
    public String picSize;

    /**
     * 图片结果返回（返回是否成功，如果为失败，返回失败原因（timeout/show/*））
     */
    @SerializedName("load_result")
    public String picLoadResult;

    /**
     * 图片下载时长
     */
    @SerializedName("picture_load_duration")
    public String picLoadDuration;

    /**
     * 图片结果返回（返回是否成功，如果为失败，返回失败原因（timeout/show/*））
     */
    @SerializedName("load_msg")
    public String picLoadMsg;

    /**
     * 图片请求信息，如：header-referrer/header-useragent/header-acceptEncode等
     */
    @SerializedName("picture_request_info")
    public String picRequestInfo;

    /**
     * 图片响应信息部分，如：header-contenttype等
     */
    @SerializedName("picture_type")
    public String picType;


}
