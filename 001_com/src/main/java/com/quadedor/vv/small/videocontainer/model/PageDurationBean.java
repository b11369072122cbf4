/*
 * Gson record of how long a page was viewed. @SerializedName maps each public field to a
 * snake_case JSON key, and @Keep stops shrinking tools from renaming or removing the class. Every
 * value, the duration included, is a String.
 */
package com.quadedor.vv.small.videocontainer.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PageDurationBean {

    /**
     * 详情页来源
     */
    @SerializedName(value = "detail_page_source")
    public String pageSource;

    /**
     * 视频来源
     */
    @SerializedName(value = "video_from")
    public String videoFrom;

    /**
     * 当前页面的framgent_tag
     */
    @SerializedName(value = "current_page_id")
    public String currentPageId;

    /**
     * 上一页面的频道ID
     */
    @SerializedName(value = "from_channel_id")
    public String fromChannelId;

    /**
     * 内容ID
     */
    @SerializedName(value = "content_id")
    public String contentId;

    /**
     * 停留时长
     */
    @SerializedName(value = "duration")
    public String exposeDuration;

}
