/*
 * Public-field request object for setting a like or dislike. Four constructors fill different
 * subsets: the basic id and types; those plus source and liked user; those plus topics, status and
 * privacy; or an episode variant with episode number, id and play progress. Fields a constructor
 * does not set keep their defaults: openudid is an empty string, realLiked 1, incrLikedCount true,
 * other numbers 0 and other references null.
 */
package com.quadedor.news.like;

import androidx.annotation.Keep;

/**
 * 设置喜欢类
 */
@Keep
public class LikeSetInput {

    /**
     * 构造方法
     *
     * @param videoId       视频ID
     * @param type          视频喜欢类型 0:喜欢 1:不喜欢
     * @param videoType     视频类型 0：文章，1：视频，2：长视频，3：素材，4: 视频推广文章
     */
    public LikeSetInput(String videoId, int type, int videoType) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
    }

    /**
     * Like the three-argument form, plus source and beLikedUserId; all other fields stay at their
     * defaults.
     */
    public LikeSetInput(String videoId, int type, int videoType,
                        String source, String beLikedUserId) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
    }

    /**
     * Extends the five-argument form with topics, status and privacyStatus.
     */
    public LikeSetInput(String videoId, int type, int videoType,
                        String source, String beLikedUserId, String topics,
                        int status, int privacyStatus) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
        this.topics = topics;
        this.status = status;
        this.privacyStatus = privacyStatus;
    }

    /**
     * Parameter order differs from the other constructors: videoType comes before type here.
     * Passing the two ints in the other order compiles but sets the wrong fields.
     */
    public LikeSetInput(String videoId, int videoType, int type, int episodeNum, String episodeId, String playProgress) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.episodeNum = episodeNum;
        this.episodeId = episodeId;
        this.playProgress = playProgress;
    }

    /**
     * 手机唯一识别码
     */
    public String openudid = "";

    /**
     * 视频类型 0：文章，1：视频，2：长视频，3：素材，4: 视频推广文章
     */
    public int videoType;

    /**
     * 视频ID
     */
    public String videoId;

    /**
     * 视频喜欢类型 0:喜欢 1:不喜欢
     */
    public int type;

    /**
     * 是否实时推送数据 1：是 0：否
     */
    public int realLiked = 1;

    public String ua;

    /**
     * 目标host地址
     */
    public String targetHost;

    /**
     * 原创作者openid
     */
    public Object originalFilmId;

    /**
     * 长视频的剧集id
     */
    public String playletId;

    /**
     * 长视频id
     */
    public String episodeId;

    /**
     * 集数
     */
    public int episodeNum;

    /**
     * 总集数
     */
    public int totalNum;

    /**
     * 被点赞用户id
     */
    public String beLikedUserId;

    /**
     * 点赞来源
     */
    public String source;

    /**
     * 是否更新点赞数
     */
    public Boolean incrLikedCount = true;

    /**
     * 点赞素材类型
     */
    public int materialType;

    /**
     * 两点组合区域点赞数据是否拆分
     * 默认是false,拆分时需要设置为true
     * 若客户端传true时，
     * 会将整个点赞的点赞数+1；
     * 点踩减1
     */
    public boolean likedCollectSplit;

    /**
     * 拉取视频时的topic选择，逗号分割
     */
    public String topics;

    /**
     * 视频源状态
     * 默认是0
     * 0-表示积极探索视频
     * 1-表示满意视频
     */
    public int status;

    /**
     * 隐私 0：公开;1：隐私
     */
    public int privacyStatus;

    /* 用于 IVideo 剧集内第几个视频收藏 */
    public String playProgress;
}
