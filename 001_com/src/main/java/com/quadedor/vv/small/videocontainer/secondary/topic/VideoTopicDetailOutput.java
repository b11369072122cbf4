/*
 * Gson model of a topic detail response. It holds aggregation fields, the topic's id, name,
 * covers, banner and description, related topics, and a page of topic videos, plus status and
 * isStore flags. Fields from tags onward have no @SerializedName, so Gson matches them by field
 * name.
 */
package com.quadedor.vv.small.videocontainer.secondary.topic;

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
public class VideoTopicDetailOutput{

    /**
     * These are the possible values of mStatus; any other int matches neither constant.
     */
    public static final int TOPIC_STATUS_OPEN = 1;
    public static final int TOPIC_STATUS_CLOSE = 2;

    @SerializedName("aggregationId")
    public String aggregationId;

    @SerializedName("aggregationType")
    public int aggregationType;

    @SerializedName("aggregationDetailDTO")
    public Aggregation mAggregationDetailDTO;

    @SerializedName("playCount")
    public long mPlayCount;

    @SerializedName("topicId")
    public String mTopicId;

    @SerializedName("topicCover")
    public Cover mTopicCover;

    @SerializedName("topicName")
    public String mTopicName;

    @SerializedName("backgroundCover")
    public Cover mBackgroundCover;

    @SerializedName("topicBanner")
    public TopicBanner mTopicBanner;

    @SerializedName("sameTopics")
    public List<SameTopic> mSameTopics;

    @SerializedName("description")
    public String mDescription;

    /**
     * Nested as a recommend list output, so topic videos arrive in the same shape as a recommend
     * list page.
     */
    @SerializedName("topicVideos")
    public SmallRecommendVideoListOutput mTopicVideos;

    @SerializedName("status")
    public int mStatus;

    /**
     * An int here, whereas LocationSmallVideoInput.isStore is a boolean.
     */
    @SerializedName("isStore")
    public int mIsStore;

    public List<VisionTopicTag> tags;


    public String musicInfo;
    public List<Integer> tabShow;
    public int typeTagShow;
    public int showType;
    public int nowJoin;


}
