/*
 * Uploader-level action payload, listed in UserModelData as liked and opened uploaders, with its
 * count and duration sent as strings.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报博主信息
 */
@Keep
public class ActionUploader extends BaseActionItem {
    @SerializedName("up")
    public String uploaderId;

    @SerializedName("ec")
    public String expoCount;

    @SerializedName("dur")
    public String duration;
}
