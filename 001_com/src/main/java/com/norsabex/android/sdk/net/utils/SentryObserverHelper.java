/*
 * Keeps one process-wide list of SentryObserver callbacks that other code registers and later
 * reads back to call finish().
 */
package com.norsabex.android.sdk.net.utils;

import java.util.ArrayList;
import java.util.List;

public class SentryObserverHelper {
    private List<SentryObserver> observer = new ArrayList<>();

    private SentryObserverHelper() {
    }

    public static SentryObserverHelper getInstance() {
        return SentryObserverHelperHolder.INSTANCE;
    }

    public List<SentryObserver> getObserver() {
        return observer;
    }

    /**
     * Null is ignored and duplicates are kept; getObserver returns this live list, not a copy.
     */
    public void setObserver(SentryObserver observer) {
        if (observer != null){
            this.observer.add(observer);
        }
    }

    static class SentryObserverHelperHolder{
        static SentryObserverHelper INSTANCE = new SentryObserverHelper();
    }

    public interface SentryObserver{

        void finish();
    }
}
