package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Loads from a data source and hands the result to a RequestCallback together with the action
 * type of the load; a callback that is no longer active gets nothing.
 */
public class DefaultRequestModel<I, T> implements Loader2<I> {
    private final RequestCallback<T> callback;
    private final BaseDataSource2<T, I> dataSource;

    public DefaultRequestModel(RequestCallback<T> callback, BaseDataSource2<T, I> dataSource) {
        this.callback = callback;
        this.dataSource = dataSource;
    }

    @Override
    public void load(I input, final int actionType) {
        if (dataSource == null) {
            return;
        }
        dataSource.loadData(new BaseDataSource2.ResultCallbackListener<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null && callback.isActive()) {
                    callback.onSuccess(data, actionType);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                if (callback != null && callback.isActive()) {
                    callback.onFailed(actionType, exception);
                }
            }
        }, input);
    }
}
