/*
 * Fetches the user's collected aggregations from the aggregation collections endpoint through
 * EasyNet and reports the result to a ResultCallbackListener. The background hook moves every
 * aggregation whose status is not 1 out of aggregations and into invalidAggregations, editing the
 * response object in place. onSuccess forwards that object, or reports failure code 10000 when the
 * payload is null. Unlike the video source, it keeps no request metadata and creates no shared
 * instance.
 */
package com.quadedor.vv.uploader.minecollections.viewmodel.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.AggregationDetailBean;
import com.quadedor.vv.small.network.input.AggregationCollectionsQueryInput;
import com.quadedor.vv.small.network.output.AggregationCollectionsQueryOutput;

import api.ApiUrls;

import java.util.Iterator;
import java.util.List;

import utils.ListUtils;

public class AggregationCollectionsNetSource extends BaseDataSource2<AggregationCollectionsQueryOutput, AggregationCollectionsQueryInput> {

    @Override
    public void loadData(@NonNull ResultCallbackListener<AggregationCollectionsQueryOutput> callback, AggregationCollectionsQueryInput input) {
        EasyNet.startRequest(ApiUrls.AGGREGATION_COLLECTIONS_URL, input, new INetCallback<AggregationCollectionsQueryOutput>() {
            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AggregationCollectionsQueryOutput> netResponse) {
                // A null payload is left for onSuccess to report as a failure.
                if (netResponse.getData() == null) {
                    return;
                }
                List<AggregationDetailBean> data = netResponse.getData().aggregations;
                // Filtered items are appended to the server's own invalid list, so it keeps any
                // entries it already had.
                List<AggregationDetailBean> invalidData = netResponse.getData().invalidAggregations;
                if (!ListUtils.isEmpty(data)) {
                    // Iterator removal lets the list shrink during the walk; with statuses 1, 2, 1
                    // the middle aggregation ends up last in invalidAggregations.
                    Iterator<AggregationDetailBean> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        AggregationDetailBean temp = iterator.next();
                        int status = temp.getStatus();
                        if (status != 1) {
                            invalidData.add(temp);
                            iterator.remove();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(NetResponse<AggregationCollectionsQueryOutput> netResponse) {
                // Null data here becomes failure 10000, since the background hook returns early
                // without flagging it.
                AggregationCollectionsQueryOutput data = netResponse.getData();
                if (data == null) {
                    callback.onFailure(new NetException(10000));
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
