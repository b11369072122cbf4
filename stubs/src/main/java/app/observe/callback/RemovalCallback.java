// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google; not served
// by any registry): the tree's name for the callback that the library's multi-spring animator MultiSpringAnimator calls
// when a run is over, so that a registry keyed by target (app.observe.registry.ObserverRegistry) can drop it.
package app.observe.callback;

import com.torviria.animation.google.MultiSpringAnimator;

public interface RemovalCallback {
    /** target's animator has ended all its springs; canceled is true if any was cancelled. */
    void onRemoved(Object target, MultiSpringAnimator animator, boolean canceled);
}
