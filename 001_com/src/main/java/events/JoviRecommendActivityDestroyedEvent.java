package events;

/**
 * Posted on the event bus when JoviRecommendActivity (the smart-suggestion page shown over the
 * board) is destroyed.
 */
public class JoviRecommendActivityDestroyedEvent {
}
