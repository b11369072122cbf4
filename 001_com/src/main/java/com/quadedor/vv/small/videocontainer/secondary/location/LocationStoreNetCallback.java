/*
 * Forwards the result of a store request for a location to a
 * BaseDataSource2.ResultCallbackListener. A NetException goes to onFailure unchanged, and the
 * response's LocationStoreOutput goes to onSuccess.
 */
package com.quadedor.vv.small.videocontainer.secondary.location;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

class LocationStoreNetCallback implements INetCallback<LocationStoreOutput> {

    LocationStoreDataSource dataSource;
    final BaseDataSource2.ResultCallbackListener callback;

    LocationStoreNetCallback(LocationStoreDataSource dataSource,
                             BaseDataSource2.ResultCallbackListener callback){
        this.callback = callback;
    }

    @Override
    public void onFailure(NetException e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(NetResponse<LocationStoreOutput> response) {

        // There is no null check here, so whatever getData returns, including null, reaches the
        // listener.
        callback.onSuccess(response.getData());
    }
}
