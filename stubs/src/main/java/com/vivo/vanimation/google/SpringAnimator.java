// Stand-in for the device maker's animation library (com.vivo.vanimation, not served by any
// registry): springs several properties of one target together, each with its own final position,
// stiffness, damping ratio, start velocity and listeners, on top of the in-tree spring port.
package com.vivo.vanimation.google;

import android.util.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpringAnimator<T> {

    /** Told when one property's spring ends; canceled is true when it was stopped early. */
    public interface EndListener {
        void onEnd(DragController animator, boolean canceled, float value, float velocity);
    }

    /** Told on every frame of one property's spring and once more when it ends. */
    public interface UpdateListener {
        void onUpdate(SpringState state, boolean finished, float value, float velocity);
    }

    private final T target;
    private final Map<Property<?, Float>, DragController> springs = new LinkedHashMap<>();

    public SpringAnimator(T target) {
        this.target = target;
    }

    private DragController controller(Property<?, Float> property) {
        DragController c = springs.get(property);
        if (c == null) {
            c = new DragController(target, property);
            springs.put(property, c);
        }
        return c;
    }

    /** Springs property to finalPosition with a stiffness + damping-ratio spring. */
    public SpringAnimator<T> setSpring(Property<?, Float> property, float finalPosition, float stiffness, float dampingRatio) {
        DragController c = controller(property);
        c.spring.v(stiffness, dampingRatio);
        c.finalPosition = finalPosition;
        return this;
    }

    public SpringAnimator<T> animateTo(Property<?, Float> property, float finalPosition, float stiffness, float dampingRatio) {
        return setSpring(property, finalPosition, stiffness, dampingRatio);
    }

    public SpringAnimator<T> addSpring(Property<?, Float> property, float finalPosition, float stiffness, float dampingRatio) {
        return setSpring(property, finalPosition, stiffness, dampingRatio);
    }

    public SpringAnimator<T> setStartVelocity(Property<?, Float> property, float velocity) {
        controller(property).startVelocity = velocity;
        return this;
    }

    /** Sets the start velocity of the spring added last. */
    public SpringAnimator<T> setStartVelocity(float velocity) {
        DragController last = null;
        for (DragController c : springs.values()) {
            last = c;
        }
        if (last != null) {
            last.startVelocity = velocity;
        }
        return this;
    }

    public SpringAnimator<T> addEndListener(Property<?, Float> property, EndListener listener) {
        DragController c = controller(property);
        c.animation.a((anim, canceled, value, velocity) -> listener.onEnd(c, canceled, value, velocity));
        return this;
    }

    public SpringAnimator<T> setUpdateListener(Property<?, Float> property, UpdateListener listener) {
        DragController c = controller(property);
        c.animation.b((anim, value, velocity) -> listener.onUpdate(new SpringState(value, velocity), false, value, velocity));
        c.animation.a((anim, canceled, value, velocity) -> listener.onUpdate(new SpringState(value, velocity), true, value, velocity));
        return this;
    }

    /** Starts every property's spring toward its final position. */
    public void start() {
        for (DragController c : new ArrayList<>(springs.values())) {
            if (!c.animation.isRunning()) {
                c.animation.k(c.startVelocity);
            }
            c.animation.r(c.finalPosition);
        }
    }

    public void cancel() {
        for (DragController c : new ArrayList<>(springs.values())) {
            c.animation.cancel();
        }
    }

    public boolean isRunning() {
        for (DragController c : springs.values()) {
            if (c.animation.isRunning()) {
                return true;
            }
        }
        return false;
    }
}
