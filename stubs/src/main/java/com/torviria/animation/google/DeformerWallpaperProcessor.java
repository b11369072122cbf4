// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the tree's name for the library's multi-spring
// animator (like a PhysicsAnimator): one target, one SpringAnimation per android.util.Property (or, for a null
// property, the target itself as a getValue()/setValue(float) holder), started, tested and cancelled
// together. MultiSpringAnimator and DynamicAnimationWrapper add the builder calls on top of it.
package com.torviria.animation.google;

import android.util.Property;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeformerWallpaperProcessor<T> {

    /** One animated property (null for the holder itself) and what the callers set for it. */
    final class Entry {
        final Property<?, Float> property;
        SpringAnimation animation;
        final SpringForce spring = new SpringForce();
        boolean springSet = false;
        float minVisibleChange = 0f;
        float finalPosition;
        final ArrayList<DynamicAnimationBase.UpdateListener> updateListeners = new ArrayList<>();
        final ArrayList<DynamicAnimationBase.EndListener> endListeners = new ArrayList<>();

        Entry(Property<?, Float> property) {
            this.property = property;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        SpringAnimation animation() {
            if (animation == null) {
                animation = property == null
                        ? new SpringAnimation(target)
                        : new SpringAnimation(target, (Property) property);
                animation.w(spring);
                animation.b((anim, value, velocity) -> {
                    for (DynamicAnimationBase.UpdateListener l : new ArrayList<>(updateListeners)) {
                        l.a(anim, value, velocity);
                    }
                });
                animation.a((anim, canceled, value, velocity) -> {
                    for (DynamicAnimationBase.EndListener l : new ArrayList<>(endListeners)) {
                        l.a(anim, canceled, value, velocity);
                    }
                    onEntryEnd(canceled);
                });
            }
            return animation;
        }
    }

    private static final Object HOLDER_KEY = new Object();

    final T target;
    private final Map<Object, Entry> entries = new LinkedHashMap<>();
    private Float startValue = null;
    private float startVelocity = 0f;
    private boolean anyCanceled = false;

    protected DeformerWallpaperProcessor(T target) {
        this.target = target;
    }

    final Entry entry(Property<?, Float> property) {
        Object key = property == null ? HOLDER_KEY : property;
        Entry e = entries.get(key);
        if (e == null) {
            e = new Entry(property);
            entries.put(key, e);
        }
        return e;
    }

    /** Springs property to finalPosition with a duration (s) + bounce spring. */
    final void spring(Property<?, Float> property, float finalPosition, float duration, float bounce) {
        Entry e = entry(property);
        e.spring.q(duration, bounce);
        e.finalPosition = finalPosition;
        e.springSet = true;
    }

    /** Springs property to finalPosition with a stiffness + damping-ratio spring. */
    final void springStiffness(Property<?, Float> property, float finalPosition, float stiffness, float dampingRatio) {
        Entry e = entry(property);
        e.spring.v(stiffness, dampingRatio);
        e.finalPosition = finalPosition;
        e.springSet = true;
    }

    final void startValue(float value) {
        startValue = value;
    }

    final void startVelocity(float velocity) {
        startVelocity = velocity;
    }

    final void minimumVisibleChange(Property<?, Float> property, float change) {
        if (change <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        }
        entry(property).minVisibleChange = change;
    }

    final void updateListener(Property<?, Float> property, DynamicAnimationBase.UpdateListener listener) {
        if (listener != null) {
            entry(property).updateListeners.add(listener);
        }
    }

    final void endListener(Property<?, Float> property, DynamicAnimationBase.EndListener listener) {
        if (listener != null) {
            entry(property).endListeners.add(listener);
        }
    }

    /** Starts every property that has a spring; running ones are retargeted. */
    public void start() {
        anyCanceled = false;
        for (Entry e : entries.values()) {
            if (!e.springSet) {
                continue;
            }
            SpringAnimation anim = e.animation();
            if (!anim.isRunning()) {
                if (startValue != null) {
                    anim.l(startValue);
                }
                anim.k(startVelocity);
                if (e.minVisibleChange > 0) {
                    anim.i(e.minVisibleChange);
                }
            }
            anim.r(e.finalPosition);
        }
    }

    /** start(). */
    public void s() {
        start();
    }

    public boolean isRunning() {
        for (Entry e : entries.values()) {
            if (e.animation != null && e.animation.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /** isRunning(). */
    public boolean m() {
        return isRunning();
    }

    /** Cancels every running spring; their end listeners hear canceled = true. */
    public void cancel() {
        for (Entry e : new ArrayList<>(entries.values())) {
            if (e.animation != null) {
                e.animation.cancel();
            }
        }
    }

    /** cancel(). */
    public void j() {
        cancel();
    }

    private void onEntryEnd(boolean canceled) {
        anyCanceled |= canceled;
        if (isRunning()) {
            return;
        }
        // The whole run is over: listeners belong to one run, as in a PhysicsAnimator.
        for (Entry e : entries.values()) {
            e.updateListeners.clear();
            e.endListeners.clear();
        }
        startValue = null;
        onAllEnded(anyCanceled);
    }

    /** Called once every spring of a run has ended. */
    void onAllEnded(boolean canceled) {
    }
}
