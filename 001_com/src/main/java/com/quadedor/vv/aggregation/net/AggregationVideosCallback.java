/*
 * Relays an aggregation-videos network result to a raw ResultCallbackListener. It also writes the
 * response's request id, trace id and URL into the package-private fields of the
 * AggregationVideosDataSource it was built with, so that source's getters expose them. Failures
 * pass straight through; a success with no data becomes a failure with code -1, and otherwise the
 * data is logged and forwarded.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import log.Logger;

class AggregationVideosCallback implements INetCallback<AggregationDetailOutput.AggregationVideosBean> {
    final AggregationVideosDataSource dataSource;

    /**
     * Raw type, so onSuccess accepts the videos bean without a type check against the listener's
     * parameter.
     */
    final BaseDataSource2.ResultCallbackListener callback;

    AggregationVideosCallback(final AggregationVideosDataSource dataSource, final BaseDataSource2.ResultCallbackListener callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onFailure(final NetException e) {
        callback.onFailure(e);
    }

    @Override
    public void onPreSuccessInBackground(final NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
        this.dataSource.realReqId = response.getRealReqId();
        this.dataSource.serverTraceId = response.getServerTraceId();
        this.dataSource.url = response.getUrl();
    }

    @Override
    public void onSuccess(final NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
        if (response.getData() == null) {
            callback.onFailure(new NetException(-1));
            return;
        }
        Logger.log("AggregationVideosDataSource", "AggregationVideosDataSource : " + response.getData());
        callback.onSuccess(response.getData());
    }
}
