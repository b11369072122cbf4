/*
 * Request body for deleting a comment on a video, identified by drama, video, comment id and the
 * target's openid and app id. The first constructor leaves replyId null; the second also sets
 * replyId, so a reply under that comment is the one targeted. clone returns a shallow copy of all
 * fields.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import logging.Logger;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class CommentDeleteInput extends UgcSdkBaseInput implements Cloneable {
    public String dramaId;
    public String videoId;
    public int videoType;

    public int type;
    /**
     * 一级评论id
     */
    public String commentId;
    public String replyId;
    public String appId;
    public String toOpenid;

    @NonNull
    @Override
    public Object clone() {
        // Object.clone cannot throw for a Cloneable class, so logging and returning this is only a
        // guard path.
        try {
            return (CommentDeleteInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
            return this;
        }
    }

    /**
     * Top-level delete: replyId stays null, so the request names only commentId.
     */
    public CommentDeleteInput(String dramaId, String videoId, int videoType, String commentId, int type,
                              String toOpenid, String appId, boolean useHost) {
        this.dramaId = dramaId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.commentId = commentId;
        this.type = type;
        this.toOpenid = toOpenid;
        this.appId = appId;
        this.useHost = useHost;
    }

    // 删除二级评论
    public CommentDeleteInput(String dramaId, String videoId, int videoType, String commentId, String replyId,
                              int type,
                              String toOpenid, String appId, boolean useHost) {
        this.dramaId = dramaId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.commentId = commentId;
        this.replyId = replyId;
        this.type = type;
        this.toOpenid = toOpenid;
        this.appId = appId;
        this.useHost = useHost;
    }

}
