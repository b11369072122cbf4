package event;

/**
 * Posted after the server confirmed a follow of an author.
 */
public class FollowSuccessEvent {
}
