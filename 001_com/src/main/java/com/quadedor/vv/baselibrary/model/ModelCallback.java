/*
 * Lets a receiver of a Loader2 implement onResult and onError instead: the default onSuccess and
 * onFailed forward each call unchanged with its action type, and isActive is still left to the
 * implementer.
 */
package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/** A RequestCallback whose receiver names the outcomes onResult and onError. */
public interface ModelCallback<T> extends RequestCallback<T> {

    void onResult(T output, int actionType);

    void onError(int actionType, NetException exception);

    @Override
    default void onSuccess(T output, int actionType) {
        onResult(output, actionType);
    }

    @Override
    default void onFailed(int actionType, NetException exception) {
        onError(actionType, exception);
    }
}
