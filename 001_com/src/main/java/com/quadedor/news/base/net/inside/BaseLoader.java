/*
 * Loader base that runs the subclass's call() on a background thread, caches the last delivered
 * result, and replays it when loading starts again.
 */
package com.quadedor.news.base.net.inside;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.log4.LogUtil2;

public abstract class BaseLoader<D extends Object> extends AsyncTaskLoader<D> {
    private D data;
    protected Exception loadError;
    public BaseLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // After a reset, results are dropped rather than cached or delivered.
        if (isReset()) {
            return;
        }
        this.data = data;
        super.deliverResult(data);
    }

    @Override
    public D loadInBackground() {
        try {
            return call();
        } catch (Exception e) {
            // Any exception from call() is kept in loadError and turned into a null result, so the
            // caller sees null instead of the exception.
            loadError = e;
            return null;
        }
    }
    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        // Clearing the cache makes the next onStartLoading force a new load.
        data = null;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // A cached result is delivered at once; a fresh load is still forced when content changed
        // or nothing is cached yet.
        if (data != null)
            deliverResult(data);
        if (takeContentChanged() || data == null)
            try {
                forceLoad();
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
            }
    }
    public abstract D call();
}
