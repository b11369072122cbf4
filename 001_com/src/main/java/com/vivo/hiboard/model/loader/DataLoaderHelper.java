/*
 * Runs framework LoaderManager loaders through this class's own callback interface, with optional
 * logging. initLoader and restartLoader log the id when debug is on, wrap the caller's callbacks
 * in a LoaderManager.LoaderCallbacks that forwards every call unchanged, and pass it to the
 * activity's LoaderManager.
 */
package com.vivo.hiboard.model.loader;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.vivo.hiboard.basemodules.log.Logger;

/**
 * Runs loaders on the owning activity's LoaderManager and hands their results to the callbacks.
 */
public class DataLoaderHelper {
    /**
     * The same three calls as LoaderManager.LoaderCallbacks; wrap forwards each one to this
     * interface.
     */
    public interface DataLoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final String tag;
    private final Activity activity;
    /**
     * When true, each initLoader and restartLoader call is logged with its id under tag.
     */
    private final boolean debug;

    public DataLoaderHelper(String tag, Activity activity, boolean debug) {
        this.tag = tag;
        this.activity = activity;
        this.debug = debug;
    }

    public <D> void initLoader(int id, Bundle args, DataLoaderCallbacks<D> callbacks) {
        if (debug) Logger.info(tag, "initLoader: " + id);
        // The framework reuses an existing loader with this id and its data; args apply only when
        // a new loader is created.
        activity.getLoaderManager().initLoader(id, args, wrap(callbacks));
    }

    public <D> void restartLoader(int id, Bundle args, DataLoaderCallbacks<D> callbacks) {
        if (debug) Logger.info(tag, "restartLoader: " + id);
        // Any loader with this id is discarded and a new one is created from args.
        activity.getLoaderManager().restartLoader(id, args, wrap(callbacks));
    }

    /**
     * A new wrapper is made on every call and holds nothing but the callbacks.
     */
    private static <D> LoaderManager.LoaderCallbacks<D> wrap(final DataLoaderCallbacks<D> callbacks) {
        return new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int id, Bundle args) {
                return callbacks.onCreateLoader(id, args);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.onLoadFinished(loader, data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.onLoaderReset(loader);
            }
        };
    }
}
