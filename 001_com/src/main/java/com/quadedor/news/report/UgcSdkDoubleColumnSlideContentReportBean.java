package com.quadedor.news.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * isMirafenFull is a primitive int, so it is reported as 0 when unset.
 */
@Keep
public class UgcSdkDoubleColumnSlideContentReportBean {

    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;// 双列会话id
    @SerializedName("is_mirafen_full")
    public int isMirafenFull;// 是否是满坑位
    @SerializedName("host_entrance")
    public String hostEntrance;// 双列入口
}
