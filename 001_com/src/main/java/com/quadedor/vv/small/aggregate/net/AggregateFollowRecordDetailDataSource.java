/*
 * Fetches follow-record detail as a FollowRecordInfo and forwards the parsed data, or the
 * NetException, straight to the caller's callback. It does no background processing. One lazily
 * created instance is shared.
 */
package com.quadedor.vv.small.aggregate.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import logging.Logger;

public class AggregateFollowRecordDetailDataSource extends BaseDataSource2<FollowRecordInfo, AggregateInput> {
    /**
     * This field is public, unlike the private instance fields of the collect, detail and list
     * sources, so other code can read or assign it without going through getInstance.
     */
    public static volatile AggregateFollowRecordDetailDataSource instance;

    /**
     * Double-checked locking: the unlocked check is the fast path, and the locked re-check keeps
     * two threads from each creating an instance.
     */
    public static AggregateFollowRecordDetailDataSource getInstance() {
        if (instance == null) {
            synchronized (AggregateFollowRecordDetailDataSource.class) {
                if (instance == null) {
                    instance = new AggregateFollowRecordDetailDataSource();
                }
            }
        }
        return instance;
    }

    private AggregateFollowRecordDetailDataSource() {
    }

    @Override
    public void loadData(@NonNull final ResultCallbackListener<FollowRecordInfo> callback, AggregateInput input) {
        // Sends the caller's input object itself, not a clone.
        EasyNet.startRequest(AggregationApi.followRecordDetailUrl, input, new INetCallback<FollowRecordInfo>() {

            @Override
            public void onFailure(NetException exception) {
                Logger.d("AggregateFollowRecordDetailDataSource", "Exception: " + exception.getErrorMsg());
                callback.onFailure(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<FollowRecordInfo> response) {}

            @Override
            public void onSuccess(NetResponse<FollowRecordInfo> response) {
                Logger.d("AggregateFollowRecordDetailDataSource", "response: " + response.getData());
                callback.onSuccess(response.getData());
            }
        });
    }
}
