/*
 * Collects the details of one image load for reporting. The constructor sets what is known before
 * loading, and the status, size, render time and exception fields are assigned afterwards.
 */
package com.quadedor.vv.report.image;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片加载上报数据bean
 */
@Keep
public class ImageLoadReportBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable while it stays the same;
     * changing it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 20240808L;

    @SerializedName("content_id")
    public String imageReportId;

    // 下载状态，0 1 2 3(失败状态下对应 flag 1~7) 4(成功状态)
    @SerializedName("download_status")
    public String downloadStatus;

    // 下载大小，单位KB
    @SerializedName("download_size")
    public String downloadSize;

    // 渲染耗时，单位ms
    @SerializedName("rendering_takes_time")
    public String renderingTakesTime;

    // 类型
    @SerializedName("content_type_magazine")
    public String contentType;
    // 宽度
    @SerializedName("v_width")
    public String width;
    // 高度
    @SerializedName("v_height")
    public String height;
    // 场景识别
    public String scenes;
    // 下载地址
    public String url;
    // 业务信息，可自行拼接
    @SerializedName("extra_info")
    public String extraInfo;
    // 视频封面评分
    @SerializedName("video_score")
    public String videoScore;
    // 加载异常信息标识，例如 Socket timeout, canceled...
    @SerializedName("exception_info")
    public String exceptionInfo;

    /**
     * All eight parameters are Strings, so swapping url and reportId, which come first, still
     * compiles.
     */
    public ImageLoadReportBean(String url, String reportId, String type, String width, String height, String extInfo, String score, String scenes) {
        this.url = url;
        this.imageReportId = reportId;
        this.contentType = type;
        this.width = width;
        this.height = height;
        this.extraInfo = extInfo;
        this.videoScore = score;
        this.scenes = scenes;
    }
}
