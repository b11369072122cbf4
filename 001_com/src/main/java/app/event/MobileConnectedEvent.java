package app.event;

/**
 * Posted on the event bus when the active network becomes a mobile data connection.
 */
public class MobileConnectedEvent {
}
