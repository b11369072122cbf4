/*
 * Relays each lifecycle step of an activity to one callback held in a single shared instance, and
 * does nothing for any step while no callback is set. setCallback can swap or clear the callback
 * at any time, and each later step goes to whichever callback is set when it is called.
 */
package com.quadedor.vv.small.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import lifecycle.DetailLifecycleCallback;

/**
 * Forwards the detail activity's lifecycle to the callback the host set through VExport.
 */
public class SmallVideoLifecycleManager {
    private static final SmallVideoLifecycleManager INSTANCE = new SmallVideoLifecycleManager();

    /**
     * Volatile so that a callback set on one thread is seen by steps called on another thread.
     */
    private volatile DetailLifecycleCallback mCallback;

    public static SmallVideoLifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passing null stops forwarding. A new callback replaces the old one for every later step.
     */
    public void setCallback(DetailLifecycleCallback callback) {
        mCallback = callback;
    }

    public void onCreate(Activity activity, Intent intent, Bundle savedInstanceState) {
        // The field is read once into a local so that a concurrent setCallback(null) between the
        // null check and the call cannot make the call hit null. Every step below repeats this
        // pattern.
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onCreate(activity, intent, savedInstanceState);
        }
    }

    public void onStart(Activity activity, Intent intent) {
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onStart(activity, intent);
        }
    }

    public void onResume(Activity activity, Intent intent) {
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onResume(activity, intent);
        }
    }

    public void onPause(Activity activity, Intent intent) {
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onPause(activity, intent);
        }
    }

    public void onStop(Activity activity, Intent intent) {
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onStop(activity, intent);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onNewIntent(activity, intent);
        }
    }

    public void onDestroy(Activity activity, Intent intent) {
        DetailLifecycleCallback callback = mCallback;
        if (callback != null) {
            callback.onDestroy(activity, intent);
        }
    }
}
