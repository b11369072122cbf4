package broadcast;

/**
 * Posted on the event bus when the system date or time zone changes.
 */
public class DateChangedEvent {
}
