/*
 * Loads the video list of an aggregation from AGGREGATION_VIDEOS through EasyNet and hands the
 * AggregationVideosBean to a ResultCallbackListener. One shared instance, created lazily in
 * getInstance, keeps realReqId, serverTraceId and url from responses. These fields are
 * package-private, so AggregationVideosCallback can set them too. A success with null data is
 * turned into a failure with code -1.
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

public class AggregationVideosDataSource extends BaseDataSource2<AggregationDetailOutput.AggregationVideosBean, AggregationInput> {

    private static AggregationVideosDataSource instance;

    private AggregationVideosDataSource() {
    }

    /**
     * The outer null check avoids locking after creation; the inner one, under the class lock,
     * keeps a second thread from replacing an instance made while it waited.
     */
    public static AggregationVideosDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregationVideosDataSource.class) {
                if (instance == null) {
                    instance = new AggregationVideosDataSource();
                }
            }
        }
        return instance;
    }

    String realReqId;
    /**
     * loadData's own callback fills realReqId and serverTraceId but not url, which
     * AggregationVideosCallback sets from the response.
     */
    String url;
    String serverTraceId;

    public String getRealReqId() {
        return realReqId;
    }

    public String getUrl() {
        return url;
    }

    public String getServerTraceId() {
        return serverTraceId;
    }

    @Override
    public void loadData(@NonNull final ResultCallbackListener<AggregationDetailOutput.AggregationVideosBean> callback, AggregationInput input) {
        UrlConfig config = AggregationApi.AGGREGATION_VIDEOS;
        EasyNet.startRequest(config, input, new INetCallback<AggregationDetailOutput.AggregationVideosBean>() {

            // Captures the ids from the response so the getters can report them for this request;
            // the next response replaces them.
            @Override
            public void onPreSuccessInBackground(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                realReqId = response.getRealReqId();
                serverTraceId = response.getServerTraceId();
            }

            @Override
            public void onSuccess(NetResponse<AggregationDetailOutput.AggregationVideosBean> response) {
                AggregationDetailOutput.AggregationVideosBean responseData = response.getData();
                if (responseData == null) {
                    callback.onFailure(new NetException(-1));
                    return;
                }
                callback.onSuccess(response.getData());
            }

            @Override
            public void onFailure(NetException e) {
                callback.onFailure(e);
            }
        });
    }
}
