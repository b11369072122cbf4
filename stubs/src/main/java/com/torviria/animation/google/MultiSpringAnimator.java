// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the multi-spring animator that the tree's
// ObserverRegistry keeps one of per target. Builder calls under both the obfuscated (g, e, d) and the
// plain names; when a run is over it tells the registry's RemovalCallback so the entry is dropped.
package com.torviria.animation.google;

import android.util.Property;

import app.observe.callback.RemovalCallback;

public class MultiSpringAnimator<T> extends DeformerWallpaperProcessor<T> {
    private final RemovalCallback removalCallback;

    public MultiSpringAnimator(T target, RemovalCallback removalCallback) {
        super(target);
        this.removalCallback = removalCallback;
    }

    /** Springs property (null: the target as a value holder) to finalPosition, duration in s, bounce. */
    public MultiSpringAnimator<T> setSpring(Property<?, Float> property, float finalPosition, float duration, float bounce) {
        spring(property, finalPosition, duration, bounce);
        return this;
    }

    /** setSpring(). */
    public MultiSpringAnimator<T> g(Property<?, Float> property, float finalPosition, float duration, float bounce) {
        return setSpring(property, finalPosition, duration, bounce);
    }

    /** Springs property to finalPosition with a stiffness + damping-ratio spring. */
    public MultiSpringAnimator<T> f(Property<?, Float> property, float finalPosition, float stiffness, float dampingRatio) {
        springStiffness(property, finalPosition, stiffness, dampingRatio);
        return this;
    }

    /** Start velocity of the next run, for every property. */
    public MultiSpringAnimator<T> p(float velocity) {
        startVelocity(velocity);
        return this;
    }

    /** Start value of the next run, for every property. */
    public MultiSpringAnimator<T> setStartValue(float value) {
        startValue(value);
        return this;
    }

    public MultiSpringAnimator<T> addUpdateListener(Property<?, Float> property, DynamicAnimationBase.UpdateListener listener) {
        updateListener(property, listener);
        return this;
    }

    /** addUpdateListener(). */
    public MultiSpringAnimator<T> e(Property<?, Float> property, DynamicAnimationBase.UpdateListener listener) {
        return addUpdateListener(property, listener);
    }

    public MultiSpringAnimator<T> addEndListener(Property<?, Float> property, DynamicAnimationBase.EndListener listener) {
        endListener(property, listener);
        return this;
    }

    /** addEndListener(). */
    public MultiSpringAnimator<T> d(Property<?, Float> property, DynamicAnimationBase.EndListener listener) {
        return addEndListener(property, listener);
    }

    @Override
    void onAllEnded(boolean canceled) {
        if (removalCallback != null) {
            removalCallback.onRemoved(target, this, canceled);
        }
    }
}
