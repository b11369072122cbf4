package event;

/**
 * Posted on the event bus when a guide popup may be shown over the board.
 */
public class GuidePopupEvent {
}
