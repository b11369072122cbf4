/*
 * Fills an aggregate input with the given id and type, hands it to the follow-record detail data
 * source, and forwards the returned FollowRecordInfo to the callback, or forwards the failure
 * tagged with REQ_FOLLOW. Each call to load makes a fresh input, and a null callback makes both
 * results fall silently away.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;

/**
 * Loads the head (the follow record) of an inspiration aggregate page; the result reaches the
 * page on the main thread.
 */
public class InspirationLoader {

    /** reqType of a failed follow record request. */
    public static final int REQ_FOLLOW = 0;

    /**
     * May be null; both result paths check it before calling it.
     */
    private final FollowCallback callback;
    private final BaseDataSource2<FollowRecordInfo, AggregateInput> source =
            DataSourceFactory2.create(AggregateFollowRecordDetailDataSource.getInstance());

    public InspirationLoader(FollowCallback callback) {
        this.callback = callback;
    }

    public void load(String aggregateId, int aggregateType) {
        AggregateInput input = new AggregateInput();
        input.aggregateId = aggregateId;
        input.aggregateType = aggregateType;
        source.loadData(new BaseDataSource2.ResultCallbackListener<FollowRecordInfo>() {
            @Override
            public void onSuccess(FollowRecordInfo data) {
                if (callback != null) {
                    // The data goes on unchecked, so a null result reaches the callback as null.
                    callback.onFollowLoaded(data);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null) {
                    // The exception is forwarded as is, alongside the fixed request type 0.
                    callback.onRequestFailed(REQ_FOLLOW, exception);
                }
            }
        }, input);
    }
}
