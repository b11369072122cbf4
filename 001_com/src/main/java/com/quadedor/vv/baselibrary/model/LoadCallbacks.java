package com.quadedor.vv.baselibrary.model;

/** A RequestCallback whose receiver names a result onDataLoaded. */
public interface LoadCallbacks<T> extends RequestCallback<T> {

    void onDataLoaded(T output, int actionType);

    @Override
    default void onSuccess(T output, int actionType) {
        onDataLoaded(output, actionType);
    }
}
