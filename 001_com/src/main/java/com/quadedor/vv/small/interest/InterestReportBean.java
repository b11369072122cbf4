/*
 * Report payload with one field, serialized by Gson under the name interest_details.
 */
package com.quadedor.vv.small.interest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class InterestReportBean {
    @SerializedName("interest_details")
    public String interestDetails;
}
