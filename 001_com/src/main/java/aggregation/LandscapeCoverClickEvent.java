package aggregation;

/**
 * The cover of a video in the landscape aggregation list was tapped.
 */
public class LandscapeCoverClickEvent {
}
