// Stand-in for the app maker's spring-animation library (package com.torviria.animation.google, a port of
// androidx dynamicanimation; not served by any registry): the animation base (DynamicAnimation). It
// drives a float on a target, either through an android.util.Property or a value holder that has
// getValue()/setValue(float) (the tree's anim.FloatValue), steps it on Choreographer frames and tells
// the update (DynamicAnimationBase.UpdateListener) and end (DynamicAnimationBase.EndListener) listeners.
package com.torviria.animation.google;

import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.Choreographer;

import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class DynamicAnimationBase extends DynamicAnimation2 {

    /** A value and its velocity. */
    public static class MassState {
        /** Value. */
        public float a;
        /** Velocity, in value units per second. */
        public float b;
    }

    /** End listener: canceled is true when the run was stopped before it settled. */
    public interface EndListener {
        void a(DynamicAnimationBase animation, boolean canceled, float value, float velocity);
    }

    /** Update listener, called once per frame after the new value is applied. */
    public interface UpdateListener {
        void a(DynamicAnimationBase animation, float value, float velocity);
    }

    final MassState state = new MassState();
    boolean startValueSet = false;
    boolean running = false;
    private long lastFrameNanos = 0;

    private final Object target;
    private final Property<Object, Float> property;
    private final Method holderGet;
    private final Method holderSet;
    private final ArrayList<UpdateListener> updateListeners = new ArrayList<>();
    private final ArrayList<EndListener> endListeners = new ArrayList<>();
    private Handler mainHandler;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            onFrame(frameTimeNanos);
        }
    };

    /** Animates a value holder: any object with getValue() and setValue(float). */
    protected DynamicAnimationBase(Object holder) {
        if (holder == null) {
            throw new IllegalArgumentException("The value holder must not be null");
        }
        this.target = holder;
        this.property = null;
        try {
            holderGet = holder.getClass().getMethod("getValue");
            holderSet = holder.getClass().getMethod("setValue", float.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("The value holder needs getValue() and setValue(float): " + holder.getClass(), e);
        }
    }

    /** Animates property on object. */
    @SuppressWarnings("unchecked")
    protected <K> DynamicAnimationBase(K object, Property<K, Float> property) {
        if (property == null) {
            throw new IllegalArgumentException("The property must not be null");
        }
        this.target = object;
        this.property = (Property<Object, Float>) (Property<?, Float>) property;
        this.holderGet = null;
        this.holderSet = null;
    }

    float readValue() {
        try {
            if (property != null) {
                Float v = property.get(target);
                return v == null ? 0f : v;
            }
            return (Float) holderGet.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read the animated value", e);
        }
    }

    void writeValue(float value) {
        try {
            if (property != null) {
                property.set(target, value);
            } else {
                holderSet.invoke(target, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot write the animated value", e);
        }
    }

    void addUpdate(UpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    void addEnd(EndListener listener) {
        if (listener != null && !endListeners.contains(listener)) {
            endListeners.add(listener);
        }
    }

    void setStart(float value) {
        state.a = value;
        startValueSet = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Starts stepping on the next frame; the current value is read now unless a start value was set. */
    void startRun() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainThread().post(this::startRun);
            return;
        }
        if (running) {
            return;
        }
        if (!startValueSet) {
            state.a = readValue();
        }
        onStart(state.a, state.b);
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    @Override
    public void cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainThread().post(this::cancel);
            return;
        }
        if (running) {
            endRun(true);
        }
    }

    private Handler mainThread() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void onFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos == 0) {
            // The first frame only fixes the time base and shows the start value.
            lastFrameNanos = frameTimeNanos;
            writeValue(state.a);
            notifyUpdate();
            Choreographer.getInstance().postFrameCallback(frameCallback);
            return;
        }
        long deltaMs = Math.max(0, (frameTimeNanos - lastFrameNanos) / 1_000_000L);
        lastFrameNanos = frameTimeNanos;
        boolean finished = step(deltaMs);
        writeValue(state.a);
        notifyUpdate();
        if (!running) {
            return; // a listener cancelled the run
        }
        if (finished) {
            endRun(false);
        } else {
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    private void notifyUpdate() {
        for (UpdateListener l : new ArrayList<>(updateListeners)) {
            l.a(this, state.a, state.b);
        }
    }

    private void endRun(boolean canceled) {
        running = false;
        startValueSet = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        lastFrameNanos = 0;
        float value = state.a;
        float velocity = state.b;
        state.b = 0f;
        for (EndListener l : new ArrayList<>(endListeners)) {
            l.a(this, canceled, value, velocity);
        }
    }

    /** Called as a run starts, with its start value and velocity. */
    abstract void onStart(float value, float velocity);

    /** Advances state by deltaMs; true once the run has settled. */
    abstract boolean step(long deltaMs);
}
