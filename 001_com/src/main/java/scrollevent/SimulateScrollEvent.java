package scrollevent;

/**
 * Asks the open detail pager to play a scroll up by itself (a hint that more videos follow):
 * the distance in px and the duration in ms; ignored when not enabled.
 */
public class SimulateScrollEvent {
    public boolean enabled;
    public int distance;
    public int duration;

    public SimulateScrollEvent(boolean enabled, int distance, int duration) {
        this.enabled = enabled;
        this.distance = distance;
        this.duration = duration;
    }
}
