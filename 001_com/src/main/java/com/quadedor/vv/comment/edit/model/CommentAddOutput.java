/*
 * Parsed result of a comment or reply send. CommentAddNetDataSource fills hashcode, content,
 * replyType and, when they are empty, avatar and nickName after parsing. It also builds one
 * locally for the 11002 reply case.
 */
package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.IVideoCommentBadge;

@Keep
public class CommentAddOutput {

    public String appId;
    public String avatar;
    public String commentId;
    public String ipAddress;
    public String nickName;
    public String partnerUserId;
    public String replyId;
    public int status = -1;

    // 是否是敏感词
    public boolean isSensitive;

    // 提交的content也存起来
    public String content;

    // 设置默认昵称的参数
    public boolean defaultNickname;

    public String hashcode;

    public IVideoCommentBadge badge;
    /**
     * Being transient, Gson neither reads nor writes this field, so it stays 1 unless
     * CommentAddNetDataSource copies in the input's replyType.
     */
    public transient int replyType = 1;

    public Comment lastLevelComment;

    @SerializedName("taskCompleteRemind")
    public ActivityTaskCompleteRemind mTaskCompleteRemind;

    public long pcursor;
}
