/*
 * A plain data holder with nine public String fields that Gson maps to and from fixed snake_case
 * JSON keys; there is no logic, so every value, flags included, travels as a string.
 */
package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AccusationClickReportBean {
    /**
     * The JSON key is content_id even though the field is named videoId.
     */
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("tip_label")
    public String accusationTipLabel;
    /**
     * A String rather than a boolean, so the JSON carries whatever text is set here.
     */
    @SerializedName("is_playlet")
    public String isPlaylet;
    @SerializedName("playlet_info")
    public String playletReportInfo;
    @SerializedName("problem_description")
    public String problemDescription;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSrc;
}
