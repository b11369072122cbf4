package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/** A RequestCallback whose receiver names a failure onFail. */
public interface RequestListener<T> extends RequestCallback<T> {

    void onFail(int actionType, NetException exception);

    @Override
    default void onFailed(int actionType, NetException exception) {
        onFail(actionType, exception);
    }
}
