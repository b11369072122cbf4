/*
 * Nested in UserModelData under req_params; it holds one field, the auto-slide flag, sent as a
 * string.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
public class ReqParams {

    /**
     * 自动切刷标识
     */
    @SerializedName(value = "auto_slide")
    @SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
    public String autoSlide;
}
