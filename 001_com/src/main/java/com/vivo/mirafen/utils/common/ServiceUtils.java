package com.vivo.mirafen.utils.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

/**
 * Inflates layouts off the main thread; the finished view is handed back on the main thread.
 */
public class ServiceUtils {

    /** Receives a view inflated by {@link #inflateAsync}. */
    public interface OnInflateFinishedListener {
        void onInflateFinished(@NonNull View view, @LayoutRes int resid, @Nullable ViewGroup parent);
    }

    private final AsyncLayoutInflater inflater;

    public ServiceUtils(Context context) {
        inflater = new AsyncLayoutInflater(context);
    }

    /**
     * Inflates resid against parent (for its layout params; the view is not attached) and calls
     * the listener with the result.
     */
    public void inflateAsync(@LayoutRes int resid, @Nullable ViewGroup parent,
            @NonNull final OnInflateFinishedListener listener) {
        inflater.inflate(resid, parent, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resId, @Nullable ViewGroup p) {
                listener.onInflateFinished(view, resId, p);
            }
        });
    }
}
