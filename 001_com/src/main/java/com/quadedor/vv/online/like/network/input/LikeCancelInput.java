/*
 * Request parameters for cancelling a like, sent as a cloned copy by the cancel data source. Three
 * constructors fill growing subsets of the fields; the rest keep Java defaults except openudid,
 * which is read from ServerTimeHolder as each instance is created. clone gives a shallow field
 * copy.
 */
package com.quadedor.vv.online.like.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import l9.Logger;

import ugcbridge.ServerTimeHolder;

/**
 * 喜欢取消请求参数
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class LikeCancelInput extends UgcSdkBaseInput implements Cloneable {

    // 视频id
    public String videoId;

    // 作者id
    public String beLikedUserId;

    // 类型
    public int type;

    // 喜欢来源
    public String source;

    /**
     * 视频类型
     */
    public int videoType;

    /**
     * 短剧剧集ID
     */
    public String episodeId;

    /**
     * 原片id
     */
    public String originalFilmId;

    /**
     * 短剧id
     */
    public String playletId;

    /**
     * 剧集排序
     */
    public int episodeNum;

    /**
     * 素材类型
     */
    public int materialType;

    public String dramaId;

    // 设备标识
    public String openudid = ServerTimeHolder.getInstance().getOpenUdid();

    /**
     * 总数
     */
    public int totalNum;

    /**
     * Both data sources set this to false before sending.
     */
    public boolean likedCollectSplit;

    public LikeCancelInput(String videoId, String source, int type, int videoType) {
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
    }

    @NonNull
    @Override
    public Object clone() {
        try {
            return (LikeCancelInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(e);
        }
        // If cloning throws, the error is logged and the original instance itself is returned, so
        // caller and request then share one object.
        return this;
    }

    public LikeCancelInput(String videoId, int type, int videoType, String source, String beLikedUserId) {
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
    }

    /**
     * Same as the five-argument constructor plus dramaId; every other field keeps its default.
     */
    public LikeCancelInput(String videoId, int type, int videoType, String source, String beLikedUserId, String dramaId) {
        this.type = type;
        this.videoId = videoId;
        this.videoType = videoType;
        this.source = source;
        this.beLikedUserId = beLikedUserId;
        this.dramaId = dramaId;
    }
}
