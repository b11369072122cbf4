/*
 * Gson model for a topic-detail response: topic identity and status, cover and background images,
 * play count, tags, related topics, a nested video list and aggregation details. Fields carry an m
 * prefix while @SerializedName fixes the JSON keys, so renaming a field does not change what is
 * parsed. @Keep stops code shrinking from removing or renaming the class. The two TOPIC_STATUS
 * constants give the open and closed values that mStatus holds.
 */
package com.quadedor.vv.small.topic.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.TopicBanner;
import com.quadedor.vv.online.storage.SameTopic;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import java.util.List;

@Keep
public class VideoTopicDetailOutput {

    /**
     * 话题信息
     */
    @SerializedName("topicId")
    private String mTopicId;

    @SerializedName("status")
    private int mStatus;

    @SerializedName("aggregationType")
    private int mAggregationType;

    @SerializedName("aggregationId")
    private String mAggregationId;

    @SerializedName("topicName")
    private String mTopicName;

    @SerializedName("topicCover")
    private Cover mTopicCover; //封面图

    @SerializedName("playCount")
    private long mPlayCount; //播放量

    @SerializedName("description")
    private String mDescription; //话题描述

    @SerializedName("musicInfo")
    private String mMusicInfo; //音乐信息

    @SerializedName("tags")
    private List<VisionTopicTag> mTags;//参与词条
    @SerializedName("backgroundCover")
    private Cover mBackgroundCover;//话题背景图
    @SerializedName("isStore")
    private int mIsStore; //是否收藏

    @SerializedName("nowJoin")
    private int mNowJoin; //是否参与
    @SerializedName("topicBanner")
    private TopicBanner mTopicBanner;//话题背景信息
    @SerializedName("showType")
    private int mShowType;
    @SerializedName("tabShow")
    private List<Integer> mTabShow;

    @SerializedName("typeTagShow")
    private int mTypeTagShow;

    @SerializedName("sameTopics")
    private List<SameTopic> mSameTopics; //相关话题

    /**
     * Nested block in the recommend-video list shape, read from the topicVideos key as a whole
     * object rather than a flat list.
     */
    @SerializedName("topicVideos")
    private SmallRecommendVideoListOutput mTopicVideos;
    /**
     * The class declares no accessors, and Gson fills the private fields by reflection. This is
     * the only field that is public, so other code can read it directly.
     */
    @SerializedName("aggregationDetailDTO")
    public Aggregation mAggregationDetailDTO;
    //话题状态
    public static final int TOPIC_STATUS_OPEN = 1;//开放状态，正常访问
    public static final int TOPIC_STATUS_CLOSE = 2;//关闭状态

}
