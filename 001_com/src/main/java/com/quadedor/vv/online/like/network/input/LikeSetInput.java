/*
 * Request parameters for setting a like, sent as a clone by the like-set data source after it
 * fills useHost, ua and likedCollectSplit. Four constructors cover a minimal case, an author-aware
 * case, a topic, status and privacy case, and a short-drama case. needCommentBadge and openudid
 * are read from their singletons at construction, realLiked starts at 1, and every other unset
 * field keeps its Java default. clone makes a shallow copy and returns this instance if cloning
 * throws.
 */
package com.quadedor.vv.online.like.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import l9.Logger;

import ra.CommentBadgeConfig;

import ugcbridge.ServerTimeHolder;

/**
 * 喜欢设置请求参数
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class LikeSetInput extends UgcSdkBaseInput implements Cloneable {

    //视频id
    public String videoId;

    //类型
    public int type;

    /**
     * 视频类型
     */
    public int videoType;

    // 状态位
    public int status;

    // 是否需要评论角标
    public boolean needCommentBadge = CommentBadgeConfig.getInstance().isNeedCommentBadge();

    // 剧集排序
    public int episodeNum;

    // 设备标识
    public String openudid = ServerTimeHolder.getInstance().getOpenUdid();

    // 话题
    public String topics;

    //隐私设置
    public int privacyStatus;

    // 喜欢来源
    public String source;

    //作者id
    public String beLikedUserId;

    //短剧剧集ID
    public String episodeId;

    //播放进度
    public String playProgress;

    //原片id
    public String originalFilmId;

    //短剧id
    public String playletId;

    //素材类型
    public int materialType;

    //总数
    public int totalNum;

    //实际喜欢值
    public int realLiked = 1;

    /**
     * Cleared to false by LikeSetNetDataSource before each request.
     */
    public boolean likedCollectSplit;

    //user-agent
    public String ua;

    public String dramaId;

    /**
     * Only videoId, type and videoType are set; source and beLikedUserId stay null.
     */
    public LikeSetInput(String videoId, int type, int videoType) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
    }

    @NonNull
    @Override
    public Object clone() {
        // Object.clone copies fields without rerunning initializers, so the copy keeps the same
        // badge flag and openudid as this instance.
        try {
            return (LikeSetInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e);
        }
        // On CloneNotSupportedException the error is logged and this same object is returned.
        return this;
    }

    public LikeSetInput(String videoId, int type, int videoType, String source, String beLikedUserId) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
    }

    /**
     * @param videoId       视频ID
     * @param type          类型
     * @param videoType     视频类型
     * @param source        喜欢来源
     * @param beLikedUserId 作者id
     * @param status        状态位
     */
    public LikeSetInput(String videoId, int type, int videoType, String source, String beLikedUserId, String topics, int status, int privacyStatus, String dramaId) {
        // Sets nine fields; episodeNum, episodeId, playProgress and the other unset fields keep
        // their defaults.
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
        this.topics = topics;
        this.status = status;
        this.privacyStatus = privacyStatus;
        this.dramaId = dramaId;
    }

    /**
     * 短剧喜欢设置
     *
     * @param videoId:视频ID
     * @param videoType:视频类型
     * @param episodeNum:剧集序号
     * @param episodeId :剧集ID
     * @param playProgress:播放进度
     * @param type：类型
     */
    public LikeSetInput(String videoId, int videoType, int type, int episodeNum, String episodeId, String playProgress) {
        // Argument order differs from the three-int constructor: videoType comes before type here,
        // so passing them swapped still compiles.
        this.videoId = videoId;
        this.videoType = videoType;
        this.type = type;
        this.episodeNum = episodeNum;
        this.episodeId = episodeId;
        this.playProgress = playProgress;
    }

}
