/*
 * Wraps a subclass's call() in the androidx AsyncTaskLoader lifecycle. loadInBackground runs
 * call() off the main thread, stores any thrown exception for getException() and returns null
 * instead. deliverResult caches each delivered result, so onStartLoading can hand the cached value
 * back at once and only reloads when content changed or nothing is cached.
 */
package com.quadedor.vv.netlibrary.internal;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import logging.Logger;

/**
 * 异步加载数据基类.
 *
 * @param <T> 要加载的数据类型 T.
 */
public abstract class BaseLoader<T> extends AsyncTaskLoader<T> {
    // 加载后的数据.
    private T mData;

    // 加载过程中的异常.
    protected Exception mException;

    /**
     * 构造器.
     *
     * @param context 当前上下文.
     */
    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        // A result that arrives after the loader was reset is dropped, so it is neither cached nor
        // delivered.
        if (isReset()) {
            return;
        }

        mData = data;
        super.deliverResult(data);
    }

    /**
     * 获取加载过程的异常.
     *
     * @return 异常.
     */
    public Exception getException() {
        return mException;
    }

    /**
     * 调用 call 中的方法,加载数据.
     *
     * @return 要加载的数据.
     */
    @Override
    public T loadInBackground() {
        try {
            return call();
        } catch (Exception e) {
            mException = e;
            return null;
        }
    }

    /**
     * 加载数据.
     *
     * @return 要加载的数据.
     */
    public abstract T call();

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        mData = null;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (mData != null) {
            deliverResult(mData);
        }
        // A cached non-null result is delivered first and then refreshed only if
        // takeContentChanged reports a change; with no cache a load is always forced.
        if (takeContentChanged() || mData == null) {
            try {
                forceLoad();
            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }
}
