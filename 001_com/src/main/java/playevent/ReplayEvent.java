package playevent;

/**
 * Posted when a video near its end is started again from the beginning (auto replay).
 */
public class ReplayEvent {
    public final boolean autoReplay;

    public ReplayEvent(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }
}
