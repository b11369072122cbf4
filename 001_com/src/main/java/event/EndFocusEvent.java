package event;

/**
 * Asks the search page to take the focus off the search field.
 */
public class EndFocusEvent {
}
