/*
 * Lazily created singleton data source that sends a HotRankListInput to the rank list endpoint
 * through EasyNet and passes the outcome to the caller's callback. A response whose data is null
 * is reported as a failure with code -1, so the callback's onSuccess only receives a non-null
 * HotRankListOutput.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import api.ApiUrls;

public class HotRankListNetSource extends BaseDataSource2<HotRankListOutput, HotRankListInput> {

    private volatile static HotRankListNetSource instance = null;

    /**
     * 私有构造
     */
    private HotRankListNetSource() {
    }

    /**
     * 获取单例类
     */
    public static HotRankListNetSource getInstance() {

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HotRankListNetSource.class) {
                if (instance == null) {
                    instance = new HotRankListNetSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadData(@NonNull BaseDataSource2.ResultCallbackListener<HotRankListOutput> callback, HotRankListInput hotRankListInput) {
        EasyNet.startRequest(ApiUrls.HOT_RANK_LIST, hotRankListInput, new INetCallback<HotRankListOutput>() {
            @Override
            public void onFailure(NetException error) {
                callback.onFailure(error);
            }

            @Override
            public void onSuccess(NetResponse<HotRankListOutput> response) {
                // A reply with no data body is treated as an error, not as an empty success.
                if (response.getData() == null) {
                    callback.onFailure(new NetException(-1));
                } else {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }
}
