/*
 * Holds share-panel feedback report data. The two constructors fill different subsets of the
 * fields, and every field is public so callers can set the rest before serialization.
 */
package com.quadedor.vv.report.inhouse.share;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 转发反馈的上报数据
@Keep
public class UgcReportShareFbBean {

    /**
     * Set only by the five-argument constructor.
     */
    @SerializedName("request_id")
    public String requestId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("content_id")
    public String contentId;

    /**
     * algId, newReqId, requestTime, isPlaylet and playletReportInfo are set by neither constructor
     * and stay null unless a caller assigns them.
     */
    @SerializedName("alg_id")
    public String algId;

    @SerializedName("new_request_id")
    public String newReqId;

    @SerializedName("request_dt")
    public String requestTime;

    /**
     * Filled only by the five-argument constructor, from its enterFrom argument.
     */
    @SerializedName("share_layer_entry_from")
    public String enterFrom;

    /**
     * Filled only by the four-argument constructor.
     */
    @SerializedName("uninterest_reson")
    public String uninterestReson;

    // 是否为短剧
    @SerializedName("is_playlet")
    public String isPlaylet;

    // 短剧的上报信息
    @SerializedName("playlet_info")
    public String playletReportInfo;

    /**
     * @param requestId      视频请求id
     * @param enterFrom      进入转发的位置
     * @param upSource       作者来源
     * @param upId           作者Id
     * @param contentId      视频id
     */
    public UgcReportShareFbBean(String requestId, String enterFrom, String upSource,
            String upId, String contentId) {
        // The argument order differs from the field order: requestId and enterFrom come before the
        // author and content ids.
        this.requestId = requestId;
        this.enterFrom = enterFrom;
        this.upSource = upSource;
        this.upId = upId;
        this.contentId = contentId;
    }

    /**
     * @param upSource       作者来源
     * @param upId           作者Id
     * @param contentId      视频id
     * @param uninterestReson 不感兴趣的原因
     */
    public UgcReportShareFbBean(String upSource, String upId,
            String contentId, String uninterestReson) {
        // Leaves requestId and enterFrom null.
        this.upSource = upSource;
        this.upId = upId;
        this.contentId = contentId;
        this.uninterestReson = uninterestReson;
    }
}
