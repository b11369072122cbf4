package event;

/**
 * Posted when the large mini-game banner is attached to the window.
 */
public class MiniGameLargeViewAttachMsg {
}
