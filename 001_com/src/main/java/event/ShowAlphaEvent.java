package event;

/**
 * Posted to the search page about its window's appearance.
 */
public class ShowAlphaEvent {
}
