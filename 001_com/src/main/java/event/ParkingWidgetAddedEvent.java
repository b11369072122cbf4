package event;

/**
 * Posted on the event bus when the parking service adds its widget for the first time.
 */
public class ParkingWidgetAddedEvent {
}
