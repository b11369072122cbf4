package scrollevent;

/** Asks the detail page of the activity with the given hash to move on to the next video. */
public class PlayNextEvent {
    public int activityHash;

    public PlayNextEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
