package scrollevents;

/** Locks (true) or releases (false) scrolling of the views that react to the detail pager's drags. */
public class ScrollLockEvent {
    public boolean locked;

    public ScrollLockEvent(boolean locked) {
        this.locked = locked;
    }
}
