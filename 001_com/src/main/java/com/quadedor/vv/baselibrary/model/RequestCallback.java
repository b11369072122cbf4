package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Receives the results of a Loader2. actionType is the value given to load (first page, next
 * page...); results are delivered only while isActive() is true.
 */
public interface RequestCallback<T> {

    /** A receiver that takes no results leaves this out. */
    default void onSuccess(T output, int actionType) {
    }

    /** A receiver that takes no failures leaves this out. */
    default void onFailed(int actionType, NetException exception) {
    }

    boolean isActive();
}
