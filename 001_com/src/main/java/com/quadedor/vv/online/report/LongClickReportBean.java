package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Fields of the long-click menu's click and exposure events. The page that opens the menu hands
 * one in with the ids of the video shown; each event copies the ids it reports.
 */
@Keep
public class LongClickReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("video_from")
    public String videoFrom;
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("first_req")
    public String firstReq;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("pos_id")
    public String posId;
    @SerializedName("request_dt")
    public String requestDt;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("share_path")
    public String sharePath;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("is_playlet")
    public String isPlaylet;
    @SerializedName("playlet_report_info")
    public String playletReportInfo;
    /** Collect click: "1" collecting, "0" un-collecting. */
    @SerializedName("collect_status")
    public String collectStatus;
    /** Switch entries: 1 turned/being on, 0 off. */
    @SerializedName("status")
    public String status;

    public LongClickReportBean() {
    }

    /** The ids of source with the collect state of a collect click. */
    public LongClickReportBean(LongClickReportBean source, String collectStatus) {
        if (source != null) {
            contentId = source.contentId;
            requestId = source.requestId;
            pageSourceId = source.pageSourceId;
            videoFrom = source.videoFrom;
            currentPageId = source.currentPageId;
            upId = source.upId;
            posId = source.posId;
            requestDt = source.requestDt;
            upSource = source.upSource;
            algId = source.algId;
        }
        this.collectStatus = collectStatus;
    }

    public LongClickReportBean(String pageSourceId, String currentPageId, String requestId, String requestDt,
            String contentId, String upId) {
        this.pageSourceId = pageSourceId;
        this.currentPageId = currentPageId;
        this.requestId = requestId;
        this.requestDt = requestDt;
        this.contentId = contentId;
        this.upId = upId;
    }

    /** A switch entry's click or exposure; status 1 on, 0 off. */
    public LongClickReportBean(String upId, String contentId, String requestId, String currentPageId, int status) {
        this.upId = upId;
        this.contentId = contentId;
        this.requestId = requestId;
        this.currentPageId = currentPageId;
        this.status = String.valueOf(status);
    }
}
