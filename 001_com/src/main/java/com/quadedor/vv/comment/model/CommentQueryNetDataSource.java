/*
 * Fetches one page of top-level comments for a video and keeps the paging state on the caller's
 * CommentQueryInput. A clone is sent, and filterPreSuccess filters the response on a background
 * thread. handleSuccess then advances the cursor, page number and hasMore on the original input,
 * records hot comment ids from the first page and highlights the sticky comment. Callers reuse the
 * same input object for the next page so it carries the updated cursor.
 */
package com.quadedor.vv.comment.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.CommentQueryOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import config.CommentUrlConfig;
import filter.CommentFilter;
import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentQueryNetDataSource extends BaseDataSource2<CommentQueryOutput, CommentQueryInput> {
    @Override
    public void loadData(@NonNull final ResultCallbackListener<CommentQueryOutput> callback, final CommentQueryInput commentQueryInput) {
        // 请求使用副本，分页状态写回调用方传入的对象
        final CommentQueryInput request = (CommentQueryInput) commentQueryInput.clone();
        EasyNet.startRequest(CommentUrlConfig.COMMENT_QUERY, request,
                new INetCallback<CommentQueryOutput>() {
                    // Per-request flag. supportEarliestSucceed returns true, so both
                    // onSuccessEarliest and onSuccess may arrive, and this flag lets handleSuccess
                    // run once, for whichever comes first.
                    private boolean mHasSucceedCall;

                    @Override
                    public void onFailure(NetException e) {
                        handleFailure(callback, e);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<CommentQueryOutput> response) {
                        // Filters with the caller's original input, not the clone, reading its
                        // mVideoId and filterComments.
                        filterPreSuccess(callback, commentQueryInput, response);
                    }

                    @Override
                    public void onSuccess(NetResponse<CommentQueryOutput> response) {
                        if (!mHasSucceedCall) {
                            handleSuccess(callback, commentQueryInput, response);
                        }
                        mHasSucceedCall = true;
                    }

                    @Override
                    public void onSuccessEarliest(NetResponse<CommentQueryOutput> response) {
                        if (!mHasSucceedCall) {
                            handleSuccess(callback, commentQueryInput, response);
                        }
                        mHasSucceedCall = true;
                    }

                    @Override
                    public boolean supportEarliestSucceed() {
                        return true;
                    }
                });
    }

    final void handleFailure(ResultCallbackListener<CommentQueryOutput> callback, NetException e) {
        callback.onFailure(e);
    }

    final void filterPreSuccess(ResultCallbackListener<CommentQueryOutput> callback, CommentQueryInput request, NetResponse<CommentQueryOutput> response) {
        // Null data is skipped here; the success path reports it as a failure.
        if (response.getData() == null) {
            return;
        }
        // The filtered list replaces the response's comments before handleSuccess sees them.
        List<Comment> comments = CommentFilter.filterComments(response.getData().comments, request.mVideoId, request.filterComments);
        response.getData().comments = comments;
    }

    final void handleSuccess(ResultCallbackListener<CommentQueryOutput> callback, CommentQueryInput request, NetResponse<CommentQueryOutput> response) {
        CommentQueryOutput output = response.getData();
        if (output == null) {
            // Missing data is reported as a NetException with code 10000 instead of a success.
            callback.onFailure(new NetException(10000));
            return;
        }
        final List<Comment> comments = output.comments;
        // An empty page still advances the cursor, page number and hasMore.
        if (comments != null && comments.size() > 0) {
            String hotCommentIds = request.mHotCommentIds;
            // Hot comment ids are collected only from the first page (mPageNumber 0); later pages
            // keep the ids already stored on the input.
            if (request.mPageNumber == 0) {
                hotCommentIds = joinHotCommentIds(comments);
            }
            request.mPcursor = response.getData().pcursor;
            // Example: a first page with three comments moves mPageNumber from 0 to 1, sets
            // pageNum to 1 on the output, and turns mNeedHotComments false.
            request.mPageNumber++;
            request.mHasMore = output.hasMore;
            request.mNeedHotComments = false;//已经请求过了，不需要再请求了
            request.mHotCommentIds = hotCommentIds;

            markStickyComments(request, comments);
            response.getData().pageNum = request.mPageNumber;
        } else {
            request.mPcursor = output.pcursor;
            request.mPageNumber++;
            request.mHasMore = output.hasMore;
        }
        callback.onSuccess(response.getData());
    }

    private void markStickyComments(CommentQueryInput input, List<Comment> comments) {
        // Highlights the first comment whose id equals mStickyCommentId. If one of its replies
        // matches mStickyReplyIds, that reply is highlighted instead and the parent's flag is
        // cleared. TextUtils.equals counts two nulls as equal, and the outer break means at most
        // one comment is marked.
        for (Comment comment : comments) {
            if (TextUtils.equals(comment.getCommentId(), input.mStickyCommentId)) {
                comment.showGradientBg = true;
                final List<Comment> replyList = comment.replyList;
                if (!ListUtils.isEmpty(replyList)) {
                    for (Comment item : replyList) {
                        if (TextUtils.equals(item.getCommentId(), input.mStickyReplyIds)) {
                            item.showGradientBg = true;
                            comment.showGradientBg = false;
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    private String joinHotCommentIds(List<Comment> comments) {
        // Joins the commentId of every hot comment, in page order, with commas and no trailing
        // separator. Ids a (hot), b and c (hot) give "a,c"; a page with no hot comments gives an
        // empty string.
        List<Comment> hotComments = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            if (comment.hot) {//热门评论
                hotComments.add(comment);
            }
        }

        StringBuffer hotCommentIds = new StringBuffer();
        for (int i = 0; i < hotComments.size(); i++) {
            Comment hotComment = hotComments.get(i);
            if (i == hotComments.size() - 1) {
                hotCommentIds.append(hotComment.commentId);
            } else {
                hotCommentIds.append(hotComment.commentId);
                hotCommentIds.append(",");
            }
        }
        return hotCommentIds.toString();
    }
}
