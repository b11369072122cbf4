package of;

/** The small-video channel page of an activity (by its hash code) changed its tab. */
public class ChannelPageChangeEvent {
    public final int activityHash;

    public ChannelPageChangeEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
