package event;

/**
 * Posted on EventBus2 when a widget drag has been reset after its animations finished.
 */
public class DragResetEvent {
}
