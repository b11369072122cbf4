package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/** A RequestCallback whose receiver names a failure onFailure. */
public interface NetDataListener<T> extends RequestCallback<T> {

    void onFailure(int actionType, NetException exception);

    @Override
    default void onFailed(int actionType, NetException exception) {
        onFailure(actionType, exception);
    }
}
