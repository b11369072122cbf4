/*
 * Gson-mapped holder whose two public strings serialize under the keys content_id and angle.
 */
package com.quadedor.vv.small.detail.widget.rv.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RevealDegreeBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("angle")
    public String angle;
}
