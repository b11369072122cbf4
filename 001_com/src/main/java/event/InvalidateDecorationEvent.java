package event;

/**
 * Asks the widget list to redraw its item decorations (the drag backgrounds).
 */
public class InvalidateDecorationEvent {
}
