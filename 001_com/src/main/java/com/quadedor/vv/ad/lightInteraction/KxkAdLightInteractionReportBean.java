/*
 * Report payload with a single ad id, which Gson writes under the JSON key "uuid" instead of the
 * Java field name.
 */
package com.quadedor.vv.ad.lightInteraction;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KxkAdLightInteractionReportBean {
    /**
     * 广告id
     */
    @SerializedName(value = "uuid")
    public String adUuid;
}
