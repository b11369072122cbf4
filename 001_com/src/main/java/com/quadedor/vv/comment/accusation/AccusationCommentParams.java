/*
 * Serializable carrier of what a report against a comment or reply needs: the video, the reported
 * comment and user, the text, publish time, source and share link. All of it is held in public
 * fields with no logic.
 */
package com.quadedor.vv.comment.accusation;

import java.io.Serializable;
import java.util.List;

/**
 * 举报相关参数
 */
public class AccusationCommentParams implements Serializable {

    public int type;

    //举报理由
    public int accusationType;

    //视频id
    public String videoId;

    //视频类型
    public int videoType;

    //评论id
    public String commentId;

    //被举报人昵称
    public String beReportNickname;

    //被举报人openid
    public String beReportOpenid;

    //被举报人评论id
    public String replyId;

    //评论文本内容
    public String content;

    //发布者openid
    public String userId;

    //发布时间
    public long publishTime;

    public String clientCode;

    //来源
    public String source;

    public boolean isSmallBullet;

    //分享链接
    public String shareUrl;

    public List<String> rawTitleList;
}
