package com.quadedor.vv.baselibrary.model;

import androidx.annotation.NonNull;

import com.quadedor.vv.netlibrary.NetException;

/**
 * A source of one kind of data T, loaded for an input I (usually one network request); the
 * result goes to the callback.
 */
public abstract class BaseDataSource2<T, I> {

    public abstract void loadData(@NonNull ResultCallbackListener<T> callback, I input);

    public interface ResultCallbackListener<T> {
        void onSuccess(T data);

        void onFailure(NetException exception);
    }
}
