/*
 * Caller-side description of a like or history action, with Gson names for the m-prefixed fields.
 * MineNetDataSource reads mVideoId, mReqType, mAdd and isRecord to decide whether to drop, queue
 * or send the request. It copies most of the other fields into its outgoing requests.
 */
package com.quadedor.vv.online.mine.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.LongVideoExt;

/**
 * Kept from shrinking and renaming so that name-based JSON mapping still finds the fields.
 */
@Keep
public class MineRequest {

    /**
     * A null or empty value makes MineNetDataSource.doRequest ignore the whole request.
     */
    @SerializedName("videoId")
    public String mVideoId;

    /**
     * Copied into MineNetRequest.videoType but not into the open-service request.
     */
    @SerializedName("videoType")
    public int mVideoType;

    /**
     * isRecord
     * 记录-1  不记录-0
     */
    public int isRecord;

    /**
     * 接口类型
     */
    @SerializedName("type")
    public int mType;

    /**
     * 是否添加视频，false为取消
     */
    @SerializedName("add")
    public boolean mAdd;

    /**
     * 请求类型
     */
    @SerializedName("reqType")
    public int mReqType;

    /**
     * Banner
     */
    public Banner banner;

    /**
     * userId
     */
    public String userId;

    /**
     * nickname
     */
    public String nickname;

    /**
     * uploaderId
     */
    public String uploaderId;

    /**
     * userIcons
     */
    public String userIconsStr;

    /**
     * playCount
     */
    public long playCount;

    /**
     * 视频创建时间
     */
    public long time;

    /**
     * 分集号
     */
    @SerializedName("episodeNum")
    public int mEpisodeNum;

    /**
     * 播放进度
     */
    @SerializedName("playProgress")
    public String mPlayProgress;

    /**
     * hasMore
     */
    @SerializedName("hasMore")
    public int mHasMore;

    /**
     * 长剧封面
     */
    public LongVideoExt.LongDramaCover longDramaCover;

    /**
     * 长视频分集封面
     */
    public LongVideoExt.LongEpisodeCover longEpisodeCover;

    /**
     * 长视频episodeId
     */
    @SerializedName("episodeId")
    public String mEpisodeId;

    /**
     * 长视频dramaId
     */
    @SerializedName("dramaId")
    public String mDramaId;

    /**
     * 长视频渠道id
     */
    public String channelId;
    /**
     * 长视频集标题
     */
    public String episodeTitle;
    /**
     * The plain fields from here on carry no SerializedName, and MineNetDataSource.doRequest reads
     * none of them.
     */
    public String videoId;
    public int preview;
    public String shareUrl;
    public String partner;
    public String topicId;
    public long duration;
    public String title;
    public String partnerVideoId;
    public String coversStr;
    public int userLiked;
}
