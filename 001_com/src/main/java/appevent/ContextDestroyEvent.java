package appevent;

/**
 * An activity (by its hash code) is being destroyed; its pages stop reacting to pause events.
 */
public class ContextDestroyEvent {
    public int contextHash;

    public ContextDestroyEvent(int contextHash) {
        this.contextHash = contextHash;
    }
}
