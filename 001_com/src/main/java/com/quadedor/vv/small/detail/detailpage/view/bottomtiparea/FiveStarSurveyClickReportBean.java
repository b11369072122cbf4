/*
 * Gson report payload for a five-star survey click; playUrl and videoBiterate are sent as play_url
 * and video_biterate, and the other fields keep their names.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomtiparea;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * description：五星调研点击上报bean
 */
@Keep
public class FiveStarSurveyClickReportBean {
    @SerializedName("play_url")
    public String playUrl;
    @SerializedName("video_biterate")
    public String videoBiterate;
    public String definition;
    public String level;
}
