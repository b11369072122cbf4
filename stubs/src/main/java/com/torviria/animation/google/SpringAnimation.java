// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the spring animation (SpringAnimation). It
// moves a value holder or a property toward a final position with the SpringForce settings it is given.
package com.torviria.animation.google;

import android.util.Property;

public class SpringAnimation extends DynamicAnimationBase {
    private SpringForce spring;
    private float startVelocity = 0f;
    private float minVisibleChange;
    private boolean minVisibleChangeSet = false;

    /** Springs a holder with getValue()/setValue(float), such as anim.FloatValue. */
    public SpringAnimation(Object valueHolder) {
        super(valueHolder);
    }

    public <K> SpringAnimation(K object, Property<K, Float> property) {
        super(object, property);
    }

    /** Sets the spring; a running animation continues from its current value with the new one. */
    public SpringAnimation w(SpringForce settings) {
        if (spring != null && isRunning() && Float.isInfinite(settings.h())) {
            // A spring swapped in mid-run without a final position keeps pulling toward the old one.
            settings.s(spring.h());
        }
        spring = settings;
        if (minVisibleChangeSet) {
            spring.x(minVisibleChange * 0.75f);
        }
        return this;
    }

    /** Start value of the next run. */
    public SpringAnimation l(float startValue) {
        setStart(startValue);
        return this;
    }

    /** Start velocity of the next run, in value units per second. */
    public SpringAnimation k(float velocity) {
        startVelocity = velocity;
        return this;
    }

    /** Smallest change worth showing; the spring rests once it stays within 3/4 of it. */
    public SpringAnimation i(float minimumVisibleChange) {
        if (minimumVisibleChange <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        }
        minVisibleChange = minimumVisibleChange;
        minVisibleChangeSet = true;
        if (spring != null) {
            spring.x(minimumVisibleChange * 0.75f);
        }
        return this;
    }

    /** Adds an update listener. */
    public SpringAnimation b(DynamicAnimationBase.UpdateListener listener) {
        addUpdate(listener);
        return this;
    }

    /** Adds an end listener. */
    public SpringAnimation a(DynamicAnimationBase.EndListener listener) {
        addEnd(listener);
        return this;
    }

    /**
     * Springs toward finalPosition: starts a run, or retargets a running one, which keeps its value and
     * velocity.
     */
    public void r(float finalPosition) {
        if (spring == null) {
            spring = new SpringForce();
        }
        spring.s(finalPosition);
        if (isRunning()) {
            spring.o();
        } else {
            start();
        }
    }

    /** Starts with the spring's final position. */
    public void start() {
        if (spring == null) {
            throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        }
        startRun();
    }

    /** True while a run is in progress. */
    public boolean g() {
        return isRunning();
    }

    /** Cancels a run; the end listeners hear canceled = true. */
    public void x() {
        cancel();
    }

    @Override
    void onStart(float value, float velocity) {
        // Without a minimum visible change the spring rests within 0.1% of the travel (see SpringForce.l).
        spring.o();
        state.b = (float) spring.l(value, startVelocity);
    }

    @Override
    boolean step(long deltaMs) {
        MassState next = spring.y(state.a, state.b, deltaMs);
        state.a = next.a;
        state.b = next.b;
        if (spring.m(state.a, state.b)) {
            state.a = spring.h();
            state.b = 0f;
            return true;
        }
        return false;
    }
}
