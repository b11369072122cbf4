/*
 * Gson-mapped share report payload. Each field is written under its @SerializedName key, and
 * several keys differ from the Java name: videoState is sent as visible_range, aggregationId as
 * collection_id, firstRep as first_req and newReqId as new_request_id. The constructors fill
 * different subsets of fields, and callers can set any public field afterwards. Fields left unset
 * stay null, which Gson omits by default, while autoPlayState is always written, defaulting to 0.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcShareReportBean {
    @SerializedName(value = "request_id")
    public String requestId;

    @SerializedName(value = "content_id")
    public String contentId;

    @SerializedName(value = "request_dt")
    public String requestTime;

    @SerializedName(value = "alg_id")
    public String algId;

    @SerializedName(value = "content_type")
    public String contentType;

    @SerializedName(value = "up_id")
    public String upId;

    @SerializedName(value = "up_source")
    public String upSource;

    @SerializedName(value = "visible_range")
    public String videoState;

    @SerializedName(value = "collection_id")
    public String aggregationId;

    @SerializedName(value = "share_path")
    public String sharePath;

    @SerializedName(value = "first_req")
    public String firstRep;

    @SerializedName(value = "pos_id")
    public String posId;

    @SerializedName(value = "topic_id")
    public String topicId;

    @SerializedName(value = "geographic_location_name")
    public String locationName;

    @SerializedName(value = "share_in_page")
    public String shareInPage;

    @SerializedName(value = "new_request_id")
    public String newReqId;

    /**
     * 页面来源标识
     */
    @SerializedName(value = "page_source_id")
    public String pageSourceId;

    /**
     * 当前页面标识
     */
    @SerializedName(value = "current_page_id")
    public String currentPageId;

    @SerializedName(value = "music_id")
    public String musicId;

    /**
     * 音频素材来源类型
     */
    @SerializedName(value = "music_source")
    public String musicSource;

    /**
     * 是否短剧
     */
    @SerializedName(value = "is_playlet")
    public String isPlaylet;

    /**
     * 相关短剧信息
     */
    @SerializedName(value = "playlet_info")
    public String playletReportInfo;

    /**
     * 短剧收藏或取消收藏动作
     */
    @SerializedName("collect_action")
    public String collectAction;

    /**自动播放开关状态 */
    @SerializedName("auto_play_state")
    public int autoPlayState;
    /**
     * Leaves every field unset, so callers fill only what a given report needs.
     */
    public UgcShareReportBean() {
    }

    /**
     * The fullest constructor. It sets the thirteen request, author, path and location fields but
     * not contentType or videoState, which only the six-argument constructor sets.
     */
    public UgcShareReportBean(String requestId, String requestTime, String algId, String contentId, String upId, String upSource, String sharePath, String firstRep, String posId, String locationName, String topicId, String shareInPage, String aggregationId) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.sharePath = sharePath;
        this.firstRep = firstRep;
        this.posId = posId;
        this.locationName = locationName;
        this.topicId = topicId;
        this.shareInPage = shareInPage;
        this.aggregationId = aggregationId;
    }

    /**
     * Sets the request, algorithm, content, author and position fields. sharePath, location, topic
     * and collection stay null.
     */
    public UgcShareReportBean(String requestId, String requestTime, String algId, String contentId, String upId, String upSource, String firstRep, String posId) {
        this.requestId = requestId;
        this.requestTime = requestTime;
        this.algId = algId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.firstRep = firstRep;
        this.posId = posId;
    }

    /**
     * The only constructor that sets contentType and videoState. It leaves requestTime and algId
     * null.
     */
    public UgcShareReportBean(String requestId, String contentId, String upId, String upSource, String contentType, String videoState) {
        this.requestId = requestId;
        this.contentId = contentId;
        this.upId = upId;
        this.upSource = upSource;
        this.contentType = contentType;
        this.videoState = videoState;
    }
}
