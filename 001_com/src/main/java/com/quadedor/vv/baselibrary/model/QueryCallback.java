package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A page that queries a list through a Loader2: told of each result with the mode it was loaded in.
 */
public interface QueryCallback<T> extends RequestCallback<T> {

    void onQuerySuccess(T output, int mode);

    void onQueryError(int mode, NetException exception);

    @Override
    default void onSuccess(T output, int actionType) {
        onQuerySuccess(output, actionType);
    }

    @Override
    default void onFailed(int actionType, NetException exception) {
        onQueryError(actionType, exception);
    }
}
