package event;

/**
 * Posted on the event bus when the user closes the guide pages with their last button.
 */
public class GuideEvent {
}
