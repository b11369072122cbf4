/*
 * Turns lifecycle events into a visible or hidden flag and passes it, with the source's change
 * path, to a listener; it also exposes the flag as a VisibleHintOwner.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

@SuppressLint("RestrictedApi")
public class VisiableLifecycleObserver implements GenericLifecycleObserver, VisibleHintOwner {
    private boolean userVisible = false;
    public VisibleChangeListener listener;

    public VisiableLifecycleObserver(VisibleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean getUserVisibleHint() {
        return userVisible;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (VisibleHintOwner.shouldIgnoreEvent(event)) {
            return;
        }
        // Any event that is not ignored and is not a resume sets the flag to false. The listener
        // is called on each such event, even when the flag is unchanged.
        userVisible = BaseFragment.isResumeEvent(event);
        // A source that is not a VisibleHintOwner reports an empty path.
        String userVisibleChangePath = source instanceof VisibleHintOwner ? ((VisibleHintOwner) source).getUserVisibleChangePath() : "";
        VisibleChangeListener listener = this.listener;
        if (listener != null) {
            listener.onVisibleChanged(userVisible, userVisibleChangePath);
        }
    }

    public interface VisibleChangeListener {
        void onVisibleChanged(boolean visible, String userVisibleChangePath);
    }
}
