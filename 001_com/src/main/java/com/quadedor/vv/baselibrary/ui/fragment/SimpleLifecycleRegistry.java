/*
 * Implements a minimal Lifecycle that keeps a set of observers and passes each event given to
 * handleLifecycleEvent straight to them. The state comes from that event alone. Unlike the full
 * registry, it neither steps through intermediate states nor skips repeats. An observer added late
 * receives only the last event. The owner is held weakly, so observers may get a null source once
 * the owner is collected.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@SuppressLint("RestrictedApi")
public class SimpleLifecycleRegistry extends Lifecycle {
    private final WeakReference<LifecycleOwner> ownerRef;// 弱引用持有 owner
    /**
     * Because this is a set, adding an observer twice registers it once; the order in which
     * observers are notified is not defined.
     */
    private Set<LifecycleObserver> observers;
    private State currentState;
    private Event lastEvent;

    public SimpleLifecycleRegistry(@NonNull LifecycleOwner lifecycleOwner) {
        this.ownerRef = new WeakReference<>(lifecycleOwner);
        this.observers = new HashSet<>();
        this.currentState = State.INITIALIZED;
    }

    /**
     * Maps an event to the state it leaves the owner in; ON_ANY has no matching state and throws.
     */
    static Lifecycle.State toState(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;

            case ON_START:
            case ON_PAUSE:
                return Lifecycle.State.STARTED;

            case ON_RESUME:
                return Lifecycle.State.RESUMED;

            case ON_DESTROY:
                return Lifecycle.State.DESTROYED;

            default:
                throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        // Observers that are not GenericLifecycleObserver are dropped without being registered.
        if (!(observer instanceof GenericLifecycleObserver)) return;
        this.observers.add(observer);
        // Replays the last event to an observer added after the first event, so it starts in step;
        // while the state is INITIALIZED nothing is sent.
        if (this.currentState != State.INITIALIZED)
            ((GenericLifecycleObserver) observer).onStateChanged(this.ownerRef.get(), this.lastEvent);
    }

    @Override
    @NonNull
    public State getCurrentState() {
        return this.currentState;
    }

    /**
     * There is no transition check, so the same event sent twice is delivered twice.
     */
    public void handleLifecycleEvent(@NonNull Event event) {
        this.lastEvent = event;
        this.currentState = toState(event);
        Set<LifecycleObserver> observers = this.observers;
        if (observers != null) {
            for (Iterator<LifecycleObserver> it = observers.iterator(); it.hasNext(); ) {
                LifecycleObserver ob = it.next();
                if (ob instanceof GenericLifecycleObserver)
                    ((GenericLifecycleObserver) ob).onStateChanged(this.ownerRef.get(), event);
            }

        }

    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        this.observers.remove(observer);
    }

}
