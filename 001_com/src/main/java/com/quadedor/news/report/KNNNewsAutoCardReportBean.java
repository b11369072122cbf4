/*
 * Report record for automatic card sliding under the large card. It adds host source, request, tag
 * and card geometry fields to the inherited entrance and algorithm ids. Gson writes it with the
 * snake_case keys, and toString gives a readable dump for logs.
 */
package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 大卡下 自动卡片滑动上报
 */
@Keep
public class KNNNewsAutoCardReportBean extends ReportBaseBean {
//    tag_name 该天的tag
//    request_id 该次请求id
//    card_num 卡片数量
//    content_position 内容位置，-1代表不在内容列表里
//    content_id 内容id， -1 代表不在内容列表里，没有
//    card_size 单个（坑位）卡片大小
//    card_pos 单个卡片位置。

    @SerializedName("host_source")
    public String hostSource;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("tag_name")
    public String tagName;
    /**
     * cardSlideType and the other int fields default to 0 when unset, so a real 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("card_slide_type")
    public int cardSlideType;
    @SerializedName("card_size")
    public int cardSize;
    @SerializedName("card_pos")
    public int cardPos;
    @SerializedName("card_num")
    public int cardNum;
    /**
     * The notes above use -1 for content outside the list. This int is 0 when never set, so
     * callers must assign -1 themselves.
     */
    @SerializedName("content_position")
    public int contentPosition;
    @SerializedName("content_id")
    public String contentId;

    @Override
    public String toString() {
        // The label printed here is KNNNewsAutoCardSlideReportBean, not this class's name, so
        // search logs for that label. The inherited fields print first.
        return "KNNNewsAutoCardSlideReportBean{" +
                "hostEntrance='" + hostEntrance + '\'' +
                ", algId='" + algId + '\'' +
                ", hostSource='" + hostSource + '\'' +
                ", requestId='" + requestId + '\'' +
                ", tagName='" + tagName + '\'' +
                ", contentPosition=" + contentPosition +
                ", contentId='" + contentId + '\'' +
                ", cardSlideType=" + cardSlideType +
                ", cardSize=" + cardSize +
                ", cardPos=" + cardPos +
                ", cardNum=" + cardNum +
                '}';
    }
}
