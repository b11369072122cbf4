package event;

/** The auto-scroll tip of the detail page was dismissed. */
public class AutoScrollDismissEvent {
}
