/*
 * Deletes a comment or a reply over the network through EasyNet, with the endpoint chosen by the
 * requestType given to the constructor. loadData sends a clone of the caller's input and forwards
 * the outcome to the callback unchanged.
 */
package com.quadedor.vv.comment.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.CommentDeleteInput;
import com.quadedor.vv.comment.network.output.CommentDeleteOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import config.CommentUrlConfig;

public class CommentDeleteNetDataSource extends BaseDataSource2<Object, CommentDeleteInput> {
    private int requestType;

    public CommentDeleteNetDataSource(int requestType) {
        this.requestType = requestType;
    }

    private UrlConfig getUrlConfig() {
        UrlConfig urlConfig;
        // requestType 1 selects the comment endpoint; every other value, including 0, selects the
        // reply endpoint.
        if (requestType == 1) {
            urlConfig = CommentUrlConfig.COMMENT_DELETE;
        } else {
            urlConfig = CommentUrlConfig.REPLY_DELETE;
        }
        return urlConfig;
    }

    @Override
    public void loadData(@NonNull final ResultCallbackListener<Object> callback, CommentDeleteInput commentDeleteInput) {
        EasyNet.startRequest(getUrlConfig(), (CommentDeleteInput) commentDeleteInput.clone(),
                new INetCallback<CommentDeleteOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onSuccess(NetResponse<CommentDeleteOutput> response) {
                        // Passes the whole NetResponse rather than its data, and does not check
                        // for a null body.
                        callback.onSuccess(response);
                    }
                });
    }
}
