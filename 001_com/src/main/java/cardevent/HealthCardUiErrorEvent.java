package cardevent;

/**
 * Posted when the health card's UI went wrong; the card drops its cached data so the next update
 * redraws it.
 */
public class HealthCardUiErrorEvent {
}
