/*
 * Gson payload for reporting a caught exception: an integer crash type, a mark string and the
 * captured message, written under the JSON keys given by @SerializedName.
 */
package com.quadedor.news.report.tech;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报: 捕获到的异常信息
 */

@Keep
public class KNSdkCatchMsgBean {

    public static final String CATCH_MSG_ID = "00232|203";

    /** crash类型 */
    @SerializedName("crash_type")
    public int crashType;

    /** crash标志标识 */
    @SerializedName("crash_mark")
    public String crashMark;

    /** crash 捕获到的msg */
    @SerializedName("error_msg_catch")
    public String errorMsgCatch;

}
