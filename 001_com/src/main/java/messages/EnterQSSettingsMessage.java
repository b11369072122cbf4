package messages;

/**
 * Posted on the event bus when the quick-service settings page is entered; the quick-service card
 * then drops its "new" tips and refreshes when shown again.
 */
public class EnterQSSettingsMessage {
}
