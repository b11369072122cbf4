/*
 * Gson-mapped profile of an uploader: identity, avatars, counts, latest videos, operation plans,
 * live status and follow relation. Because the class has an implicit no-arg constructor, Gson
 * keeps the field initializers when a key is absent. So mAge stays -1, mFollowType stays 2 and
 * mDescriptionEmpty stays false. The class is Serializable, so every nested type it holds must be
 * serializable too.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.online.model.Videos;

import java.io.Serializable;
import java.util.List;

/**
 * PersonalDetailBean
 */
@Keep
public class PersonalDetailBean implements Serializable {
    // 直播结束
    public static final int LIVE_STATUS_END = 0;
    // 直播播放中
    public static final int LIVE_STATUS_PLAY = 1;
    
    @SerializedName("userId")
    public String mUserId;
    @SerializedName("userCode")
    public String mUserCode;
    @SerializedName("nickname")
    public String mNickname;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("descriptionEmpty")
    public boolean mDescriptionEmpty = false; // 简介特殊字样判空
    @SerializedName("birthday")
    public String mBirthday;
    @SerializedName("location")
    public String mLocation;
    @SerializedName("ipAddress")
    public String mIpAddress;
    @SerializedName("tinyAvatar")
    public String mTinyAvatar;
    @SerializedName("smallAvatar")
    public String mSmallAvatar;
    @SerializedName("biggerAvatar")
    public String mBiggerAvatar;
    @SerializedName("avatarFrameInfoDTO")
    public AvatarFrame avatarFrame;
    // 作者身份信息
    @SerializedName("authorIdentity")
    public Videos.User.AuthorIdentity authorIdentity;
    @SerializedName("anchorId")
    public String mAnchorId;
    @SerializedName("roomId")
    public String mRoomId;
    /**
     * -1 when the response has no age key, which keeps it apart from a real age of 0.
     */
    @SerializedName("age")
    public int mAge = -1;
    @SerializedName("gender")
    public int mGender;
    /**
     * Counts are longs, so values above the int range parse without overflow.
     */
    @SerializedName("followNum")
    public long mFollowNum;
    @SerializedName("fansNum")
    public long mFansNum;
    @SerializedName("likeNum")
    public long mLikeNum;
    @SerializedName("collectNum")
    public long mCollectNum;
    /**
     * Filled from the latestVideo key; newLatestVideo below is a separate list under a separate
     * key.
     */
    @SerializedName("latestVideo")
    public List<Videos> mTopVideos;
    @SerializedName("videoNum")
    public long mVideoNum;
    @SerializedName("videoLikedNum")
    public long mVideoLikedNum;
    @SerializedName("newLatestVideo")
    public List<Videos> mNewLatestVideo;
    @SerializedName("operationPlanList")
    public List<OperationPlan> mOperationPlanList;
    @SerializedName("stageId")
    public String mStageId;
    @SerializedName("liveStatus")
    public int mLiveStatus; // 0:直播结束,1:直播中
    @SerializedName("hasSimilarAuthor")
    public boolean mHasSimilarAuthor;
    /**
     * Defaults to 2 when the response has no followType key.
     */
    @SerializedName("followType")
    public int mFollowType = 2;
    @SerializedName("source")
    public String mSource;
    @SerializedName("related")
    public int mRelated;
    @SerializedName("sourceName")
    public String mSourceName;
    @SerializedName("sourceUrl")
    public String mSourceUrl;

    @SerializedName("userFollowCircles")
    public int userFollowCircles;

    /**
     * Has no SerializedName annotation, so Gson maps it under its own field name,
     * fansAndFollowFlag.
     */
    public int fansAndFollowFlag;

    // 是否开启隐私相册
    @SerializedName("privacyAlbum")
    public int privacyAlbum;
}
