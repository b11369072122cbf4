package event;

/**
 * Posted by the card store's "back to the main venue" button; the store opens the main venue page
 * and closes.
 */
public class BackToMainVenuesEvent {
}
