package event;

/**
 * Posted by a search result page when it is shown: visible is true while its list starts with the
 * top header card.
 */
public class PageStateEvent {
    public final boolean visible;

    public PageStateEvent(boolean visible) {
        this.visible = visible;
    }
}
