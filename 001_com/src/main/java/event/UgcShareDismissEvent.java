package event;

/**
 * Asks the open share panel to close.
 */
public class UgcShareDismissEvent {
}
