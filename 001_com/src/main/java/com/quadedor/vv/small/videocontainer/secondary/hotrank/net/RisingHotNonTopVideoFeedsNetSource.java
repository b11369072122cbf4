/*
 * Lazily created singleton that sends a HotRankVideoFeedsInput to the rising-list non-top video
 * feed endpoint through EasyNet and hands the HotRankVideoFeedsOutput back through the caller's
 * callback. During the background pre-success hook it stores the response's request id, trace id
 * and url in shared instance fields, read through the getters. Since all callers share one
 * instance, each request that reaches that hook replaces the values left by the previous one.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import api.ApiUrls;

public class RisingHotNonTopVideoFeedsNetSource extends BaseDataSource2<HotRankVideoFeedsOutput, HotRankVideoFeedsInput> {
    private volatile static RisingHotNonTopVideoFeedsNetSource instance = null;

    /**
     * Null until a response reaches onPreSuccessInBackground, then replaced on each later one.
     */
    private String realReqId;
    private String serverTraceId;
    private String url;

    /**
     * 获取单例类
     */
    public static RisingHotNonTopVideoFeedsNetSource getInstance() {

        // The inner null check under the class lock ensures that only the first thread to get here
        // creates the instance.
        if (instance == null) {
            synchronized (RisingHotNonTopVideoFeedsNetSource.class) {
                if (instance == null) {
                    instance = new RisingHotNonTopVideoFeedsNetSource();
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
        EasyNet.startRequest(ApiUrls.RISING_HOT_NON_TOP_VIDEO_FEEDS, params, new INetCallback<HotRankVideoFeedsOutput>() {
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
                // Missing data is reported through onFailure with code -1 instead of passing a
                // null output to onSuccess.
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                } else {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }
}
