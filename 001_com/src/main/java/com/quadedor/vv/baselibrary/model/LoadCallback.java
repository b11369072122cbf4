package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A RequestCallback that receives the loaded data with its style (the load's action type) and
 * the failures under their own names.
 */
public interface LoadCallback<T> extends RequestCallback<T> {

    void onQuickCommentLoaded(T data, int style);

    void onLoadFailed(int result, NetException exception);

    @Override
    default void onSuccess(T output, int actionType) {
        onQuickCommentLoaded(output, actionType);
    }

    @Override
    default void onFailed(int actionType, NetException exception) {
        onLoadFailed(actionType, exception);
    }
}
