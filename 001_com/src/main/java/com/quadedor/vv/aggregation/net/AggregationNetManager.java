package com.quadedor.vv.aggregation.net;

import androidx.annotation.NonNull;

import com.quadedor.vv.aggregation.net.input.AggregationInput;
import com.quadedor.vv.aggregation.net.output.AggregationStoreOutput;
import com.quadedor.vv.baselibrary.model.BaseDataSource2;

/**
 * Entry point of the aggregation pages for the store (collect) request.
 */
public class AggregationNetManager {

    private static volatile AggregationNetManager instance;

    private AggregationNetManager() {
    }

    public static AggregationNetManager getInstance() {
        if (instance == null) {
            synchronized (AggregationNetManager.class) {
                if (instance == null) {
                    instance = new AggregationNetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Toggles the store state of the aggregation: the input carries the state before the toggle,
     * so the request asks for the opposite one. The caller's input is left unchanged.
     */
    public void requestStore(@NonNull BaseDataSource2.ResultCallbackListener<AggregationStoreOutput> callback,
                             int reqType, AggregationInput input) {
        if (input == null) {
            return;
        }
        AggregationInput request = (AggregationInput) input.clone();
        request.setReqType(reqType);
        request.setStore(!input.isStore());
        AggregationStoreDataSource.getInstance().loadData(callback, request);
    }

    /** Result of a store request: the response, or null when the request failed. */
    public interface StoreCallback {
        void onStoreResult(AggregationStoreOutput output);
    }

    public void requestStore(@NonNull final StoreCallback callback, int reqType, AggregationInput input) {
        requestStore(new BaseDataSource2.ResultCallbackListener<AggregationStoreOutput>() {
            @Override
            public void onSuccess(AggregationStoreOutput data) {
                callback.onStoreResult(data);
            }

            @Override
            public void onFailure(com.quadedor.vv.netlibrary.NetException exception) {
                callback.onStoreResult(null);
            }
        }, reqType, input);
    }
}
