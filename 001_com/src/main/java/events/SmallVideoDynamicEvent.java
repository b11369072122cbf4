package events;

/**
 * The overlays of a video detail page change: state 1 shows them fully, any other state hides
 * them. isFromLongClick marks a change made when the long-press panel closes.
 */
public class SmallVideoDynamicEvent {
    public int state;
    public boolean isFromLongClick;

    public SmallVideoDynamicEvent(int state) {
        this.state = state;
    }
}
