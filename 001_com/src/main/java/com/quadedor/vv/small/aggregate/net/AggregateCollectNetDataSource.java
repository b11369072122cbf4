/*
 * Sends a collect or cancel-collect request for an aggregate. It passes the parsed
 * AggregateOutput, or the NetException, straight to the caller's callback. One lazily created
 * instance is shared by all callers. loadData picks the endpoint from input.isCollect and passes
 * the caller's own input object, not a clone as the detail and list sources do.
 */
package com.quadedor.vv.small.aggregate.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;
import logging.Logger;

public class AggregateCollectNetDataSource extends BaseDataSource2<AggregateOutput, AggregateInput> {

    /**
     * volatile is needed by the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly constructed instance.
     */
    private static volatile AggregateCollectNetDataSource instance;

    private AggregateCollectNetDataSource() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static AggregateCollectNetDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateCollectNetDataSource.class) {
                if (instance == null) {
                    instance = new AggregateCollectNetDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(
            @NonNull final ResultCallbackListener<AggregateOutput> callback,
            AggregateInput input) {

        UrlConfig requestUrl = AggregationApi.collectUrl;

        // collectUrl is the default. Only isCollect false switches the request to
        // cancelCollectUrl, so the flag must be set before loadData is called.
        if (!input.isCollect) {
            requestUrl = AggregationApi.cancelCollectUrl;
        }

        EasyNet.startRequest(requestUrl, input, new INetCallback<AggregateOutput>() {
            @Override
            public void onFailure(NetException exception) {
                Logger.d("AggregateCollectNetDataSource", "exception：" + exception.getErrorMsg());
                callback.onFailure(exception);
            }

            // No background post-processing, so the parsed data reaches onSuccess unchanged.
            @Override
            public void onPreSuccessInBackground(NetResponse<AggregateOutput> response) {

            }

            @Override
            public void onSuccess(NetResponse<AggregateOutput> response) {
                Logger.d("AggregateCollectNetDataSource", "response：" + response.getData());
                callback.onSuccess(response.getData());
            }
        });
    }
}
