package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * slideArea and isMirafenFull are ints, so they default to 0 when they are not filled in.
 */
@Keep
public class UgcSdkDoubleColumnSlideAreaReportBean {

    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;// 双列会话id
    @SerializedName("slide_area")
    public int slideArea;// 坑位，坑位切换
    @SerializedName("is_mirafen_full")
    public int isMirafenFull;// 是否是满坑位
    @SerializedName("host_entrance")
    public String hostEntrance;// 双列入口

}
