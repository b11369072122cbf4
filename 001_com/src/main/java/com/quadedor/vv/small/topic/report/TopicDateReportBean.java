/*
 * Gson report entity for topic-page events. Every field is a String under a snake_case key fixed
 * by @SerializedName, and the fields are public so callers fill them directly. The constants are
 * the string codes for layoutMode (two columns "1", three columns "2") and for contentType (video
 * "1", image set "2"). @Keep keeps the class through code shrinking.
 */
package com.quadedor.vv.small.topic.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 上报数据的描述实体类
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class TopicDateReportBean {


    /**
     * TWO_SPAN equals CONTENT_VIDEO and THREE_SPAN equals CONTENT_IMAGE_SET as strings. A code
     * therefore only has meaning together with the field it is written to, and the two pairs must
     * not be swapped just because their values match.
     */
    public static final String TWO_SPAN = "1";
    public static final String THREE_SPAN = "2";
    public static final String CONTENT_VIDEO = "1";
    public static final String CONTENT_IMAGE_SET = "2";

    /**
     * 点击元素位置
     */
    @SerializedName("click_id")
    public String clickId;

    /**
     * tab名称
     */
    @SerializedName("tab_name")
    public String tabName;

    /**
     * 集合id
     */
    @SerializedName("collection_id")
    public String collectionId;

    /**
     * 点击内容的id
     */
    @SerializedName("content_id")
    public String contentId;

    /**
     * banner类型
     */
    @SerializedName("banner_type")
    public String bannerType;

    /**
     * Written under the key collect_action. This class places no limit on which values it takes.
     */
    @SerializedName("collect_action")
    public String collectAction;

    /**
     * 请求id
     */
    @SerializedName("request_id")
    public String requestId;

    @SerializedName("up_source")
    public String upSource;

    /**
     * banner内容
     */
    @SerializedName("banner_content")
    public String bannerContent;

    /**
     * 话题id
     */
    @SerializedName("topic_id")
    public String topicId;

    /**
     * 相关话题id
     */
    @SerializedName("relevant_topic_id")
    public String relevantTopicId;

    /**
     * 相关话题位置
     */
    @SerializedName("relevant_topic_pos")
    public String relevantTopicPos;

    /**
     * 时长
     */
    @SerializedName("duration")
    public String duration;

    /**
     * 1:视频,2:图集
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * 布局模式，双列为1，三列为2
     */
    @SerializedName("topic_layout_mode")
    public String layoutMode;

    /**
     * 内容位置
     */
    @SerializedName("content_position")
    public String contentPosition;

    /**
     * 视频/图集上传的up用户id
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * 视频类型
     */
    @SerializedName("video_type")
    public String videoType;

    @SerializedName("search_request_id")
    public String searchRequestId;
}
