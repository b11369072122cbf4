/*
 * Holds, per animated Property, a chain of animation nodes and a target that carries listeners,
 * plus default duration and interpolator values. addPropertyAnimation appends a node to the
 * property's chain and creates the chain on first use. Listener methods attach to the target's
 * current node when there is one. Otherwise they wrap the listener in a new AnimSource and pass it
 * to addKeyFrames, which creates the target bound to the property's chain and sets its node.
 * setDuration and setInterpolator push the defaults into every node that lacks its own value.
 */
package com.vivo.vanimation.base;

import android.animation.TimeInterpolator;
import android.util.Property;

import anim.chain.AnimNode;
import anim.chain.AnimSource;
import anim.chain.AnimTarget;
import anim.chain.AnimationChain;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Base of the property animations of a target object: keeps an animation chain and an
 * animation target for each animated property.
 *
 * @param <T> Target object type
 */
public abstract class ObjectAnimation<T> {
    protected TimeInterpolator interpolator;
    /**
     * ConcurrentHashMap rejects null keys, so a null Property makes the put and get calls in this
     * class throw NullPointerException.
     */
    protected ConcurrentHashMap<Property, AnimationChain> propertyHolders = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Property, AnimTarget> propertyAnimators = new ConcurrentHashMap<>();
    // times related
    protected long startTime = 0;
    protected long duration = 0;
    protected T target;

    protected int repeatCount = 0;

    protected long speedFactor = 1;
    // Status
    protected boolean fillEnabled = false;
    protected boolean autoStart = true;
    // special status
    protected Property pendingProperty = null;

    public @interface RepeatMode {
    }

    public ObjectAnimation(T target) {
        this.target = target;
    }

    /**
     * Append a node to the animation chain of a property
     */
    public AnimNode addPropertyAnimation(Property property, AnimNode move) {
        AnimationChain holder = propertyHolders.get(property);
        if (holder == null) {
            holder = new AnimationChain();
            propertyHolders.put(property, holder);
        }
        holder.addNode(move);
        // Records the last property that was given a node.
        this.pendingProperty = property;

        return move;
    }

    public ObjectAnimation<T> addUpdateListener(Property property, AnimSource.UpdateListener listener) {
        AnimTarget animTarget = propertyAnimators.get(property);
        if (animTarget != null && animTarget.hasNode()) {
            animTarget.getNode().addUpdateListener(listener);
        } else {
            // With no node yet, the listener goes into a fresh AnimSource routed through
            // addKeyFrames, which a subclass may override; BaseVAnimation also registers the
            // target with its controller there, once per such call.
            AnimSource holder = new AnimSource();
            holder.addUpdateListener(listener);
            addKeyFrames(property, holder);
        }
        return this;
    }

    public ObjectAnimation<T> addStartListener(Property property, AnimSource.StartListener listener) {
        AnimTarget animTarget = propertyAnimators.get(property);
        if (animTarget != null && animTarget.hasNode()) {
            animTarget.getNode().addStartListener(listener);
        } else {
            AnimSource holder = new AnimSource();
            holder.addStartListener(listener);
            addKeyFrames(property, holder);
        }
        return this;
    }

    public ObjectAnimation<T> addEndListener(Property property, AnimSource.EndListener listener) {
        AnimTarget animTarget = propertyAnimators.get(property);
        if (animTarget != null && animTarget.hasNode()) {
            animTarget.getNode().addEndListener(listener);
        } else {
            AnimSource holder = new AnimSource();
            holder.addEndListener(listener);
            addKeyFrames(property, holder);
        }
        return this;
    }

    public ObjectAnimation<T> addCancelListener(Property property, AnimSource.CancelListener listener) {
        AnimTarget animTarget = propertyAnimators.get(property);
        if (animTarget != null && animTarget.hasNode()) {
            animTarget.getNode().addCancelListener(listener);
        } else {
            AnimSource holder = new AnimSource();
            holder.addCancelListener(listener);
            addKeyFrames(property, holder);
        }
        return this;
    }

    public ObjectAnimation<T> addInterruptListener(Property property, AnimSource.InterruptListener listener) {
        AnimTarget animTarget = propertyAnimators.get(property);
        if (animTarget != null && animTarget.hasNode()) {
            animTarget.getNode().addInterruptListener(listener);
        } else {
            AnimSource holder = new AnimSource();
            holder.addInterruptListener(listener);
            addKeyFrames(property, holder);
        }
        return this;
    }

    public void addKeyFrames(Property property, AnimSource holder) {
        AnimTarget animator = propertyAnimators.get(property);
        if (animator == null) {
            // The chain is fetched when the target is created, so if a listener is added before
            // any addPropertyAnimation for this property, the target is built with a null chain.
            animator = new AnimTarget<>(target, property, propertyHolders.get(property));
            propertyAnimators.put(property, animator);
        }
        // This runs for an existing target too, so its node is set again to the new holder.
        animator.setNode(holder);
    }

    protected void cancelProperty(Property myProp) {
        AnimTarget sessionHolder = propertyAnimators.get(myProp);
        if (sessionHolder != null) {
            // Unlike resumeProperty, this method has no null guard, so a null property throws from
            // the map lookup.
            sessionHolder.notifyEnd();
        }
    }

    protected void resumeProperty(Property myProp) {
        // The null check matters because ConcurrentHashMap.get(null) throws NullPointerException.
        if (myProp == null) return;
        AnimTarget sessionHolder = propertyAnimators.get(myProp);
        if (sessionHolder != null) {
            sessionHolder.notifyPropertyEnd();
        }
    }

    public ObjectAnimation setDuration(long duration) {
        // Negative durations clamp to 0. For example, setDuration(-5) stores 0 and gives 0 to
        // every node without a custom duration, while nodes that have one keep it.
        if (duration < 0) {
            duration = 0;
        }
        this.duration = duration;
        final Collection<AnimationChain> holders = propertyHolders.values();
        for (AnimationChain holder : holders) {
            for (int i = 0; i < holder.getNodeCount(); i++) {
                AnimNode node = holder.getNodeAt(i);
                if (node != null && !node.hasCustomDuration()) {
                    node.setDuration(this.duration);
                }
            }
        }
        return this;
    }

    // Setters
    public ObjectAnimation setInterpolator(TimeInterpolator interpolator) {
        // There is no null check: a null interpolator is stored and pushed to each node without a
        // custom interpolator.
        this.interpolator = interpolator;
        final Collection<AnimationChain> holders = propertyHolders.values();
        for (AnimationChain holder : holders) {
            for (int i = 0; i < holder.getNodeCount(); i++) {
                AnimNode node = holder.getNodeAt(i);
                if (node != null && !node.hasCustomInterpolator()) {
                    node.setInterpolator(interpolator);
                }
            }
        }
        return this;
    }
}
