/*
 * Network callback for the related-videos request that reports back to a result listener. Failures
 * pass straight through; in onPreSuccessInBackground the response's real request id is written
 * onto the data source; on success, a response with null data is turned into NetException(-1), so
 * the listener never gets a null result.
 */
package com.quadedor.vv.aggregation.similar;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

class RelatedVideoCallback implements INetCallback<RelatedVideoOutput> {

    /**
     * The listener arrives as a raw type and is assigned to the generic field without any check.
     */
    RelatedVideoCallback(RelatedVideosDataSource dataSource, BaseDataSource2.ResultCallbackListener callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    final BaseDataSource2.ResultCallbackListener<RelatedVideoOutput> callback;

    final RelatedVideosDataSource dataSource;

    @Override
    public void onFailure(NetException e) {
        callback.onFailure(e);
    }

    @Override
    public void onPreSuccessInBackground(NetResponse<RelatedVideoOutput> response) {
        // Only the real request id is recorded; the server trace id and URL are left untouched.
        dataSource.mRealReqId = response.getRealReqId();
    }

    @Override
    public void onSuccess(NetResponse<RelatedVideoOutput> response) {
        if (response.getData() == null) {
            callback.onFailure(new NetException(-1));
        } else {
            callback.onSuccess(response.getData());
        }
    }
}
