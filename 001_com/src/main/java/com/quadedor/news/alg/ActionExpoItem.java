/*
 * Gson model for one user action record: it adds exposure duration, negative-feedback reason and
 * keyword, slide type and video type to the common request fields, using short JSON keys.
 */
package com.quadedor.news.alg;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ActionExpoItem extends BaseActionItem {

    // 曝光时长
    @SerializedName("dur")
    public String duration;

    // 负反馈类型
    @SerializedName("neg_reason")
    public String feedbackType;

    /**
     * Slide type is sent as a string here, while AlgVideoData holds it as an int.
     */
    @SerializedName("st")
    public String slideType;

    // 负反馈关键词
    @SerializedName("neg_keyword")
    public String negKeyword;

    @SerializedName("video_type")
    public int videoType; // 视频类型
}
