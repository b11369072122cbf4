package com.vivo.hiboard.basemodules.utils;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches a provider table and tells its listener, on the main thread, that the table changed.
 */
public class DataChangeObserver extends ContentObserver {
    private DataChangeListener mListener;

    public DataChangeObserver() {
        super(new Handler(Looper.getMainLooper()));
    }

    public void setDataChangeListener(DataChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
