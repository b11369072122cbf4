package videoevent;

/**
 * Whether a long press on the detail page may open the long-press panel (off while another panel is open).
 */
public class CanShowLongClickViewEvent {
    public final boolean canShow;

    public CanShowLongClickViewEvent(boolean canShow) {
        this.canShow = canShow;
    }
}
