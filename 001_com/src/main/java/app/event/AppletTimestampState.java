/*
 * Stores a long timestamp and an integer duration given at construction.
 */
package app.event;

public class AppletTimestampState {
    private int duration;
    private long timestamp;

    public AppletTimestampState(long timestamp, int duration) {
        this.timestamp = timestamp;
        this.duration = duration;
    }
}
