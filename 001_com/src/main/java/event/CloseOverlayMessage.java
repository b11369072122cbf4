package event;

/**
 * Posted when the launcher closes the overlay (the board slides out).
 */
public class CloseOverlayMessage {
}
