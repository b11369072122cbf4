/*
 * Fetches aggregation detail through EasyNet from the AGGREGATION_DETAIL endpoint and hands the
 * parsed AggregationDetailOutput to a ResultCallbackListener. A single shared instance comes from
 * getInstance, so url, realReqId and serverTraceId are shared by every caller. loadData records
 * url as the request starts, and the background pre-success hook copies the request and trace ids
 * from the response. The getters return whatever the latest request left there, since each later
 * request overwrites these fields.
 */
package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 合集详情DataSource
 */
public class AggregationDetailDataSource extends
        BaseDataSource2<AggregationDetailOutput, AggregationInput> {

    private AggregationDetailDataSource() {
    }

    /**
     * Double-checked lock: the outer null test skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from each building an instance.
     */
    public static AggregationDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregationDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregationDetailDataSource();
                }
            }
        }
        return instance;
    }

    public static AggregationDetailDataSource instance;

    private String realReqId;
    private String serverTraceId;
    private String url;

    public String getRealReqId() {
        return realReqId;
    }

    public String getUrl(){
        return url;
    }

    public String getServerTraceId() {
        return serverTraceId;
    }

    @Override
    public void loadData(@NonNull final ResultCallbackListener<AggregationDetailOutput> callback,
            AggregationInput input) {
        final UrlConfig config = AggregationApi.AGGREGATION_DETAIL;
        url = config.getUrl();
        EasyNet.startRequest(config, input, new INetCallback<AggregationDetailOutput>() {

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput> response) {
                realReqId = response.getRealReqId();
                serverTraceId = response.getServerTraceId();
            }

            @Override
            public void onSuccess(NetResponse<AggregationDetailOutput> response) {
                AggregationDetailOutput responseData = response.getData();
                // A response without data is reported as failure code -1, so the listener's
                // onSuccess gets a non-null output.
                if (responseData == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }
                callback.onSuccess(response.getData());

            }
        });
    }
}
