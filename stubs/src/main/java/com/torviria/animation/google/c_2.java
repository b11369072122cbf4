// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the multi-spring animator that the tree's
// ObserverRegistry keeps one of per target. Builder calls under both the obfuscated (g, e, d) and the
// plain names; when a run is over it tells the registry's RemovalCallback so the entry is dropped.
package com.torviria.animation.google;

import android.util.Property;

import app.observe.callback.RemovalCallback;

public class c_2<T> extends DeformerWallpaperProcessor<T> {
    private final RemovalCallback removalCallback;

    public c_2(T target, RemovalCallback removalCallback) {
        super(target);
        this.removalCallback = removalCallback;
    }

    /** Springs property (null: the target as a value holder) to finalPosition, duration in s, bounce. */
    public c_2<T> setSpring(Property<?, Float> property, float finalPosition, float duration, float bounce) {
        spring(property, finalPosition, duration, bounce);
        return this;
    }

    /** setSpring(). */
    public c_2<T> g(Property<?, Float> property, float finalPosition, float duration, float bounce) {
        return setSpring(property, finalPosition, duration, bounce);
    }

    /** Springs property to finalPosition with a stiffness + damping-ratio spring. */
    public c_2<T> f(Property<?, Float> property, float finalPosition, float stiffness, float dampingRatio) {
        springStiffness(property, finalPosition, stiffness, dampingRatio);
        return this;
    }

    /** Start velocity of the next run, for every property. */
    public c_2<T> p(float velocity) {
        startVelocity(velocity);
        return this;
    }

    /** Start value of the next run, for every property. */
    public c_2<T> setStartValue(float value) {
        startValue(value);
        return this;
    }

    public c_2<T> addUpdateListener(Property<?, Float> property, b_2.d_2 listener) {
        updateListener(property, listener);
        return this;
    }

    /** addUpdateListener(). */
    public c_2<T> e(Property<?, Float> property, b_2.d_2 listener) {
        return addUpdateListener(property, listener);
    }

    public c_2<T> addEndListener(Property<?, Float> property, b_2.c_2 listener) {
        endListener(property, listener);
        return this;
    }

    /** addEndListener(). */
    public c_2<T> d(Property<?, Float> property, b_2.c_2 listener) {
        return addEndListener(property, listener);
    }

    @Override
    void onAllEnded(boolean canceled) {
        if (removalCallback != null) {
            removalCallback.onRemoved(target, this, canceled);
        }
    }
}
