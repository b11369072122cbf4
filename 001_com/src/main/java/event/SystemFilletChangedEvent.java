package event;

/**
 * Posted on the event bus when the system corner (fillet) level changes. Level and fillet are -1
 * when the poster does not pass them on.
 */
public class SystemFilletChangedEvent {
    public final int level;
    public final int fillet;

    public SystemFilletChangedEvent() {
        this(-1, -1);
    }

    public SystemFilletChangedEvent(int level, int fillet) {
        this.level = level;
        this.fillet = fillet;
    }
}
