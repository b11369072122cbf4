/*
 * Pairs a source with an uploader id; UserModelData sends a list of these as dislike_up_list, with
 * upId written as user_id.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpData {
    public UpData(String source, String upId) {
        this.source = source;
        this.upId = upId;
    }

    /**
     * 来源
     */
    public String source;
    public  @SerializedName(value = "user_id") String upId;

}
