package guide;

/**
 * Posted when the slide-up guide of the video page goes away.
 */
public class GuideDismissEvent {
}
