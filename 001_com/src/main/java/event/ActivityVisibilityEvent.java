package event;

/**
 * The play icon of the video in the activity with this hash code was hidden (hidden) or shown.
 */
public class ActivityVisibilityEvent {
    public final boolean hidden;
    public final int activityHash;

    public ActivityVisibilityEvent(boolean hidden, int activityHash) {
        this.hidden = hidden;
        this.activityHash = activityHash;
    }
}
