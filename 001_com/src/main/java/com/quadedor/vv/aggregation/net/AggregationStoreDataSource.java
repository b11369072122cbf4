/*
 * Sends a store or cancel-store request for an aggregation through EasyNet, reusing one lazily
 * created instance. loadData picks the endpoint from input.isStore(), so input must be non-null,
 * and it relays failures and response data to the listener unchanged.
 */
package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

public class AggregationStoreDataSource extends BaseDataSource2<AggregationStoreOutput, AggregationInput> {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile AggregationStoreDataSource instance;

    public static AggregationStoreDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregationStoreDataSource.class) {
                if (instance == null) {
                    instance = new AggregationStoreDataSource();
                }
            }
        }
        return instance;
    }

    private AggregationStoreDataSource() {

    }

    @Override
    public void loadData(@NonNull final ResultCallbackListener<AggregationStoreOutput> callback,
                     AggregationInput input) {
        // mIsStore true selects AGGREGATION_STORE; false, which is also the value of a freshly
        // built AggregationInput, selects AGGREGATION_CANCEL_STORE.
        final UrlConfig urlConfig = !input.isStore() ?
                AggregationApi.AGGREGATION_CANCEL_STORE
                : AggregationApi.AGGREGATION_STORE;
        EasyNet.startRequest(urlConfig, input, new INetCallback<AggregationStoreOutput>() {

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(NetResponse<AggregationStoreOutput> response) {
                // Whatever getData returns, null included, is passed to onSuccess.
                callback.onSuccess(response.getData());
            }
        });
    }
}
