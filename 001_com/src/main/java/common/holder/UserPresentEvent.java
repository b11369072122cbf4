package common.holder;

/**
 * Posted on the event bus when the user unlocks the device (ACTION_USER_PRESENT).
 */
public class UserPresentEvent {
}
