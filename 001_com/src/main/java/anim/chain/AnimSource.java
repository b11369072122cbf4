/*
 * Keeps the run state and priority of one animated property together with at most one listener of
 * each kind. Each add method fills a single slot and replaces whatever was there before. The
 * getters return the current listener for the holder to call. Nothing here fires a listener or
 * checks a state change.
 */
package anim.chain;

/**
 * The listeners of one animated property of a target, with the state of its animation (0 idle,
 * 1 running, 2 stopped) and its priority. An {@link AnimTarget} holds it and calls the listeners.
 */
public class AnimSource {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_STOPPED = 2;

    public interface StartListener<T> {
        void onStart(T target);
    }

    public interface EndListener<T> {
        void onEnd(T target);
    }

    public interface UpdateListener<T> {
        void onUpdate(T target, AnimationChain chain);
    }

    public interface CancelListener<T> {
        void onCancel(T target, AnimationChain chain);
    }

    public interface InterruptListener<T> {
        void onInterrupt(T target);
    }

    /**
     * Starts idle. setStatus stores any int as given, so values other than the three constants are
     * kept as they are.
     */
    private int status = STATUS_IDLE;
    /**
     * Stays 0 until setPriority is called.
     */
    private int priority;
    /**
     * The listener fields use raw types, so the target type T is not checked when a stored
     * listener is called.
     */
    private UpdateListener updateListener;
    private StartListener startListener;
    private EndListener endListener;
    private CancelListener cancelListener;
    private InterruptListener interruptListener;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only moves the status to stopped. The listeners stay registered and none of them is called
     * here.
     */
    public void stop() {
        status = STATUS_STOPPED;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Replaces any earlier update listener rather than adding to it, and passing null clears the
     * slot.
     */
    public void addUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public void addStartListener(StartListener listener) {
        startListener = listener;
    }

    /**
     * Uses the same slot as addRepeatListener, so whichever of the two is called last is the one
     * kept.
     */
    public void addEndListener(EndListener listener) {
        endListener = listener;
    }

    public void addCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    /** The listener AnimTarget.notifyRepeat calls, which is the end listener's slot; null removes it. */
    public void addRepeatListener(EndListener listener) {
        endListener = listener;
    }

    public void addInterruptListener(InterruptListener listener) {
        interruptListener = listener;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public StartListener getStartListener() {
        return startListener;
    }

    public EndListener getEndListener() {
        return endListener;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    public InterruptListener getInterruptListener() {
        return interruptListener;
    }
}
