package event;

/**
 * Posted when the user comes back to the board from an app or page opened from it.
 */
public class BackToHiboardMessage {
}
