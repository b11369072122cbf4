/*
 * Report payload shared by uploader exposure and leave events, with every value held as a String.
 * Callers convert numbers first, as the activity does with String.valueOf. Each event fills only
 * the fields it uses.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * UgcUploaderExposeBean
 */
@Keep
public class UgcUploaderExposeBean {
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("detail_page_source")
    public String detailPageSource;
    @SerializedName("duration")
    public String duration;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("pos_id")
    public String posId;
    @SerializedName("request_dt")
    public String requestTime;
    @SerializedName("first_req")
    public String firstReq;
    @SerializedName("leave_type")
    public String leaveType;
    @SerializedName("from_position")
    public String fromPos;
    @SerializedName("uppage_from")
    public String upPageFrom;
    @SerializedName("click_id")
    public String clickId;
    @SerializedName("search_request_id")
    public String searchRequsetId;
    /**
     * A String here, unlike the int focuseStatus in InterestViewClickReportBean.
     */
    @SerializedName("focuse_status")
    public String focusStatus;
    @SerializedName("up_pagevisit_id")
    public String upPageVisitId;
    @SerializedName("pop_up_src")
    public String popUpSrc;
}
