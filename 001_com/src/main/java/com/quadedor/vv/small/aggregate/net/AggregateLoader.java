package com.quadedor.vv.small.aggregate.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.small.aggregate.net.input.AggregateInput;
import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

/**
 * Loads the head of a topic aggregate page and sends its collect / cancel-collect requests; the
 * results reach the page on the main thread.
 */
public class AggregateLoader {

    /** reqType of a failed head request. */
    public static final int REQ_TOPIC = 0;

    private final AggregateListener listener;
    private final BaseDataSource2<AggregateOutput, AggregateInput> detailSource =
            DataSourceFactory2.create(AggregateDetailDataSource.getInstance());
    private final BaseDataSource2<AggregateOutput, AggregateInput> collectSource =
            DataSourceFactory2.create(AggregateCollectNetDataSource.getInstance());

    public AggregateLoader(AggregateListener listener) {
        this.listener = listener;
    }

    public void loadTopic(String aggregateId, int aggregateType) {
        AggregateInput input = new AggregateInput();
        input.aggregateId = aggregateId;
        input.aggregateType = aggregateType;
        detailSource.loadData(new BaseDataSource2.ResultCallbackListener<AggregateOutput>() {
            @Override
            public void onSuccess(AggregateOutput data) {
                if (listener != null) {
                    listener.onTopicLoaded(data);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (listener != null) {
                    listener.onRequestFailed(REQ_TOPIC, exception);
                }
            }
        }, input);
    }

    /**
     * Asks to collect (true) or no longer collect (false) the aggregate. Without network nothing is
     * sent and the page shows its network tip; when the server accepts it the page flips its state.
     */
    public void collect(String aggregateId, int aggregateType, boolean collect) {
        if (!NetworkUtils.isNetworkConnected()) {
            if (listener != null) {
                listener.onNetErrorTips();
            }
            return;
        }
        AggregateInput input = new AggregateInput();
        input.aggregateId = aggregateId;
        input.aggregateType = aggregateType;
        input.isCollect = collect;
        collectSource.loadData(new BaseDataSource2.ResultCallbackListener<AggregateOutput>() {
            @Override
            public void onSuccess(AggregateOutput data) {
                if (listener != null && data != null && data.getIsSuccess() == 1) {
                    listener.onFollowClicked();
                }
            }

            @Override
            public void onFailure(@NonNull NetException exception) {
                if (listener != null) {
                    listener.onNetErrorTips();
                }
            }
        }, input);
    }
}
