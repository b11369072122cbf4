/*
 * Carries one interest or uploader record through the follow controller, reporting and screens,
 * and across Parcel. The three constructors fill different subsets: id, state and tag; id, name,
 * category, state and type; or the reporting set. The reporting constructor leaves followed at its
 * default true.
 */
package com.quadedor.vv.online.interest;

import android.os.Parcel;
import android.os.Parcelable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 功能：话题创作者实体类.<br/>
 */
@SuppressFBWarnings({ "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD" })
public class InterestUpData implements Parcelable {
    /**
     * 话题名字
     */
    public String interestName;
    /**
     * 话题ID
     */
    public String interestId;
    /**
     * 话题关注状况
     */
    public boolean followed = true;
    /**
     * 话题分类
     */
    public String category;
    /**
     * 话题对应的视频ID
     */
    public String videoId;
    /**
     * 上报使用: 话题类型
     */
    public String interestType;
    /**
     * 上报使用：入口
     */
    public String scene;
    /**
     * 上报使用
     */
    public String version = "1";

    public String extra;

    /**
     * 上报使用： 开始时间
     */
    public long startTime;
    /**
     * 上报使用： 结束时间
     */
    public long endTime;

    public boolean isDefault;

    public String tagInfo;

    public String tagId;

    /**
     * 三方合作使用
     */
    public int source;

    public boolean isDeleted;

    // ControlInterest replaces this with the tracker's digest after a confirmed follow or
    // unfollow.
    public String interestDigest;
    // Both this and followEntrance are copied unchanged into the add and delete requests.
    public String browserRequest;
    public String followEntrance;

    // The -1 default survives parcelling and is sent as the text "-1" in third-party reports.
    public int followCount = -1;
    // Set only by the reporting constructor and otherwise -1, then passed to third-party reports.
    public int sortIndex = -1;

    // Both extra strings go into the third-party follow bean but are not parcelled.
    public String extraFirst;
    public String extraSecond;
    /**
     * 间接来源关注统计需要的字段
     */
    public boolean isThirdParty;
    /** The uploader's avatar, nickname and self-description, as shown next to the follow button (not parcelled). */
    public String avatarUrl;
    public String nickname;
    public String description;

    public static final Creator<InterestUpData> CREATOR = new Creator<InterestUpData>() {
        @Override
        public InterestUpData createFromParcel(Parcel in) {
            return new InterestUpData(in);
        }

        @Override
        public InterestUpData[] newArray(int size) {
            return new InterestUpData[size];
        }
    };

    // Only these three fields are set; the others keep their declared defaults, such as version
    // "1" and followCount -1.
    public InterestUpData(String interestId, boolean followed, String tagId) {
        this.interestId = interestId;
        this.followed = followed;
        this.tagId = tagId;
    }

    public InterestUpData(String interestId, String interestName, String category, boolean followed, String interestType) {
        this.interestId = interestId;
        this.interestName = interestName;
        this.category = category;
        this.followed = followed;
        this.interestType = interestType;
    }

    // This constructor does not take followed, so the record starts as followed.
    public InterestUpData(String interestId, String interestName, String category,
                          String videoId, String interestType, String scene,
                          String version, String extra, String tagId, int sortIndex,
                          String extraFirst, String extraSecond) {
        this.interestId = interestId;
        this.interestName = interestName;
        this.category = category;
        this.videoId = videoId;
        this.interestType = interestType;
        this.scene = scene;
        this.version = version;
        this.extra = extra;
        this.tagId = tagId;
        this.sortIndex = sortIndex;
        this.extraFirst = extraFirst;
        this.extraSecond = extraSecond;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Reads must follow writeToParcel's order and types exactly; one mismatch shifts every later
    // value.
    protected InterestUpData(Parcel in) {
        interestId = in.readString();
        interestName = in.readString();
        category = in.readString();
        videoId = in.readString();
        interestType = in.readString();
        scene = in.readString();
        version = in.readString();
        isDefault = in.readByte() != 0;
        followed = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
        tagInfo = in.readString();
        extra = in.readString();
        tagId = in.readString();
        source = in.readInt();
        interestDigest = in.readString();
        browserRequest = in.readString();
        followCount = in.readInt();
        sortIndex = in.readInt();
        isThirdParty = in.readByte() != 0;
    }

    // Writes 20 values. followEntrance, isDeleted, extraFirst, extraSecond and the avatar,
    // nickname and description are not written, so they come back as null or false after reading.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(interestId);
        dest.writeString(interestName);
        dest.writeString(category);
        dest.writeString(videoId);
        dest.writeString(interestType);
        dest.writeString(scene);
        dest.writeString(version);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(tagInfo);
        dest.writeString(extra);
        dest.writeString(tagId);
        dest.writeInt(source);
        dest.writeString(interestDigest);
        dest.writeString(browserRequest);
        dest.writeInt(followCount);
        dest.writeInt(sortIndex);
        dest.writeByte((byte) (isThirdParty ? 1 : 0));
    }
}
