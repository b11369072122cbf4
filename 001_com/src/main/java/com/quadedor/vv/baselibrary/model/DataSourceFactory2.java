/*
 * Wraps a data source so that its results reach the caller's callback on the main thread: create
 * returns a BaseDataSource2 whose loadData passes the input to the given source and relays each
 * success or failure through runOnMain. A null source gives null. Only loadData is wrapped;
 * loadPage and loadFirstPage keep the base behaviour of failing the callback at once.
 */
package com.quadedor.vv.baselibrary.model;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.quadedor.vv.netlibrary.NetException;

/**
 * Makes the data sources the request models load from: the given source, with its results handed
 * over on the main thread (the models' callbacks touch the views).
 */
public class DataSourceFactory2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T, I> BaseDataSource2<T, I> create(BaseDataSource2<T, I> source) {
        if (source == null) {
            return null;
        }
        return new BaseDataSource2<T, I>() {
            @Override
            public void loadData(@NonNull ResultCallbackListener<T> callback, I input) {
                source.loadData(new ResultCallbackListener<T>() {
                    @Override
                    public void onSuccess(T data) {
                        runOnMain(() -> callback.onSuccess(data));
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        runOnMain(() -> callback.onFailure(exception));
                    }
                }, input);
            }
        };
    }

    public static <T, I> BaseDataSource2<T, I> createDataSource(BaseDataSource2<T, I> source) {
        return create(source);
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the callback runs at once, in line with the caller's code; from any
        // other thread it is posted to the main looper's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
