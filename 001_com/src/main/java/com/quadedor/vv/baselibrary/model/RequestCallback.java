package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Receives the results of a Loader2. actionType is the value given to load (first page, next
 * page...); results are delivered only while isActive() is true.
 */
public interface RequestCallback<T> {

    void onSuccess(T output, int actionType);

    void onFailed(int actionType, NetException exception);

    boolean isActive();
}
