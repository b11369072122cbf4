/*
 * Request body for the comment like and unlike calls, built by CommentLikeControler.buildInput and
 * serialized with Gson. @SerializedName fixes the JSON keys of the m-prefixed fields, and the
 * unannotated fields go out under their Java names.
 */
package com.quadedor.vv.comment.commentlike;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import commentsdk.CommentManager;

@Keep
public class CommentLikeInput extends UgcSdkBaseInput {

    @SerializedName("videoId")
    public String mVideoId;
    @SerializedName("videoType")
    public int mVideoType;
    @SerializedName("commentId")
    public String mCommentId;
    @SerializedName("replyId")
    public String mReplyId;
    @SerializedName("type")
    public int mType;
    @SerializedName("resourceType")
    public int mResourceType;
    @SerializedName("dramaId")
    public String mDramaId;
    @SerializedName("toOpenid")
    public String mToOpenid;
    @SerializedName("content")
    public String mContent;

    @SerializedName("source")
    public String mSource;

    /**
     * need comment badge
     */
    public boolean needCommentBadge = CommentManager.getInstance().isCommentBadgeEnabled();

    public String commentAppId;
    public String replyAppId;
    public String userNickName;

    /**
     * needCommentBadge is read from CommentManager as each instance is created, because field
     * initializers run before this constructor body.
     */
    public CommentLikeInput(String videoId, int videoType, String commentId, String replyId, int type, int resourceType, String dramaId, String toOpenid, String content) {
        mVideoId = videoId;
        mVideoType = videoType;
        mCommentId = commentId;
        mReplyId = replyId;
        mType = type;
        mResourceType = resourceType;
        mDramaId = dramaId;
        mToOpenid = toOpenid;
        mContent = content;
    }
}
