/*
 * Request body for posting a comment or a reply to a video, carrying the content, the reply
 * targets and the poster's cached nickname and avatar. Each constructor funnels into the
 * five-argument one, which fills the video, content and profile fields; the reply constructors
 * then add replyType and the target ids. clone gives a shallow field copy so one request can be
 * reused.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import logging.Logger;

import account.CacheManager;

import tracking.PlayerTracker;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class CommentAddInput extends UgcSdkBaseInput implements Cloneable {
    public String content;
    public int type;
    public String avatar;
    public String nickName;
    /**
     * Stays 1 unless a reply constructor overrides it with the caller's value.
     */
    public Integer replyType = 1;
    // 评论的一级评论id
    public String commentId;
    // 被评论人id
    public String toOpenid;
    public String toPartnerUserId;
    // 被回复人的回复id
    public String toReplyId;
    public String hashcode;
    public String sensitiveLevel;
    public String location;
    public String title;
    public String source;
    public boolean needCheckNickname = true;
    public String commentStrategy;
    public String commentUserSource;

    public boolean hostFirstVideo;
    public boolean political;
    public String commentAppId;
    public String replyAppId;
    /**
     * 分享链接
     */
    public String shareUrl;
    public String realCpSource;
    // 发布评论的用户
    public String commentUserId;
    public String uploaderId;
    public String dramaId;
    public String videoId;
    public int videoType;
    public String ua;

    // 是否需要服务端返回评论badge信息
    public boolean needCommentBadge = PlayerTracker.getInstance().isCommentBadgeEnabled();

    /**
     * Since the class implements Cloneable, Object.clone does not throw here; the catch would log
     * and hand back this same object rather than a copy.
     */
    @Override
    @NonNull
    public Object clone() {
        try {
            return (CommentAddInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
            return this;
        }
    }

    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public boolean selfView = false;

    public CommentAddInput(String videoId, int videoType, String content, int type, boolean useHost) {
        this.videoId = videoId;
        this.videoType = videoType;
        this.content = content;
        this.type = type;
        // Nickname and avatar come from the CacheManager singleton at construction, so a later
        // profile change is not reflected in an instance already built.
        nickName = CacheManager.getInstance().getNickName();
        avatar = CacheManager.getInstance().getAvatar();
        this.useHost = useHost;
    }

    public CommentAddInput(String videoId, int videoType, String content, int replyType, String commentId,
                           String toOpenid, int type, boolean useHost) {
        this(videoId, videoType, content, type, useHost);
        this.replyType = replyType;
        this.commentId = commentId;
        this.toOpenid = toOpenid;
    }

    public CommentAddInput(String videoId, int videoType, String content, int replyType, String commentId,
                           String toOpenid, String toReplyId,
                           String toPartnerUserId, int type, boolean useHost) {
        // Unlike the eight-argument form, this one also fills toReplyId and toPartnerUserId, for
        // replying to a specific reply rather than only to a comment.
        this(videoId, videoType, content, type, useHost);
        this.replyType = replyType;
        this.toReplyId = toReplyId;
        this.commentId = commentId;
        this.toOpenid = toOpenid;
        this.toPartnerUserId = toPartnerUserId;
    }

}
