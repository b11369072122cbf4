/*
 * Loads a page of image emojis from either the search endpoint or the collection endpoint, and
 * passes the parsed result to the callback. Before handing it on, it tags the result with the
 * request id and the query that produced it. The type given to the constructor fixes which
 * endpoint every loadData call uses.
 */
package com.quadedor.vv.comment.edit.network;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.edit.network.input.CommentImageQueryInput;
import com.quadedor.vv.comment.edit.network.output.CommentImageQueryOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import api.CommentApi;

public class CommentImageNetDataSource extends BaseDataSource2<CommentImageQueryOutput, CommentImageQueryInput> {

    private int sourceType;
    /**
     * 2 selects EMOJI_COLLECTION_QUERY; any other value selects EMOJI_QUERY.
     */
    public CommentImageNetDataSource(int type) {
        sourceType = type;
    }

    @Override
    public void loadData(@NonNull BaseDataSource2.ResultCallbackListener<CommentImageQueryOutput> callback, CommentImageQueryInput input) {
        UrlConfig url = sourceType == 2 ? CommentApi.EMOJI_COLLECTION_QUERY : CommentApi.EMOJI_QUERY;
        // input must not be null, since clone() is called on it directly. The clone is sent, while
        // searchWord below reads the original input.
        EasyNet.startRequest(url, (CommentImageQueryInput)input.clone(), new INetCallback<CommentImageQueryOutput>() {
            @Override
            public void onFailure(NetException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(NetResponse<CommentImageQueryOutput> response) {
                CommentImageQueryOutput result = response.getData();
                // Missing data is turned into failure code 10000 rather than a success with a null
                // result.
                if (result == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                // reqId is overwritten with the response's real request id, and searchWord with
                // input.query.
                result.reqId = response.getRealReqId();
                result.searchWord = input.query;
                callback.onSuccess(result);
            }
        });
    }
}
