/*
 * Public-field request object for cancelling a like or dislike. Both constructors set videoId,
 * type and videoType, and the longer one also sets source and beLikedUserId. Every other field
 * keeps its default until callers assign it; for example openudid starts as an empty string and
 * incrLikedCount as false.
 */
package com.quadedor.news.like;

import androidx.annotation.Keep;

@Keep
public class LikeCancelInput {
    /**
     * Leaves source and beLikedUserId null; ua, targetHost and the episode fields are assigned
     * directly by callers.
     */
    public LikeCancelInput(String videoId, int type, int videoType) {
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
    }

    /**
     * Same argument order as the short form (type before videoType), plus source and the id of the
     * user whose content was liked.
     */
    public LikeCancelInput(String videoId, int type, int videoType,
                           String source, String beLikedUserId) {
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
    }

    /**
     * 手机唯一识别码
     */
    public String openudid = "";
    /**
     * 被点赞用户id
     */
    public String beLikedUserId;

    /**
     * 0:喜欢 1:踩
     */
    public int type;

    /**
     * 视频id
     */
    public String videoId;

    public String ua;

    /**
     * 目标host地址
     */
    public String targetHost;

    /**
     * 0:文章，1:视频，2:长视频
     */
    public int videoType;

    /**
     * 原创作者openid
     */
    public String originalFilmId;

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
     * 点赞来源
     */
    public String source;

    /**
     * 是否更新点赞数
     */
    public Boolean incrLikedCount = false;

    /**
     * 点赞素材类型
     */
    public int materialType;

    /**
     * 两点组合区域点赞数据是否拆分
     * 默认是false,拆分时需要设置为true。若客户端传true时，会将整个点赞的点赞数+1(减1)
     */
    public boolean likedCollectSplit;
}
