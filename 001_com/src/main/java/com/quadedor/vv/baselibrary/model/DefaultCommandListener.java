package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A request callback told of results by seq id: onSuccess comes as onResult(output, actionType),
 * onFailed as onError(actionType, exception).
 */
public abstract class DefaultCommandListener<T> implements RequestCallback<T> {

    public abstract void onResult(T output, int seqId);

    public abstract void onError(int reqId, NetException exception);

    @Override
    public void onSuccess(T output, int actionType) {
        onResult(output, actionType);
    }

    @Override
    public void onFailed(int actionType, NetException exception) {
        onError(actionType, exception);
    }
}
