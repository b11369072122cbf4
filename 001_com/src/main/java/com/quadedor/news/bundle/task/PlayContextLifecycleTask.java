/*
 * Acts as a LifecycleOwner backed by a KNSimpleLifecycleRegistry created with this object, and
 * getLifecycle hands out that same registry on every call.
 */
package com.quadedor.news.bundle.task;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.news.base.KNSimpleLifecycleRegistry;

public class PlayContextLifecycleTask implements LifecycleOwner {
    private final KNSimpleLifecycleRegistry lifecycleRegistry = new KNSimpleLifecycleRegistry(
            this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

}
