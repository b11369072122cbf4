package com.quadedor.vv.baselibrary.model;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A RequestCallback made of three parts: what to do with a result, what to do with a failure, and
 * whether the receiver is still active.
 */
public class RequestCallbacks<T> implements RequestCallback<T> {

    public interface SuccessListener<T> {
        void onSuccess(T output, int actionType);
    }

    public interface FailureListener {
        void onFailed(int actionType, NetException exception);
    }

    public interface ActiveChecker {
        boolean isActive();
    }

    private final SuccessListener<T> successListener;
    private final FailureListener failureListener;
    private final ActiveChecker activeChecker;

    public RequestCallbacks(SuccessListener<T> successListener, FailureListener failureListener,
            ActiveChecker activeChecker) {
        this.successListener = successListener;
        this.failureListener = failureListener;
        this.activeChecker = activeChecker;
    }

    @Override
    public void onSuccess(T output, int actionType) {
        if (successListener != null) {
            successListener.onSuccess(output, actionType);
        }
    }

    @Override
    public void onFailed(int actionType, NetException exception) {
        if (failureListener != null) {
            failureListener.onFailed(actionType, exception);
        }
    }

    /** No checker counts as always active. */
    @Override
    public boolean isActive() {
        return activeChecker == null || activeChecker.isActive();
    }

    /** Hands a result to the success part while the receiver is active. */
    public void onRequestSuccess(T output, int actionType) {
        if (isActive()) {
            onSuccess(output, actionType);
        }
    }
}
