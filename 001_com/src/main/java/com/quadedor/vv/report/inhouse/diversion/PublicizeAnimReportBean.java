/*
 * A report payload serialized by Gson, whose four string fields map to snake_case JSON keys; @Keep
 * preserves the class and its names through code shrinking.
 */
package com.quadedor.vv.report.inhouse.diversion;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PublicizeAnimReportBean implements Cloneable {
    @SerializedName(value = "request_id")
    public String requestId;
    @SerializedName(value = "up_source")
    public String upSource;
    @SerializedName(value = "up_id")
    public String upId;
    @SerializedName(value = "content_id")
    public String contentId;

    /**
     * A shallow field copy from Object.clone; the fields are immutable Strings, so the copy can be
     * changed independently.
     */
    @Override
    public PublicizeAnimReportBean clone() throws CloneNotSupportedException {
        return ((PublicizeAnimReportBean) super.clone());
    }
}
