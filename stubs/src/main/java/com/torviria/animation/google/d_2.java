// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the spring animation (SpringAnimation). It
// moves a value holder or a property toward a final position with the e_2 spring it is given.
package com.torviria.animation.google;

import android.util.Property;

public class d_2 extends b_2 {
    // Inside this class the simple name d_2 means the inherited update listener b_2.d_2, so the class's
    // own type is written in full.
    private e_2 spring;
    private float startVelocity = 0f;
    private float minVisibleChange;
    private boolean minVisibleChangeSet = false;

    /** Springs a holder with getValue()/setValue(float), such as anim.FloatValue. */
    public d_2(Object valueHolder) {
        super(valueHolder);
    }

    public <K> d_2(K object, Property<K, Float> property) {
        super(object, property);
    }

    /** Sets the spring; a running animation continues from its current value with the new one. */
    public com.torviria.animation.google.d_2 w(e_2 settings) {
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
    public com.torviria.animation.google.d_2 l(float startValue) {
        setStart(startValue);
        return this;
    }

    /** Start velocity of the next run, in value units per second. */
    public com.torviria.animation.google.d_2 k(float velocity) {
        startVelocity = velocity;
        return this;
    }

    /** Smallest change worth showing; the spring rests once it stays within 3/4 of it. */
    public com.torviria.animation.google.d_2 i(float minimumVisibleChange) {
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
    public com.torviria.animation.google.d_2 b(b_2.d_2 listener) {
        addUpdate(listener);
        return this;
    }

    /** Adds an end listener. */
    public com.torviria.animation.google.d_2 a(b_2.c_2 listener) {
        addEnd(listener);
        return this;
    }

    /**
     * Springs toward finalPosition: starts a run, or retargets a running one, which keeps its value and
     * velocity.
     */
    public void r(float finalPosition) {
        if (spring == null) {
            spring = new e_2();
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
        // Without a minimum visible change the spring rests within 0.1% of the travel (see e_2.l).
        spring.o();
        state.b = (float) spring.l(value, startVelocity);
    }

    @Override
    boolean step(long deltaMs) {
        b_3 next = spring.y(state.a, state.b, deltaMs);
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
