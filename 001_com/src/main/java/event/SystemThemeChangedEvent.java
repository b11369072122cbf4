package event;

/**
 * Posted on the event bus when the system theme changes.
 */
public class SystemThemeChangedEvent {
}
