package events;

/**
 * Posted on the event bus when an unlock request has returned; type tells which unlock flow
 * reported it.
 */
public class UnlockEvent {
    private final int type;

    public UnlockEvent(int type) {
        this.type = type;
    }
}
