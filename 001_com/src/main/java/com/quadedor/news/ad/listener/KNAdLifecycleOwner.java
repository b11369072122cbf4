/*
 * Exposes a LifecycleOwner whose state is moved by hand through create, start, resume, pause, stop
 * and destroy, so lifecycle-aware observers can be tied to an ad object that is not an activity or
 * fragment.
 */
package com.quadedor.news.ad.listener;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class KNAdLifecycleOwner implements LifecycleOwner {

    private final LifecycleRegistry registry;

    public KNAdLifecycleOwner() {
        // The registry starts at INITIALIZED, so observers added before create receive no events
        // until one of the methods below moves the state.
        registry = new LifecycleRegistry(this);
        // 初始化状态
        registry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    public void create() {
        if (registry == null) {
            return;
        }
        registry.setCurrentState(Lifecycle.State.CREATED);

    }

    public void destroy() {
        if (registry == null) {
            return;
        }
        registry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public void start() {
        if (registry == null) {
            return;
        }
        registry.setCurrentState(Lifecycle.State.STARTED);
    }

    public void resume() {
        if (registry == null) {
            return;
        }
        registry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public void pause() {
        if (registry == null) {
            return;
        }
        // Pause and stop step back to STARTED and CREATED, the states a Lifecycle reaches after
        // ON_PAUSE and ON_STOP.
        registry.setCurrentState(Lifecycle.State.STARTED);
    }

    public void stop() {
        if (registry == null) {
            return;
        }
        registry.setCurrentState(Lifecycle.State.CREATED);
    }


    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
