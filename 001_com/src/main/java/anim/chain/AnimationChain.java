package anim.chain;

import android.animation.TimeInterpolator;
import android.util.Property;

import androidx.annotation.NonNull;

import animation3.VAnimLog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * An ordered list of animation nodes where each node links to its predecessor. The first node
 * added fixes the chain's start, end, property and reversed values.
 */
public class AnimationChain {
    protected LinkedList<AnimNode> nodes;
    protected AnimNode pendingNode;
    protected AnimNode latestNode;
    public int stepCount = 0;
    protected ArrayList<AnimNode> finishedNodes;

    private Object startValue;
    private Object endValue;
    private Property property;
    private boolean reversed;
    private boolean autoStart = true;
    private String thresholdString = null;
    private Float floatThreshold = -1.0f;
    private Short shortThreshold = -1;
    private Integer intThreshold = -1;
    private Double doubleThreshold = -1.0;
    private Byte byteThreshold = -1;
    private Long longThreshold = -1L;

    private void captureStartValues(AnimNode node)
    {
        // Runs before the add, so it captures values only for the first node. Values are not
        // refreshed after nodes are removed or cleared.
        if (nodes != null && nodes.size() == 0)
        {
            startValue = node.getStartValue();
            endValue = node.getEndValue();
            property = node.getProperty();
            reversed = node.isReversed();
        }
    }

    public boolean addNode(AnimNode node)
    {
        boolean result = true;
        if (nodes == null) {
            nodes = new LinkedList<>();
        } else {
            /* Link the last node to the new added node. */
            int lastIndex = nodes.size() - 1;
            if (lastIndex >= 0) {
                node.setPrevious(nodes.get(lastIndex));
            }
        }
        captureStartValues(node);
        result = result & nodes.add(node);
        latestNode = node;
        // Returns the add result. LinkedList.add always succeeds, so this returns
        // true.
        return result;
    }

    public void updateNodes(long now)
    {
        if (isEmpty())
        {
            return;
        }
        for (AnimNode node : nodes)
        {
            /* calculate the nodes which is not finished current. */
            if (node.isFinished())
            {
                continue;
            }
            node.update(now);
        }
    }

    public boolean recycleFinished()
    {
        if (isEmpty()) {
            return true;
        }
        if (finishedNodes == null) {
            finishedNodes = new ArrayList<>();
        }
        // Finished nodes are collected first and removed after the loop. Removing during iteration
        // would throw a ConcurrentModificationException.
        for (AnimNode node : nodes) {
            VAnimLog.debug("CalculateAnimation","clear mLinkList="+ nodes.size());
            if (node.isFinished()) {
                VAnimLog.debug("CalculateAnimation", "Recycle=" + node.isFinished());
                // Recyclable nodes are released but stay in the list. Only non-recyclable ones are
                // removed.
                if (node.isRecyclable())
                {
                    node.release();
                }
                else
                {
                    if (!node.isStarted()) {
                        pendingNode = node;
                    }
                    finishedNodes.add(node);
                    VAnimLog.error("CalculateAnimation", "remove:" + node + " ?" + node.isMarkedForRemoval());
                }

            }
        }
        for (AnimNode node : finishedNodes)
        {
            removeNode(node);
        }
        finishedNodes.clear();
        return isEmpty();
    }

    /**
     * Return the node with index. null if out of range or this chain is empty.
     *
     * @param index the index of node to get
     * @return the node with 'index', or null if out of the range of this chain
     */
    public AnimNode getNodeAt(int index) {
        if (isEmpty()) {
            return null;
        }
        if (index < 0 || index >= nodes.size()) {
            return null;
        }
        return nodes.get(index);
    }

    /**
     * Get the end value of this whole chain represented by the last node.
     *
     * @return the End value of the chain.
     */
    public Object getEndValue() {
        if (!isEmpty()) {
            AnimNode endNode = nodes.getLast();

            return endNode.getEndValue();
        }
        return null;
    }

    /**
     * Get the total fraction of the chain, considering the start,
     * end value, and current value.
     * Use the 1st sample to get start value and the end value of the chain;
     * and use the last node to get the current value of the chain if it is
     * in progress.
     *
     * @return the total fraction of the chain
     */
    public float getFraction() {
        Object lastValue = getLastEndValue();
        if (lastValue == null) {
            return -1;
        }
        float fraction = getLastNodeFraction();

        float total = 0;

        float fractionPerNode = 0;
        // Uses the first node's start and end for the total. An equal start and end divides by
        // zero: infinity or NaN for floats, and an ArithmeticException for whole-number types.
        if (startValue instanceof Float) {
            total = (Float) endValue - (Float) startValue;
            fractionPerNode = ((Float) lastValue - (Float) startValue) / total;
        } else if (startValue instanceof Double) {
            double doubleTotal = (Double) endValue - (Double) startValue;
            fractionPerNode = (float) (((Double) lastValue - (Double) startValue) / doubleTotal);
        } else if (startValue instanceof Long) {
            total = (Long) endValue - (Long) startValue;
            // The division is done in float because total is float. For example, ints 0..10 with a
            // last value of 5 gives 0.5.
            fractionPerNode = ((Long) lastValue - (Long) startValue) / total;
        } else if (startValue instanceof Integer) {
            total = (Integer) endValue - (Integer) startValue;
            fractionPerNode = ((Integer) lastValue - (Integer) startValue) / total;
        } else if (startValue instanceof Byte) {
            total = (Byte) endValue - (Byte) startValue;
            fractionPerNode = ((Byte) lastValue - (Byte) startValue) / total;
        } else if (startValue instanceof Short) {
            total = (Short) endValue - (Short) startValue;
            fractionPerNode = ((Short) lastValue - (Short) startValue) / total;
        } else {
            // Non-numeric values fall back to the last node's own fraction.
            return fraction;
        }
        return fractionPerNode;
    }

    /**
     * Get the pending node of the chain: the last finished node that had
     * not been started when it was recycled.
     *
     * @return the pending node of the chain
     */
    public AnimNode getPendingNode() {
        return pendingNode;
    }

    /**
     * Get the property of the chain represented by the 1st node.
     *
     * @return the property of the chain represented by the 1st node.
     */
    public Property getProperty() {
        if (!isEmpty()) {
            AnimNode node = nodes.get(0);
            return node.getProperty();
        }
        return null;
    }

    /**
     * Return the fraction of the last node.
     *
     * @return the fraction of the last node.
     */
    public float getLastNodeFraction() {
        if (!isEmpty()) {
            AnimNode curNode = nodes.get(nodes.size() - 1);
            return curNode.getFraction();
        }
        return -1;
    }

    /**
     * Get the current value of the chain represented by the last node's
     * last value.
     *
     * @return the current value of the chain.
     */
    public Object getLastEndValue() {
        if (!isEmpty()) {
            AnimNode endNode = nodes.getLast();
            return endNode.getLastValue();
        }
        return null;
    }

    /**
     * Check if the chain falls within the given threshold
     *
     * @param threshold the threshold to check
     * @return true if the chain falls within threshold,
     * false otherwise.
     */
    public boolean isWithinThreshold(String threshold) {
        Object lastValue = getLastEndValue();
        Object endValue = getEndValue();
        if (lastValue != null && endValue != null && threshold != null) {
            // The integer part is parsed once and cached, so later calls ignore a different
            // threshold argument. For example, "2.7" caches "2" for whole-number types.
            if (thresholdString == null) {
                String[] integerPart = threshold.split("\\.");
                if (integerPart.length > 0) {
                    thresholdString = integerPart[0];
                } else {
                    thresholdString = threshold;
                }
            }
            if (endValue instanceof Float) {
                // The -1 sentinel marks "not parsed yet". Floats and doubles use the full string.
                if (floatThreshold == -1f) {
                    floatThreshold = Float.valueOf(threshold);
                }
                if (Math.abs((Float) endValue - (Float) lastValue) > floatThreshold) {
                    return false;
                }
            } else if (endValue instanceof Double) {
                if (doubleThreshold == -1.0) {
                    doubleThreshold = Double.valueOf(threshold);
                }
                if (Math.abs((Double) endValue - (Double) lastValue) > doubleThreshold) {
                    return false;
                }
            } else if (endValue instanceof Short) {
                if (shortThreshold == -1) {
                    shortThreshold = Short.valueOf(thresholdString);
                }
                if (Math.abs((Short) endValue - (Short) lastValue) > shortThreshold) {
                    return false;
                }
            } else if (endValue instanceof Long) {
                if (longThreshold == -1) {
                    longThreshold = Long.valueOf(thresholdString);
                }
                if (Math.abs((Long) endValue - (Long) lastValue) > longThreshold) {
                    return false;
                }
            } else if (endValue instanceof Byte) {
                if (byteThreshold == -1) {
                    byteThreshold = Byte.valueOf(thresholdString);
                }
                if (Math.abs((Byte) endValue - (Byte) lastValue) > byteThreshold) {
                    return false;
                }
            } else if (endValue instanceof Integer) {
                if (intThreshold == -1) {
                    intThreshold = Integer.valueOf(thresholdString);
                }
                if (Math.abs((Integer) endValue - (Integer) lastValue) > intThreshold) {
                    return false;
                }
            } else {
                return false;
            }
            VAnimLog.debug("CalculateAnimation","CalculateAnimation inThreshold.");
            return true;
        }
        return false;
    }

    /**
     * Check if the chain is reversed represented by the first node in the chain
     *
     * @return true if reversed, false otherwise.
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Check whether the chain is empty/has animation nodes.
     *
     * @return true if there are no nodes in the chain; false otherwise.
     */
    public boolean isEmpty() {
        return nodes == null || nodes.isEmpty();
    }

    /**
     * Check that none of the nodes in the chain is running.
     *
     * @return true if no node is running;
     *          false otherwise.
     */
    public boolean isAllFinished() {
        if (isEmpty()) {
            return true;
        }
        for (AnimNode node : nodes) {
            if (node.isRunning()) {
                return false;
            }
        }
        return true;
    }

    public boolean removeNode(AnimNode node) {
        if (isEmpty()) {
            return false;
        }
        // The index is captured before removal. After removal, the node that shifts into that
        // index is relinked to the one before it.
        int index = nodes.indexOf(node);
        int previousIndex = index - 1;
        boolean removed = nodes.remove(node);
        if (removed && previousIndex >= 0 && nodes.size() > index) {
            /* Link the node that moved into the removed slot to the node before it. */
            AnimNode originalNode = nodes.get(index);
            AnimNode previousNode = nodes.get(previousIndex);
            if (originalNode != null && previousNode != null) {
                originalNode.setPrevious(previousNode);
            }
        }
        return removed;
    }

    /**
     * Set the same duration and a repeat count of 1 on all nodes that are not running.
     * @param duration the duration to set for the nodes
     */
    public void setAllDuration(long duration) {
        if (isEmpty()) {
            return;
        }
        for (AnimNode parent : nodes) {
            if(!parent.isRunning() ) {
                VAnimLog.debug("CalculateAnimation","Set duration for parents:" + parent);
                parent.setDuration(duration);
                parent.setRepeatCount(1);
            } else {
                VAnimLog.debug("CalculateAnimation","Running parents:" + parent);
            }
        }
    }

    /**
     * Set the same interpolator on all nodes that are not running.
     *
     * @param interpolator the interpolator to set for the nodes
     */
    public void setAllInterpolator(TimeInterpolator interpolator) {
        if (isEmpty()) {
            return;
        }
        for (AnimNode parent : nodes) {
            if(!parent.isRunning() ) {
                parent.setInterpolator(interpolator);
                parent.setUseInterpolator(true);
            }
        }
    }

    public void setFirstTarget(Object newTarget) {
        if (!isEmpty()) {
            AnimNode node = nodes.get(0);
            node.setTarget(newTarget);
        }
    }

    public void startLast() {
        // Nothing starts when autoStart is off. getProperty() on the first node must be non-null
        // for the log line.
        if (!isEmpty() && autoStart) {
            VAnimLog.debug("CalculateAnimation",getProperty().getName() +" : "+ getLastEndValue());
            nodes.getLast().start();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return nodes.toString();
    }

    public int getNodeCount()
    {
        if (isEmpty())
        {
            return 0;
        }
        return nodes.size();
    }

    /**
     * Tries every node even after one fails. Returns true only if all starts succeeded.
     */
    public boolean startAll()
    {
        if (isEmpty())
        {
            return false;
        }
        boolean result = true;
        for (AnimNode node : nodes)
        {
            result &= node.startNode();
            VAnimLog.debug("CalculateAnimation","start:" +node);
        }
        return result;
    }

    /**
     * Does not reset the captured start, end and property values, or the cached thresholds.
     */
    public void clearAll() {
        if (isEmpty()) {
            return;
        }
        stepCount = 0;
        pendingNode = null;
        latestNode = null;
        nodes.clear();
    }
}
