/*
 * Holds extra video metadata whose JSON keys often differ from the field names, bridged by Gson
 * @SerializedName annotations.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KNExt {
    public String authorChecks;
    public String styleCategoryList;
    public String operate;  //根据operate区分是否双列频道的小视频, 视频类型在ditingCategoryLevel3. 长视频：特辑、精选、预告；短视频：片段、综艺、微剧
    public String ditingtimeliness; //视频时效性，用来区分推荐理由：最新，纪念
    public String partner; //上游合作方名称
    public String videoMoov;
    @SerializedName("avg_play_time")
    public float avgPlayTime;
    public String figure;
    /**
     * The JSON key ditingCategoryLevel3 lands in videoType; the comment on operate names that key,
     * not this field.
     */
    @SerializedName("ditingCategoryLevel3")
    public String videoType; //视频类型：短视频-综艺/片段/微剧，长视频-专辑选集预告
    @SerializedName("rec_reason")
    public String recommendReason; // 推荐理由：归档视频(最新,第1期),小视频(第20集,热剧)
    @SerializedName("related_tag2")
    public String secondTag; // 二级标注
    @SerializedName("TV_name")
    public String tvName; // 电视剧名
    public String actors; // 演员
    /**
     * The JSON key source fills videoSource, so no field in this class is named source.
     */
    @SerializedName("source")
    public String videoSource; //视频源针对M视频是第三方平台的名字：优酷/搜狐
    public String codeInfo; //小视频的标签信息
    public String algoName; //小视频的算法算子名
    @SerializedName("enable_focus")
    public String enableFocus; //小视频是否关注
    @SerializedName("play_rate")
    public String playRate;
    @SerializedName("valid_play")
    public String validPlay;
    public String directors; // 导演
    /**
     * The key heatscore159 maps to heatscore. Renaming the Java field is harmless, but changing
     * the annotation string stops the field from being filled.
     */
    @SerializedName("heatscore159")
    public String heatscore;
    @SerializedName("play_cnt")
    public long playCnt;
    public String reqId;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("object")
    public String contentObject;
    public String smallVideoRecheckResult;
    public String userNickName;
    @SerializedName("user_id")
    public String userId;
    /**
     * createTime and postTime carry no annotation, so Gson matches them to JSON keys with the same
     * names.
     */
    public long createTime;
    public long postTime;
}
