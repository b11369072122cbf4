package com.quadedor.vv.baselibrary.model;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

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

    /** Gets the items of one page of a list source, or the error of its request. */
    public interface LoadCallback<T> {
        void onLoaded(List<T> data);

        void onFail(NetException e);
    }

    /**
     * Loads the next page of a list source. A source without pages fails the callback and
     * returns 0 (no page requested).
     */
    public int loadPage(FragmentActivity activity, int cacheMode, @NonNull LoadCallback<T> callback, I input) {
        callback.onFail(new NetException(10000));
        return 0;
    }

    /** Loads the first page of a list source. A source without pages fails the callback. */
    public void loadFirstPage(int cacheMode, @NonNull LoadCallback<T> callback, I input) {
        callback.onFail(new NetException(10000));
    }
}
