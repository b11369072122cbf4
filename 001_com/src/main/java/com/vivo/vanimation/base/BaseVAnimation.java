package com.vivo.vanimation.base;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.os.SystemClock;
import android.util.Property;

import anim.chain.AnimNode;
import anim.chain.AnimSource;
import anim.chain.AnimTarget;
import anim.chain.AnimationChain;
import animation2.ValueConsumer;
import animation3.AnimatorUtils;
import animation3.VAnimLog;

import java.util.AbstractMap;
import java.util.Map;

/**
 * <p>
 * Frame-driven property animation: on each frame every property's animation chain is advanced,
 * the values are flushed and the end of the animation is checked.
 * <p>
 *
 * @param <T> target Type
 */
public abstract class BaseVAnimation<T> extends ObjectAnimation<T> {
    protected long lastFrameTime = 0;
    protected long startUptime = -1;
    private long remainingDuration = -1;
    private String tag = null;
    protected ValueConsumer finishCallback = null;
    // Status Machine
    protected AnimationSetController stateMachine;

    // Constructors
    public BaseVAnimation(T target) {
        super(target);
        stateMachine = new AnimationSetController<>(target, this);
        stateMachine.markIdle();
    }

    private void addHolder(AnimTarget holder) {
        stateMachine.addHolder(holder);
    }

    /**
     * Returns false until a tag is set. When it is set, every unfinished chain must be reversed
     * and within the threshold for that tag.
     */
    protected boolean canStartAnimators() {
        if (tag == null) {
            return false;
        }
        boolean threshold = true;
        for (AnimationChain node : propertyHolders.values()) {
            if (!node.isAllFinished()) {
                // 属性动画不能开启
                if (!node.isReversed()) {
                    return false;
                } else {
                    if (!node.isWithinThreshold(tag)) {
                        return false;
                    }
                }
            }
        }
        return threshold;
    }

    // Setters
    public BaseVAnimation setDuration2(long duration) {
        return (BaseVAnimation) super.setDuration(duration);
    }

    public BaseVAnimation setInterpolator2(TimeInterpolator interpolator) {
        return (BaseVAnimation) super.setInterpolator(interpolator);
    }

    /**
     * Set the duration for property animation
     */
    public BaseVAnimation<T> setPropertyDuration(Property property, long duration) {
        // 参数合法性判断 duration
        if (duration <= 0) {
            return this;
        }
        AnimNode firstAnimator = getFirstAnimator(property);
        if (firstAnimator == null) {
            VAnimLog.error("BaseVAnimation", "No animation right now!");
            return this;
        }
        AnimationChain animationHolder = propertyHolders.get(property);
        animationHolder.setAllDuration(duration);

        return this;
    }

    /**
     * Set the interpolator for property animation
     */
    public BaseVAnimation<T> setPropertyInterpolator(Property property, TimeInterpolator interpolator) {
        // 参数合法性判断 interpolator
        if (interpolator == null) {
            return this;
        }
        AnimNode firstAnimator = getFirstAnimator(property);
        if (firstAnimator == null) {
            VAnimLog.error("BaseVAnimation", "No animation right now!");
            return this;
        }
        // The chain is rewritten only when the first node differs, on the assumption that the
        // first node represents the whole chain.
        if (firstAnimator.getInterpolator() != interpolator) {
            AnimationChain animationHolder = propertyHolders.get(property);
            animationHolder.setAllInterpolator(interpolator);
        }
        return this;
    }

    public void start2() {
        VAnimLog.info("BaseVAnimation", "BaseAnimation start");
        stateMachine.start();

        // Recorded after the controller starts, so it marks this call rather than the controller's
        // start time.
        startUptime = SystemClock.uptimeMillis();

        // 遍历所有node holder
        for (Map.Entry<Property, AnimationChain> entry : propertyHolders.entrySet()) {
            // A chain that fails to start has its target notified of the end immediately.
            if (!entry.getValue().startAll()) {
                super.cancelProperty(entry.getKey());
            }
        }
    }

    public void cancel() {
        stateMachine.cancel();
        remainingDuration = -1;
        for (AnimTarget holder : propertyAnimators.values()) {
            if (holder != null) {
                holder.stopNode();
                // holder.getNode() is assumed non-null for every registered target.
                holder.getNode().addCancelListener(null);
            }
        }
        for (AnimationChain holder : propertyHolders.values()) {
            holder.clearAll();
        }
        propertyHolders.clear();
        propertyAnimators.clear();
        // Both sizes are 0 here, since the maps were just cleared.
        VAnimLog.debug("BaseVAnimation", "BaseAnimation stopSelf:Map:" + propertyHolders.size() + "|" + propertyAnimators.size());
    }

    /**
     * @param frameDeltaTime frameDeltaTime milliseconds elapsed since the last frame (i.e. delta time since the last
     *                       invocation of this method).
     */
    public void advance(long frameDeltaTime) {
        // advance every chain by this frame
        for (AnimationChain holder : propertyHolders.values()) {
            holder.updateNodes(frameDeltaTime); // The core of the frame
        }
        // flush values set by ourselves
        this.flushPropertyValues();
        for (AnimationChain holder : propertyHolders.values()) {
            this.resumeProperty(holder.getProperty());
        }
        this.checkFinished(); // Check for ending stat and call the event callbacks
    }

    @Override
    public AnimNode addPropertyAnimation(Property property, AnimNode frames) {
        // Adding a node to an idle or cancelled animation moves it back to started, so start2 can
        // run it.
        if (stateMachine.isStoppedOrEnded()) {
            stateMachine.markStarted();
        }
        return super.addPropertyAnimation(property, frames);
    }

    @Override
    // Add a targetProperty animation manager
    public void addKeyFrames(Property property, AnimSource frames) {
        super.addKeyFrames(property, frames);
        // Registers the target with the controller on every call, so repeated calls for one
        // property add duplicate entries.
        this.addHolder(propertyAnimators.get(property));
    }

    // addListener
    public BaseVAnimation<T> addUpdateListener2(Property property, AnimSource.UpdateListener listener) {
        return (BaseVAnimation) super.addUpdateListener(property, listener);
    }

    public BaseVAnimation<T> addStartListener2(Property property, AnimSource.StartListener listener) {
        return (BaseVAnimation) super.addStartListener(property, listener);
    }

    public BaseVAnimation<T> addEndListener2(Property property, AnimSource.EndListener listener) {
        return (BaseVAnimation) super.addEndListener(property, listener);
    }

    public BaseVAnimation<T> addCancelListener2(Property property, AnimSource.CancelListener listener) {
        return (BaseVAnimation) super.addCancelListener(property, listener);
    }

    public BaseVAnimation<T> addInterruptListener2(Property property, AnimSource.InterruptListener listener) {
        return (BaseVAnimation) super.addInterruptListener(property, listener);
    }

    /**
     * Create a animatable & fire-n-forget property animation.
     *
     * @param property 动画的属性,如 View.ALPHA,View.TRANSLATION_X
     * @param from     起始值，如 0,100
     * @param to       目标值，如 2000,3000
     */
    public final BaseVAnimation<T> animate(
            Property property, Object from, Object to, long duration, TypeEvaluator evaluator, TimeInterpolator interpolator) {
        //If duration has the default value, the property's duration or the object's duration will be used by default;
        //if not, the property's duration will be set as that value.
        int priority = 0;
        // Integer.MAX_VALUE asks for the duration still left of the running animation
        if (duration == Integer.MAX_VALUE) {
            // A remainder below AnimatorUtils.maxDeltaTimeSec comes back as 0, and then no node is
            // added.
            duration = computeRemainingDuration();
            if (0 == duration) {
                VAnimLog.info("BaseVAnimation", "Dynamic duration is 0! Failed to add animation.");
                return this;
            }
            if (duration > 0) {
                priority = 2;
            }
        }
        // The fallback order is the property's custom duration, then the object duration. For
        // example, with no custom node duration and this.duration=300, the node gets 300.
        if (duration <= 0) {
            duration = getPropertyDuration(property);
            if (duration <= 0) {
                duration = this.duration;
            }
        } else {
            VAnimLog.debug("BaseVAnimation", "Set custom duration:" + duration);
            // This rewrites the existing nodes of the property before the new node is appended.
            setPropertyDuration(property, duration);
            priority = (priority != 2) ? 1 : priority;
        }
        //The same things happen here.
        boolean isCustomInterpolator = true;
        if (interpolator == null) {
            isCustomInterpolator = false;
            interpolator = getPropertyInterpolator(property);
            if (interpolator == null) interpolator = this.interpolator;
        } else {
            VAnimLog.debug("BaseVAnimation", "Set custom interpolator:" + interpolator);
            setPropertyInterpolator(property, interpolator);
        }

        AnimNode node = new AnimNode<>(target, property, from, to, duration, evaluator, interpolator);
        node.setPriority(priority);
        node.setCustomInterpolator(isCustomInterpolator);
        this.addPropertyAnimation(property, node);
        VAnimLog.debug("BaseVAnimation", property.getName() + " : startValue=" + from + " , targetValue=" + to);
        return this;
    }

    /**
     * Create a animatable & fire-n-forget property animation.
     *
     * @param property 动画的属性,如 View.ALPHA,View.TRANSLATION_X
     * @param from     起始值，如 0,100
     * @param to       目标值，如 2000,3000
     */
    public final BaseVAnimation<T> animateDefault(
            Property property, Object from, Object to, TypeEvaluator evaluator) {
        // A duration of 0 and a null interpolator make animate fall back to the property or object
        // defaults.
        this.animate(property, from, to, 0, evaluator, null);
        return this;
    }

    public void flushPropertyValues() {
        for (Property property : ((AbstractMap<Property, AnimationChain>) this.propertyHolders).keySet()) {
            this.propertyHolders.get(property).startLast();
        }
    }

    /**
     * Check if ended, and fire-n-forget the session animator here
     */
    protected void checkFinished() {
        boolean finishFlag = true;
        for (AnimationChain holder : this.propertyHolders.values()) {
            // The &= operator keeps calling recycleFinished on every chain even after one reports
            // unfinished. With no chains the animation counts as finished.
            finishFlag &= holder.recycleFinished();
        }
        if (finishFlag) {
            stateMachine.markFinished();
            remainingDuration = -1;
            //Here the callback will be triggered directly when the animation is finished,
            // regardless of which part is finished.
            if (finishCallback != null) {
                finishCallback.accept(target);
            }
        }
        // This runs on every check, whether or not the animation has finished.
        this.onFinished();
    }

    protected abstract void onFinished();

    /**
     * Return a new AnimationSet instance
     */
    protected abstract BaseVAnimation<T> createCopy();

    /**
     * Copy all the status and setting of current object
     * to the new copy object and return it.
     */
    @Override
    protected BaseVAnimation<T> clone() {
        // The copy carries only the timing, interpolator, target and callback. Property chains,
        // listeners and state are not copied.
        BaseVAnimation<T> copy = createCopy();
        copy.target = this.target;
        copy.startTime = this.startTime;
        copy.duration = this.duration;
        copy.interpolator = this.interpolator;
        copy.finishCallback = this.finishCallback;
        return copy;
    }

    public void onEnd() {
        VAnimLog.info("BaseVAnimation", "BaseAnimation end");
    }

    public long getPropertyDuration(Property property) {
        AnimNode node = getFirstAnimator(property);
        if (node != null && node.hasCustomDuration()) {
            return node.getDuration();
        }
        return 0;
    }

    /**
     * The first call seeds the remainder from the object duration. Each call subtracts the time
     * since the previous call. For example, with duration 500 and a call 120 ms after start, 380
     * is returned if it is at least maxDeltaTimeSec, otherwise 0.
     */
    public long computeRemainingDuration() {
        if (remainingDuration == -1) {
            remainingDuration = this.duration;
        }
        long currentTime = SystemClock.uptimeMillis();
        //If the animation is not running, the starting time will be the current time.
        if (!stateMachine.isRunning()) {
            lastFrameTime = currentTime;
        } else {
            long uptime = stateMachine.getStartUptime();
            if (lastFrameTime < uptime) {
                lastFrameTime = uptime;
            }
        }
        VAnimLog.debug("BaseVAnimation", "start(" + lastFrameTime + ") - current(" + currentTime + ") = " + (currentTime - lastFrameTime));
        remainingDuration -= (currentTime - lastFrameTime);
        lastFrameTime = currentTime;
        return (remainingDuration >= AnimatorUtils.maxDeltaTimeSec) ? remainingDuration : 0;
    }

    public AnimNode getFirstAnimator(Property property) {
        AnimationChain node = propertyHolders.get(property);
        return (node == null || node.getNodeCount() < 1) ? null : node.getNodeAt(0);
    }

    public TimeInterpolator getPropertyInterpolator(Property property) {
        AnimNode node = getFirstAnimator(property);
        if (node != null && node.hasCustomInterpolator()) {
            return node.getInterpolator();
        }
        return null;
    }

    // The finish callback receives the target once all property chains have finished
    public BaseVAnimation(T target, ValueConsumer finish) {
        super(target);
        stateMachine = new AnimationSetController<>(target, this);
        stateMachine.markIdle();
        finishCallback = finish;
    }
}
