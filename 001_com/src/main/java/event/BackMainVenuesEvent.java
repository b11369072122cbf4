package event;

/**
 * Posted by a card's detail page when the user goes back to the main venue page.
 */
public class BackMainVenuesEvent {
}
