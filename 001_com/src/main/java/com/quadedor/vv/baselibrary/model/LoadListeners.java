package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A RequestCallback put together from three listeners: one for the loaded data, one that says
 * whether results are still wanted, one for failures. Each result comes with the load's action
 * type.
 */
public class LoadListeners<T> implements RequestCallback<T> {

    public interface SuccessListener<T> {
        void onDataLoaded(T data, int actionType);
    }

    public interface ReadyChecker<T> {
        boolean isReady();
    }

    public interface FailureListener<T> {
        void onLoadFailed(int actionType, NetException exception);
    }

    private final SuccessListener<T> successListener;
    private final ReadyChecker<T> readyChecker;
    private final FailureListener<T> failureListener;

    public LoadListeners(SuccessListener<T> successListener, ReadyChecker<T> readyChecker,
            FailureListener<T> failureListener) {
        this.successListener = successListener;
        this.readyChecker = readyChecker;
        this.failureListener = failureListener;
    }

    @Override
    public void onSuccess(T output, int actionType) {
        if (successListener != null) {
            successListener.onDataLoaded(output, actionType);
        }
    }

    @Override
    public void onFailed(int actionType, NetException exception) {
        if (failureListener != null) {
            failureListener.onLoadFailed(actionType, exception);
        }
    }

    @Override
    public boolean isActive() {
        return readyChecker == null || readyChecker.isReady();
    }
}
