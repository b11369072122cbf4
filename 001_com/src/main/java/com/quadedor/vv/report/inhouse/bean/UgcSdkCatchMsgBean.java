/*
 * Holds one caught error report: an int type and two strings under Gson keys. The static
 * CATCH_MSG_ID is left out of Gson output.
 */
package com.quadedor.vv.report.inhouse.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcSdkCatchMsgBean {
    @SerializedName("crash_type")
    public int crashType;
    @SerializedName("error_msg_catch")
    public String errorMsgCatch;
    @SerializedName("crash_mark")
    public String crashMark;

    public static final String CATCH_MSG_ID = "00232|203";
}
