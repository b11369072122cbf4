/*
 * Fills an aggregate input with the given id and type, hands it to the music detail data source,
 * and forwards the AggregateMusicOutput to the callback, or forwards the failure tagged with
 * REQ_MUSIC. Each call to load builds a new input, and a null callback drops both outcomes.
 */
package com.quadedor.vv.small.aggregate.net;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateMusicOutput;

/**
 * Loads the head (the music) of a music aggregate page; the result reaches the page on the main
 * thread.
 */
public class MusicLoader {

    /** reqType of a failed music request. */
    public static final int REQ_MUSIC = 0;

    /**
     * May be null; each result path checks it first.
     */
    private final MusicCallback callback;
    private final BaseDataSource2<AggregateMusicOutput, AggregateInput> source =
            DataSourceFactory2.create(AggregateMusicDetailDataSource.getInstance());

    public MusicLoader(MusicCallback callback) {
        this.callback = callback;
    }

    public void load(String aggregateId, int aggregateType) {
        AggregateInput input = new AggregateInput();
        input.aggregateId = aggregateId;
        input.aggregateType = aggregateType;
        source.loadData(new BaseDataSource2.ResultCallbackListener<AggregateMusicOutput>() {
            @Override
            public void onSuccess(AggregateMusicOutput data) {
                if (callback != null) {
                    // The output is not checked here, so a null result reaches the page as null.
                    callback.onMusicLoaded(data);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null) {
                    // The failure keeps its exception and carries the request type 0.
                    callback.onRequestFailed(REQ_MUSIC, exception);
                }
            }
        }, input);
    }
}
