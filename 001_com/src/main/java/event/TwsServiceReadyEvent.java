package event;

/**
 * Posted on the event bus when the system reports the TWS earphone service ready.
 */
public class TwsServiceReadyEvent {
}
