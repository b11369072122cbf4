package appstate;

/**
 * The screen (with the player) was captured, e.g. a screenshot was taken.
 */
public class PlayerCaptureEvent {
}
