package anim.chain;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * One step of a property animation: moves the property of a target from a start value to an end
 * value over a duration. The owning animation advances it frame by frame with update(delta) and
 * writes the current value to the target with start().
 * <p>
 * The repeat count is the number of times the step is played; 1 plays it once.
 */
public class AnimNode<T> {
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FINISHED = 2;

    private Object target;
    private final Property property;
    private Object startValue;
    private final Object endValue;
    private Object lastValue;
    private long duration;
    private final TypeEvaluator evaluator;
    private TimeInterpolator interpolator;
    private boolean useInterpolator = true;
    private boolean customInterpolator;
    private int priority;
    private int repeatCount = 1;
    private int playedCount;
    private long playTime;
    private float fraction;
    private int state = STATE_IDLE;
    private boolean markedForRemoval;
    private AnimNode previous;

    public AnimNode(Object target, Property property, Object from, Object to, long duration,
                    TypeEvaluator evaluator, TimeInterpolator interpolator) {
        this.target = target;
        this.property = property;
        this.startValue = from;
        this.endValue = to;
        this.lastValue = from;
        this.duration = Math.max(0, duration);
        this.evaluator = evaluator;
        this.interpolator = interpolator;
    }

    public Object getStartValue() {
        return startValue;
    }

    public Object getEndValue() {
        return endValue;
    }

    /** The value computed by the latest update; the start value before the first one. */
    public Object getLastValue() {
        return lastValue;
    }

    /** The object whose property this node animates. */
    public Object getValue() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public Property getProperty() {
        return property;
    }

    /** True when the step runs towards a smaller value. */
    public boolean isReversed() {
        if (startValue instanceof Number && endValue instanceof Number) {
            return ((Number) endValue).doubleValue() < ((Number) startValue).doubleValue();
        }
        return false;
    }

    public void setPrevious(AnimNode previous) {
        this.previous = previous;
    }

    public float getFraction() {
        return fraction;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = Math.max(0, duration);
    }

    /** A priority above 0 marks a duration given for this property rather than the default. */
    public boolean hasCustomDuration() {
        return priority > 0;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setUseInterpolator(boolean useInterpolator) {
        this.useInterpolator = useInterpolator;
    }

    public boolean hasCustomInterpolator() {
        return customInterpolator;
    }

    public void setCustomInterpolator(boolean customInterpolator) {
        this.customInterpolator = customInterpolator;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = Math.max(1, repeatCount);
    }

    public boolean isStarted() {
        return state != STATE_IDLE;
    }

    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

    public boolean isFinished() {
        return state == STATE_FINISHED;
    }

    /** A finished node can be dropped from its chain unless it is still wanted there. */
    public boolean isRecyclable() {
        return isFinished() && !markedForRemoval;
    }

    public boolean isMarkedForRemoval() {
        return markedForRemoval;
    }

    /**
     * Starts playing from the beginning. A node without a start value continues from where the
     * node before it stands. False when the node is already running.
     */
    public boolean startNode() {
        if (state == STATE_RUNNING) {
            return false;
        }
        if (startValue == null && previous != null) {
            startValue = previous.getLastValue();
        }
        playTime = 0;
        playedCount = 0;
        fraction = 0f;
        lastValue = startValue;
        state = STATE_RUNNING;
        return true;
    }

    /** Advances the node by delta milliseconds and computes its new value. */
    public void update(long delta) {
        if (state != STATE_RUNNING) {
            return;
        }
        playTime += Math.max(0, delta);
        float linear = duration <= 0 ? 1f : Math.min(1f, playTime / (float) duration);
        fraction = (useInterpolator && interpolator != null) ? interpolator.getInterpolation(linear) : linear;
        lastValue = evaluate(fraction);
        if (linear >= 1f) {
            playedCount++;
            if (playedCount >= repeatCount) {
                lastValue = endValue;
                state = STATE_FINISHED;
            } else {
                playTime = 0;
            }
        }
    }

    /** Starts the node if it is idle and writes its current value to the target. */
    @SuppressWarnings("unchecked")
    public void start() {
        if (state == STATE_IDLE) {
            startNode();
        }
        if (target != null && property != null && lastValue != null) {
            property.set(target, lastValue);
        }
    }

    /** Stops the node where it stands and marks it for removal from its chain. */
    public void release() {
        state = STATE_FINISHED;
        markedForRemoval = true;
        previous = null;
    }

    @SuppressWarnings("unchecked")
    private Object evaluate(float f) {
        if (evaluator != null) {
            return evaluator.evaluate(f, startValue, endValue);
        }
        if (startValue instanceof Number && endValue instanceof Number) {
            double from = ((Number) startValue).doubleValue();
            double value = from + (((Number) endValue).doubleValue() - from) * f;
            if (endValue instanceof Float) {
                return (float) value;
            } else if (endValue instanceof Double) {
                return value;
            } else if (endValue instanceof Long) {
                return Math.round(value);
            } else if (endValue instanceof Short) {
                return (short) Math.round(value);
            } else if (endValue instanceof Byte) {
                return (byte) Math.round(value);
            }
            return (int) Math.round(value);
        }
        return f < 1f ? startValue : endValue;
    }

    @Override
    public String toString() {
        return "AnimNode{" + (property == null ? "" : property.getName()) + " " + startValue + "->"
                + endValue + ", state=" + state + ", fraction=" + fraction + "}";
    }
}
