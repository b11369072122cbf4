package events;

/**
 * Posted on the event bus when a widget dragged from the board could not be dropped on the launcher.
 */
public class DragToLauncherFailedEvent {
}
