/*
 * Payload for one comment action, adding view, comment and like counts and a duration to the
 * shared BaseActionItem fields, all sent as strings.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上报评论信息
 */
@Keep
public class ActionComment extends BaseActionItem {
    @SerializedName("vc")
    public String viewCount;

    @SerializedName("cc")
    public String commentCount;

    @SerializedName("dur")
    public String duration;

    @SerializedName("clc")
    public String commentLikeCount;
}
