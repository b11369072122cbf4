/*
 * Passes the result of the collections request on to the data-source result listener. Failures go
 * straight through, and a success response whose body holds no data is turned into a failure.
 */
package com.quadedor.vv.uploader.uploaderdetail.model;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.uploader.net.output.MineCollectionsOutput;

class MineCollectionsNetDataSource$1 implements INetCallback<MineCollectionsOutput> {
    MineCollectionsNetDataSource outer;
    final BaseDataSource2.ResultCallbackListener callback;

    MineCollectionsNetDataSource$1(MineCollectionsNetDataSource outer, BaseDataSource2.ResultCallbackListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(NetException e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess(NetResponse<MineCollectionsOutput> response) {

        final MineCollectionsOutput mineCollectionsOutput = response.getData();

        // An empty body goes to onFailure with a NetException built from code 10000, so the
        // listener's onSuccess never receives a null output.
        if (mineCollectionsOutput == null) {
            callback.onFailure(new NetException(10000));
            return;
        }

        callback.onSuccess(mineCollectionsOutput);
    }
}
