package event;

/**
 * Posted when the number of followed authors changed, so pages showing it refresh.
 */
public class FollowNumbersChangeEvent {
}
