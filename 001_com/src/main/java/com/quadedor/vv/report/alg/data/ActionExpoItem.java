/*
 * Per-item action payload that UserModelData uses for liked, exposed, disliked, complained and
 * live items; it adds duration, slide type, feedback reason and video type.
 */
package com.quadedor.vv.report.alg.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 上报博主作品信息
 */
@Keep
@SuppressFBWarnings({ "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD" })
public class ActionExpoItem extends BaseActionItem {

    @SerializedName("dur")
    public String duration;
    @SerializedName("st")
    public String slideType;
    @SerializedName("neg_reason")
    public String feedbackType;
    // Unlike the string fields, this is an int, so Gson writes 0 when it is never set.
    @SerializedName("video_type")
    public int videoType;   // 视频类型
}
