/*
 * Holds one image or video load report for Gson. It adds download, cache, size, exposure and
 * timing fields to the entrance and algorithm ids inherited from ReportBaseBean. The constructor
 * fills the descriptive fields and derives algConcatId. Status, timing and exposure fields stay
 * null or 0 until callers set them.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.base.utils.JsonUtils2;

@Keep
public class ImageLoadReportBean extends ReportBaseBean {

    public String url;
    @SerializedName("download_status")
    public String downloadStatus;
    @SerializedName("download_size")
    public String downloadSize;
    @SerializedName("cancel_flag")
    public String cancelFlag;
    @SerializedName("content_id")
    public String imageReportId;// 内容id
    @SerializedName("row2_content_type")
    public String type;
    @SerializedName("content_type_magazine")
    public String contentType;
    @SerializedName("is_cache")
    public String isCache;
    @SerializedName("v_width")
    public String width;
    @SerializedName("v_height")
    public String height;
    @SerializedName("extra_info")
    public String extraInfo;// 宽 高
    @SerializedName("video_score")
    public String videoScore;// 画有分
    @SerializedName("load_status")
    public String loadStatus;
    @SerializedName("exception_info")
    public String exceptionInfo;// 异常信息
    public String scenes;// 卡片展示所在场景
    @SerializedName("expose_status")
    public String exposeStatus;// 曝光状态
    /**
     * realExposeTime and whiteScreenTime are primitive longs, so they read 0 rather than null when
     * never set.
     */
    @SerializedName("real_expose_time")
    public long realExposeTime;// 真实曝光时长
    @SerializedName("open_preload")
    public String openPreload;// 开关是否开启preload
    @SerializedName("white_screen_time")
    public long whiteScreenTime;// VR曝光到可感知时长
    @SerializedName("rendering_takes_time")
    public String renderingTakesTime;// VR解码耗时
    @SerializedName("alg_concat_id")
    public String algConcatId;// request_id 与 content_id 封装后的 json


    /**
     * The extra_info argument is stored in extraInfo. requestId is not kept as a field of its own
     * and reaches the report only inside algConcatId.
     */
    public ImageLoadReportBean(String url, String imageReportId, String type, String width
            , String height, String extra_info, String videoScore, String scenes, String requestId) {
        this.url = url;
        this.imageReportId = imageReportId;
        this.type = type;
        // One argument feeds both JSON keys, row2_content_type and content_type_magazine, so they
        // always start out equal.
        this.contentType = type;// 跟type 一样
        this.width = width;
        this.height = height;
        this.extraInfo = extra_info;
        this.videoScore = videoScore;
        this.scenes = scenes;


        // Wraps requestId and imageReportId in a ReportRequestBean and stores the string
        // JsonUtils2.toJson returns for it. The string is built once here, so later changes to
        // imageReportId or type do not update it.
        ReportRequestBean reportRequestBean = new ReportRequestBean();
        reportRequestBean.requestId = requestId;
        reportRequestBean.contentId = imageReportId;
        algConcatId = JsonUtils2.toJson(reportRequestBean);
    }

}
