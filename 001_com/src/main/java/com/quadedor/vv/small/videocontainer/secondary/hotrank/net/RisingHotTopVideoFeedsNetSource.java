/*
 * Lazily created singleton that sends a HotRankVideoFeedsInput to the rising-list top video feed
 * endpoint through EasyNet and relays the outcome to the caller's callback. Its background
 * pre-success hook records the response's request id, trace id and url, which the getters return
 * later. The fields belong to the single shared instance, so they always hold the values from
 * whichever request last ran that hook, or null before any has.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import api.ApiUrls;

public class RisingHotTopVideoFeedsNetSource extends BaseDataSource2<HotRankVideoFeedsOutput, HotRankVideoFeedsInput> {
    private volatile static RisingHotTopVideoFeedsNetSource instance = null;

    /**
     * Set only inside onPreSuccessInBackground, so each request that reaches it replaces the
     * earlier value.
     */
    private String realReqId;
    private String serverTraceId;
    private String url;

    /**
     * 获取单例类
     */
    public static RisingHotTopVideoFeedsNetSource getInstance() {

        // The second check inside the lock stops a second instance when two threads both saw null.
        if (instance == null) {
            synchronized (RisingHotTopVideoFeedsNetSource.class) {
                if (instance == null) {
                    instance = new RisingHotTopVideoFeedsNetSource();
                }
            }
        }
        return instance;
    }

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
    public void loadData(@NonNull final BaseDataSource2.ResultCallbackListener<HotRankVideoFeedsOutput> callback, HotRankVideoFeedsInput params) {
        EasyNet.startRequest(ApiUrls.RISING_HOT_TOP_VIDEO_FEEDS, params, new INetCallback<HotRankVideoFeedsOutput>() {
            @Override
            public void onFailure(NetException error) {
                callback.onFailure(error);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<HotRankVideoFeedsOutput> response) {
                realReqId = response.getRealReqId();
                serverTraceId = response.getServerTraceId();
                url = response.getUrl();

            }

            @Override
            public void onSuccess(NetResponse<HotRankVideoFeedsOutput> response) {
                // An empty data body counts as a failure with code -1, so onSuccess always
                // receives non-null output.
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                } else {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }
}
