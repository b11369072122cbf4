/*
 * Reports a push being opened: the push source and entrance strings, the page type, the open
 * status and the push type.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class IVideoPushOpenReportBean {

    @SerializedName("src_push")
    public String srcPush;

    @SerializedName("page_type_push")
    public int pageTypePush;

    @SerializedName("push_open_status")
    public int pushOpenStatus;

    @SerializedName("push_type")
    public int pushType;

    @SerializedName("host_entrance_push")
    public String hostEntrancePush;
}
