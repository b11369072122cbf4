/*
 * Gson-mapped response for one aggregation's detail page: its cover image, id, name, description,
 * store and status flags, play count, owner and share link, plus a nested page of videos. Nested
 * beans mirror the JSON objects: AggregationVideosBean carries the video list, related
 * aggregations and paging cursors, and TwoWayHasMore says whether more items exist in each
 * direction. @Keep stops code shrinking from renaming or removing these classes and fields, so the
 * reflective mapping by serialized name still matches. Any key the server leaves out keeps the
 * Java default: 0, false or null.
 */
package com.quadedor.vv.aggregation.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class AggregationDetailOutput {

    /**
     * AGGREGATION_STORED and AGGREGATION_VALID both equal 1, so a bare 1 only means something next
     * to the int field it was read from; nothing in this class ties a constant to a field.
     */
    public static final int AGGREGATION_INVALID = 2;
    public static final int AGGREGATION_STORED = 1;
    public static final int AGGREGATION_UNSTORE = 0;
    public static final int AGGREGATION_VALID = 1;

    @SerializedName("aggregationCover")
    public AggregationCoverBean mAggregationCover;
    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;
    @SerializedName("aggregationVideos")
    public AggregationVideosBean mAggregationVideos;

    @SerializedName("description")
    public String mDescription;

    /**
     * An int flag rather than a boolean, so any integer the server sends is kept as is, and a
     * missing key reads as 0.
     */
    @SerializedName("isStore")
    public int mIsStore;
    @SerializedName("landscape")
    public boolean mLandscape;
    @SerializedName("latestUpdateNum")
    public int mLatestUpdateNum;
    /**
     * Held as a long so counts above the int range of about 2.1 billion survive parsing.
     */
    @SerializedName("playCount")
    public long mPlayCount;
    @SerializedName("status")
    public int mStatus;

    @SerializedName("user")
    public UserBean mUser;

    @SerializedName("shareUrl")
    public String shareUrl;

    @Keep
    public static class AggregationCoverBean {
        @SerializedName("height")
        public int mHeight;
        @SerializedName("url")
        public String mUrl;
        @SerializedName("width")
        public int mWidth;
    }

    @Keep
    public static class UserBean {
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("nickname")
        public String mNickname;
        @SerializedName("source")
        public String mSource;

        @SerializedName("userId")
        public String mUserId;
        @SerializedName("userIcons")
        public List<UserIcon> mUserIcons;

        /**
         * Each element holds only an icon URL; the list itself stays null when the server sends no
         * userIcons.
         */
        public static class UserIcon {
            @SerializedName("url")
            public String url;
        }
    }

    @Keep
    public static class AggregationVideosBean {
        /**
         * mCursor and mMinCursor, together with mPullType and mTwoWayHasMore, describe paging on
         * both sides of the loaded window; mHasMore is a separate single flag.
         */
        @SerializedName("cursor")
        public int mCursor;
        @SerializedName("hasMore")
        public boolean mHasMore;
        /**
         * A second isStore value at the videos level, independent of the outer mIsStore.
         */
        @SerializedName("isStore")
        public int mIsStore;
        @SerializedName("landscape")
        public boolean mLandscape;
        @SerializedName("minCursor")
        public int mMinCursor;
        @SerializedName("pullType")
        public int mPullType;
        @SerializedName("sameAggregations")
        public List<SameAggregationBean> mSameAggregations;
        @SerializedName("twoWayHasMore")
        public TwoWayHasMore mTwoWayHasMore;
        @SerializedName("videos")
        public List<Videos> mVideos;
    }

    @Keep
    public static class TwoWayHasMore {
        @SerializedName("hasDownMore")
        public boolean mHasDownMore;
        @SerializedName("hasUpMore")
        public boolean mHasUpMore;
    }
}
