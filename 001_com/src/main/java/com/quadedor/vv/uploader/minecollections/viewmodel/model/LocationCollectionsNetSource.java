/*
 * Fetches the user's collected locations from the location collections endpoint via EasyNet and
 * passes the response payload straight to a ResultCallbackListener. It overrides no background
 * hook, so nothing here filters items or moves them into an invalid list. A null payload is
 * reported as failure code 10000, and a network error is forwarded with its exception unchanged.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.network.input.LocationCollectionsQueryInput;
import com.quadedor.vv.uploader.net.output.LocationCollectionsQueryOutput;

import api.ApiUrls;

public class LocationCollectionsNetSource extends BaseDataSource2<LocationCollectionsQueryOutput, LocationCollectionsQueryInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<LocationCollectionsQueryOutput> callback, LocationCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.LOCATION_COLLECTIONS_URL, input, new INetCallback<LocationCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<LocationCollectionsQueryOutput> netResponse) {
                LocationCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
