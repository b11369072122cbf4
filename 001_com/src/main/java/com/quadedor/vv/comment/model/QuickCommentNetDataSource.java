/*
 * Requests quick comments from the QUICK_COMMENT endpoint with a clone of the caller's input, and
 * hands back only the response body.
 */
package com.quadedor.vv.comment.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.QuickCommentInput;
import com.quadedor.vv.comment.network.output.QuickCommentOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import config.CommentUrlConfig;

public class QuickCommentNetDataSource extends BaseDataSource2<QuickCommentOutput, QuickCommentInput> {

    @Override
    public void loadData(@NonNull final ResultCallbackListener<QuickCommentOutput> callback, QuickCommentInput quickCommentInput) {
        // Unlike the query sources, nothing is written back to the caller's input.
        EasyNet.startRequest(CommentUrlConfig.QUICK_COMMENT, (QuickCommentInput) quickCommentInput.clone(),
                new INetCallback<QuickCommentOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onSuccess(NetResponse<QuickCommentOutput> response) {
                        QuickCommentOutput commentOutput = response.getData();
                        // A missing body is reported as a failure with code 10000, the same code
                        // the comment query sources use, so onSuccess here never delivers a null
                        // output.
                        if (commentOutput == null) {
                            callback.onFailure(new NetException(10000));
                            return;
                        }
                        callback.onSuccess(commentOutput);
                    }
                });
    }
}
