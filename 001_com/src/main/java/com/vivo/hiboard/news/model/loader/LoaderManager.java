package com.vivo.hiboard.news.model.loader;

import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.hiboard.common.log.HiLogger;

/**
 * Runs loaders for an owner that is not an Activity (the board view): a loader is created by the
 * callbacks, started at once, and each result it delivers (on the thread the loader delivers on:
 * the main thread for an AsyncTaskLoader) goes to the callbacks.
 */
public class LoaderManager {
    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final String mTag;
    private final boolean mDebug;
    private final SparseArray<Loader<?>> mLoaders = new SparseArray<>();
    private final SparseArray<LoaderCallbacks<?>> mCallbacks = new SparseArray<>();

    public LoaderManager(String tag, Context context, boolean debug) {
        mTag = tag;
        mDebug = debug;
    }

    /** Starts the loader of that id, or keeps the running one and hands it the new callbacks. */
    public <D> void initLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        if (mDebug) HiLogger.info(mTag, "initLoader: " + id);
        if (mLoaders.get(id) != null) {
            mCallbacks.put(id, callbacks);
            return;
        }
        startLoader(id, args, callbacks);
    }

    /**
     * Drops the loader of that id (if any) without a reset callback, so the data shown stays until
     * the new loader delivers, and starts a new one.
     */
    public <D> void restartLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        if (mDebug) HiLogger.info(mTag, "restartLoader: " + id);
        dropLoader(id);
        startLoader(id, args, callbacks);
    }

    /** Stops the loader of that id; its callbacks hear onLoaderReset. */
    @SuppressWarnings("unchecked")
    public void destroyLoader(int id) {
        LoaderCallbacks<Object> callbacks = (LoaderCallbacks<Object>) mCallbacks.get(id);
        Loader<Object> loader = dropLoader(id);
        if (loader != null && callbacks != null) {
            callbacks.onLoaderReset(loader);
        }
    }

    @SuppressWarnings("unchecked")
    private Loader<Object> dropLoader(int id) {
        Loader<Object> loader = (Loader<Object>) mLoaders.get(id);
        mLoaders.remove(id);
        mCallbacks.remove(id);
        if (loader != null) {
            loader.unregisterListener(mListener);
            loader.reset();
        }
        return loader;
    }

    @SuppressWarnings("unchecked")
    private <D> void startLoader(int id, Bundle args, LoaderCallbacks<D> callbacks) {
        Loader<D> loader = callbacks.onCreateLoader(id, args);
        if (loader == null) {
            HiLogger.error(mTag, "onCreateLoader returned null, id: " + id);
            return;
        }
        mLoaders.put(id, loader);
        mCallbacks.put(id, callbacks);
        loader.registerListener(id, (Loader.OnLoadCompleteListener<D>) (Loader.OnLoadCompleteListener<?>) mListener);
        loader.startLoading();
    }

    private final Loader.OnLoadCompleteListener<Object> mListener = new Loader.OnLoadCompleteListener<Object>() {
        @Override
        @SuppressWarnings("unchecked")
        public void onLoadComplete(Loader<Object> loader, Object data) {
            LoaderCallbacks<Object> callbacks = (LoaderCallbacks<Object>) mCallbacks.get(loader.getId());
            if (callbacks != null && mLoaders.get(loader.getId()) == loader) {
                callbacks.onLoadFinished(loader, data);
            }
        }
    };
}
