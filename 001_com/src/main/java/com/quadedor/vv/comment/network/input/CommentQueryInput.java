/*
 * Paged request for a video's comment list, or for the replies under one comment, serialized to
 * the JSON keys named by @SerializedName. Every constructor chains to the nine-argument base,
 * which fixes page number 0, page size 10 and needHasComment 0; the longer forms add sticky and
 * excluded comment ids, or the parent comment id and entity. Transient fields such as
 * mSuperComment, mHasMore and filterComments stay on the client and are skipped by Gson, letting
 * callers keep paging state and filtered comments alongside the request.
 */
package com.quadedor.vv.comment.network.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;
import com.quadedor.vv.comment.model.Comment;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

@Keep
public class CommentQueryInput extends UgcSdkBaseInput implements Cloneable {

    /**
     * Field initializers such as mNeedHotComments = true and forbidComment = 0 run before this
     * body even though they appear later in the class.
     */
    public CommentQueryInput(String mUploaderId, String mUploaderSource, String mVideoSource, String mVideoId,
                             int mVideoType, long mPcursor, int mType, String extInfo, boolean useHost) {
        this.mUploaderId = mUploaderId;
        this.mUploaderSource = mUploaderSource;
        this.mVideoSource = mVideoSource;
        this.mVideoId = mVideoId;
        this.mVideoType = mVideoType;
        this.mPcursor = mPcursor;
        // Page number and size are fixed here; paging moves through mPcursor, and callers may
        // reassign these public fields afterwards.
        this.mPageNumber = 0;
        this.mPageSize = 10;
        this.mType = mType;
        this.mNeedHasComment = 0;
        this.extInfo = extInfo;
        this.useHost = useHost;
    }

    @Override
    @NonNull
    public Object clone() {
        // Shallow copy: the clone shares the same filterComments list and mSuperComment object as
        // the original, so changing the list in one is seen in the other.
        try {
            return (CommentQueryInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
            return this;
        }
    }

    /**
     * Sticky form: adds the pinned comment id, the pinned reply ids and an excluded comment id on
     * top of the base fields.
     */
    public CommentQueryInput(String mUploaderId, String mUploaderSource, String mVideoSource, String mVideoId,
                             int mVideoType, long mPcursor, int mType,
                             String mStickyCommentId, String mStickyReplyIds, String mExcludeCommentId,
                             String extInfo, boolean useHost) {
        this(mUploaderId, mUploaderSource, mVideoSource, mVideoId, mVideoType, mPcursor, mType, extInfo, useHost);
        this.mStickyCommentId = mStickyCommentId;
        this.mStickyReplyIds = mStickyReplyIds;
        this.mExcludeCommentId = mExcludeCommentId;
        this.mType = mType;
    }

    public CommentQueryInput(String mUploaderId, String mUploaderSource, String mVideoSource, String mVideoId,
                             int mVideoType, long mPcursor, int mType,
                             String mStickyCommentId, String mExcludeCommentId,
                             String extInfo, boolean useHost) {
        this(mUploaderId, mUploaderSource, mVideoSource, mVideoId, mVideoType, mPcursor, mType, extInfo, useHost);
        this.mStickyCommentId = mStickyCommentId;
        this.mExcludeCommentId = mExcludeCommentId;
        this.mType = mType;
    }

    /**
     * Reply-query form: mCommentId names the parent comment, while mSuperComment keeps its entity
     * locally since it is transient and not serialized.
     */
    public CommentQueryInput(String mUploaderId, String mUploaderSource, String mVideoSource, String mVideoId,
                             int mVideoType, long mPcursor, int mType,
                             String mCommentId, Comment mSuperComment, String extInfo, boolean useHost) {
        this(mUploaderId, mUploaderSource, mVideoSource, mVideoId, mVideoType, mPcursor, mType, extInfo, useHost);
        this.mCommentId = mCommentId;
        this.mSuperComment = mSuperComment;
        this.mType = mType;
    }

    /**
     * 分页游标
     */
    @SerializedName("pcursor")
    public long mPcursor;
    @SerializedName("uploaderId")
    public String mUploaderId;
    @SerializedName("uploaderSource")
    public String mUploaderSource;
    @SerializedName("videoSource")
    public String mVideoSource;
    @SerializedName("videoId")
    public String mVideoId;
    @SerializedName("videoType")
    public int mVideoType;
    @SerializedName("pageNumber")
    public int mPageNumber;
    @SerializedName("pageSize")
    public int mPageSize;
    @SerializedName("needHasComment")
    public int mNeedHasComment;
    @SerializedName("type")
    public int mType;
    /**
     * 一级评论id
     */
    @SerializedName("commentId")
    public String mCommentId;
    /**
     * 一级评论实体
     */
    @SerializedName("superComment")
    public transient Comment mSuperComment;

    /**
     * 置顶评论id
     */
    @SerializedName("stickyCommentId")
    public String mStickyCommentId;

    // 置顶的回复id
    @SerializedName("stickyReplyIds")
    public String mStickyReplyIds;

    // 剔除一级评论id
    @SerializedName("excludeCommentId")
    public String mExcludeCommentId;

    /**
     * 是否需要返回热评
     */
    @SerializedName("needHotComments")
    public boolean mNeedHotComments = true;

    /**
     * 是否还有更多数据
     */
    public transient boolean mHasMore = true;

    /**
     * 是否被禁止评论
     */
    public Integer forbidComment = 0;

    /**
     * Client-side list starting empty; being transient, Gson neither sends nor fills it.
     */
    public transient List<Comment> filterComments = new ArrayList<>();

    // 热评评论id列表
    @SerializedName("hotCommentIds")
    public String mHotCommentIds;

    @SerializedName("commentVersion")
    public String mCommentVersion;

    @SerializedName("commentCountFrom")
    public String commentCountFrom;

    public int commentCount;

    public String extInfo;
}
