/*
 * An Observer that sends each delivered PlayerTracker to either the success or the error path. A
 * null value, or one carrying a NetException, goes to onError, and anything else goes to
 * onSuccess.
 */
package com.quadedor.vv.search.storage;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quadedor.vv.netlibrary.NetException;

import entity.PlayerTracker;

/**
 * 请求基类
 */
public abstract class BaseObserver<T extends PlayerTracker> implements Observer<T> {


    @Override
    public void onChanged(@Nullable T demoApiEntity) {
        // A null value passes null to onError, so overrides must accept a null exception.
        if (demoApiEntity == null) {
            onError(null);
            return;
        }
        if (demoApiEntity.getNetException() != null) {
            onError(demoApiEntity.getNetException());
            return;
        }

        onSuccess(demoApiEntity);
    }

    /**
     * 成功回调
     */
    protected abstract void onSuccess(T response);


    /**
     * 失败回调
     */
    public void onError(NetException e) {

    }
}
