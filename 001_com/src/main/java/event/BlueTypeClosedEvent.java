package event;

/**
 * Posted when the server's setting data says the blue-type switch is off (state false).
 */
public class BlueTypeClosedEvent {
}
