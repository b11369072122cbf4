package autoplay;

/**
 * A video ended and the detail page of the activity with the given hash should move on to the
 * next one. force moves on even when the page is not visible; an ignored, blocked or canceled
 * event moves nothing.
 */
public class AutoPlayNextEvent {
    public int activityHash;
    public boolean force;
    private boolean ignored;
    private boolean blocked;
    private boolean canceled;

    public AutoPlayNextEvent(int activityHash) {
        this.activityHash = activityHash;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean shouldPlayNext() {
        return !ignored && !blocked && !canceled;
    }
}
