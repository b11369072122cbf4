/*
 * Builds a progress report from int times; the constructor turns each one into a decimal string
 * for serialization.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ReportPlayerProgressBean {

    public static final int TYPE_SEEKBAR = 1;

    @SerializedName("content_id")
    public String contentId;

    /**
     * 当前播放时间点
     */
    @SerializedName("cur_time")
    public String curTime;

    /**
     * 00.00.00 时长
     */
    @SerializedName("mv_time")
    public String mvTime;

    @SerializedName("jp_time")
    public String jpTime;

    public String type;

    public String pos;

    /**
     * For example, ("v1", 1500, 60000, 3000, TYPE_SEEKBAR) stores "1500", "60000", "3000" and type
     * "1". pos is not set here and stays null.
     */
    public ReportPlayerProgressBean(String contentId, int curTime, int mvTime, int jpTime, int type) {
        this.contentId = contentId;
        this.curTime = String.valueOf(curTime);
        this.mvTime = String.valueOf(mvTime);
        this.jpTime = String.valueOf(jpTime);
        this.type = String.valueOf(type);
    }
}
