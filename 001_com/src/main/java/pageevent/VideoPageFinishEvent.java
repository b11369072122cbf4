package pageevent;

/**
 * Asks the video detail page of the activity with the given hash to finish; immediately finishes
 * it without the short delay.
 */
public class VideoPageFinishEvent {
    public int activityHash;
    public boolean immediately;

    public VideoPageFinishEvent(int activityHash, boolean immediately) {
        this.activityHash = activityHash;
        this.immediately = immediately;
    }
}
