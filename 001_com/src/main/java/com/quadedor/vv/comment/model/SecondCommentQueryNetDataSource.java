/*
 * Fetches a page of replies under one comment, filters them in the background and links each to
 * its parent. It then advances paging on the caller's CommentQueryInput and records the new page
 * number and cursor in PlayRecordManager, keyed by mCommentId. The request goes out as a clone,
 * while the callbacks read and write the original input object.
 */
package com.quadedor.vv.comment.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.SecondCommentQueryOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import config.CommentUrlConfig;
import filter.CommentFilter;
import utils.ListUtils;

import record.PlayRecordManager;

import java.util.List;

public class SecondCommentQueryNetDataSource extends BaseDataSource2<SecondCommentQueryOutput, CommentQueryInput> {

    @Override
    public void loadData(@NonNull final ResultCallbackListener<SecondCommentQueryOutput> callback, final CommentQueryInput commentQueryInput) {
        // 请求使用副本，分页状态写回调用方传入的对象
        final CommentQueryInput request = (CommentQueryInput) commentQueryInput.clone();

        EasyNet.startRequest(CommentUrlConfig.SECOND_COMMENT_QUERY, request,
                new INetCallback<SecondCommentQueryOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onPreSuccessInBackground(NetResponse<SecondCommentQueryOutput> response) {
                        // Runs in the background before onSuccess. Null data is skipped here;
                        // onSuccess reports it as a failure.
                        if (response.getData() == null) {
                            return;
                        }

                        // Filtering uses the caller's original input, reading its filterComments
                        // list and mVideoId.
                        List<Comment> filterComments = commentQueryInput.filterComments;
                        List<Comment> newReplyList = CommentFilter.filterComments(response.getData().replyList, commentQueryInput.mVideoId, filterComments);

                        // Each remaining reply gets the input's mSuperComment in its transient
                        // superComment field; with no super comment set, the replies are left
                        // unlinked.
                        if (commentQueryInput.mSuperComment != null) {
                            if (!ListUtils.isEmpty(newReplyList)) {
                                for (Comment comment : newReplyList) {
                                    comment.superComment = commentQueryInput.mSuperComment;
                                }
                            }
                        }
                        response.getData().replyList = newReplyList;
                    }

                    @Override
                    public void onSuccess(NetResponse<SecondCommentQueryOutput> response) {
                        SecondCommentQueryOutput output = response.getData();
                        if (output == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }
                        // Paging advances only when replyList is present, and an empty but
                        // non-null list still moves mPageNumber forward. A null list leaves the
                        // input untouched but still reports success.
                        if (output.replyList != null) {
                            commentQueryInput.mPcursor = response.getData().pcursor;
                            commentQueryInput.mPageNumber++;
                            int pageNumber = commentQueryInput.mPageNumber;
                            // Example: an input at page 2 with mCommentId "c1" becomes page 3, and
                            // PlayRecordManager stores page 3 and the new pcursor under "c1".
                            PlayRecordManager.getInstance().setReplyPageNumber(commentQueryInput.mCommentId, pageNumber);
                            PlayRecordManager.getInstance().setReplyPcursor(commentQueryInput.mCommentId, response.getData().pcursor);
                            commentQueryInput.mHasMore = output.hasMore;
                        }
                        callback.onSuccess(response.getData());
                    }
                });
    }
}
