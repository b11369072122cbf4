/*
 * Reports whether a bidding JSON is present; with no @SerializedName, its key is "hasBiddingJson".
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class BiddingJsonResultBean {

    @SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String hasBiddingJson; // 存在bidding json
}
