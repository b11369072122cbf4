/*
 * Builds the ad behaviour report: the device id, ad slot, ad, push token and whether the event was
 * an exposure (1) or a click (2). The warning is suppressed because only Gson reads the fields.
 * token has no annotation, so its key is "token".
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class AdsUserBehaviorBean {

    @SerializedName(value = "muuid")
    public String mUuid;

    /**
     * 广告位id
     */
    @SerializedName(value = "positionid")
    public String positionId;

    /**
     * 广告id
     */
    @SerializedName(value = "advertise_id")
    public String advertiseId;

    /**
     * 广告推流token
     */
    public String token;

    /**
     * 1:曝光上报
     * 2:点击上报
     */
    @SerializedName(value = "user_behavior")
    public String userBehavior;

}
