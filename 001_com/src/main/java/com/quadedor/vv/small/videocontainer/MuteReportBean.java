/*
 * Report payload with one integer, serialized as icon_disappear_type. @Keep keeps the field name
 * for serialization.
 */
package com.quadedor.vv.small.videocontainer;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(
        value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class MuteReportBean {

    @SerializedName("icon_disappear_type")
    public int iconDisappearType;

    public MuteReportBean(int iconDisappearType) {
        this.iconDisappearType = iconDisappearType;
    }
}
