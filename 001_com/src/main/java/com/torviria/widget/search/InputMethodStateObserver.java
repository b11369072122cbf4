/*
 * Reports the "input_method_state" system setting to one listener as a boolean. The constructor
 * keeps the application context only weakly and builds a ContentObserver that runs on the main
 * looper. setListener stores the listener and registers the observer, and release clears the
 * listener and unregisters it.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torviria.core.utils.SystemSettingsUtils;

import java.lang.ref.WeakReference;

public class InputMethodStateObserver {
    private WeakReference<Context> contextRef;
    private ContentObserver observer;
    private Uri inputMethodUri = Settings.System.getUriFor("input_method_state");
    private InputMethodStateListener listener;

    public InputMethodStateObserver(Context context) {

        contextRef = new WeakReference<>(context.getApplicationContext());
        inputMethodUri = Settings.System.getUriFor("input_method_state");
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                // If the context has been garbage collected, the change is dropped silently.
                Context context = contextRef.get();
                if (context != null) {
                    // A missing setting reads as 0, so the listener gets false; any non-zero
                    // value, such as 2, gives true.
                    int inputMethodState = SystemSettingsUtils.getInt(context, "input_method_state", 0);
                    if (listener != null) {
                        listener.onStateChanged(inputMethodState != 0);
                    }
                }


            }
        };

    }

    public void setListener(InputMethodStateListener listener) {
        this.listener = listener;
        Context context = contextRef.get();
        if (context != null) {
            // The constructor registers nothing, so no change is observed before a listener is
            // set.
            context.getContentResolver().registerContentObserver(inputMethodUri, false, observer);
        }
    }

    public void release() {
        // The listener is cleared first, so a change already queued on the main thread reaches no
        // one.
        listener = null;
        Context context = contextRef.get();
        if (observer != null && context != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public interface InputMethodStateListener {
        void onStateChanged(boolean inputMethodState);
    }
}
