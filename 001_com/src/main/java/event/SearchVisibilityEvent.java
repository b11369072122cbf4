package event;

/**
 * Posted when the search page's history/recommend part is shown (true) or left (false).
 */
public class SearchVisibilityEvent {
    public final boolean visible;

    public SearchVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
