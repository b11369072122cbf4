package event;

/**
 * Posted when a transparent activity is opened over the board.
 */
public class EnterTransparentActivityMessage {
}
