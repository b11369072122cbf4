/*
 * Lazily created singleton that sends the related-videos request through EasyNet and passes the
 * result to the caller's listener. From each response it keeps the real request id, server trace
 * id and URL in shared fields, and its getters return them. Every caller shares one instance, so
 * these values reflect whichever response wrote them most recently. A response whose data is null
 * is reported as a failure with NetException(-1).
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

public class RelatedVideosDataSource extends BaseDataSource2<RelatedVideoOutput, RelatedVideoInput> {

    private static RelatedVideosDataSource sInstance;

    /**
     * Package-private so RelatedVideoCallback in this package can write it too.
     */
    String mRealReqId;

    private String mServerTraceId;

    private String mUrl;

    private RelatedVideosDataSource() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both passed the first check from each creating an instance.
     */
    public static RelatedVideosDataSource getInstance() {
        if (sInstance == null) {
            synchronized (RelatedVideosDataSource.class) {
                if (sInstance == null) {
                    sInstance = new RelatedVideosDataSource();
                }
            }
        }
        return sInstance;
    }

    public String getRealReqId() {
        return this.mRealReqId;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getServerTraceId() {
        return this.mServerTraceId;
    }

    @Override
    public void loadData(@NonNull final BaseDataSource2.ResultCallbackListener<RelatedVideoOutput> resultCallbackListener, RelatedVideoInput relatedVideoInput) {
        EasyNet.startRequest(AggregationApi.RELATED_VIDEOS, relatedVideoInput, new INetCallback<RelatedVideoOutput>() {


            @Override
            public void onFailure(NetException netException) {
                resultCallbackListener.onFailure(netException);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<RelatedVideoOutput> netResponse) {
                // The three values stay until the next response overwrites them, so with two
                // requests in flight the getters show whichever response arrived last.
                RelatedVideosDataSource.this.mRealReqId = netResponse.getRealReqId();
                RelatedVideosDataSource.this.mServerTraceId = netResponse.getServerTraceId();
                RelatedVideosDataSource.this.mUrl = netResponse.getUrl();
            }

            @Override
            public void onSuccess(NetResponse<RelatedVideoOutput> netResponse) {
                // Null data is reported as a failure with code -1, so onSuccess never receives
                // null.
                if (netResponse.getData() == null) {
                    resultCallbackListener.onFailure(new NetException(-1));
                } else {
                    resultCallbackListener.onSuccess((RelatedVideoOutput) netResponse.getData());
                }
            }
        });
    }
}
