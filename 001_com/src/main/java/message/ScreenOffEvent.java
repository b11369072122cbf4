package message;

/**
 * Posted when the screen turns off.
 */
public class ScreenOffEvent {
}
