package events;

/**
 * Posted on the event bus when the "more interests" screen has sent the picked tags.
 */
public class InterestMoreSubmitEvent {
}
