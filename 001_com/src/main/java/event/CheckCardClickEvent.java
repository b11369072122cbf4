package event;

/**
 * Posted when the user taps "check the card"; the card store closes on it.
 */
public class CheckCardClickEvent {
}
