/*
 * Carries the shared identity of a short-content page event (the video, its uploader and source,
 * and the source and current page ids) as public fields that Gson writes under their
 * @SerializedName keys.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 短内容页关键操作上报内部消息上报事件总上报文件
 */
@Keep
public class UgcAggregationWholeBean {
    @SerializedName("content_id")
    public String contentId;
    //视频上传者
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("current_page_id")
    public String currentPageId;
}
