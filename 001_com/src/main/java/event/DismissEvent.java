package event;

/**
 * Asks every open video dialog and popup to close. skinChanged is true when the host changed the
 * skin.
 */
public class DismissEvent {
    public final boolean skinChanged;

    public DismissEvent() {
        this(false);
    }

    public DismissEvent(boolean skinChanged) {
        this.skinChanged = skinChanged;
    }
}
