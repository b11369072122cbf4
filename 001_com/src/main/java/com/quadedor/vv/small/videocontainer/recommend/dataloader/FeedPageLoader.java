package com.quadedor.vv.small.videocontainer.recommend.dataloader;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.netlibrary.NetException;

import java.util.List;

/**
 * Loads pages of a list source and hands each page, with the load mode it was asked for, to a
 * RequestCallback on the main thread while that callback is active. The mode is also the
 * source's cache mode.
 */
public class FeedPageLoader<T, I> implements Loader2<I> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestCallback<List<T>> callback;
    private final BaseDataSource2<T, I> dataSource;

    public FeedPageLoader(RequestCallback<List<T>> callback, BaseDataSource2<T, I> dataSource) {
        this.callback = callback;
        this.dataSource = dataSource;
    }

    /** Loads the first page. */
    @Override
    public void load(I input, int mode) {
        if (dataSource == null) {
            return;
        }
        dataSource.loadFirstPage(mode, newCallback(mode), input);
    }

    /** Loads the next page. */
    public void load(FragmentActivity activity, I input, int mode) {
        if (dataSource == null) {
            return;
        }
        dataSource.loadPage(activity, mode, newCallback(mode), input);
    }

    private BaseDataSource2.LoadCallback<T> newCallback(final int mode) {
        return new BaseDataSource2.LoadCallback<T>() {
            @Override
            public void onLoaded(List<T> data) {
                runOnMain(() -> {
                    if (callback != null && callback.isActive()) {
                        callback.onSuccess(data, mode);
                    }
                });
            }

            @Override
            public void onFail(NetException e) {
                runOnMain(() -> {
                    if (callback != null && callback.isActive()) {
                        callback.onFailed(mode, e);
                    }
                });
            }
        };
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
