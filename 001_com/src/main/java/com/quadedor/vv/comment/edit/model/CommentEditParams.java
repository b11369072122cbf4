/*
 * Settings for opening the comment editor: how it was opened, quick-comment and reply flags, emoji
 * picks, and the video, comment and tracking details the full-screen editor takes. Every field is
 * public and mutable. The constructors set only a few fields and leave the rest at Java defaults
 * of 0, false or null.
 */
package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

import com.quadedor.vv.comment.model.Comment;

@Keep
public class CommentEditParams {
    public int openType;
    public String topCategory;
    //返回自定义emoji索引
    public String emoji;
    //返回自定义emoji(可以是多个)
    public String emojis;
    //是否是快速评论
    public boolean isQuickComment;
    //标记是否在评论页显示快速评论
    public boolean shouldShowQuickComment;
    //标记是否通过点击评论页搜索视频标题打开的评论编辑
    public boolean isByVideoTitle;
    // 是否需要加上回复，回复评论
    public boolean needReply;
    // 需要回复的评论Id
    public String replyCommentId;
    //输入来源
    public String inputSrcFrom;

    // What the full-screen comment editor puts in its arguments (CommentFullScreenEditDialogFragment.newInstance)
    public String videoId;
    public int videoType;
    public int from;
    public int type;
    public String longVideoDramaId;
    public int longVideoNum;
    public int resource;
    // The comment replied to, and the first comment of its thread; null for a first-level comment
    public Comment comment;
    public Comment firstComment;
    public String title;
    public String videoSource;
    public String uploaderId;
    public String traceId;
    public String ugcReqId;
    public String ugcReqTime;
    public String ksReqId;
    public String ksExpTag;
    public int sceneType;
    public int entryType;
    public int positionInData;
    public String shareUrl;
    public String avatarUrl;
    public boolean selfView;
    public boolean hostFirstVideo;
    public String commentStrategy;
    public String sensitiveLevel;
    public boolean political;
    public String realCpSource;
    public String playletInfo;

    public CommentEditParams() {
    }


    /**
     * Reply shortcut that sets needReply and replyCommentId only; openType stays 0 and
     * isQuickComment stays false.
     */
    public CommentEditParams(boolean needReply, String replyCommentId) {
        this.needReply = needReply;
        this.replyCommentId = replyCommentId;
    }

    /**
     * Sets openType and isQuickComment; topCategory, emoji and emojis stay null.
     */
    public CommentEditParams(int openType, boolean isQuickComment) {
        this.openType = openType;
        this.isQuickComment = isQuickComment;
    }

    /**
     * Same as the six-argument form below, with isByVideoTitle left false.
     */
    public CommentEditParams(int openType, String topCategory, String emoji, String emojis, boolean isQuickComment) {
        this.openType = openType;
        this.topCategory = topCategory;
        this.emoji = emoji;
        this.emojis = emojis;
        this.isQuickComment = isQuickComment;
    }

    /**
     * The only constructor that sets isByVideoTitle.
     */
    public CommentEditParams(int openType, String topCategory, String emoji, String emojis, boolean isQuickComment, boolean isByVideoTitle) {
        this.openType = openType;
        this.topCategory = topCategory;
        this.emoji = emoji;
        this.emojis = emojis;
        this.isQuickComment = isQuickComment;
        this.isByVideoTitle = isByVideoTitle;

    }


}
