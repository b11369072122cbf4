/*
 * Network callback that forwards a small-video detail response to SmallVideoDetailNetDataSource,
 * sending success to onRequestSuccess and failure to onRequestFailure along with the caller's
 * result listener. It does no handling of its own, so all validation and conversion happen in the
 * outer data source.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.network.output.SmallVideoDetailOutput;

class SmallVideoDetailNetDataSource$2 implements INetCallback<SmallVideoDetailOutput> {
    final SmallVideoDetailNetDataSource outer;
    /**
     * Caller's listener, passed through unchanged on both paths.
     */
    final BaseDataSource2.ResultCallbackListener val$callback;

    SmallVideoDetailNetDataSource$2(SmallVideoDetailNetDataSource outer2, BaseDataSource2.ResultCallbackListener resultCallbackListener) {
        this.outer = outer2;
        this.val$callback = resultCallbackListener;
    }

    @Override
    public void onSuccess(NetResponse<SmallVideoDetailOutput> response) {
        this.outer.onRequestSuccess(response, this.val$callback);
    }

    @Override
    public void onFailure(NetException e) {
        this.outer.onRequestFailure(e, this.val$callback);
    }
}
