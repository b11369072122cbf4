/*
 * Reports the first request after a push as four int codes: push type, URL type, network status
 * and response type.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class IVideoPushFirstReqReportBean {

    @SerializedName("push_type")
    public int pushType;

    @SerializedName("url_type_push")
    public int urlTypePush;

    @SerializedName("net_status_push")
    public int netStatusPush;

    @SerializedName("response_type_push")
    public int responseTypePush;

}
