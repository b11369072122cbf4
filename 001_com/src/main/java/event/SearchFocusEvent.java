package event;

/**
 * Whether the search field should hold the focus (false: a search page went away).
 */
public class SearchFocusEvent {
    public final boolean focused;

    public SearchFocusEvent(boolean focused) {
        this.focused = focused;
    }
}
