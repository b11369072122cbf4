package exportevents;

/**
 * Asks the playing short-video ad to open its detail page.
 */
public class OpenAdDetailEvent {
}
