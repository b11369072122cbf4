package event;

/**
 * Posted by the mixed search results when a new result list is shown: atTop is true when the list
 * starts with the top header card.
 */
public class TopStateEvent {
    public final boolean atTop;

    public TopStateEvent(boolean atTop) {
        this.atTop = atTop;
    }
}
