/*
 * Fetches music detail for an aggregate as an AggregateMusicOutput. It forwards the parsed data,
 * or the NetException, to the caller's callback without any background conversion. Callers obtain
 * the single shared instance through getInstance. loadData sends the caller's input object itself
 * rather than a clone.
 */
package com.quadedor.vv.small.aggregate.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;
import logging.Logger;

public class AggregateMusicDetailDataSource extends BaseDataSource2<AggregateMusicOutput, AggregateInput> {

    /**
     * Public, so other code can read or overwrite it directly. Only getInstance creates it, under
     * the class lock.
     */
    public static volatile AggregateMusicDetailDataSource instance;

    private AggregateMusicDetailDataSource() {
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check inside the
     * lock stops two racing threads from both constructing one.
     */
    public static AggregateMusicDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateMusicDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregateMusicDetailDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(
            @NonNull final ResultCallbackListener<AggregateMusicOutput> callback,
            AggregateInput input) {
        EasyNet.startRequest(AggregationApi.musicDetailUrl,
                input, new INetCallback<AggregateMusicOutput>() {
                    @Override
                    public void onFailure(NetException exception) {
                        Logger.d("AggregateMusicDetailDataSource", "Exception: " + exception.getErrorMsg());
                        callback.onFailure(exception);
                    }

                    // Left empty: the response body is used exactly as parsed.
                    @Override
                    public void onPreSuccessInBackground(NetResponse<AggregateMusicOutput> response) {

                    }

                    @Override
                    public void onSuccess(NetResponse<AggregateMusicOutput> response) {
                        Logger.d("AggregateMusicDetailDataSource", "response: " + response.getData());
                        // The body is forwarded as is; null is not checked or turned into an
                        // exception here, unlike the detail and list sources.
                        callback.onSuccess(response.getData());
                    }
                });
    }
}
