/*
 * Carries the fields of one ad feedback report. Gson's SerializedName maps each public field to a
 * snake_case JSON key, and each helper report method fills only the fields it needs.
 */
package com.quadedor.vv.ad.feedback;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkAdFeedbackReportBean {
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("content_type_magazine")
    public String type;

    @SerializedName("shielding_options")
    public String shieldOption;

    @SerializedName("dislike_type")
    public String dislikeType;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("host_source")
    public String hostSource;
}
