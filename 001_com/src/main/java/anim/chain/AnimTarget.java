/*
 * Binds a target object, a property and a chain to an optional AnimSource node, and passes
 * lifecycle calls on to that node's listeners. Each method checks for a missing node first and
 * then does nothing, or reports -1 for the status.
 */
package anim.chain;

import android.util.Property;

public class AnimTarget<T> {
    private T target;
    private AnimSource node;
    private Property property;
    private AnimationChain chain;

    public AnimTarget(T o, Property property, AnimationChain chain) {
        target = o;
        this.property = property;
        this.chain = chain;
    }

    public void setNode(AnimSource node) {
        this.node = node;
    }

    public AnimSource getNode() {
        return node;
    }

    /**
     * Returns -1 when no node is attached, so isIdle is false without a node instead of treating
     * an absent node as status 0.
     */
    public int getNodeStatus() {
        return (node != null) ? node.getStatus() : -1;
    }

    public boolean hasNode() {
        return node != null;
    }

    public boolean isIdle() {
        return getNodeStatus() == 0;
    }

    /**
     * Calls the node's update listener with the target and this chain; a missing node or listener
     * makes this a no-op.
     */
    public void notifyStart() {
        if (node != null) {
            AnimSource.UpdateListener listener = node.getUpdateListener();
            if (listener != null) {
                listener.onUpdate(target, chain);
            }
        }
    }

    public void notifyEnd() {
        if (node != null) {
            AnimSource.StartListener listener = node.getStartListener();
            if (listener != null) {
                listener.onStart(target);
            }
        }
    }

    public void notifyRepeat() {
        if (node != null) {
            AnimSource.EndListener listener = node.getEndListener();
            if (listener != null) {
                listener.onEnd(target);
            }
        }
    }

    /**
     * The stop call runs before the interrupt listener is invoked.
     */
    public void stopNode() {
        if (node != null) {
            node.stop();
            AnimSource.InterruptListener listener = node.getInterruptListener();
            if (listener != null) {
                listener.onInterrupt(target);
            }
        }
    }

    /**
     * Also skipped when chain is null, because the cancel listener is handed the chain.
     */
    public void notifyPropertyEnd() {
        if (node != null) {
            AnimSource.CancelListener listener = node.getCancelListener();
            if (listener != null && chain != null) {
                listener.onCancel(target, chain);
            }
        }
    }

    public void setNodePriority(int priority) {
        if (node != null) {
            node.setPriority(priority);
        }
    }
}
