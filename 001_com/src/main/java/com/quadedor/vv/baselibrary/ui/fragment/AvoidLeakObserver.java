package com.quadedor.vv.baselibrary.ui.fragment;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer that takes itself off the lifecycle once its owner is destroyed, so the
 * owner's registry does not keep it (and what it refers to) alive.
 */
public abstract class AvoidLeakObserver implements LifecycleEventObserver {

    @Override
    public final void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        onOwnerStateChanged(source, event);
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    public abstract void onOwnerStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
