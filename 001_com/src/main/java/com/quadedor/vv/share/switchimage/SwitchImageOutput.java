/*
 * Gson response of the profile-switch fetch: selectable tags under "tagsList" plus a debug URL.
 */
package com.quadedor.vv.share.switchimage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 对应接口的返回bean
 *
 */
@Keep
public class SwitchImageOutput {
    @SerializedName("tagsList")
    public SwitchImageTagBean mSwitchImageTagBean;

    @SerializedName("debugUrl")
    public String mDebugUrl;
}
