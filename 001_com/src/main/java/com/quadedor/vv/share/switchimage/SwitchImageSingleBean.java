/*
 * One tag option: its display name and the numeric value Gson reads from "code".
 */
package com.quadedor.vv.share.switchimage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SwitchImageSingleBean {
    @SerializedName("name")
    public String mName;

    @SerializedName("code")
    public int mScore;
}
