/*
 * Lazily created singleton that sends a HotRankVideoFeedsInput to the hot rank video feed endpoint
 * through EasyNet and relays the result to the caller's callback. In the background pre-success
 * hook it copies the response's request id, trace id and url into instance fields, which the
 * getters then expose. Because one shared instance serves every caller, the getters return
 * whatever the most recent request that ran the hook left there, or null if none has.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import api.ApiUrls;

public class HotRankVideoFeedsNetSource extends BaseDataSource2<HotRankVideoFeedsOutput, HotRankVideoFeedsInput> {
    private volatile static HotRankVideoFeedsNetSource instance = null;

    /**
     * Written only in onPreSuccessInBackground and overwritten by each request that reaches it.
     */
    private String realReqId;
    private String serverTraceId;
    private String url;

    /**
     * 私有构造
     */
    private HotRankVideoFeedsNetSource() {
    }

    /**
     * 获取单例类
     */
    public static HotRankVideoFeedsNetSource getInstance() {

        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads that skip the lock.
        if (instance == null) {
            synchronized (HotRankVideoFeedsNetSource.class) {
                if (instance == null) {
                    instance = new HotRankVideoFeedsNetSource();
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
        EasyNet.startRequest(ApiUrls.HOT_RANK_VIDEO_FEEDS, params, new INetCallback<HotRankVideoFeedsOutput>() {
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
                // Null data becomes a failure with code -1, so the callback's onSuccess is never
                // handed null.
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                } else {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }
}
