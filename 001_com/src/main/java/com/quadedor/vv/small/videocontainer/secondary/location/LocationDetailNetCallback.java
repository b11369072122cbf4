/*
 * Adapts the net library's callback for the location detail request to a
 * BaseDataSource2.ResultCallbackListener. Failures are logged and passed on unchanged. The
 * response's real request id and server trace id go to static setters on
 * LocationDetailNetDataSource. The parsed LocationDetailVideoOutput goes to the listener's
 * onSuccess.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import logger.Logger;

/**
 * description ： 二级页地点
 */
class LocationDetailNetCallback implements INetCallback<LocationDetailVideoOutput> {

    LocationDetailNetDataSource dataSource;
    final BaseDataSource2.ResultCallbackListener callback;

    LocationDetailNetCallback(
        LocationDetailNetDataSource dataSource,
        BaseDataSource2.ResultCallbackListener callback){
        this.callback = callback;
    }

    @Override
    public void onFailure(NetException e) {
        Logger.d("LocationDetailNetDataSource", "exception：" + e.getErrorMsg());
        callback.onFailure(e);
    }

    @Override
    public void onPreSuccessInBackground(
        NetResponse<LocationDetailVideoOutput> response) {
        // Both setters are static and get null as their first argument, so only the ids from this
        // response are passed along.
        LocationDetailNetDataSource.setRealReqId(null, response.getRealReqId());
        LocationDetailNetDataSource.setServerTraceId(null, response.getServerTraceId());

    }

    @Override
    public void onSuccess(NetResponse<LocationDetailVideoOutput> response) {
        Logger.d("LocationDetailNetDataSource", "response：" + response.getData());
        callback.onSuccess(response.getData());
    }
}
