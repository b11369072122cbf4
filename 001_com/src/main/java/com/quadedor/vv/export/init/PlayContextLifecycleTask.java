/*
 * Acts as a LifecycleOwner driven by AppStateMonitor. Its resume and pause callbacks are forwarded
 * as ON_RESUME and ON_PAUSE events to a SimpleLifecycleRegistry it owns, so observers of
 * getLifecycle follow those two signals.
 */
package com.quadedor.vv.export.init;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.ui.fragment.SimpleLifecycleRegistry;

import appstate.AppStateMonitor;

public class PlayContextLifecycleTask implements LifecycleOwner, AppStateMonitor.LifecycleListener {
    private final SimpleLifecycleRegistry lifecycleRegistry;

    public PlayContextLifecycleTask() {
        // Created once per instance with this object as owner. Only resume and pause events are
        // fed to it in this class.
        this.lifecycleRegistry = new SimpleLifecycleRegistry(this);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public void onResume() {
        SimpleLifecycleRegistry simpleLifecycleRegistry = this.lifecycleRegistry;
        if (simpleLifecycleRegistry != null)
            simpleLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        SimpleLifecycleRegistry simpleLifecycleRegistry = this.lifecycleRegistry;
        if (simpleLifecycleRegistry != null)
            simpleLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }
}
